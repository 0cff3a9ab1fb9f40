package com.fenlazo.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlazo.market.activity.AboutActivity;
import com.fenlazo.market.activity.AccountSecurityActivity;
import com.fenlazo.market.activity.ForgetPayPwdActivity;
import com.fenlazo.market.activity.ModifyBalancePwdActivity;
import com.fenlazo.market.activity.PersonalInformationActivity;
import com.fenlazo.market.activity.Pocket_Pwd_SettingActivity;
import com.fenlazo.market.activity.RegisteredActivity;
import com.fenlazo.market.activity.RegisteredPhoneCodeActivity;
import com.fenlazo.market.activity.ResetCellPhoneActivity;
import com.fenlazo.market.activity.ResetLoginPwd;
import com.fenlazo.market.activity.VerificationCodeLoginActivity;
import com.fenlazo.market.activity.tab.personalcenter.activity.SetActivity;
import com.fenlazo.market.appbase.util.HashUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.update.DownloadService;
import com.jalvazo.customerview.bus.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.functions.Action1;

/** Logging in, registering, passwords, the bound phone, profile and settings, pushed messages. */
public class AccountTest extends ShopTestCase {

    private static final String PHONE = "13800000001";

    // ------------------------------------------------------------------ SMS code login

    @Test
    public void logsInWithSmsCode() throws Exception {
        VerificationCodeLoginActivity login = openLogin();
        // no phone: the screen shakes the field and sends nothing
        click(login, R.id.tv_get_verification_code);
        assertFalse(server.requests.contains("/api/send_verification_code"));

        type(login, R.id.et_phone_code, PHONE);
        // empty code: nothing sent
        click(login, R.id.btn_phone_code_login);
        assertFalse(server.requests.contains("/api/login_by_phone_code"));

        click(login, R.id.tv_get_verification_code);
        codeSent(PHONE);
        String code = server.smsCodes.get(PHONE);
        // a wrong code: refused, the code sent stays good
        type(login, R.id.et_verification_code, "000000");
        click(login, R.id.btn_phone_code_login);
        waitForToast("验证码错误或已过期");
        assertFalse(new UserManager(app).isLogin());
        type(login, R.id.et_verification_code, code);
        click(login, R.id.btn_phone_code_login);
        waitFor(() -> new UserManager(app).isLogin());

        assertEquals("1001", new UserManager(app).getUser().getUserid());
        assertEquals("tok-1001", PreferenceUtil.getString(app, "USER_TOKEN", ""));
        // no store chosen yet: the store choice comes next
        assertStarted("ChooseStoreOrFreightActivity");
        assertTrue(login.isFinishing());
        waitFor(() -> server.socket.connected("1001"));
    }

    // ------------------------------------------------------------------ password login, several accounts

    @Test
    public void logsInWithPasswordChoosingAccount() throws Exception {
        PreferenceUtil.putInt(app, "site_id", 1);
        VerificationCodeLoginActivity login = openLogin();
        passwordLogin(login, PHONE, "999999");
        waitForToast("密码错误");

        passwordLogin(login, PHONE, "123456");
        AlertDialog chooser = waitForChooser();
        assertEquals("小鲜的店", shadowOf(chooser).getItems()[1].toString());
        shadowOf(chooser).clickOnItem(1);
        waitFor(() -> new UserManager(app).isLogin());

        assertEquals("1002", new UserManager(app).getUser().getUserid());
        assertEquals("1002", PreferenceUtil.getString(app, "USER_ID", ""));
        assertStarted("MainActivity");
        waitFor(() -> server.socket.connected("1002"));
    }

    @Test
    public void selectAccountRefusesAnAccountNotOffered() throws Exception {
        // a phone's accounts are offered only after its password was given
        JSONObject answer = JSON.parseObject(post("http://mobile.shop.example/api/login_select_account",
                "user_id=1002&phone=" + PHONE));
        assertEquals(1, answer.getJSONObject("status").getIntValue("code"));
    }

    // ------------------------------------------------------------------ register

    @Test
    public void registers() throws Exception {
        VerificationCodeLoginActivity login = openLogin();
        login.getRightClickLayout().performClick();
        RegisteredPhoneCodeActivity step1 = next(RegisteredPhoneCodeActivity.class);
        type(step1, R.id.ed_registered_user_name, "小鲜");
        type(step1, R.id.ed_registered_phone, "13900000009");
        type(step1, R.id.ed_registered_password, "abc123");
        // a name already taken: the server refuses, no code is sent
        click(step1, R.id.btn_get_code);
        waitFor(() -> server.requests.contains("do.php?act=phoneregister&fun=getPhoneCode"));
        idle();
        assertFalse(server.smsCodes.containsKey("13900000009"));

        type(step1, R.id.ed_registered_user_name, "newbie");
        click(step1, R.id.btn_get_code);
        Intent toStep2 = nextStarted(i -> i.getComponent() != null
                && i.getComponent().getClassName().endsWith(".RegisteredActivity"));
        RegisteredActivity step2 = build(RegisteredActivity.class, toStep2);

        click(step2, R.id.btn_next);
        assertFalse(server.requests.contains("do.php?act=phoneregister&fun=register"));
        type(step2, R.id.ed_registered_verification_code_hint, server.smsCodes.get("13900000009"));
        click(step2, R.id.btn_next);
        waitFor(() -> server.db.getJSONArray("users").size() == 3);
        JSONObject user = server.db.getJSONArray("users").getJSONObject(2);
        assertEquals("newbie", user.getString("username"));
        assertEquals("13900000009", user.getString("phone"));
        assertEquals("abc123", user.getString("password"));
    }

    // ------------------------------------------------------------------ forgotten login password

    @Test
    public void resetsForgottenLoginPassword() throws Exception {
        VerificationCodeLoginActivity login = openLogin();
        type(login, R.id.ed_password_login_user, PHONE);
        click(login, R.id.tv_password_login_find_password);
        ForgetPayPwdActivity verify = next(ForgetPayPwdActivity.class);
        assertTrue(text(verify, R.id.tv_forget_pay_encytyped_phone).startsWith("138****0001"));

        click(verify, R.id.btn_forget_pay_pwd_next_step);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(verify, R.id.et_forget_pay_pwd_validate_code, "111111");
        click(verify, R.id.btn_forget_pay_pwd_next_step);
        waitForToast("验证码错误或已过期");
        // once the countdown has run out, a second code starts it again
        click(verify, R.id.tv_forget_pay_pwd_send_code);
        waitForToast("验证码已发送");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertTrue(verify.findViewById(R.id.tv_forget_pay_pwd_send_code).isEnabled());
        click(verify, R.id.tv_forget_pay_pwd_send_code);
        waitFor(() -> "60秒后重新发送".equals(text(verify, R.id.tv_forget_pay_pwd_left_time)));
        passCode(verify);
        ResetLoginPwd reset = next(ResetLoginPwd.class);

        type(reset, R.id.et_reset_login_pwd_first, "654321");
        type(reset, R.id.et_reset_login_pwd_again, "654322");
        click(reset, R.id.btn_reset_login_pwd_confirm);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_reset_login_pwd_again, "654321");
        click(reset, R.id.btn_reset_login_pwd_confirm);
        waitForToast("登录密码设置成功");
        assertTrue(reset.isFinishing());

        VerificationCodeLoginActivity again = openLogin();
        passwordLogin(again, PHONE, "123456");
        waitForToast("密码错误");
        passwordLogin(again, PHONE, "654321");
        shadowOf(waitForChooser()).clickOnItem(0);
        waitFor(() -> new UserManager(app).isLogin());
        assertEquals("1001", new UserManager(app).getUser().getUserid());
    }

    // ------------------------------------------------------------------ change the bound phone

    @Test
    public void changesBoundPhone() throws Exception {
        loggedIn();
        Navigator.toSetting(app);
        SetActivity settings = next(SetActivity.class);
        click(settings, R.id.rl_setting_account_security);
        AccountSecurityActivity security = next(AccountSecurityActivity.class);
        idle();
        RecyclerView list = (RecyclerView) security.findViewById(R.id.rcv_account_security_list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ForgetPayPwdActivity verify = next(ForgetPayPwdActivity.class);
        passCode(verify);
        ResetCellPhoneActivity reset = next(ResetCellPhoneActivity.class);

        type(reset, R.id.et_reset_cellphone, "1390000");
        click(reset, R.id.tv_reset_cellphone_send_code);
        waitForToast("手机号码不合法");
        type(reset, R.id.et_reset_cellphone, "13900000002");
        click(reset, R.id.tv_reset_cellphone_send_code);
        codeSent("13900000002");
        type(reset, R.id.et_reset_validate_code, "000000");
        click(reset, R.id.btn_reset_cellphone_confirm);
        waitForToast("验证码错误或已过期");
        assertEquals(PHONE, user().getString("phone"));

        click(reset, R.id.tv_reset_cellphone_send_code);
        codeSent("13900000002");
        type(reset, R.id.et_reset_validate_code, server.smsCodes.get("13900000002"));
        click(reset, R.id.btn_reset_cellphone_confirm);
        waitFor(reset::isFinishing);
        assertEquals("13900000002", user().getString("phone"));
        assertEquals("13900000002", new UserManager(app).getUser().getPhone());
    }

    // ------------------------------------------------------------------ pay password

    @Test
    public void setsChangesAndRecoversPayPassword() throws Exception {
        loggedIn();
        Navigator.openActivity(app, "ModifyBalancePwdActivity");
        ModifyBalancePwdActivity modify = next(ModifyBalancePwdActivity.class);

        // none yet: "remember" goes straight to setting one
        click(modify, R.id.rl_modify_balance_pwd_remember);
        Pocket_Pwd_SettingActivity set = next(Pocket_Pwd_SettingActivity.class);
        setPayPassword(set, "123456");
        assertEquals(HashUtil.hash("123456"), user().getString("pay_pwd"));

        // change: the old one first
        click(modify, R.id.rl_modify_balance_pwd_remember);
        Pocket_Pwd_SettingActivity change = next(Pocket_Pwd_SettingActivity.class);
        assertEquals(View.VISIBLE, change.findViewById(R.id.ll_pocket_pwd_setting_validate).getVisibility());
        gridType(change, R.id.gpv_pocket_pwd_setting_validate, "000000");
        waitForToast("余额密码错误");
        gridType(change, R.id.gpv_pocket_pwd_setting_validate, "123456");
        waitFor(() -> change.findViewById(R.id.ll_pocket_pwd_setting_setting).getVisibility() == View.VISIBLE);
        setPayPassword(change, "654321");
        assertEquals(HashUtil.hash("654321"), user().getString("pay_pwd"));

        // forgotten: the phone's code, then a new one
        click(modify, R.id.rl_modify_balance_pwd_forget);
        passCode(next(ForgetPayPwdActivity.class));
        setPayPassword(next(Pocket_Pwd_SettingActivity.class), "111111");
        assertEquals(HashUtil.hash("111111"), user().getString("pay_pwd"));
    }

    @Test
    public void payPasswordIsNotReplacedWithoutProof() throws Exception {
        user().put("pay_pwd", HashUtil.hash("123456"));
        JSONObject answer = JSON.parseObject(post("http://mobile.shop.example/api/set_pay_pwd",
                "user_id=1001&token=tok-1001&mode=add&pay_pwd=" + HashUtil.hash("000000")));
        assertEquals(1, answer.getJSONObject("status").getIntValue("code"));
        assertEquals(HashUtil.hash("123456"), user().getString("pay_pwd"));
    }

    // ------------------------------------------------------------------ profile, settings, about, log out

    @Test
    public void editsProfileChecksUpdateAndLogsOut() throws Exception {
        loggedIn();
        user().put("username", "小鲜鲜");
        Navigator.toUserInfo(app, new UserManager(app).getUser());
        PersonalInformationActivity profile = next(PersonalInformationActivity.class);
        waitFor(() -> "小鲜鲜".equals(text(profile, R.id.et_personal_information_name)));
        type(profile, R.id.et_personal_information_name, "");
        click(profile, R.id.btn_personal_information_save);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(profile, R.id.et_personal_information_name, "鲜果达人");
        click(profile, R.id.btn_personal_information_save);
        waitFor(() -> "鲜果达人".equals(user().getString("username")));
        waitFor(() -> "鲜果达人".equals(new UserManager(app).getUser().getUsername()));

        Navigator.toSetting(app);
        SetActivity settings = next(SetActivity.class);
        click(settings, R.id.rl_setting_about);
        AboutActivity about = next(AboutActivity.class);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(about, R.id.rl_check_version);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        DownloadService service = Robolectric.buildService(DownloadService.class, download).create().get();
        Method handle = DownloadService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, download);
        Intent install = nextStarted(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        File apk = new File(install.getData().getPath());
        assertTrue(apk.getName().endsWith("200.apk") && apk.length() > 0);

        click(settings, R.id.btn_setting_logout);
        assertFalse(new UserManager(app).isLogin());
        assertEquals("", PreferenceUtil.getString(app, "USER_ID", ""));
        assertTrue(settings.isFinishing());
    }

    // ------------------------------------------------------------------ messages over the socket

    @Test
    public void socketMessagesReachTheScreens() throws Exception {
        VerificationCodeLoginActivity login = openLogin();
        type(login, R.id.et_phone_code, PHONE);
        click(login, R.id.tv_get_verification_code);
        codeSent(PHONE);
        type(login, R.id.et_verification_code, server.smsCodes.get(PHONE));
        click(login, R.id.btn_phone_code_login);
        waitFor(() -> server.socket.connected("1001"));
        shadowOf(app).clearNextStartedActivities();
        Navigator.toSetting(app);
        SetActivity screen = next(SetActivity.class);

        // a notice with news: the red dots
        AtomicReference<Object> news = new AtomicReference<>();
        EventBus.getInstance().register("notify_news_key", Object.class).subscribe((Action1<Object>) news::set);
        push("notifynews", "{\"data\":{\"news\":[{\"key\":\"setting\",\"forever\":\"0\"}]}}");
        waitFor(() -> news.get() != null);
        assertEquals(1, ((List<?>) news.get()).size());

        // a notice with an advert: the advert dialog
        push("advertisement", "{\"data\":{\"ad\":[{\"id\":7,\"type\":1,\"dsmt\":\"0\",\"content\":\"http://images.example/ad/7.png\"}]}}");
        nextStarted(i -> i.getComponent() != null && i.getComponent().getClassName().endsWith(".AdvertActivity"));

        // logged in elsewhere: the dialog, the user cleared, then the login screen
        push("login", "{\"status\":{\"code\":1,\"message\":\"您的账号已在其他设备登录\"}}");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您的账号已在其他设备登录") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(new UserManager(app).isLogin());
        ((Button) find(dialog.getWindow().getDecorView(), "确认")).performClick();
        nextStarted(i -> i.getComponent() != null && i.getComponent().getClassName().endsWith(".VerificationCodeLoginActivity"));
    }

    @Test
    public void savedLoginIsToldOfALoginElsewhere() throws Exception {
        // logged in by an earlier run: the app's start connects the socket
        loggedIn();
        app.onCreate();
        waitFor(() -> server.socket.connected("1001"));
        Navigator.toSetting(app);
        next(SetActivity.class);

        // the account logs in on another device: the dialog, the user cleared
        post("http://mobile.shop.example/api/send_verification_code", "phone=" + PHONE);
        post("http://mobile.shop.example/api/login_by_phone_code", "phone=" + PHONE + "&code=" + server.smsCodes.get(PHONE));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您的账号已在其他设备登录") != null);
        assertFalse(new UserManager(app).isLogin());
        // the old user's socket is closed (the device goes on anonymously), so a new login here is not thrown out
        waitFor(() -> !server.socket.connected("1001") && server.socket.connected(""));
    }

    // ------------------------------------------------------------------ helpers

    private VerificationCodeLoginActivity openLogin() throws Exception {
        Navigator.openLogin(app);
        VerificationCodeLoginActivity login = next(VerificationCodeLoginActivity.class);
        idle();
        return login;
    }

    private void passwordLogin(Activity login, String phone, String password) throws Exception {
        type(login, R.id.ed_password_login_user, phone);
        type(login, R.id.ed_password_login_password, password);
        click(login, R.id.btn_password_login);
    }

    private AlertDialog waitForChooser() throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Asks for the bound phone's code on ForgetPayPwdActivity and gives it. */
    private void passCode(ForgetPayPwdActivity verify) throws Exception {
        click(verify, R.id.tv_forget_pay_pwd_send_code);
        waitForToast("验证码已发送");
        String code = server.smsCodes.values().iterator().next();
        type(verify, R.id.et_forget_pay_pwd_validate_code, code);
        click(verify, R.id.btn_forget_pay_pwd_next_step);
        waitFor(verify::isFinishing);
    }

    /** Waits until the server has sent the phone a code and the screen has shown its answer. */
    private void codeSent(String phone) throws Exception {
        waitForToast("验证码已发送");
        assertTrue(server.smsCodes.containsKey(phone));
    }

    private void setPayPassword(Pocket_Pwd_SettingActivity screen, String password) throws Exception {
        gridType(screen, R.id.gpv_pocket_pwd_setting_first, password);
        gridType(screen, R.id.gpv_pocket_pwd_setting_again, password);
        click(screen, R.id.btn_pocket_pwd_setting_confirm_pwd);
        waitFor(screen::isFinishing);
    }

    private void gridType(Activity screen, int id, String password) {
        ((EditText) ((ViewGroup) screen.findViewById(id)).getChildAt(0)).setText(password);
        idle();
    }

    /** User 1001 as the login screens leave him: the user saved, id and token in the preferences. */
    private void loggedIn() {
        UserEntity user = JSON.parseObject(user().toJSONString(), UserEntity.class);
        new UserManager(app).saveUser(user);
        PreferenceUtil.save(app, "USER_ID", user.getUserid());
        PreferenceUtil.save(app, "USER_TOKEN", user.getToken());
        PreferenceUtil.save(app, "USER_PHONE", user.getPhone());
    }

    /** Pushes a notice with one attribute to user 1001's sockets, as the server does. */
    private void push(String attribute, String value) {
        JSONObject attributes = new JSONObject();
        attributes.put(attribute, value);
        JSONObject message = new JSONObject();
        message.put("type", "0");
        message.put("attributes", attributes);
        assertTrue(server.socket.push("1001", message.toJSONString()) > 0);
    }

    private String startedClass() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? "" : intent.getComponent().getClassName();
    }

    private void assertStarted(String simpleName) {
        assertEquals("com.fenlazo.market.activity." + simpleName, startedClass());
    }

    private void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}

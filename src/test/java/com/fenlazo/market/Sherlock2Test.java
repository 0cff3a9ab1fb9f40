package com.fenlazo.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.fenlazo.market.activity.CommentActivity;
import com.fenlazo.market.activity.DaFuWengActivity;
import com.fenlazo.market.activity.ExchangeCardActivity;
import com.fenlazo.market.activity.FindActivity;
import com.fenlazo.market.activity.HelpActivity;
import com.fenlazo.market.activity.HelpDetailsActivity;
import com.fenlazo.market.activity.IndentDetailsActivity;
import com.fenlazo.market.activity.InviteFriendsActivity;
import com.fenlazo.market.activity.LoginActivity;
import com.fenlazo.market.activity.MessagerActivity;
import com.fenlazo.market.activity.MessagerDetailsActivity;
import com.fenlazo.market.activity.PayResultsActivity;
import com.fenlazo.market.activity.RegisteredActivity;
import com.fenlazo.market.activity.RegisteredPhoneCodeActivity;
import com.fenlazo.market.activity.SystemImageActivity;
import com.fenlazo.market.activity.UserCardsActivity;
import com.fenlazo.market.activity.VerificationActivity;
import com.fenlazo.market.activity.tab.forums.activity.ForumListActivity;
import com.fenlazo.market.activity.tab.forums.activity.ForumListDetailsActivity;
import com.fenlazo.market.activity.tab.personalcenter.activity.MyOrderActivity;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.entity.Forums;
import com.fenlazo.market.presentation.model.entity.UserCardsEntity;
import com.fenlazo.market.presentation.model.entity.UserDto;
import com.fenlazo.market.presentation.view.widgets.pop.OperationPopupWindow;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WeChatHost;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Old orders, comments and the card game; the old account screens, help and messages; the old forum. */
public class Sherlock2Test extends ShopTestCase {

    @Before
    public void setUp() {
        PreferencesUtils.savePrefInt(app, "site_id", 1);
        PreferencesUtils.savePrefString(app, "site_name", "文三路店");
        PreferencesUtils.savePrefString(app, "city_id", "1");
    }

    // ------------------------------------------------------------------ old orders, comments and the card game

    /** Order history (hisorder), a paid order's details (orderinfo) and its refund (delorder), once only. */
    @Test
    public void orderHistoryDetailsAndRefund() throws Exception {
        oldLogIn();
        JSONObject paid = order(101, 2);
        payNotify(paid.getString("order_no"), 2);
        JSONObject unpaid = order(102, 1);
        unpaid.put("create_time", unpaid.getLongValue("create_time") - 5 * 3600);
        ActivityUtil.startMyOrderActivity(host());
        MyOrderActivity orders = next(MyOrderActivity.class);
        ListView list = (ListView) orders.findViewById(R.id.indert_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("未付款", rowText(list, 0, R.id.tv_indent_status));
        assertEquals("已付款", rowText(list, 1, R.id.tv_indent_status));
        assertEquals("￥25.60", rowText(list, 1, R.id.tv_indent_price));
        // the dates as the other order lists show them
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        assertEquals(date.format(new Date(unpaid.getLongValue("create_time") * 1000)),
                rowText(list, 0, R.id.tv_indent_time));
        assertEquals(date.format(new Date(paid.getLongValue("create_time") * 1000)),
                rowText(list, 1, R.id.tv_indent_time));

        list.getAdapter().getView(1, null, list).performClick();
        IndentDetailsActivity details = next(IndentDetailsActivity.class);
        ListView goods = (ListView) details.findViewById(R.id.indent_detail_list);
        waitFor(() -> goods.getVisibility() == View.VISIBLE);
        assertEquals(3, goods.getAdapter().getCount());
        assertEquals("红富士苹果 /500g", text(goods.getAdapter().getView(1, null, goods), R.id.indent_details_item_title));
        assertEquals("提货码: " + paid.getString("pick_code"), text(details, R.id.detail_order_number));

        Button payStatus = (Button) details.findViewById(R.id.indent_pay_status);
        assertEquals("申请退款", payStatus.getText().toString());
        payStatus.performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "等待退款".equals(payStatus.getText().toString()));
        assertEquals("refunding", paid.getString("status"));

        // the same details opened before the refund: asking again is refused by the server
        IndentDetailsActivity stale = build(IndentDetailsActivity.class, details.getIntent());
        stale.findViewById(R.id.indent_pay_status).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "已申请退款,请勿重复提交".equals(dialogMessage()));
    }

    /** An unpaid order is checked (secondorder) and paid with Alipay; once past its pay time it is refused. */
    @Test
    public void unpaidOrderPaysAgainUntilExpired() throws Exception {
        oldLogIn();
        JSONObject unpaid = order(103, 1);
        ActivityUtil.startMyOrderActivity(host());
        MyOrderActivity orders = next(MyOrderActivity.class);
        ListView list = (ListView) orders.findViewById(R.id.indert_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).performClick();
        IndentDetailsActivity details = next(IndentDetailsActivity.class);
        assertEquals("提货码: 暂未支付", text(details, R.id.detail_order_number));
        Button payStatus = (Button) details.findViewById(R.id.indent_pay_status);
        assertEquals("去支付", payStatus.getText().toString());
        payStatus.performClick();
        waitFor(() -> PayTask.lastOrderInfo() != null);
        assertTrue(PayTask.lastOrderInfo().contains(unpaid.getString("order_no")));
        waitNext(PayResultsActivity.class);
        assertTrue(server.requests.contains("do.php?act=secondorder"));

        // 41 hours later the server cancels it instead
        unpaid.put("create_time", unpaid.getLongValue("create_time") - 41 * 3600);
        payStatus.performClick();
        waitFor(() -> "订单已过期,请重新下单".equals(dialogMessage()));
        assertEquals("cancelled", unpaid.getString("status"));
    }

    /** Comment on a paid order (a card), draw a card for it, collect a set and exchange it for the gift. */
    @Test
    public void commentDrawAndExchangeCards() throws Exception {
        oldLogIn();
        JSONObject paid = order(101, 1);
        payNotify(paid.getString("order_no"), 2);

        ActivityUtil.startEvaluationActivity(host(), true, paid.getString("id"));
        CommentActivity comment = next(CommentActivity.class);
        GridView because = (GridView) comment.findViewById(R.id.gv_comment);
        waitFor(() -> because.getAdapter() != null && because.getAdapter().getCount() == 4);
        assertEquals("5.0", text(comment, R.id.tv_comment_score));
        // no star: not sent
        comment.findViewById(R.id.btn_comment_submit).performClick();
        assertEquals("请点评星星", ShadowToast.getTextOfLatestToast());
        ((LinearLayout) comment.findViewById(R.id.ll_comment_xingxing)).getChildAt(3).performClick();
        check(because, "水果不新鲜");
        comment.findViewById(R.id.btn_comment_submit).performClick();
        waitFor(() -> server.db.getJSONArray("comments").size() == 1);
        JSONObject saved = server.db.getJSONArray("comments").getJSONObject(0);
        assertEquals(4, saved.getIntValue("star"));
        assertEquals("[\"bad_count\"]", saved.getJSONArray("because").toJSONString());
        waitFor(() -> "您获得了一张新卡牌,已存入抢鲜,是否去查看".equals(dialogMessage()));
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // the paid order is one draw (kapai getOrder / getcardbyorder)
        ActivityUtil.startDaFuWengActivity(host());
        DaFuWengActivity game = next(DaFuWengActivity.class);
        Button draw = (Button) game.findViewById(R.id.btn_luck_draw);
        waitFor(() -> "您有1次抽奖机会".equals(draw.getText().toString()));
        // drawn meanwhile: the refusal is shown and the chance is not counted off
        paid.put("card_drawn", true);
        draw.performClick();
        waitFor(() -> "该订单已抽过卡".equals(dialogMessage()));
        assertEquals("您有1次抽奖机会", draw.getText().toString());
        paid.put("card_drawn", false);
        draw.performClick();
        waitFor(() -> "您有0次抽奖机会".equals(draw.getText().toString()));
        assertEquals("{\"101\":1,\"102\":1}", server.db.getJSONObject("card_counts").getString("1001"));

        game.findViewById(R.id.btn_look_card).performClick();
        UserCardsActivity cards = next(UserCardsActivity.class);
        ListView gifts = (ListView) cards.findViewById(R.id.lv_user_cards);
        waitFor(() -> gifts.getAdapter().getCount() == 2);
        assertEquals("您有2张新卡片", text(popup(cards), R.id.tv_user_cards_count));
        assertEquals("已集 2/2 张", rowText(gifts, 0, R.id.tv_user_cards_progress));
        View second = gifts.getAdapter().getView(1, null, gifts);
        assertFalse(second.findViewById(R.id.btn_user_cards_exchange).isEnabled());

        gifts.getAdapter().getView(0, null, gifts).findViewById(R.id.btn_user_cards_exchange).performClick();
        ExchangeCardActivity exchange = next(ExchangeCardActivity.class);
        assertEquals("时令水果礼盒", text(exchange, R.id.tv_exchange_card_name));
        assertEquals("文三路店", text(exchange, R.id.tv_exchange_card_tihuodian));
        exchange.findViewById(R.id.btn_exchange_card_confirm).performClick();
        waitFor(() -> "兑换成功,请到提货点领取礼品".equals(dialogMessage()));
        assertEquals(1, server.db.getJSONArray("card_exchanges").size());
        assertEquals(0, server.db.getJSONObject("card_counts").getJSONObject("1001").getIntValue("101"));

        // the cherry box's set is not complete: refused
        ActivityUtil.startExchangeCardActivity(host(), (UserCardsEntity) gifts.getAdapter().getItem(1));
        ExchangeCardActivity incomplete = next(ExchangeCardActivity.class);
        assertEquals(View.VISIBLE, incomplete.findViewById(R.id.ll_exchange_information).getVisibility());
        incomplete.findViewById(R.id.btn_exchange_card_confirm).performClick();
        waitFor(() -> "卡牌未集齐,不能兑换".equals(dialogMessage()));
        assertEquals(1, server.db.getJSONArray("card_exchanges").size());
    }

    // ------------------------------------------------------------------ old account screens, help and messages

    /** SMS registration in two steps (phoneregister), logging in (login), then the lost password (findpassword). */
    @Test
    public void registerLoginAndFindPassword() throws Exception {
        ActivityUtil.startLoginActivity(host());
        LoginActivity login = next(LoginActivity.class);
        login.findViewById(R.id.tv_login_register).performClick();
        RegisteredPhoneCodeActivity step1 = next(RegisteredPhoneCodeActivity.class);
        step1.findViewById(R.id.btn_get_code).performClick();
        assertEquals("用户名不能为空", dialogMessage());
        type(step1, R.id.ed_registered_user_name, "果果");
        type(step1, R.id.ed_registered_phone, "13900000009");
        type(step1, R.id.ed_registered_password, "654321");
        step1.findViewById(R.id.btn_get_code).performClick();
        RegisteredActivity step2 = waitNext(RegisteredActivity.class);
        assertEquals("验证码将发送到手机:13900000009", text(step2, R.id.tv_show_phone));
        type(step2, R.id.ed_registered_verification_code_hint, server.smsCodes.get("13900000009"));
        step2.findViewById(R.id.btn_next).performClick();
        waitFor(() -> "注册成功".equals(dialogMessage()));
        UserDto registered = new UserDb(app).queryData();
        assertEquals("果果", registered.getUsername());
        assertEquals(registered.getUserid(), PreferencesUtils.loadPrefString(app, LoginActivity.USER_ID));

        // logging in: a wrong password first
        new UserDb(app).deleteAllData();
        type(login, R.id.et_login_username, "果果");
        type(login, R.id.et_login_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "密码错误".equals(dialogMessage()));
        type(login, R.id.et_login_password, "654321");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        assertEquals("13900000009", new UserDb(app).queryData().getPhone());

        login.findViewById(R.id.tv_login_find).performClick();
        FindActivity find = next(FindActivity.class);
        find.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请输入手机号码或邮箱", dialogMessage());
        type(find, R.id.email_edit, "13900000000");
        find.findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> "该账号不存在".equals(dialogMessage()));
        type(find, R.id.email_edit, "13900000009");
        find.findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> "新密码已发送到您的邮箱,请查收".equals(dialogMessage()));
    }

    /** Binding a phone (get_phonecode, bind_phone), a system head (getsysheader), inviting friends. */
    @Test
    public void bindPhoneSystemHeadAndInvite() throws Exception {
        oldLogIn();
        ActivityUtil.startVerificationActivity(host());
        VerificationActivity bind = next(VerificationActivity.class);
        bind.findViewById(R.id.test_get_code_btn).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.phone_number_edit, "13700000007");
        bind.findViewById(R.id.test_get_code_btn).performClick();
        waitFor(() -> "验证码已发送到手机:13700000007".equals(dialogMessage()));
        type(bind, R.id.verification_code_edit, "000000");
        bind.findViewById(R.id.verification_submit_btn).performClick();
        waitFor(() -> "验证码错误或已过期".equals(dialogMessage()));
        bind.findViewById(R.id.test_get_code_btn).performClick();
        waitFor(() -> server.smsCodes.containsKey("13700000007"));
        type(bind, R.id.verification_code_edit, server.smsCodes.get("13700000007"));
        bind.findViewById(R.id.verification_submit_btn).performClick();
        waitFor(() -> "绑定成功".equals(dialogMessage()));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(bind::isFinishing);
        assertEquals("13700000007", new UserDb(app).queryData().getPhone());
        assertEquals("13700000007", server.db.getJSONArray("users").getJSONObject(0).getString("phone"));

        SystemImageActivity heads = build(SystemImageActivity.class);
        GridView grid = (GridView) heads.findViewById(R.id.gv_images);
        waitFor(() -> grid.getAdapter().getCount() == 4);
        grid.performItemClick(null, 2, 2);
        assertEquals("http://images.example/head/sys_03.png", shadowOf(heads).getResultIntent().getStringExtra("IMAGE"));

        ActivityUtil.startInviteFriendsActivity(host());
        InviteFriendsActivity invite = next(InviteFriendsActivity.class);
        assertEquals(5, ((LinearLayout) invite.findViewById(R.id.ll_person)).getChildCount());
        invite.findViewById(R.id.launch_login_btn).performClick();
        shadowOf(latestDialog()).clickOnItem(2);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://mobile.shop.example/version/v1/do.php?act=invite&userid=1001",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // the WeChat invite carries the app's logo, decoded as a bitmap, as its thumbnail
        invite.findViewById(R.id.launch_login_btn).performClick();
        shadowOf(latestDialog()).clickOnItem(0);
        assertNotNull(((SendMessageToWX.Req) WeChatHost.lastRequest()).message.thumbData);
    }

    /** Help (helplist) and messages (msglist), each opening its details. */
    @Test
    public void helpAndMessages() throws Exception {
        ActivityUtil.startHelpActivity(host());
        HelpActivity help = next(HelpActivity.class);
        ListView helps = (ListView) help.findViewById(R.id.messager_list);
        waitFor(() -> helps.getAdapter().getCount() == 3);
        assertEquals("如何提货?", rowText(helps, 1, R.id.help_item_name));
        helps.performItemClick(null, 1, 1);
        HelpDetailsActivity helpDetails = next(HelpDetailsActivity.class);
        assertEquals("支付成功后凭提货码和手机号到提货点提货。", text(helpDetails, R.id.messager_details));

        ActivityUtil.startMessagerActivity(host());
        MessagerActivity messages = next(MessagerActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.messager_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        MessagerDetailsActivity details = next(MessagerDetailsActivity.class);
        assertEquals("许鲜上新啦", text(details, R.id.messager_title));
        assertEquals("智利车厘子到货,欢迎选购。", text(details, R.id.messager_details));
    }

    // ------------------------------------------------------------------ the old forum

    /** The old forum (nothing in the app opens its board): threads by subject and author, a thread's replies as text. */
    @Test
    public void oldBoardThreadsAndReplies() throws Exception {
        oldLogIn();
        Forums food = new Forums();
        food.setFid("2");
        food.setName("美食分享");
        ActivityUtil.startForumListActivity(host(), food);
        ForumListActivity board = next(ForumListActivity.class);
        ListView threads = (ListView) board.findViewById(R.id.lv_forum_list);
        waitFor(() -> rows(threads).getCount() == 5);
        assertEquals("[置顶] 【置顶】美食分享版规\n厨房达人", rowText(threads, 0, R.id.tv_forums_list_item));
        assertEquals("周末做了草莓大福\n爱吃芒果", rowText(threads, 1, R.id.tv_forums_list_item));
        board.onLoadMore();
        waitFor(() -> rows(threads).getCount() == 6);
        row(threads, rowOf(threads, "芒果糯米饭的做法\n果粉小王")).performClick();

        ForumListDetailsActivity thread = next(ForumListDetailsActivity.class);
        ListView replies = (ListView) thread.findViewById(R.id.lv_forum_list_details);
        waitFor(() -> rows(replies).getCount() == 4);
        assertEquals("爱吃芒果", rowText(replies, 0, R.id.tv_reply_name));
        assertEquals("看起来好好吃,收藏了!", rowText(replies, 0, R.id.tv_reply_content));
        assertEquals("请问椰浆用哪个牌子的?", rowText(replies, 1, R.id.tv_reply_content));
    }

    // ------------------------------------------------------------------ helpers

    /** Logs user 1001 in through the old login screen (act=login). */
    private void oldLogIn() throws Exception {
        ActivityUtil.startLoginActivity(host());
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_login_username, "小鲜");
        type(login, R.id.et_login_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
    }

    /** A screen of the app to start the next one from (ActivityUtil starts screens from an Activity). */
    private Activity host() {
        return build(Activity.class);
    }

    /** The new-cards window UserCardsActivity shows. */
    private static View popup(UserCardsActivity cards) throws Exception {
        Field field = UserCardsActivity.class.getDeclaredField("mWindow");
        field.setAccessible(true);
        OperationPopupWindow window = (OperationPopupWindow) field.get(cards);
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    /** Ticks the comment reason with this text. */
    private static void check(GridView because, String reason) {
        for (int i = 0; i < because.getAdapter().getCount(); i++) {
            CheckBox box = (CheckBox) ((ViewGroup) because.getAdapter().getView(i, null, because)).getChildAt(0);
            if (reason.equals(box.getText().toString())) {
                box.performClick();
                return;
            }
        }
        throw new AssertionError("no reason " + reason);
    }
}

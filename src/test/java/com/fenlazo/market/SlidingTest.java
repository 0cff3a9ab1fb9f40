package com.fenlazo.market;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fenlazo.market.activity.CouponRulesActivity;
import com.fenlazo.market.activity.EvaluationActivity;
import com.fenlazo.market.activity.HelpDetailsActivity;
import com.fenlazo.market.activity.LoginActivity;
import com.fenlazo.market.activity.MessagerDetailsActivity;
import com.fenlazo.market.activity.MyCouponsActivity;
import com.fenlazo.market.activity.fragment.IndentFragment;
import com.fenlazo.market.activity.menu.MenuActivity;
import com.fenlazo.market.activity.option.ClassifyDetailsActivity;
import com.fenlazo.market.activity.option.OptionActivity;
import com.fenlazo.market.appbase.view.pullview.AbPullToRefreshView;
import com.fenlazo.market.appbase.view.sliding.AbSlidingPlayView;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.module.dal.netword.Page;
import com.fenlazo.market.module.dal.netword.Status;
import com.fenlazo.market.presentation.db.CouponDb;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.biz.BaseBizCallback;
import com.fenlazo.market.presentation.model.biz.UploadUtilBiz;
import com.fenlazo.market.presentation.model.entity.UserDto;
import com.fenlazo.market.presentation.view.adapter.SimpleAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Base64;
import java.util.List;

/** The SlidingMenu generation, MenuActivity and its pages, OptionActivity, coupons, the Biz layer. */
public class SlidingTest extends ShopTestCase {

    @Before
    public void setUp() {
        keepScreens = true;
        PreferencesUtils.savePrefInt(app, "site_id", 1);
        PreferencesUtils.savePrefString(app, "site_name", "文三路店");
        PreferencesUtils.savePrefString(app, "city_id", "1");
        new UserDb(app).deleteAllData();
    }

    /** The home (banners, goods, the site the location finds), the menu sliding open and its pages. */
    @Test
    public void homeBannersGoodsAndMenuPages() throws Exception {
        MenuActivity main = menu();
        ListView list = (ListView) main.findViewById(R.id.main_list);
        SimpleAdapter goods = (SimpleAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> goods.getSectionCount() == 2);
        assertEquals(View.GONE, main.findViewById(R.id.emptyview_state).getVisibility());
        assertEquals("每日特价", text(goods.getSectionHeaderView(0, null, list), R.id.text1));
        View row = goods.getItemView(0, 0, null, list);
        assertEquals("红富士苹果", text(row, R.id.grid_item_text1));
        assertEquals("智利车厘子", text(row, R.id.grid_item_text2));
        // SplashBiz: the pickup site's details from act=initial, for the location the stand-in gives
        waitFor(() -> "西湖区".equals(PreferencesUtils.loadPrefString(app, "city_area")));
        assertEquals("11", PreferencesUtils.loadPrefString(app, "area_id"));

        // city 1 has two banners; the second opens its category's goods
        List<View> banners = banners(main);
        waitFor(() -> banners.size() == 2);
        banners.get(1).performClick();
        Intent classify = shadowOf(app).getNextStartedActivity();
        assertEquals(ClassifyDetailsActivity.class.getName(), classify.getComponent().getClassName());
        assertEquals("时令鲜果", classify.getStringExtra("action_title"));

        // the menu slides open from the title bar's button, and each entry shows its page
        assertFalse(main.getSlidingMenu().isMenuShowing());
        main.getActionBar().getCustomView().findViewById(R.id.home_sliding_btn).performClick();
        assertTrue(main.getSlidingMenu().isMenuShowing());
        ListView menu = (ListView) main.findViewById(R.id.menu);
        assertEquals(5, menu.getAdapter().getCount());
        String[] titles = {"", "我的订单", "我的账户", "消息", "帮助"};
        for (int i = 1; i < 5; i++) {
            clickMenu(main, i);
            assertFalse(main.getSlidingMenu().isMenuShowing());
            assertEquals(titles[i], text(main.getActionBar().getCustomView(), R.id.seed_action_title));
        }
        // back: from a page to the home, from the home it asks before leaving
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(main.getActionBar().getCustomView().findViewById(R.id.home_sliding_btn) != null);
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("确认要退出吗?", dialogMessage());
    }

    /** A site under renovation: the server says why there are no goods, and the home shows it. */
    @Test
    public void homeOfClosedSiteShowsWhy() throws Exception {
        PreferencesUtils.savePrefInt(app, "site_id", 4);
        PreferencesUtils.savePrefString(app, "site_name", "滨江店");
        MenuActivity main = menu();
        waitFor(() -> "滨江店装修中,暂无商品".equals(dialogMessage()));
        assertEquals(View.GONE, main.findViewById(R.id.main_list).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.emptyview_state).getVisibility());
        assertEquals("滨江店", text(main.findViewById(R.id.slid_title_layout), R.id.main_site_title));
    }

    /** The order history pages (hisorder, ten a page, more on pull), and an order's thumbs up (postscript). */
    @Test
    public void orderPagesAndEvaluation() throws Exception {
        UserDto user = oldLogIn();
        JSONObject paid = order(101, 2);
        payNotify(paid.getString("order_no"), 2);
        JSONObject unpaid = null;
        for (int i = 0; i < 10; i++) {
            unpaid = order(102, 1);
        }
        MenuActivity main = menu();
        clickMenu(main, 1);
        ListView list = (ListView) main.findViewById(R.id.indert_list);
        waitFor(() -> list.getAdapter().getCount() == 10);
        IndentFragment orders = (IndentFragment) fragment(main, IndentFragment.class);
        orders.onFooterLoad((AbPullToRefreshView) main.findViewById(R.id.indert_list_mPullRefreshView));
        waitFor(() -> list.getAdapter().getCount() == 11);
        assertEquals("已付款", text(list.getAdapter().getView(10, null, list), R.id.tv_indent_status));
        assertEquals("未付款", text(list.getAdapter().getView(0, null, list), R.id.tv_indent_status));

        // an unpaid order can't be evaluated; a paid one, once, with a thumb chosen
        EvaluationActivity refused = evaluation(user, unpaid.getString("id"));
        refused.findViewById(R.id.iv_good).performClick();
        refused.findViewById(R.id.btn_submit_evaluation).performClick();
        waitFor(() -> "订单未支付,不能评论".equals(dialogMessage()));

        EvaluationActivity evaluation = evaluation(user, paid.getString("id"));
        evaluation.findViewById(R.id.btn_submit_evaluation).performClick();
        assertEquals("必须赞或踩", dialogMessage());
        evaluation.findViewById(R.id.iv_bad).performClick();
        evaluation.findViewById(R.id.iv_good).performClick();
        ((EditText) evaluation.findViewById(R.id.ed_evaluation_content)).setText("很新鲜");
        evaluation.findViewById(R.id.btn_submit_evaluation).performClick();
        waitFor(() -> "感谢您的支持\n小橙果会再接再厉哦".equals(dialogMessage()));
        assertEquals("1", paid.getString("invoice"));
        assertEquals("很新鲜", paid.getString("postscript"));

        EvaluationActivity again = evaluation(user, paid.getString("id"));
        again.findViewById(R.id.iv_bad).performClick();
        again.findViewById(R.id.btn_submit_evaluation).performClick();
        waitFor(() -> "该订单已评论".equals(dialogMessage()));
        assertEquals("1", paid.getString("invoice"));
    }

    /** The messages (msglist) and help (helplist) pages, the cache clearing and the update check. */
    @Test
    public void messagesHelpCacheAndUpdate() throws Exception {
        MenuActivity main = menu();
        clickMenu(main, 3);
        ListView messages = (ListView) fragment(main, com.fenlazo.market.activity.fragment.MessagerFregment.class)
                .getView().findViewById(R.id.messager_list);
        waitFor(() -> messages.getAdapter().getCount() == 2);
        View first = messages.getAdapter().getView(0, null, messages);
        assertEquals("许鲜上新啦", text(first, R.id.messager_item_name));
        assertEquals("2024-03-01 10:00", text(first, R.id.messager_item_time));
        messages.performItemClick(first, 0, 0);
        assertEquals(MessagerDetailsActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        clickMenu(main, 4);
        View help = fragment(main, com.fenlazo.market.activity.fragment.HelpFregment.class).getView();
        ListView helps = (ListView) help.findViewById(R.id.messager_list);
        waitFor(() -> helps.getAdapter().getCount() == 3 + 1);
        assertEquals("如何下单?", text(helps.getAdapter().getView(0, null, helps), R.id.help_item_name));
        helps.performItemClick(helps.getAdapter().getView(1, null, helps), 1, 1);
        assertEquals(HelpDetailsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        help.findViewById(R.id.tv_clear_memory_cache).performClick();
        assertEquals("清空缓存", ShadowToast.getTextOfLatestToast());
        // the update stand-in answered "no update" when the menu opened
        assertEquals(0, PreferencesUtils.loadPrefInt(app, MenuActivity.VERSION_UPDATE, -1));
        assertEquals("检测版本", text(help, R.id.tv_version_update));
        help.findViewById(R.id.rl_version_update).performClick();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    /** The personal centre (getuserinfo refreshes the user, log out), the coupons (usercoupon, getcoupon). */
    @Test
    public void personalCentreAndCoupons() throws Exception {
        UserDto stale = oldLogIn();
        server.db.getJSONArray("users").getJSONObject(0).put("point", 260);
        PreferencesUtils.savePrefInt(app, "alipay_type", 9);
        MenuActivity main = menu();
        clickMenu(main, 2);
        View centre = fragment(main, com.fenlazo.market.activity.fragment.PersonalCenterFregment.class).getView();
        assertEquals("小鲜", text(centre, R.id.tv_user_name));
        assertEquals("许鲜币  " + stale.getPoint(), text(centre, R.id.tv_point));
        assertEquals("微信支付", text(centre, R.id.tv_method_of_payment));
        waitFor(() -> new UserDb(app).queryData().getPoint() == 260);

        centre.findViewById(R.id.log_out).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new UserDb(app).isLogin());
        assertEquals("点击登录", text(centre, R.id.tv_user_name));
        assertEquals("登录", text(centre, R.id.log_out));
        assertEquals("drawable/head_default_icon", app.getResources().getResourceName(2130837888).split(":")[1]);

        // the coupons screen, as the host starts it for a logged-in user
        oldLogIn();
        MyCouponsActivity coupons = build(MyCouponsActivity.class, new Intent(app, MyCouponsActivity.class));
        ListView list = (ListView) coupons.findViewById(R.id.lv_coupons);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(3, new CouponDb(app).queryAllData().size());
        claim(coupons, "");
        assertEquals("请输入优惠券码", ShadowToast.getTextOfLatestToast());
        claim(coupons, "NOPE");
        waitFor(() -> "优惠码不存在".equals(ShadowToast.getTextOfLatestToast()));
        claim(coupons, "youguo10");
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("兑换成功,优惠码满60减10已放入您的账户", ShadowToast.getTextOfLatestToast());
        assertEquals("优惠码满60减10", text(list.getAdapter().getView(0, null, list), R.id.tv_coupon_using_range));
        claim(coupons, "YOUGUO10");
        waitFor(() -> "您已兑换过该优惠码".equals(ShadowToast.getTextOfLatestToast()));

        coupons.findViewById(R.id.tv_using_coupons).performClick();
        CouponRulesActivity rules = next(CouponRulesActivity.class);
        WebView page = (WebView) ((ViewGroup) rules.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/coupon_rules.html", shadowOf(page).getLastLoadedUrl());
    }

    /** Logging in from the orders page (act=login), and the head image uploaded (xUtils multipart, upheader). */
    @Test
    public void loginFromOrdersAndHeadUpload() throws Exception {
        JSONObject earlier = order(103, 1);
        MenuActivity main = menu();
        clickMenu(main, 1);
        View login = main.findViewById(R.id.ll_login_and_registration);
        assertEquals(View.VISIBLE, login.getVisibility());
        main.findViewById(R.id.launch_login_btn).performClick();
        LoginActivity screen = next(LoginActivity.class);
        ((EditText) screen.findViewById(R.id.et_login_username)).setText("小鲜");
        ((EditText) screen.findViewById(R.id.et_login_password)).setText("654321");
        screen.findViewById(R.id.btn_login).performClick();
        waitFor(() -> server.requests.contains("do.php?act=login"));
        idle();
        assertFalse(screen.isFinishing());
        assertFalse(new UserDb(app).isLogin());
        ((EditText) screen.findViewById(R.id.et_login_password)).setText("123456");
        screen.findViewById(R.id.btn_login).performClick();
        waitFor(screen::isFinishing);
        ListView list = (ListView) main.findViewById(R.id.indert_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, login.getVisibility());
        assertEquals("订单号: " + earlier.getString("order_no"), text(list.getAdapter().getView(0, null, list), R.id.tv_indent_order_no));

        // a photo uploaded as the head: the server keeps the bytes and the user's head points at them
        File photo = File.createTempFile("head", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 0, (byte) 0xff});
        }
        Status[] answer = new Status[1];
        new UploadUtilBiz<Object>(new BaseBizCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(int errorCode) {
                throw new AssertionError("upload failed");
            }

            @Override
            public void ResutCallback(Object obj, Status status, Page page) {
                answer[0] = status;
            }
        }).statrData("1001", "2", photo.getPath());
        waitFor(() -> answer[0] != null);
        assertEquals(0, answer[0].getCode());
        String head = server.db.getJSONArray("users").getJSONObject(0).getString("head_ico");
        String kept = server.db.getJSONObject("head_uploads").getString(head);
        assertArrayEquals(java.nio.file.Files.readAllBytes(photo.toPath()), Base64.getDecoder().decode(kept));
        photo.delete();
    }

    /** The options screen: the categories page (category) and the pickup sites page (initial). */
    @Test
    public void optionCategoriesAndShopSites() throws Exception {
        OptionActivity option = build(OptionActivity.class,
                new Intent(app, OptionActivity.class).putExtra(OptionActivity.SHOW_TYPE, 1));
        ViewPager pager = (ViewPager) option.findViewById(R.id.option_view_parent);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("文三路店", pager.getAdapter().getPageTitle(0));
        assertEquals("全部", pager.getAdapter().getPageTitle(1));
        ListView categories = (ListView) option.findViewById(R.id.classify_list);
        waitFor(() -> categories.getVisibility() == View.VISIBLE);
        assertEquals(3, categories.getAdapter().getCount());
        View second = categories.getAdapter().getView(1, null, categories);
        assertEquals("进口水果", text(second, R.id.tv_item_classify_name));
        categories.performItemClick(second, 1, 1);
        ClassifyDetailsActivity details = next(ClassifyDetailsActivity.class);
        assertEquals("2", details.getIntent().getStringExtra("categoryid"));

        // the sites page asks the server for the sites near the location; the tabs switch pages
        waitFor(() -> server.requests.contains("do.php?act=initial"));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) option.findViewById(R.id.indicator1)).getChildAt(0);
        tabs.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    // ------------------------------------------------------------------ helpers

    private MenuActivity menu() {
        return build(MenuActivity.class, new Intent(app, MenuActivity.class));
    }

    private void clickMenu(MenuActivity main, int position) {
        ListView menu = (ListView) main.findViewById(R.id.menu);
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        idle();
    }

    private static android.support.v4.app.Fragment fragment(MenuActivity main, Class<?> type) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                assertTrue(f.isVisible());
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static List<View> banners(MenuActivity main) throws Exception {
        Field pages = AbSlidingPlayView.class.getDeclaredField("pages");
        pages.setAccessible(true);
        return (List<View>) pages.get(main.findViewById(R.id.path_headimage));
    }

    /** The user 1001 logged in, as the login leaves it in the local database. */
    private UserDto oldLogIn() {
        JSONObject user = server.db.getJSONArray("users").getJSONObject(0).clone();
        user.remove("password");
        UserDto dto = JSONObject.parseObject(user.toJSONString(), UserDto.class);
        UserDb db = new UserDb(app);
        db.deleteAllData();
        db.saveData(dto);
        return dto;
    }

    private EvaluationActivity evaluation(UserDto user, String orderId) {
        Intent intent = new Intent(app, EvaluationActivity.class).putExtra("INDENT_USER_ID", user.getUserid())
                .putExtra("INDENT_USER_TOKEN", user.getToken()).putExtra("INDENT_ORDERID", orderId);
        return build(EvaluationActivity.class, intent);
    }

    /** Claims a coupon code through the title bar's "领取优惠券" dialog. */
    private static void claim(MyCouponsActivity coupons, String code) {
        coupons.superTv_click_right.performClick();
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.ed_coupon)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}

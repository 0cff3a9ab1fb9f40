package com.fenlazo.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.fenlazo.market.activity.BuyPointActivity;
import com.fenlazo.market.activity.ClassifyActivity;
import com.fenlazo.market.activity.DetailsActivity;
import com.fenlazo.market.activity.FirstCityActivity;
import com.fenlazo.market.activity.FirstStartActivity;
import com.fenlazo.market.activity.InitShopSiteActivity;
import com.fenlazo.market.activity.IntegralMallDetailsActivity;
import com.fenlazo.market.activity.LoginActivity;
import com.fenlazo.market.activity.MyPointsActivity;
import com.fenlazo.market.activity.OrderConfirmationActivity;
import com.fenlazo.market.activity.PayResultsActivity;
import com.fenlazo.market.activity.ShopLocationActivity;
import com.fenlazo.market.activity.ShopSiteDetailsActivity;
import com.fenlazo.market.activity.SplashActivity;
import com.fenlazo.market.activity.UseCouponsActivity;
import com.fenlazo.market.activity.WelcomeActivity;
import com.fenlazo.market.activity.tab.TabMainFragmentActivity;
import com.fenlazo.market.activity.tab.personalcenter.activity.FenlaZoMallActivity;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.presentation.db.DetailsDb;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.entity.DetailsDto;
import com.fenlazo.market.presentation.model.entity.UserDto;
import com.fenlazo.market.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WeChatHost;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The Sherlock generation from the first run, against the stand-in's legacy do.php requests. */
public class SherlockTest extends ShopTestCase {

    @Before
    public void setUp() {
        keepScreens = true;
        System.setProperty("sdk.location.city", "杭州");
    }

    // ------------------------------------------------------------------ jobs

    /** First run: guide, city (act=initial), a pickup site (a mistake first), then the old main screen. */
    @Test
    public void firstRunPicksCityAndSite() throws Exception {
        build(SplashActivity.class);
        // no guide for this version code yet: the guide; else, not logged in: FirstStartActivity, then the guide
        if (shadowOf(app).peekNextStartedActivity().getComponent().getClassName().endsWith("FirstStartActivity")) {
            next(FirstStartActivity.class);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        }
        WelcomeActivity welcome = next(WelcomeActivity.class);
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.id_viewpager);
        pager.setCurrentItem(3, false);
        idle();
        welcome.findViewById(R.id.button).performClick();

        FirstCityActivity city = next(FirstCityActivity.class);
        ListView cities = (ListView) city.findViewById(R.id.listView);
        waitFor(() -> cities.getAdapter().getCount() > 1);
        assertEquals("杭州", ((TextView) city.findViewById(R.id.tv_location_city)).getText().toString());
        assertTrue(server.requests.contains("do.php?act=initial"));
        // the list under the located city's header
        clickRow(cities, rowOf(cities, "杭州"));

        InitShopSiteActivity init = next(InitShopSiteActivity.class);
        ListView areas = (ListView) init.findViewById(R.id.lv_launch_shop_site_area);
        ListView sites = (ListView) init.findViewById(R.id.lv_launch_shop_site_list);
        assertEquals("西湖区", rowText(areas, 0, R.id.tv_area_item_name));
        assertEquals("文三路店", rowText(sites, 0, R.id.tv_site_title));
        // a mistake: confirming without a site
        init.findViewById(R.id.btn_xuanze).performClick();
        assertEquals("请选择提货点", ShadowToast.getTextOfLatestToast());
        clickRow(areas, rowOf(areas, "上城区"));
        assertEquals("湖滨店", rowText(sites, 0, R.id.tv_site_title));
        sites.getAdapter().getView(0, null, sites).performClick();
        init.findViewById(R.id.btn_xuanze).performClick();
        assertEquals(2, PreferencesUtils.loadPrefInt(app, "site_id", 0));
        assertEquals("上城区", PreferencesUtils.loadPrefString(app, "city_area"));
        assertEquals(1, PreferencesUtils.loadPrefInt(app, "START_ID", 0));

        TabMainFragmentActivity main = next(TabMainFragmentActivity.class);
        ListView goods = (ListView) main.findViewById(R.id.main_list);
        waitFor(() -> rows(goods).getCount() > 0);
        assertTrue(server.requests.contains("do.php?act=index"));
        assertTrue(server.requests.contains("do.php?act=banner"));
    }

    /** The bar's site opens the site list (act=initial); a site's details switch to it. */
    @Test
    public void switchPickupSite() throws Exception {
        atSite(2, "湖滨店", "上城区");
        TabMainFragmentActivity main = build(TabMainFragmentActivity.class);
        main.findViewById(R.id.ll_bar_main_store).performClick();
        ShopLocationActivity location = next(ShopLocationActivity.class);
        ListView sites = (ListView) location.findViewById(R.id.shop_site_list);
        waitFor(() -> sites.getAdapter() != null && sites.getAdapter().getCount() == 1);
        assertEquals("湖滨店", rowText(sites, 0, R.id.tv_site_title));
        assertEquals("杭州", ((TextView) location.findViewById(R.id.tv_shop_city_name)).getText().toString());
        clickRow((ListView) location.findViewById(R.id.lv_shop_site_area), 0);
        assertEquals("文三路店", rowText(sites, 0, R.id.tv_site_title));
        sites.getAdapter().getView(0, null, sites).performClick();

        ShopSiteDetailsActivity details = next(ShopSiteDetailsActivity.class);
        assertEquals("文三路店", text(details, R.id.tv_shop_details_name));
        assertEquals("西湖区文三路 90 号", text(details, R.id.tv_shop_details_delivery_address));
        details.findViewById(R.id.ll_jinrudianmian).performClick();
        assertTrue(details.isFinishing());
        assertEquals(1, PreferencesUtils.loadPrefInt(app, "site_id", 0));
        assertEquals("文三路店", text(main, R.id.tv_bar_main_store_name));
    }

    /** The old home: banners and goods (act=index, banner), categories (act=category), the tabs; a closed site. */
    @Test
    public void oldHomeShowsGoodsAndCategories() throws Exception {
        atSite(1, "文三路店", "西湖区");
        TabMainFragmentActivity main = build(TabMainFragmentActivity.class);
        ListView goods = (ListView) main.findViewById(R.id.main_list);
        waitFor(() -> rows(goods).getCount() > 0);
        // 每日特价: 苹果 and cherries in one row; 水果货架: the site's 6 goods in rows of two
        int daily = rowOf(goods, "每日特价");
        assertEquals("红富士苹果", rowText(goods, daily + 1, R.id.grid_item_text1));
        assertEquals("智利车厘子", rowText(goods, daily + 1, R.id.grid_item_text2));
        int shelf = rowOf(goods, "水果货架");
        assertEquals(daily + 2, shelf);
        assertEquals("每日坚果", rowText(goods, shelf + 3, R.id.grid_item_text1));
        assertEquals(2, ((android.view.ViewGroup) main.findViewById(R.id.viewGroup)).getChildCount());

        main.findViewById(R.id.iv_bar_main_classification).performClick();
        ClassifyActivity classify = next(ClassifyActivity.class);
        ListView categories = (ListView) classify.findViewById(R.id.classify_list);
        waitFor(() -> categories.getVisibility() == View.VISIBLE);
        assertEquals("进口水果", rowText(categories, rowOf(categories, "进口水果"), R.id.tv_item_classify_name));
        assertTrue(server.requests.contains("do.php?act=category"));

        main.findViewById(R.id.btn_tab_me).performClick();
        idle();
        assertEquals("点击登录", text(main, R.id.tv_user_name));
        main.findViewById(R.id.btn_tab_main).performClick();

        // turned: the system makes the home again from its saved state
        ActivityController<TabMainFragmentActivity> turned = track(Robolectric.buildActivity(TabMainFragmentActivity.class).setup());
        turned.recreate();
        ListView again = (ListView) turned.get().findViewById(R.id.main_list);
        waitFor(() -> rows(again).getCount() > 0);

        // a site under refitting has no goods: the server's reason is shown
        atSite(4, "滨江店", "滨江区");
        TabMainFragmentActivity closed = build(TabMainFragmentActivity.class);
        waitFor(() -> texts(closed).contains("滨江店装修中,暂无商品"));
    }

    /** Goods details from the home list, login asked first, added to the local cart, shared to WeChat. */
    @Test
    public void goodsDetailsAddToCartAndShare() throws Exception {
        atSite(1, "文三路店", "西湖区");
        TabMainFragmentActivity main = build(TabMainFragmentActivity.class);
        ListView goods = (ListView) main.findViewById(R.id.main_list);
        waitFor(() -> rows(goods).getCount() > 0);
        View row = row(goods, rowOf(goods, "每日特价") + 1);
        ((android.view.ViewGroup) row.findViewById(R.id.main_list_item_show2)).getChildAt(0).performClick();
        DetailsActivity details = next(DetailsActivity.class);
        assertEquals("智利车厘子", text(details, R.id.details_title));
        assertEquals("￥69.00", text(details, R.id.details_price));

        // not logged in: the cart asks for a login first
        details.findViewById(R.id.detail_shopping_cart_btn).performClick();
        assertEquals("请先登录后再添加购物车!", shadowOf(latestDialog()).getMessage().toString());

        oldLogIn();
        details.findViewById(R.id.detail_increase_btn).performClick();
        details.findViewById(R.id.detail_shopping_cart_btn).performClick();
        assertTrue(details.isFinishing());
        DetailsDto inCart = new DetailsDb(app).queryOneData("1001", 103);
        assertEquals(2, inCart.getCount());

        // share to a friend: the goods as app data, once its picture is in the cache
        DetailsActivity again = build(DetailsActivity.class, details.getIntent());
        waitFor(() -> com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache()
                .get("http://images.example/goods/103.png") != null);
        again.findViewById(R.id.details_fenxiang).performClick();
        shadowOf(latestDialog()).clickOnItem(0);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WeChatHost.lastRequest();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("智利车厘子", req.message.title);
        assertEquals(103, JSONObject.parseObject(((WXAppExtendObject) req.message.mediaObject).extInfo).getIntValue("id"));
    }

    /** Old cart (cartgoods), confirm (sureorder), a coupon, the order (suborder), Alipay, the result (shareorder). */
    @Test
    public void oldCartToPaidOrder() throws Exception {
        atSite(1, "文三路店", "西湖区");
        oldLogIn();
        addToCart(101, "红富士苹果", "12.80", 2);
        addToCart(103, "智利车厘子", "69.00", 1);
        TabMainFragmentActivity main = build(TabMainFragmentActivity.class);
        assertEquals("3", text(main, R.id.tv_tab_shopping_number));
        main.findViewById(R.id.btn_tab_shopping_cart).performClick();
        idle();
        Button settle = (Button) main.findViewById(R.id.shopping_cart_name);
        waitFor(() -> settle.isEnabled() && server.requests.contains("do.php?act=orderoperate&fun=cartgoods")
                && "94.60".equals(text(main, R.id.shopping_cart_always_price)));

        settle.performClick();
        OrderConfirmationActivity confirm = waitNext(OrderConfirmationActivity.class);
        // 满30减5 and the cherry coupon (满100减20 needs more); the site's 满50减5
        assertEquals("优惠券(2)", text(confirm, R.id.tv_number_coupons));
        assertEquals("文三路店满50减5", text(confirm, R.id.tv_store_activity_intro));

        confirm.findViewById(R.id.ll_coupon).performClick();
        UseCouponsActivity coupons = next(UseCouponsActivity.class);
        ListView couponList = (ListView) coupons.findViewById(R.id.lv_coupons);
        couponList.performItemClick(null, 1, 1);
        coupons.findViewById(R.id.btn_use_coupon).performClick();
        assertEquals("车厘子立减10元", text(confirm, R.id.tv_coupon_amount));

        confirm.findViewById(R.id.ll_more_payment).performClick();
        confirm.findViewById(R.id.ll_zhifubao).performClick();
        confirm.findViewById(R.id.btn_place_order).performClick();
        waitFor(confirm::isFinishing);
        JSONObject order = lastOrder();
        assertEquals("79.60", String.format("%.2f", order.getDoubleValue("real_amount")));
        assertEquals("used", coupon("503").getString("state"));
        assertEquals(0, new DetailsDb(app).queryAllData("1001").size());

        // "订单提交成功" -> 去支付 with Alipay, paid this time
        PayTask.setPaid(true);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> PayTask.lastOrderInfo() != null);
        assertTrue(PayTask.lastOrderInfo().contains(order.getString("order_no")));
        payNotify(order.getString("order_no"), 2);
        PayResultsActivity result = waitNext(PayResultsActivity.class);
        waitFor(() -> "支付成功".equals(text(result, R.id.tv_payment_status)));
        assertEquals("￥79.60", text(result, R.id.tv_pay_total_amount));
        assertEquals("paid", lastOrder().getString("status"));
    }

    /** WeChat pay (native.php prepay) left unpaid shows so; a wrong sign or sold-out goods are refused. */
    @Test
    public void weChatPayAndRefusals() throws Exception {
        atSite(1, "文三路店", "西湖区");
        oldLogIn();
        addToCart(102, "赣南脐橙", "9.90", 2);
        TabMainFragmentActivity main = build(TabMainFragmentActivity.class);
        main.findViewById(R.id.btn_tab_shopping_cart).performClick();
        idle();
        Button settle = (Button) main.findViewById(R.id.shopping_cart_name);
        waitFor(settle::isEnabled);
        settle.performClick();
        OrderConfirmationActivity confirm = waitNext(OrderConfirmationActivity.class);
        confirm.findViewById(R.id.ll_weixin).performClick();
        confirm.findViewById(R.id.btn_place_order).performClick();
        waitFor(confirm::isFinishing);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> WeChatHost.lastRequest() != null);
        assertEquals(9, lastOrder().getIntValue("trade_pay_type"));
        WXPayEntryActivity result = waitNext(WXPayEntryActivity.class);
        assertEquals("取消支付", text(result, R.id.tv_payment_status));
        assertEquals("unpaid", lastOrder().getString("status"));

        // the server checks what the app signs and what is left in stock
        assertEquals("签名错误", legacy("do.php?act=orderoperate&fun=cartgoods",
                "city_id=1&goods=101,&store_id=1&user_id=1001&token=x").getJSONObject("status").getString("message"));
        server.db.getJSONArray("goods").getJSONObject(0).put("store_nums", 1);
        JSONObject refused = legacy("do.php?act=suborder", "order=" + java.net.URLEncoder.encode(
                "{\"userid\":\"1001\",\"token\":\"tok-1001\",\"storeid\":1,\"pay_type\":2,"
                        + "\"goodslist\":[{\"goodsid\":101,\"goodsnum\":2}]}", "UTF-8"));
        assertEquals("红富士苹果库存不足", refused.getJSONObject("status").getString("message"));
    }

    /** The points mall (point pointlist), my points (point mypoint), exchanging (point address) until none left. */
    @Test
    public void pointsExchange() throws Exception {
        atSite(1, "文三路店", "西湖区");
        oldLogIn();
        FenlaZoMallActivity mall = build(FenlaZoMallActivity.class);
        GridView items = (GridView) mall.findViewById(R.id.gv_integral_mall);
        waitFor(() -> items.getAdapter().getCount() == 2);
        mall.getSuperTv_bar_right_text().performClick();
        MyPointsActivity points = next(MyPointsActivity.class);
        ListView records = (ListView) points.findViewById(R.id.lv_exchange_record);
        waitFor(() -> records.getAdapter().getCount() == 1);
        assertEquals("200", text(points, R.id.tv_fenlazo_point));
        assertEquals("注册赠送许鲜币", rowText(records, 0, R.id.tv_exchange_record_name));

        items.getAdapter().getView(0, null, items).performClick();
        IntegralMallDetailsActivity details = next(IntegralMallDetailsActivity.class);
        assertEquals("优果帆布袋", text(details, R.id.tv_integral_mall_details_title));
        assertEquals("100许鲜币", text(details, R.id.tv_integral_mall_integral));
        details.findViewById(R.id.btn_integral_mall_confirm).performClick();
        BuyPointActivity buy = next(BuyPointActivity.class);
        assertEquals("文三路店", text(buy, R.id.tv_buypoint_tihuodian));
        for (String expected : new String[] {"兑换成功,消耗100积分", "兑换成功,消耗100积分", "积分不足"}) {
            buy.findViewById(R.id.btn_buypoint_confirm).performClick();
            waitFor(() -> !(latestDialog() instanceof android.app.ProgressDialog) && latestDialog().isShowing());
            assertEquals(expected, shadowOf(latestDialog()).getMessage().toString());
            latestDialog().dismiss();
        }
        assertEquals(0, server.db.getJSONArray("users").getJSONObject(0).getIntValue("point"));

        MyPointsActivity after = build(MyPointsActivity.class);
        ListView list = (ListView) after.findViewById(R.id.lv_exchange_record);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("兑换优果帆布袋", rowText(list, 0, R.id.tv_exchange_record_name));
        assertEquals("-100许鲜币", rowText(list, 0, R.id.tv_exchange_record_point));

        // a gift delivered home (points + cash): the receiver written on the screen, then WeChat pays the cash
        server.db.getJSONArray("users").getJSONObject(0).put("point", 50);
        items.getAdapter().getView(1, null, items).performClick();
        next(IntegralMallDetailsActivity.class).findViewById(R.id.btn_integral_mall_confirm).performClick();
        BuyPointActivity home = next(BuyPointActivity.class);
        home.findViewById(R.id.btn_buypoint_confirm).performClick();
        waitFor(() -> !(latestDialog() instanceof android.app.ProgressDialog) && latestDialog().isShowing());
        assertEquals("请选择配送地址", shadowOf(latestDialog()).getMessage().toString());
        latestDialog().dismiss();
        type(home, R.id.et_exchange_name, "王小果");
        type(home, R.id.et_exchange_phone, "13900000002");
        type(home, R.id.et_exchange_id_card, "330106199001011234");
        type(home, R.id.et_exchange_address, "杭州市西湖区文二路 8 号");
        home.findViewById(R.id.btn_buypoint_confirm).performClick();
        waitFor(() -> WeChatHost.lastRequest() != null);
        JSONObject address = lastOrder().getJSONObject("address");
        assertEquals("王小果 13900000002 330106199001011234 杭州市西湖区文二路 8 号", address.getString("accept_name") + " "
                + address.getString("mobile") + " " + address.getString("idcard") + " " + address.getString("address"));
        assertEquals(0, server.db.getJSONArray("users").getJSONObject(0).getIntValue("point"));
    }

    // ------------------------------------------------------------------ helpers

    /** What logging in leaves behind: user 1001 in the user table, its id in the preferences. */
    private void oldLogIn() {
        UserDto user = new UserDto();
        user.setUserid("1001");
        user.setToken("tok-1001");
        user.setUsername("小鲜");
        user.setPhone("13800000001");
        user.setPoint(200);
        new UserDb(app).saveData(user);
        PreferencesUtils.savePrefString(app, LoginActivity.USER_ID, "1001");
    }

    private void addToCart(int id, String title, String price, int count) {
        DetailsDto dto = new DetailsDto();
        dto.setId(id);
        dto.setTitle(title);
        dto.setPrice(price);
        dto.setCount(count);
        dto.setUserid("1001");
        new DetailsDb(app).saveData(dto);
    }

    private JSONObject coupon(String id) {
        for (Object o : server.db.getJSONArray("coupons")) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A request to the old generation's do.php, as the app sends it: the answer. */
    private static JSONObject legacy(String key, String form) throws Exception {
        return JSONObject.parseObject(post("http://mobile.shopapp.example/version/v1/" + key, form));
    }
}

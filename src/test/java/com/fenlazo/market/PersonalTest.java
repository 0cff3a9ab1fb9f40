package com.fenlazo.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlazo.market.activity.BalanceActivity;
import com.fenlazo.market.activity.BuyMemberActivity;
import com.fenlazo.market.activity.CheckOutActivity;
import com.fenlazo.market.activity.FenlaZoMallActivity;
import com.fenlazo.market.activity.FenlaZoMallDetailsActivity;
import com.fenlazo.market.activity.FenlazoVIPActivity;
import com.fenlazo.market.activity.MainActivity;
import com.fenlazo.market.activity.MessageWebViewActivity;
import com.fenlazo.market.activity.MyBalanceActivity;
import com.fenlazo.market.activity.MyCouponActivity;
import com.fenlazo.market.activity.MyVIPActivity;
import com.fenlazo.market.activity.OrderActivity;
import com.fenlazo.market.activity.OrderSubmitActivity;
import com.fenlazo.market.activity.TicketCenter;
import com.fenlazo.market.activity.VerificationCodeLoginActivity;
import com.fenlazo.market.appbase.util.AppVersionUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.fragment.CouponFragmentFactory;
import com.fenlazo.market.fragment.FragmentMyBalance;
import com.fenlazo.market.presentation.manager.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The personal centre, balance and value cards, coupons, the points mall and VIP, from the launcher. */
public class PersonalTest extends ShopTestCase {

    // ------------------------------------------------------------------ jobs

    /** The centre shows the user, VIP state, order counts, balance, coupons, points, modules and activities. */
    @Test
    public void personalCentre() throws Exception {
        logIn();
        JSONObject unpaid = new JSONObject();
        unpaid.put("id", "1");
        unpaid.put("order_no", "A1");
        unpaid.put("user_id", "1001");
        unpaid.put("status", "unpaid");
        unpaid.put("create_time", System.currentTimeMillis() / 1000);
        server.db.getJSONArray("orders").add(unpaid);
        // a nationwide order is not one of my orders' (nor counted)
        JSONObject nationwide = (JSONObject) unpaid.clone();
        nationwide.put("id", "2");
        nationwide.put("type", "all_freight_goods");
        server.db.getJSONArray("orders").add(nationwide);
        MainActivity main = openMe();

        assertEquals("100.00元", text(main, R.id.tv_personal_center_new_header_balance_money));
        waitFor(() -> "3张".equals(text(main, R.id.tv_personal_center_new_header_conpon_value)));
        assertEquals("200个", text(main, R.id.tv_personal_center_new_header_xuxianbi_value));
        assertEquals("开通会员", text(main, R.id.tv_user_vip_end_date).trim());
        waitFor(() -> "1".equals(text(main, R.id.tv_personal_center_advance_content_order_no_pay_point)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_personal_center_advance_content_order_no_pay_point).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_personal_center_advance_content_order_no_pick_point).getVisibility());
        // the server's modules and activity blocks (a title and two pictures)
        ViewGroup modules = (ViewGroup) main.findViewById(R.id.fbl_fragment_personal_center_advance_content_function_container);
        waitFor(() -> modules.getChildCount() == 5);
        assertEquals("会员", text(modules.getChildAt(1), R.id.tv_item_personal_center_function_name));
        ViewGroup blocks = (ViewGroup) main.findViewById(R.id.fbl_fragment_personal_center_advance_content_activity_container);
        assertEquals(3, blocks.getChildCount());
        assertEquals("我的活动", text(blocks.getChildAt(0), R.id.tv_item_personal_center_sale_name));

        // unused coupons: a red dot until the coupons are looked at
        View couponDot = main.findViewById(R.id.iv_account_header_coupons_notify);
        assertEquals(View.VISIBLE, couponDot.getVisibility());
        tap(main.findViewById(R.id.all_personal_center_new_header_conpon_container));
        nextStarted(MyCouponActivity.class);
        assertEquals(View.GONE, couponDot.getVisibility());
        // an order shortcut opens the orders on its tab
        tap(main.findViewById(R.id.all_personal_center_advance_content_order_no_pay_container));
        assertEquals("1", nextStarted(OrderActivity.class).getStringExtra("tag"));
    }

    /** Logged out, the centre offers login. */
    @Test
    public void personalCentreLoggedOut() throws Exception {
        logIn();
        new UserManager(app).logout();
        MainActivity main = openMainActivity();
        tap(main.findViewById(R.id.ll_tab_me));
        waitFor(() -> "登录|注册".equals(text(main, R.id.tv_fragment_personal_center_new_header_name)));
        assertEquals("0.00元", text(main, R.id.tv_personal_center_new_header_balance_money));
        tap(main.findViewById(R.id.tv_fragment_personal_center_new_header_name));
        nextStarted(VerificationCodeLoginActivity.class);
        tap(main.findViewById(R.id.all_personal_center_new_header_balance_container));
        nextStarted(VerificationCodeLoginActivity.class);
    }

    /** The recharge panel tops the balance up with a value card once; BalanceActivity exchanges a goods card. */
    @Test
    public void rechargeWithValueCard() throws Exception {
        logIn();
        MainActivity main = openMe();
        ViewGroup modules = (ViewGroup) main.findViewById(R.id.fbl_fragment_personal_center_advance_content_function_container);
        waitFor(() -> modules.getChildCount() == 5);
        tap(modules.getChildAt(0));
        waitFor(() -> main.findViewById(R.id.arl_personal_center_recharge_top_container).getVisibility() == View.VISIBLE);
        EditText code = (EditText) main.findViewById(R.id.et_personal_center_recharge_delivery_code);

        // no code: the field shakes, nothing is asked
        tap(main.findViewById(R.id.iv_personal_center_recharge));
        assertFalse(server.requests.contains("/api/card_info"));
        // a code the server doesn't hold
        code.setText("8800000000009999");
        tap(main.findViewById(R.id.iv_personal_center_recharge));
        waitFor(() -> "卡号不存在,请核对后重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // the value card: confirm its amount, then it is added once
        code.setText("8800000000000001");
        tap(main.findViewById(R.id.iv_personal_center_recharge));
        waitFor(() -> text(main, R.id.tv_personal_center_recharge_confirm_money).contains("50.00"));
        tap(main.findViewById(R.id.iv_personal_center_recharge_confirm));
        waitFor(() -> "充值成功,余额增加50.00元".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("150.00", user().getString("balance"));
        waitFor(() -> text(main, R.id.tv_personal_center_new_header_balance_money).startsWith("150"));
        code.setText("8800000000000001");
        tap(main.findViewById(R.id.iv_personal_center_recharge));
        waitFor(() -> "该卡已使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("150.00", user().getString("balance"));

        // BalanceActivity: a goods card goes to the order page to be exchanged
        tap(main.findViewById(R.id.all_personal_center_new_header_balance_container));
        BalanceActivity balance = (BalanceActivity) open(nextStarted(BalanceActivity.class));
        assertTrue(text(balance, R.id.tv_balance).startsWith("￥150"));
        ((TextView) balance.findViewById(R.id.et_balance_code)).setText("8800000000000002");
        tap(balance.findViewById(R.id.cbtn_balance_submit));
        Intent exchange = nextStarted(OrderSubmitActivity.class);
        assertEquals("from_balance_card_exchange_page", exchange.getBundleExtra("intent_bundle").getString("pagetype"));
        // picked up at the store: the order holds the card's goods (泰国金枕榴莲), taken from its stock
        OrderSubmitActivity submit = (OrderSubmitActivity) open(exchange);
        tap(submit.findViewById(R.id.tv_order_submit));
        waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray lines = lastOrder().getJSONArray("goods");
        assertEquals("104", lines.getJSONObject(0).getString("goods_id"));
        assertEquals(1, lines.getJSONObject(0).getIntValue("count"));
        assertEquals(4, goods(104).getIntValue("store_nums"));
    }

    /** The balance records and the exchange records, a page at a time. */
    @Test
    public void balanceAndExchangeHistory() throws Exception {
        logIn();
        JSONArray logs = server.db.getJSONArray("balance_logs");
        for (int i = 1; i <= 12; i++) {
            JSONObject log = new JSONObject();
            log.put("user_id", "1001");
            log.put("amount", -i);
            log.put("title", "订单支付 " + i);
            log.put("time", 1700000000L + i);
            logs.add(log);
        }
        JSONObject gift = new JSONObject();
        gift.put("id", "7");
        gift.put("user_id", "1001");
        gift.put("type", "gift");
        gift.put("status", "paid");
        gift.put("points", 100);
        gift.put("goods", JSONArray.parseArray("[{\"title\":\"优果帆布袋\",\"icon\":\"\"}]"));
        server.db.getJSONArray("orders").add(gift);

        MainActivity main = openMe();
        tap(main.findViewById(R.id.all_personal_center_new_header_balance_container));
        BalanceActivity balance = (BalanceActivity) open(nextStarted(BalanceActivity.class));
        tap(balance.getRightClickLayout());
        MyBalanceActivity history = (MyBalanceActivity) open(nextStarted(MyBalanceActivity.class));
        ListView records = (ListView) history.findViewById(R.id.lv_balance_list);
        waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() == 10);
        assertEquals("订单支付 12", ((com.fenlazo.market.presentation.entity.BalanceEntity) records.getAdapter().getItem(0)).getIntro());
        assertEquals("-12.00", ((com.fenlazo.market.presentation.entity.BalanceEntity) records.getAdapter().getItem(0)).getAmount());
        FragmentMyBalance first = (FragmentMyBalance) history.getSupportFragmentManager().getFragments().get(0);
        first.onLoadMore(null);
        waitFor(() -> records.getAdapter().getCount() == 12);

        ViewPager pager = ((com.fenlazo.market.appbase.view.sliding.AbSlidingForCouponTabView)
                history.findViewById(R.id.coupon_mAbSlidingTabView)).getViewPager();
        pager.setCurrentItem(1);
        waitFor(() -> exchangeList(history) != null && exchangeList(history).getAdapter().getCount() == 1);
        assertEquals("100星禾币", ((com.fenlazo.market.presentation.entity.ConvertEntity) exchangeList(history).getAdapter().getItem(0)).getPrice());
    }

    /** Buying a value card opens page 144 in the in-app web page, from the balance screen and the panel. */
    @Test
    public void buyValueCard() throws Exception {
        logIn();
        MainActivity main = openMe();
        tap(main.findViewById(R.id.all_personal_center_new_header_balance_container));
        BalanceActivity balance = (BalanceActivity) open(nextStarted(BalanceActivity.class));
        tap(balance.findViewById(R.id.cbtn_rechargeable_card));
        assertTrue(nextStarted(MessageWebViewActivity.class).getStringExtra("url").endsWith("144"));
        tap(main.findViewById(R.id.iv_personal_center_parchase_card));
        assertTrue(nextStarted(MessageWebViewActivity.class).getStringExtra("url").endsWith("144"));
    }

    /** My coupons by tab; the unused tab counts them; an empty tab says so. */
    @Test
    public void myCoupons() throws Exception {
        logIn();
        JSONObject used = server.db.getJSONArray("coupons").getJSONObject(1);
        used.put("state", "used");
        MainActivity main = openMe();
        tap(main.findViewById(R.id.all_personal_center_new_header_conpon_container));
        MyCouponActivity coupons = (MyCouponActivity) open(nextStarted(MyCouponActivity.class));
        ViewPager pager = (ViewPager) coupons.findViewById(R.id.vp_goods_header_tab);
        waitFor(() -> pager.getAdapter() != null && "未使用(2)".equals(pager.getAdapter().getPageTitle(0)));
        waitFor(() -> couponList(coupons, 0) != null && couponList(coupons, 0).getAdapter().getCount() == 2);
        assertEquals("满30减5", ((com.fenlazo.market.presentation.entity.CouponEntity) couponList(coupons, 0).getAdapter().getItem(0)).getTitle());
        pager.setCurrentItem(1);
        waitFor(() -> couponList(coupons, 1) != null && couponList(coupons, 1).getAdapter().getCount() == 1);
        assertEquals("满100减20", ((com.fenlazo.market.presentation.entity.CouponEntity) couponList(coupons, 1).getAdapter().getItem(0)).getTitle());
        pager.setCurrentItem(2);
        waitFor(() -> texts(coupons.getWindow().getDecorView()).contains("没有已过期的优惠券"));
    }

    /** The coupon centre: a coupon is claimed once; a coupon code is redeemed once, an unknown one refused. */
    @Test
    public void couponCentre() throws Exception {
        logIn();
        MainActivity main = openMe();
        tap(main.findViewById(R.id.all_personal_center_new_header_conpon_container));
        MyCouponActivity coupons = (MyCouponActivity) open(nextStarted(MyCouponActivity.class));
        tap(coupons.getRightClickLayout());
        TicketCenter centre = (TicketCenter) open(nextStarted(TicketCenter.class));
        RecyclerView list = (RecyclerView) centre.findViewById(R.id.rv_ticket_center);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        View first = itemAt(list, 1);
        assertEquals("新人满20减5", text(first, R.id.tv_item_ticket_name));
        tap(first.findViewById(R.id.tv_item_ticket_get));
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "已领取".equals(text(itemAt(list, 1), R.id.tv_item_ticket_get)));
        assertFalse(itemAt(list, 1).findViewById(R.id.tv_item_ticket_get).isEnabled());
        assertEquals(4, couponsOf("1001"));

        // a code: unknown, then a good one (the centre then shows my coupons)
        redeem(centre, "NOPE");
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("优惠码不存在"));
        redeem(centre, "YOUGUO10");
        nextStarted(MyCouponActivity.class);
        assertTrue(centre.isFinishing());
        assertEquals(5, couponsOf("1001"));
    }

    /** The points mall: a gift's page, exchanged on the order page for points. */
    @Test
    public void pointsMall() throws Exception {
        logIn();
        MainActivity main = openMe();
        tap(main.findViewById(R.id.all_personal_center_new_header_xuxianbi_container));
        FenlaZoMallActivity mall = (FenlaZoMallActivity) open(nextStarted(FenlaZoMallActivity.class));
        RecyclerView gifts = (RecyclerView) mall.findViewById(R.id.rv_fenlazo_mall);
        waitFor(() -> gifts.getAdapter().getItemCount() == 2);
        assertEquals("100星禾币", text(itemAt(gifts, 0), R.id.tv_integral_mall_price));
        tap(itemAt(gifts, 0));
        FenlaZoMallDetailsActivity details = (FenlaZoMallDetailsActivity) open(nextStarted(FenlaZoMallDetailsActivity.class));
        assertEquals("优果帆布袋", text(details, R.id.tv_fenlazo_mall_details_title));
        tap(details.findViewById(R.id.tv_fenlazo_mall_confirm));
        OrderSubmitActivity submit = (OrderSubmitActivity) open(nextStarted(OrderSubmitActivity.class));
        tap(submit.findViewById(R.id.tv_order_submit));
        waitFor(() -> user().getIntValue("point") == 100);
        assertEquals(9, server.db.getJSONArray("integral_mall").getJSONObject(0).getIntValue("store_num"));
    }

    /** The VIP centre (sign in once a day), buying membership up to the cashier, and MyVIPActivity. */
    @Test
    public void vip() throws Exception {
        logIn();
        MainActivity main = openMe();
        tap(main.findViewById(R.id.iv_personal_center_vip_logo));
        FenlazoVIPActivity centre = (FenlazoVIPActivity) open(nextStarted(FenlazoVIPActivity.class));
        waitFor(() -> "小鲜".equals(text(centre, R.id.tv_username)));
        assertEquals("铜牌会员", text(centre, R.id.tv_group_name));
        assertEquals("120/500", text(centre, R.id.tv_jingyanzhi));
        // signed in meanwhile on another phone: the refusal is shown, and the sign-in stays open
        user().put("sign_date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        tap(centre.findViewById(R.id.iv_vip_head_assign));
        waitFor(() -> dialogTexts().contains("今天已经签到过了"));
        ShadowDialog.getLatestDialog().dismiss();
        user().remove("sign_date");
        tap(centre.findViewById(R.id.iv_vip_head_assign));
        waitFor(() -> user().getIntValue("exp") == 125);

        tap(main.findViewById(R.id.rl_user_vip_end_date));
        BuyMemberActivity buy = (BuyMemberActivity) open(nextStarted(BuyMemberActivity.class));
        LinearLayout periods = (LinearLayout) buy.findViewById(R.id.ll_buy_member_period);
        waitFor(() -> periods.getChildCount() == 3);
        assertEquals("3个月", text(periods.getChildAt(1), R.id.tv_member_period));
        assertFalse(buy.findViewById(R.id.btn_immediately_open_member).isEnabled());
        tap(periods.getChildAt(1));
        assertTrue(buy.findViewById(R.id.btn_immediately_open_member).isEnabled());
        tap(buy.findViewById(R.id.btn_immediately_open_member));
        nextStarted(CheckOutActivity.class);
        JSONObject card = lastOrder();
        assertEquals("902", card.getJSONArray("goods").getJSONObject(0).getString("goods_id"));
        // a store's order, not a nationwide one: my orders hold it, waiting to be paid
        assertEquals("goods", card.getString("type"));
        tap(main.findViewById(R.id.all_personal_center_advance_content_order_no_pay_container));
        OrderActivity unpaid = (OrderActivity) open(nextStarted(OrderActivity.class));
        waitFor(() -> texts(unpaid).contains("订单号:" + card.getString("order_no")));

        MyVIPActivity mine = (MyVIPActivity) open(new Intent(app, MyVIPActivity.class));
        waitFor(() -> "小鲜".equals(text(mine, R.id.tv_my_vip_username)));
        assertEquals("125", text(mine, R.id.tv_my_vip_experience_value));
    }

    // ------------------------------------------------------------------ rules

    /** A paid VIP card order makes the user VIP for its days; the centre then shows the end date. */
    @Test
    public void paidVipCardMakesVip() throws Exception {
        logIn();
        JSONObject order = new JSONObject();
        order.put("id", "9");
        order.put("user_id", "1001");
        order.put("status", "paid");
        order.put("goods", JSONArray.parseArray("[{\"goods_id\":\"901\",\"count\":1}]"));
        server.db.getJSONArray("orders").add(order);
        MainActivity main = openMe();
        waitFor(() -> text(main, R.id.tv_user_vip_end_date).endsWith("到期  续费"));
        assertEquals(5, user().getIntValue("group_id"));
        assertTrue(order.getBooleanValue("vip_applied"));
    }

    // ------------------------------------------------------------------ helpers

    private MainActivity openMainActivity() throws Exception {
        PreferenceUtil.putInt(app, "versionCode", AppVersionUtil.getVersionCode(app));
        return launch();
    }

    /** From the launcher to the "我的" tab, its head loaded. */
    private MainActivity openMe() throws Exception {
        MainActivity main = openMainActivity();
        tap(main.findViewById(R.id.ll_tab_me));
        waitFor(() -> "小鲜".equals(text(main, R.id.tv_fragment_personal_center_new_header_name))
                && text(main, R.id.tv_personal_center_new_header_balance_money).endsWith("元")
                && server.requests.contains("/api/personal_center_head"));
        waitFor(() -> !"0个".equals(text(main, R.id.tv_personal_center_new_header_xuxianbi_value)));
        return main;
    }

    private int couponsOf(String userId) {
        int n = 0;
        for (Object o : server.db.getJSONArray("coupons")) {
            n += userId.equals(((JSONObject) o).getString("user_id")) ? 1 : 0;
        }
        return n;
    }

    private void redeem(TicketCenter centre, String code) throws Exception {
        tap(centre.getRightClickLayout());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_coupon)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    /** The list of a tab of my coupons (the tab's page from CouponFragmentFactory), once it has an adapter. */
    private ListView couponList(MyCouponActivity activity, int tab) {
        View page = CouponFragmentFactory.getFragment(tab).getView();
        ListView list = page == null ? null : (ListView) page.findViewById(R.id.lv_coupon_list);
        return list == null || list.getAdapter() == null ? null : list;
    }

    private ListView exchangeList(MyBalanceActivity activity) {
        List<android.support.v4.app.Fragment> fragments = fragments(activity.getSupportFragmentManager());
        if (fragments.size() < 2 || fragments.get(1).getView() == null) {
            return null;
        }
        ListView list = (ListView) fragments.get(1).getView().findViewById(R.id.lv_balance_list);
        return list.getAdapter() == null ? null : list;
    }
}

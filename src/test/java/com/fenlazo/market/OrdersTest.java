package com.fenlazo.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlazo.market.activity.AllFragmentGoodsDetailsActivity;
import com.fenlazo.market.activity.AllFreightOrderActivity;
import com.fenlazo.market.activity.AllFreightOrderDetailsActivity;
import com.fenlazo.market.activity.AllFreightPinTuanOrderDetailsActivity;
import com.fenlazo.market.activity.BalancePayActivity;
import com.fenlazo.market.activity.CheckOutActivity;
import com.fenlazo.market.activity.MainActivity;
import com.fenlazo.market.activity.OrderActivity;
import com.fenlazo.market.activity.OrderSubmitActivity;
import com.fenlazo.market.activity.PayResultsActivity;
import com.fenlazo.market.activity.SharePopupActivity;
import com.fenlazo.market.activity.ShoppingCartActivity;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.util.HashUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.fragment.allfreight.AllFreightFragment;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.jalvazo.customerview.flycotablayout.SlidingTabLayout;
import com.valvavia.cyvelix.ZaldaRixActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My orders (by tab: repay, cancel, confirm, contact service, call the store) and the nationwide orders. */
public class OrdersTest extends ShopTestCase {

    private static final String APPLES = "阿克苏冰糖心苹果 10 斤装";

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        System.setProperty("sdk.location.city", "杭州");
        // 小鲜 (balance 100.00, pay password 123456) has 101 x2 and 103 x1 in the cart of store 1; address 1 is hers
        user().put("pay_pwd", HashUtil.hash("123456"));
        fillCart("[{\"goods_id\":101,\"amount\":2},{\"goods_id\":103,\"amount\":1}]");
        logIn("13800000001");
        PreferenceUtil.putString(app, "store_type", "自提");
        PreferenceUtil.putInt(app, "address_id", 1);
    }

    // ------------------------------------------------------------ my orders

    /** From the personal centre's 待付款: the unpaid order goes to the cashier again, or is cancelled (its stock back). */
    @Test
    public void unpaidOrderIsPaidAgainOrCancelled() throws Exception {
        cartOrderAtTheCashier();
        JSONObject first = lastOrder();
        fillCart("[{\"goods_id\":102,\"amount\":3}]");
        cartOrderAtTheCashier();
        JSONObject second = lastOrder();

        OrderActivity orders = fromPersonalCentre(R.id.all_personal_center_advance_content_order_no_pay_container);
        assertEquals("待付款(2)", tabAt(orders, 1).getText().toString());
        RecyclerView list = orderList(orders, 1);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View row = laidOut(list, 0);
        assertEquals("订单号:" + second.getString("order_no"), text(row, R.id.tv_item_order_no));
        assertEquals("待付款", text(row, R.id.tv_item_order_status));
        assertEquals("实付:￥29.70", text(row, R.id.tv_item_order_price));
        assertEquals(View.GONE, row.findViewById(R.id.tv_item_order_confirm).getVisibility());

        // pay again: the cashier for that order
        click(row.findViewById(R.id.tv_item_order_pay));
        Intent cashier = nextStarted(CheckOutActivity.class);
        assertEquals(second.getString("order_no"), cashier.getStringExtra("orderNo"));

        // cancel, asked first: the order is cancelled, its stock back, the tab shows the other one
        click(row.findViewById(R.id.tv_item_order_cancel));
        press("确定");
        waitFor(() -> "cancelled".equals(second.getString("status")) && list.getAdapter().getItemCount() == 1);
        assertTrue(dialogTexts().contains("订单已取消"));
        assertEquals(60, goods(102).getIntValue("store_nums"));

        // the other one's pay time is up: paying again is refused, no cashier
        first.put("create_time", System.currentTimeMillis() / 1000 - 16 * 60);
        click(laidOut(list, 0).findViewById(R.id.tv_item_order_pay));
        waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(next.getComponent() != null && CheckOutActivity.class.getName().equals(next.getComponent().getClassName()));
        }
        assertEquals("cancelled", first.getString("status"));
    }

    /** A paid order waits under 待提货 with its pickup code: confirmed once, then refused; service and the store's phone. */
    @Test
    public void paidOrderIsPickedUpAndHasService() throws Exception {
        CheckOutActivity checkOut = cartOrderAtTheCashier();
        payWithBalance(checkOut);
        JSONObject order = lastOrder();

        OrderActivity orders = fromPersonalCentre(R.id.all_personal_center_advance_content_order_no_pick_container);
        RecyclerView list = orderList(orders, 2);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = laidOut(list, 0);
        String code = order.getString("pick_code");
        assertEquals("门店:文三路店  提货码:" + code, text(row, R.id.tv_item_order_store));
        assertEquals(View.GONE, row.findViewById(R.id.tv_item_order_pay).getVisibility());

        // call the store
        click(row.findViewById(R.id.tv_item_order_call));
        Intent call = shadowOf(app).getNextStartedActivity();
        while (!Intent.ACTION_DIAL.equals(call.getAction())) {
            call = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("tel:0571-88000001", call.getDataString());

        // contact service: the chat opens with the pickup code
        click(row.findViewById(R.id.tv_item_order_service));
        PopupWindow service = shadowOf(app).getLatestPopupWindow();
        click(service.getContentView().findViewById(R.id.tv_service_online));
        Intent chat = nextStarted(ZaldaRixActivity.class);
        assertEquals("提货码: " + code, chat.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(service.isShowing());

        // picked up: confirmed; the same button again is refused
        click(row.findViewById(R.id.tv_item_order_confirm));
        press("确定");
        waitFor(() -> dialogTexts().contains("确认提货成功"));
        assertEquals("done", order.getString("status"));
        click(row.findViewById(R.id.tv_item_order_confirm));
        press("确定");
        waitFor(() -> dialogTexts().contains("订单已完成"));

        // it is under 已完成 now
        tabAt(orders, 3).performClick();
        RecyclerView done = orderList(orders, 3);
        waitFor(() -> done.getAdapter() != null && done.getAdapter().getItemCount() == 1);
        assertEquals("已完成", text(laidOut(done, 0), R.id.tv_item_order_status));
    }

    // ------------------------------------------------------------ nationwide orders

    /** A paid nationwide order: its page shows it with a red packet to share; refund asked once, then the shop refunds. */
    @Test
    public void nationwideOrderPageAndRefund() throws Exception {
        payWithBalance(nationwideAtTheCashier(R.id.tv_goods_details_buy));
        JSONObject order = lastOrder();

        AllFreightOrderActivity orders = openNationwideOrders();
        RecyclerView list = (RecyclerView) fragmentView(orders, R.id.vp_all_freight_order, 0).findViewById(R.id.rv_all_freight_order);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = laidOut(list, 0);
        assertEquals("待发货", text(row, R.id.tv_item_freight_order_status));
        assertEquals("申请退款", text(row, R.id.tv_item_freight_order_button));

        click(row);
        AllFreightOrderDetailsActivity details = (AllFreightOrderDetailsActivity) open(nextStarted(AllFreightOrderDetailsActivity.class));
        waitFor(() -> "59.90".equals(text(details, R.id.tv_all_freight_order_details_actual_pay)));
        assertEquals("小鲜 西湖区浙江大学玉泉校区3 号楼 201", text(details, R.id.tv_all_freight_order_details_store));
        assertEquals("支付方式:余额支付", text(details, R.id.tv_all_freight_order_details_pay_type));
        assertTrue(texts(details).contains(APPLES));

        // the red packet
        click(details.findViewById(R.id.iv_all_freight_order_details_share));
        Intent share = nextStarted(SharePopupActivity.class);
        assertEquals(2, share.getIntExtra("share_type", 0));

        // refund: asked, then 退款中 (the button no longer acts)
        click(details.findViewById(R.id.tv_all_freight_order_details_statusing));
        press("确定");
        waitFor(() -> "退款中".equals(text(details, R.id.tv_all_freight_order_details_statusing)));
        assertEquals("refunding", order.getString("status"));
        assertFalse(details.findViewById(R.id.tv_all_freight_order_details_statusing).isEnabled());
        assertEquals("40.10", user().getString("balance"));

        // the shop agrees: the balance is back
        assertEquals(0, code("/api/refund_pass", "order_no=" + order.getString("order_no")));
        assertEquals("100.00", user().getString("balance"));
        assertEquals("refunded", order.getString("status"));
    }

    /** The list pays an unpaid group order, confirms it once shipped; the 聚给利 tab leads to the group's page. */
    @Test
    public void nationwideListPaysConfirmsAndShowsTheGroup() throws Exception {
        nationwideAtTheCashier(R.id.tv_allfreigh_group_buy);
        JSONObject order = lastOrder();

        AllFreightOrderActivity orders = openNationwideOrders();
        RecyclerView list = (RecyclerView) fragmentView(orders, R.id.vp_all_freight_order, 0).findViewById(R.id.rv_all_freight_order);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("去支付", text(laidOut(list, 0), R.id.tv_item_freight_order_button));
        click(laidOut(list, 0).findViewById(R.id.tv_item_freight_order_button));
        payWithBalance((CheckOutActivity) open(nextStarted(CheckOutActivity.class)));
        assertEquals("paid", order.getString("status"));

        // shipped by the shop: received, confirmed from the list
        assertEquals(0, code("/api/ship_order", "order_no=" + order.getString("order_no")));
        AllFreightOrderActivity again = openNationwideOrders();
        RecyclerView shipped = (RecyclerView) fragmentView(again, R.id.vp_all_freight_order, 0).findViewById(R.id.rv_all_freight_order);
        waitFor(() -> shipped.getAdapter().getItemCount() == 1
                && "确认收货".equals(text(laidOut(shipped, 0), R.id.tv_item_freight_order_button)));
        click(laidOut(shipped, 0).findViewById(R.id.tv_item_freight_order_button));
        press("确定");
        waitFor(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("done", order.getString("status"));

        // the group tab
        tabAt(again, 1).performClick();
        waitFor(() -> fragmentView(again, R.id.vp_all_freight_order, 1) != null);
        RecyclerView groups = (RecyclerView) fragmentView(again, R.id.vp_all_freight_order, 1).findViewById(R.id.rv_all_freight_pintuan_order);
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 1);
        assertEquals("2人已参团", text(laidOut(groups, 0), R.id.tv_item_freight_order2_count));
        click(laidOut(groups, 0));
        AllFreightPinTuanOrderDetailsActivity group = (AllFreightPinTuanOrderDetailsActivity)
                open(nextStarted(AllFreightPinTuanOrderDetailsActivity.class));
        waitFor(() -> APPLES.equals(text(group, R.id.tv_pintuan_order_details_title)));
        assertEquals("收货人:小鲜", text(group, R.id.tv_pintuan_order_details_accept_name));
        assertEquals("拼团中", text(group, R.id.tv_pintuan_order_details_status));
        assertEquals(2, ((ViewGroup) group.findViewById(R.id.ll_pintuan_order_details_people)).getChildCount());
    }

    // ------------------------------------------------------------ the server's rules

    /** Each state refuses what it doesn't allow: confirm or refund unpaid, refund once shipped or twice, someone else's. */
    @Test
    public void statesRefuseWhatTheyDoNotAllow() throws Exception {
        RequestParamsBuilder params = RequestParamsBuilder.getInstance(app);
        user().put("balance", "200.00");
        CheckOutActivity checkOut = nationwideAtTheCashier(R.id.tv_goods_details_buy);
        JSONObject bought = lastOrder();
        String id = bought.getString("id");
        assertEquals("订单还未支付", request(ApiUrls.CONFIRM_RECEIPT, params.buildConfirmReceiptParams(id)));
        assertEquals("订单还未支付,不能退款", request(ApiUrls.REFUND_ORDER, params.buildRefundOrderParams("1001", id, "tok-1001")));
        assertEquals("订单金额已变化,请刷新后重试", request(ApiUrls.ORDER_REPAY, params.getRepayParams(id, "all_freight_goods", "9.90")));
        assertEquals("", request(ApiUrls.ORDER_REPAY, params.getRepayParams(id, "all_freight_goods", "59.90")));

        payWithBalance(checkOut);
        assertEquals("商家还未发货,请耐心等待", request(ApiUrls.ORDER_ACTION, params.orderActionParams(id)));
        assertEquals("订单已支付", request(ApiUrls.PLACE_ORDER, params.placeOrderParams(id, bought.getString("order_no"), "1")));
        assertEquals(0, code("/api/ship_order", "order_no=" + bought.getString("order_no")));
        assertEquals("商家已发货,请收货后联系客服", request(ApiUrls.REFUND_ORDER, params.buildRefundOrderParams("1001", id, "tok-1001")));
        assertEquals("确认收货成功", request(ApiUrls.CONFIRM_RECEIPT, params.buildConfirmReceiptParams(id)));
        assertEquals("订单已完成", request(ApiUrls.ORDER_ACTION, params.orderActionParams(id)));

        payWithBalance(nationwideAtTheCashier(R.id.tv_allfreigh_group_buy));
        JSONObject group = lastOrder();
        String groupId = group.getString("id");
        assertEquals("订单不存在", request(ApiUrls.ORDER_BUTTON_ACTION, params.orderButtonParams("refund", groupId, "1002")));
        assertEquals("退款申请已提交,请等待商家处理", request(ApiUrls.ORDER_BUTTON_ACTION, params.orderButtonParams("refund", groupId, "1001")));
        assertEquals("该订单已申请退款", request(ApiUrls.REFUND_ORDER, params.buildRefundOrderParams("1001", groupId, "tok-1001")));
        assertEquals(1, code("/api/ship_order", "order_no=" + group.getString("order_no")));
        assertEquals("refunding", group.getString("status"));
    }

    // ------------------------------------------------------------ helpers

    private void fillCart(String goods) {
        server.db.getJSONObject("carts").put("1001", JSON.parseObject("{\"1\":{\"goods\":" + goods + "}}"));
    }

    /** The cart's settle button, then the submit page's: the order at the cashier. */
    private CheckOutActivity cartOrderAtTheCashier() throws Exception {
        Navigator.openShoppingCart(app);
        ShoppingCartActivity cart = (ShoppingCartActivity) open(nextStarted(ShoppingCartActivity.class));
        RecyclerView list = (RecyclerView) cart.findViewById(R.id.rv_shopping_car);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        click(cart.findViewById(R.id.tv_shopping_cart_settlement));
        return submit();
    }

    /** The apples' page, then buy now (tv_goods_details_buy) or the group (tv_allfreigh_group_buy): at the cashier. */
    private CheckOutActivity nationwideAtTheCashier(int button) throws Exception {
        int apples = 0;
        for (Object o : server.db.getJSONArray("allfreight_goods")) {
            if (APPLES.equals(((JSONObject) o).getString("title"))) {
                apples = ((JSONObject) o).getIntValue("id");
            }
        }
        Navigator.toGoodsDetail(app, apples, "allfreight_1", null, 0);
        AllFragmentGoodsDetailsActivity page = (AllFragmentGoodsDetailsActivity) open(nextStarted(AllFragmentGoodsDetailsActivity.class));
        waitFor(() -> APPLES.equals(text(page, R.id.tv_goods_details_title)));
        click(page.findViewById(button));
        return submit();
    }

    private CheckOutActivity submit() throws Exception {
        OrderSubmitActivity submit = (OrderSubmitActivity) open(nextStarted(OrderSubmitActivity.class));
        waitFor(() -> submit.findViewById(R.id.tv_order_submit).isEnabled() && !text(submit, R.id.tv_need_to_pay).isEmpty());
        click(submit.findViewById(R.id.tv_order_submit));
        return (CheckOutActivity) open(nextStarted(CheckOutActivity.class));
    }

    /** Balance, with the pay password: the pay result. */
    private void payWithBalance(CheckOutActivity checkOut) throws Exception {
        RecyclerView payTypes = (RecyclerView) checkOut.findViewById(R.id.rcv_check_out_list);
        waitFor(() -> payTypes.getAdapter().getItemCount() > 0);
        click(laidOut(payTypes, 0));
        BalancePayActivity pay = (BalancePayActivity) open(nextStarted(BalancePayActivity.class));
        ((EditText) ((ViewGroup) pay.findViewById(R.id.gpv_xu_xian_balance_pay)).getChildAt(0)).setText("123456");
        nextStarted(PayResultsActivity.class);
    }

    /** From the launcher to the "我的" tab, then the order shortcut: my orders. */
    private OrderActivity fromPersonalCentre(int shortcut) throws Exception {
        MainActivity main = launch();
        click(main.findViewById(R.id.ll_tab_me));
        waitFor(() -> server.requests.contains("/api/personal_center_middle")
                && "小鲜".equals(text(main, R.id.tv_fragment_personal_center_new_header_name)));
        Thread.sleep(520);
        click(main.findViewById(shortcut));
        return (OrderActivity) open(nextStarted(OrderActivity.class));
    }

    /** What the free-freight page's order button opens. */
    private AllFreightOrderActivity openNationwideOrders() throws Exception {
        FragmentActivity host = build(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AllFreightFragment()).commitNow();
        click(host.findViewById(R.id.tv_all_freight_order_order));
        return (AllFreightOrderActivity) open(nextStarted(AllFreightOrderActivity.class));
    }

    private RecyclerView orderList(OrderActivity orders, int tab) throws Exception {
        waitFor(() -> fragmentView(orders, R.id.vp_order, tab) != null);
        RecyclerView list = (RecyclerView) fragmentView(orders, R.id.vp_order, tab).findViewById(R.id.rv_my_order);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** The view of the pager's page (FragmentPagerAdapter's tag for it). */
    private static View fragmentView(FragmentActivity activity, int pagerId, int position) {
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position);
        return page == null ? null : page.getView();
    }

    private static TextView tabAt(Activity activity, int position) {
        return ((SlidingTabLayout) activity.findViewById(activity instanceof OrderActivity
                ? R.id.sliding_tab_order : R.id.slding_tab_all_freight_order)).getTitleView(position);
    }

    /** Presses the button with the text in the dialog shown last. */
    private void press(String button) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button));
    }

    /** The status message the server answers the app's request with ("" when it does it without a message). */
    private String request(String url, AbRequestParams params) throws Exception {
        return request(url, params, StatusAndPageEntity.class).getStatus().getMessage();
    }
}

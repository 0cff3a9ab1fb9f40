package com.fenlazo.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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
import com.fenlazo.market.activity.SplashActivity;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.AppVersionUtil;
import com.fenlazo.market.appbase.util.HashUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.fragment.allfreight.AllFreightFragment;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.jalvazo.customerview.flycotablayout.SlidingTabLayout;
import com.valvavia.cyvelix.ZaldaRixActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Issue 8: my orders (by tab: repay, cancel, confirm, contact service, call the store) and the nationwide orders. */
public class OrdersTest extends ShopTestCase {

    private static final String APPLES = "阿克苏冰糖心苹果 10 斤装";
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Application app;

    @Before
    public void logIn() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        System.setProperty("sdk.location.city", "杭州");
        // 小鲜 (balance 100.00, pay password 123456) has 101 x2 and 103 x1 in the cart of store 1; address 1 is hers
        server.db.getJSONArray("users").getJSONObject(0).put("pay_pwd", HashUtil.hash("123456"));
        fillCart("[{\"goods_id\":101,\"amount\":2},{\"goods_id\":103,\"amount\":1}]");
        UserEntity user = new UserEntity();
        user.setUserid("1001");
        user.setToken("tok-1001");
        user.setUsername("小鲜");
        user.setPhone("13800000001");
        new UserManager(app).saveUser(user);
        PreferenceUtil.putString(app, "USER_ID", "1001");
        PreferenceUtil.putString(app, "USER_TOKEN", "tok-1001");
        PreferenceUtil.putString(app, "city_id", "1");
        PreferenceUtil.putString(app, "city_name", "杭州");
        PreferenceUtil.putInt(app, "site_id", 1);
        PreferenceUtil.putString(app, "store_type", "自提");
        PreferenceUtil.putString(app, "site_name", "文三路店");
        PreferenceUtil.putInt(app, "address_id", 1);
        PreferenceUtil.putInt(app, "versionCode", AppVersionUtil.getVersionCode(app));
    }

    @After
    public void closeScreens() {
        System.clearProperty("sdk.location.city");
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyFinished) {
                // nothing left to close
            }
        }
    }

    // ------------------------------------------------------------ job 1: my orders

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
        waitUi(() -> list.getAdapter().getItemCount() == 2);
        View row = row(list, 0);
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
        waitUi(() -> "cancelled".equals(second.getString("status")) && list.getAdapter().getItemCount() == 1);
        assertTrue(dialogTexts().contains("订单已取消"));
        assertEquals(60, goods(102).getIntValue("store_nums"));

        // the other one's pay time is up: paying again is refused, no cashier
        first.put("create_time", System.currentTimeMillis() / 1000 - 16 * 60);
        click(row(list, 0).findViewById(R.id.tv_item_order_pay));
        waitUi(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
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
        waitUi(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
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
        waitUi(() -> dialogTexts().contains("确认提货成功"));
        assertEquals("done", order.getString("status"));
        click(row.findViewById(R.id.tv_item_order_confirm));
        press("确定");
        waitUi(() -> dialogTexts().contains("订单已完成"));

        // it is under 已完成 now
        tabAt(orders, 3).performClick();
        RecyclerView done = orderList(orders, 3);
        waitUi(() -> done.getAdapter() != null && done.getAdapter().getItemCount() == 1);
        assertEquals("已完成", text(row(done, 0), R.id.tv_item_order_status));
    }

    // ------------------------------------------------------------ job 2: nationwide orders

    /** A paid nationwide order: its page shows it with a red packet to share; refund asked once, then the shop refunds. */
    @Test
    public void nationwideOrderPageAndRefund() throws Exception {
        payWithBalance(nationwideAtTheCashier(R.id.tv_goods_details_buy));
        JSONObject order = lastOrder();

        AllFreightOrderActivity orders = openNationwideOrders();
        RecyclerView list = (RecyclerView) fragmentView(orders, R.id.vp_all_freight_order, 0).findViewById(R.id.rv_all_freight_order);
        waitUi(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("待发货", text(row, R.id.tv_item_freight_order_status));
        assertEquals("申请退款", text(row, R.id.tv_item_freight_order_button));

        click(row);
        AllFreightOrderDetailsActivity details = (AllFreightOrderDetailsActivity) open(nextStarted(AllFreightOrderDetailsActivity.class));
        waitUi(() -> "59.90".equals(text(details, R.id.tv_all_freight_order_details_actual_pay)));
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
        waitUi(() -> "退款中".equals(text(details, R.id.tv_all_freight_order_details_statusing)));
        assertEquals("refunding", order.getString("status"));
        assertFalse(details.findViewById(R.id.tv_all_freight_order_details_statusing).isEnabled());
        assertEquals("40.10", user().getString("balance"));

        // the shop agrees: the balance is back
        assertEquals(0, shop("/api/refund_pass", "order_no=" + order.getString("order_no")));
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
        waitUi(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("去支付", text(row(list, 0), R.id.tv_item_freight_order_button));
        click(row(list, 0).findViewById(R.id.tv_item_freight_order_button));
        payWithBalance((CheckOutActivity) open(nextStarted(CheckOutActivity.class)));
        assertEquals("paid", order.getString("status"));

        // shipped by the shop: received, confirmed from the list
        assertEquals(0, shop("/api/ship_order", "order_no=" + order.getString("order_no")));
        AllFreightOrderActivity again = openNationwideOrders();
        RecyclerView shipped = (RecyclerView) fragmentView(again, R.id.vp_all_freight_order, 0).findViewById(R.id.rv_all_freight_order);
        waitUi(() -> shipped.getAdapter().getItemCount() == 1
                && "确认收货".equals(text(row(shipped, 0), R.id.tv_item_freight_order_button)));
        click(row(shipped, 0).findViewById(R.id.tv_item_freight_order_button));
        press("确定");
        waitUi(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("done", order.getString("status"));

        // the group tab
        tabAt(again, 1).performClick();
        waitUi(() -> fragmentView(again, R.id.vp_all_freight_order, 1) != null);
        RecyclerView groups = (RecyclerView) fragmentView(again, R.id.vp_all_freight_order, 1).findViewById(R.id.rv_all_freight_pintuan_order);
        waitUi(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 1);
        assertEquals("2人已参团", text(row(groups, 0), R.id.tv_item_freight_order2_count));
        click(row(groups, 0));
        AllFreightPinTuanOrderDetailsActivity group = (AllFreightPinTuanOrderDetailsActivity)
                open(nextStarted(AllFreightPinTuanOrderDetailsActivity.class));
        waitUi(() -> APPLES.equals(text(group, R.id.tv_pintuan_order_details_title)));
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
        assertEquals(0, shop("/api/ship_order", "order_no=" + bought.getString("order_no")));
        assertEquals("商家已发货,请收货后联系客服", request(ApiUrls.REFUND_ORDER, params.buildRefundOrderParams("1001", id, "tok-1001")));
        assertEquals("确认收货成功", request(ApiUrls.CONFIRM_RECEIPT, params.buildConfirmReceiptParams(id)));
        assertEquals("订单已完成", request(ApiUrls.ORDER_ACTION, params.orderActionParams(id)));

        payWithBalance(nationwideAtTheCashier(R.id.tv_allfreigh_group_buy));
        JSONObject group = lastOrder();
        String groupId = group.getString("id");
        assertEquals("订单不存在", request(ApiUrls.ORDER_BUTTON_ACTION, params.orderButtonParams("refund", groupId, "1002")));
        assertEquals("退款申请已提交,请等待商家处理", request(ApiUrls.ORDER_BUTTON_ACTION, params.orderButtonParams("refund", groupId, "1001")));
        assertEquals("该订单已申请退款", request(ApiUrls.REFUND_ORDER, params.buildRefundOrderParams("1001", groupId, "tok-1001")));
        assertEquals(1, shop("/api/ship_order", "order_no=" + group.getString("order_no")));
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
        waitUi(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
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
        waitUi(() -> APPLES.equals(text(page, R.id.tv_goods_details_title)));
        click(page.findViewById(button));
        return submit();
    }

    private CheckOutActivity submit() throws Exception {
        OrderSubmitActivity submit = (OrderSubmitActivity) open(nextStarted(OrderSubmitActivity.class));
        waitUi(() -> submit.findViewById(R.id.tv_order_submit).isEnabled() && !text(submit, R.id.tv_need_to_pay).isEmpty());
        click(submit.findViewById(R.id.tv_order_submit));
        return (CheckOutActivity) open(nextStarted(CheckOutActivity.class));
    }

    /** Balance, with the pay password: the pay result. */
    private void payWithBalance(CheckOutActivity checkOut) throws Exception {
        RecyclerView payTypes = (RecyclerView) checkOut.findViewById(R.id.rcv_check_out_list);
        waitUi(() -> payTypes.getAdapter().getItemCount() > 0);
        click(row(payTypes, 0));
        BalancePayActivity pay = (BalancePayActivity) open(nextStarted(BalancePayActivity.class));
        ((EditText) ((ViewGroup) pay.findViewById(R.id.gpv_xu_xian_balance_pay)).getChildAt(0)).setText("123456");
        nextStarted(PayResultsActivity.class);
    }

    /** From the launcher to the "我的" tab, then the order shortcut: my orders. */
    private OrderActivity fromPersonalCentre(int shortcut) throws Exception {
        opened.add(Robolectric.buildActivity(SplashActivity.class).setup());
        MainActivity main = (MainActivity) open(nextStarted(MainActivity.class));
        click(main.findViewById(R.id.ll_tab_me));
        waitUi(() -> server.requests.contains("/api/personal_center_middle")
                && "小鲜".equals(text(main, R.id.tv_fragment_personal_center_new_header_name)));
        Thread.sleep(520);
        click(main.findViewById(shortcut));
        return (OrderActivity) open(nextStarted(OrderActivity.class));
    }

    /** What the free-freight page's order button opens. */
    private AllFreightOrderActivity openNationwideOrders() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        opened.add(host);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AllFreightFragment()).commitNow();
        click(host.get().findViewById(R.id.tv_all_freight_order_order));
        return (AllFreightOrderActivity) open(nextStarted(AllFreightOrderActivity.class));
    }

    private RecyclerView orderList(OrderActivity orders, int tab) throws Exception {
        waitUi(() -> fragmentView(orders, R.id.vp_order, tab) != null);
        RecyclerView list = (RecyclerView) fragmentView(orders, R.id.vp_order, tab).findViewById(R.id.rv_my_order);
        waitUi(() -> list.getAdapter() != null);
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

    /** The list's row, laid out afresh. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Presses the button with the text in the dialog shown last. */
    private void press(String button) throws Exception {
        waitUi(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        for (View view : all(ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
            if (view instanceof TextView && button.equals(((TextView) view).getText().toString())) {
                click(view);
                return;
            }
        }
        throw new AssertionError("no button " + button);
    }

    private List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        for (View view : all(dialog.getWindow().getDecorView())) {
            if (view instanceof TextView && dialog.isShowing()) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** The status message the server answers the app's request with ("" when it does it without a message). */
    private String request(String url, AbRequestParams params) throws Exception {
        final StatusAndPageEntity[] answer = new StatusAndPageEntity[1];
        AbHttpUtil.getInstance(app).postAndParsedBean(url, params, StatusAndPageEntity.class,
                new IHttpResponseCallBack<StatusAndPageEntity>() {
                    public void StartToParse() {
                    }

                    public void SucceedParseBean(StatusAndPageEntity entity) {
                        answer[0] = entity;
                    }

                    public void EndToParse() {
                    }

                    public void FailedParseBean(String msg) {
                    }
                });
        waitUi(() -> answer[0] != null);
        return answer[0].getStatus().getMessage();
    }

    /** A request of the shop's, from outside the app: the answer's status code. */
    private int shop(String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://mobile.shop.example" + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return JSON.parseObject(body).getJSONObject("status").getIntValue("code");
    }

    /** The next activity the app started of that class (others started meanwhile are skipped). */
    private Intent nextStarted(Class<? extends Activity> screen) throws Exception {
        Intent[] found = new Intent[1];
        waitUi(() -> {
            Intent intent = shadowOf(app).getNextStartedActivity();
            while (intent != null && (intent.getComponent() == null
                    || !intent.getComponent().getClassName().equals(screen.getName()))) {
                intent = shadowOf(app).getNextStartedActivity();
            }
            found[0] = intent;
            return intent != null;
        });
        return found[0];
    }

    private Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        waitUi(() -> true);
        return controller.get();
    }

    /** Runs the main looper, moving its clock on (delayed posts), until the condition holds. */
    private void waitUi(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    private void click(View view) throws Exception {
        view.performClick();
        waitUi(() -> true);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View view : all(activity.getWindow().getDecorView())) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    private static List<View> all(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views.addAll(all(((ViewGroup) root).getChildAt(i)));
            }
        }
        return views;
    }

    private JSONObject lastOrder() {
        JSONArray orders = server.db.getJSONArray("orders");
        return orders.getJSONObject(orders.size() - 1);
    }

    private JSONObject user() {
        return server.db.getJSONArray("users").getJSONObject(0);
    }

    private JSONObject goods(int id) {
        for (Object o : server.db.getJSONArray("goods")) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}

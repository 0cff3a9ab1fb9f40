package com.fenlazo.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bestpay.app.PaymentTask;
import com.fenlazo.market.activity.BalancePayActivity;
import com.fenlazo.market.activity.CheckOutActivity;
import com.fenlazo.market.activity.ChooseShippingAddressActivity;
import com.fenlazo.market.activity.CouponUseActivity;
import com.fenlazo.market.activity.OrderSubmitActivity;
import com.fenlazo.market.activity.PayMethodActivity;
import com.fenlazo.market.activity.PayResultsActivity;
import com.fenlazo.market.activity.ScanBarcodePayActivity;
import com.fenlazo.market.activity.ShoppingCartActivity;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.util.HashUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.presentation.adapter.CouponAdapter2;
import com.fenlazo.market.presentation.entity.CardInfoEntity;
import com.fenlazo.market.presentation.entity.IntegralMallEntity;
import com.fenlazo.market.presentation.entity.PinTuanInfoEntity;
import com.fenlazo.market.presentation.entity.SureOrderEntity;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.tencent.mm.sdk.openapi.WeChatHost;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Submit an order from the cart (and the other pages), use coupons, the cashier, each way to pay, the result. */
public class OrderTest extends ShopTestCase {

    private UserEntity user;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // 小鲜 (balance 100.00) has set the pay password 123456 and has 101 x2 and 103 x1 in the cart of store 1
        user().put("pay_pwd", HashUtil.hash("123456"));
        server.db.getJSONObject("carts").put("1001", JSON.parseObject(
                "{\"1\":{\"goods\":[{\"goods_id\":101,\"amount\":2},{\"goods_id\":103,\"amount\":1}]}}"));
        user = logIn("13800000001");
        pickUpAt(1);
    }

    private void pickUpAt(int siteId) {
        PreferenceUtil.putInt(app, "site_id", siteId);
        PreferenceUtil.putString(app, "store_type", siteId > 900 ? "配送" : "自提");
        PreferenceUtil.putString(app, "site_name", "文三路店");
        PreferenceUtil.putInt(app, "address_id", siteId > 900 ? 1 : 0);
    }

    // ------------------------------------------------------------ 1. submit an order

    @Test
    public void submitsTheCartAsAPricedOrder() throws Exception {
        OrderSubmitActivity submit = confirmCart();
        // 25.60 + 69.00, less 5.00 full reduction, picked up
        assertEquals("￥89.60", text(submit, R.id.tv_need_to_pay));
        assertTrue(texts(submit).contains("红富士苹果"));
        click(submit, R.id.tv_order_submit);
        CheckOutActivity checkOut = waitNext(CheckOutActivity.class);

        JSONObject order = lastOrder();
        assertEquals("goods", order.getString("type"));
        assertEquals("unpaid", order.getString("status"));
        assertEquals(89.60, order.getDoubleValue("real_amount"), 0.001);
        assertEquals(78, goods(101).getIntValue("store_nums"));
        assertTrue(server.db.getJSONObject("carts").getJSONObject("1001").getJSONObject("1").getJSONArray("goods").isEmpty());
        waitFor(() -> "89.60".equals(text(checkOut, R.id.tv_check_out_total_price)));
    }

    @Test
    public void deliveryNeedsAnAddressAndChargesFreight() throws Exception {
        server.db.getJSONObject("carts").put("1001", JSON.parseObject(
                "{\"901\":{\"goods\":[{\"goods_id\":102,\"amount\":2}]}}"));
        pickUpAt(901);
        // the address the app remembers is gone: the page asks for one
        PreferenceUtil.putInt(app, "address_id", 7);
        OrderSubmitActivity submit = confirmCart();
        // 19.80 + 6.00 freight (free from 39.00)
        assertEquals("￥25.80", text(submit, R.id.tv_need_to_pay));
        assertTrue(texts(submit).contains("新建收货地址"));
        click(submit, R.id.tv_order_submit);
        assertEquals("请选择配送地址", ShadowToast.getTextOfLatestToast());
        assertTrue(orders().isEmpty());

        // pick address 1 from the list
        ((View) submit.findViewById(R.id.tv_submit_order_address_add_address).getParent()).performClick();
        ChooseShippingAddressActivity choose = next(ChooseShippingAddressActivity.class);
        ListView addresses = (ListView) choose.findViewById(R.id.lv_choose_shipping_address);
        waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 1);
        addresses.performItemClick(addresses.getAdapter().getView(0, null, addresses), 0, 0);
        waitFor(() -> texts(submit).contains("小鲜"));
        click(submit, R.id.tv_order_submit);
        waitNext(CheckOutActivity.class);
        JSONObject order = lastOrder();
        assertEquals(25.80, order.getDoubleValue("real_amount"), 0.001);
        assertEquals("优果配送", order.getString("freight_title"));
        assertEquals("今天 18:00-20:00", order.getString("send_time"));
    }

    @Test
    public void submitsTheOtherPages() throws Exception {
        // nationwide goods bought at once: delivered to address 1
        PreferenceUtil.putInt(app, "address_id", 1);
        SureOrderEntity sure = request(ApiUrls.SURE_ORDER, RequestParamsBuilder.getInstance(app)
                .buildSureOrderParams(user, 1, 1, 0, "", "1", list("{\"goodsid\":\"105\",\"goodsnum\":\"1\"}")),
                SureOrderEntity.class);
        assertNotNull(sure.getData());
        Navigator.toSureOrder(app, sure.getData(), "from_allcountrypei_page", sure.getData().getFreight_store_id());
        OrderSubmitActivity submit = next(OrderSubmitActivity.class);
        assertEquals("￥39.90", text(submit, R.id.tv_need_to_pay));
        click(submit, R.id.tv_order_submit);
        assertEquals("all_freight_goods", waitStarted(CheckOutActivity.class).getStringExtra("orderType"));

        // 鲜拼, picked up: its own order
        PinTuanInfoEntity.DataEntity xianpin = JSON.parseObject(server.db.getJSONArray("xianpin").getString(0),
                PinTuanInfoEntity.DataEntity.class);
        Navigator.openSureOrder(app, xianpin, "from_xianpin_page", "");
        submit = next(OrderSubmitActivity.class);
        assertEquals("￥29.90", text(submit, R.id.tv_need_to_pay));
        click(submit, R.id.tv_order_submit);
        assertEquals("xp", waitStarted(CheckOutActivity.class).getStringExtra("orderType"));
        assertEquals(29.90, lastOrder().getDoubleValue("real_amount"), 0.001);

        // a balance card: exchanged for balance
        CardInfoEntity.DataEntity card = JSON.parseObject(server.db.getJSONArray("cards").getString(0),
                CardInfoEntity.DataEntity.class);
        Navigator.openCardExchange(app, card, "from_balance_card_exchange_page", "");
        submit = next(OrderSubmitActivity.class);
        click(submit, R.id.tv_order_submit);
        waitFor(() -> "兑换成功,余额增加50.00元".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("150.00", user().getString("balance"));

        // points mall: 100 points for the bag, picked up
        IntegralMallEntity.DataEntity bag = JSON.parseObject(server.db.getJSONArray("integral_mall").getString(0),
                IntegralMallEntity.DataEntity.class);
        Navigator.openIntegralMallExchange(app, bag, "from_integral_mall_exchange_page", "");
        submit = next(OrderSubmitActivity.class);
        click(submit, R.id.tv_order_submit);
        waitFor(submit::isFinishing);
        assertEquals(100, user().getIntValue("point"));
    }

    // ------------------------------------------------------------ 2. coupons

    @Test
    public void chosenCouponsLowerTheTotal() throws Exception {
        OrderSubmitActivity submit = confirmCart();
        // the coupon option already chosen: pick the coupons
        clickRow(submit, CouponAdapter2.class, 0);
        CouponUseActivity couponUse = next(CouponUseActivity.class);
        RecyclerView list = (RecyclerView) couponUse.findViewById(R.id.rv_use_coupon);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // 满30减5 (store-wide) and 车厘子立减10元; 满100减20 is out of reach
        laidOut(list, 1).performClick();
        laidOut(list, 3).performClick();
        click(couponUse, R.id.cb_coupon_use);
        waitFor(couponUse::isFinishing);
        waitFor(() -> "￥74.60".equals(text(submit, R.id.tv_need_to_pay)));

        click(submit, R.id.tv_order_submit);
        waitNext(CheckOutActivity.class);
        assertEquals(74.60, lastOrder().getDoubleValue("real_amount"), 0.001);
        assertEquals("used", server.db.getJSONArray("coupons").getJSONObject(0).getString("state"));
        assertEquals("unused", server.db.getJSONArray("coupons").getJSONObject(1).getString("state"));
    }

    // ------------------------------------------------------------ 3. the cashier

    @Test
    public void cashierOffersThePayTypesUntilTimeIsUp() throws Exception {
        CheckOutActivity checkOut = orderAndCheckOut();
        RecyclerView payTypes = (RecyclerView) checkOut.findViewById(R.id.rcv_check_out_list);
        assertEquals(5, payTypes.getAdapter().getItemCount());
        assertEquals("余额支付", text(laidOut(payTypes, 0), R.id.tv_item_pay_view_method));
        waitFor(() -> server.requests.contains("/api/sub_order_location"));
        // more: the chooser of Alipay, WeChat, Bestpay
        laidOut(payTypes, 4).performClick();
        PayMethodActivity chooser = next(PayMethodActivity.class);
        assertTrue(texts(chooser).contains("翼支付"));

        // pay time up: the order is cancelled, its stock given back
        lastOrder().put("create_time", System.currentTimeMillis() / 1000 - 16 * 60);
        CheckOutActivity late = build(CheckOutActivity.class, checkOut.getIntent());
        waitFor(() -> texts(late).contains("订单已超时取消"));
        assertEquals("cancelled", lastOrder().getString("status"));
        assertEquals(80, goods(101).getIntValue("store_nums"));
    }

    // ------------------------------------------------------------ 4. balance

    @Test
    public void balancePayChecksThePasswordAndDeducts() throws Exception {
        CheckOutActivity checkOut = orderAndCheckOut();
        BalancePayActivity balancePay = openPayType(checkOut, 0, BalancePayActivity.class);
        typePassword(balancePay, "654321");
        waitFor(() -> "支付密码错误,请重试".equals(text(balancePay, R.id.tv_customer_balance_pwd_failed_title)));
        assertEquals("unpaid", lastOrder().getString("status"));

        click(balancePay, R.id.btn_customer_balance_pwd_failed_retry);
        typePassword(balancePay, "123456");
        waitNext(PayResultsActivity.class);
        assertEquals("paid", lastOrder().getString("status"));
        assertEquals("10.40", user().getString("balance"));
    }

    @Test
    public void shortBalanceLetsASecondMethodPayTheRest() throws Exception {
        user().put("balance", "50.00");
        CheckOutActivity checkOut = orderAndCheckOut();
        BalancePayActivity balancePay = openPayType(checkOut, 0, BalancePayActivity.class);
        typePassword(balancePay, "123456");
        View others = balancePay.findViewById(R.id.ll_multiple_pay_container);
        waitFor(() -> others.getVisibility() == View.VISIBLE);
        assertEquals("￥39.60", text(balancePay, R.id.tv_multiple_balance_price));

        // Alipay for the rest, left unpaid: nothing taken, back at the cashier
        ((ViewGroup) others).getChildAt(2).performClick();
        waitFor(() -> PayTask.lastOrderInfo() != null && sent("/api/check_out") >= 2);
        assertTrue(PayTask.lastOrderInfo().contains("total_fee=\"39.60\""));
        assertEquals("unpaid", lastOrder().getString("status"));
        assertEquals("50.00", user().getString("balance"));
    }

    // ------------------------------------------------------------ 5. QR code at the counter

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the QR picture decoded into real pixels
    public void counterScanPaysTheOrder() throws Exception {
        CheckOutActivity checkOut = orderAndCheckOut();
        ScanBarcodePayActivity scan = openPayType(checkOut, 1, ScanBarcodePayActivity.class);
        View qr = scan.findViewById(R.id.rl_scan_barcode_container);
        waitFor(() -> qr.getVisibility() == View.VISIBLE);
        assertEquals("￥89.60", text(scan, R.id.tv_scan_barcode_pay_price));
        // the picture shown reads back as the order's scan code
        ImageView picture = (ImageView) scan.findViewById(R.id.iv_scan_barcode_pay);
        waitFor(() -> picture.getDrawable() instanceof TransitionDrawable); // faded in over the placeholder
        Bitmap bitmap = ((GlideBitmapDrawable) ((TransitionDrawable) picture.getDrawable()).getDrawable(1).getCurrent())
                .getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        assertEquals(lastOrder().getString("scan_code"), new MultiFormatReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> sent("/api/url_query_pay_status") >= 1);
        assertEquals("unpaid", lastOrder().getString("status"));

        assertEquals(0, code("/api/counter_scan_pay", "code=" + lastOrder().getString("scan_code")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitNext(PayResultsActivity.class);
        assertTrue(scan.isFinishing());
        assertEquals("paid", lastOrder().getString("status"));
        assertEquals(7, lastOrder().getIntValue("pay_type"));
    }

    // ------------------------------------------------------------ 6. WeChat, Alipay, Bestpay

    @Test
    public void payServicesLeaveTheOrderUnpaidUnlessPaid() throws Exception {
        CheckOutActivity checkOut = orderAndCheckOut();
        // Alipay cancelled: the cashier asks again
        clickPayType(checkOut, 2);
        waitFor(() -> sent("/api/check_out") >= 2);
        // WeChat cancelled: its answer goes to WXPayEntryActivity
        clickPayType(checkOut, 3);
        waitFor(() -> WeChatHost.lastRequest() != null);
        Intent answer = waitStarted(null);
        assertEquals("com.fenlazo.market.wxapi.WXPayEntryActivity", answer.getComponent().getClassName());
        assertEquals(-2, answer.getIntExtra("_wxapi_baseresp_errcode", 0));
        assertEquals("unpaid", lastOrder().getString("status"));

        // Bestpay (from the chooser), paid: the result page, and the service's notify marks the order paid
        PaymentTask.setPaid(true);
        clickPayType(checkOut, 4);
        PayMethodActivity chooser = next(PayMethodActivity.class);
        ((ViewGroup) chooser.findViewById(R.id.ll_pay_method_list)).getChildAt(2).performClick();
        waitNext(PayResultsActivity.class);
        assertTrue(PaymentTask.lastOrderInfo().startsWith("ORDERSEQ=" + lastOrder().getString("order_no")));
        assertEquals("unpaid", lastOrder().getString("status"));
        assertEquals(0, code("/api/pay_notify", "out_trade_no=" + lastOrder().getString("order_no") + "&pay_type=17"));
        assertEquals("paid", lastOrder().getString("status"));
    }

    // ------------------------------------------------------------ 7. the result

    @Test
    public void resultPageShowsTheOrderAsTheServerHasIt() throws Exception {
        CheckOutActivity checkOut = orderAndCheckOut();
        BalancePayActivity balancePay = openPayType(checkOut, 0, BalancePayActivity.class);
        typePassword(balancePay, "123456");
        PayResultsActivity result = waitNext(PayResultsActivity.class);
        assertEquals("paid", lastOrder().getString("status"));
        // the page (old generation) shows the order only for the user it finds in UserDb
        waitFor(() -> texts(result).contains("支付成功"));
        assertTrue(texts(result).contains("￥89.60"));
        assertTrue(texts(result).contains(lastOrder().getString("order_no")));
    }

    // ------------------------------------------------------------ helpers

    /** The cart page's settle button: the cart confirmed, the submit page. */
    private OrderSubmitActivity confirmCart() throws Exception {
        Navigator.openShoppingCart(app);
        ShoppingCartActivity cart = next(ShoppingCartActivity.class);
        RecyclerView list = (RecyclerView) cart.findViewById(R.id.rv_shopping_car);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        click(cart, R.id.tv_shopping_cart_settlement);
        return waitNext(OrderSubmitActivity.class);
    }

    private CheckOutActivity orderAndCheckOut() throws Exception {
        click(confirmCart(), R.id.tv_order_submit);
        CheckOutActivity checkOut = waitNext(CheckOutActivity.class);
        RecyclerView payTypes = (RecyclerView) checkOut.findViewById(R.id.rcv_check_out_list);
        waitFor(() -> payTypes.getAdapter().getItemCount() > 0);
        return checkOut;
    }

    private <T extends Activity> T openPayType(CheckOutActivity checkOut, int position, Class<T> screen) {
        clickPayType(checkOut, position);
        return next(screen);
    }

    private static void clickPayType(CheckOutActivity checkOut, int position) {
        laidOut((RecyclerView) checkOut.findViewById(R.id.rcv_check_out_list), position).performClick();
    }

    private void typePassword(BalancePayActivity balancePay, String password) {
        ViewGroup grid = (ViewGroup) balancePay.findViewById(R.id.gpv_xu_xian_balance_pay);
        ((EditText) grid.getChildAt(0)).setText(password);
    }

    /** Clicks a row of the list whose adapter is of the class (rows bind their own clicks). */
    private static void clickRow(Activity activity, Class<?> adapter, int position) {
        for (View view : all(activity.getWindow().getDecorView())) {
            if (view instanceof ListView && adapter.isInstance(((ListView) view).getAdapter())) {
                ListView list = (ListView) view;
                list.getAdapter().getView(position, null, list).performClick();
                return;
            }
        }
        throw new AssertionError("no list of " + adapter.getSimpleName());
    }

    private static List<Object> list(String json) {
        return new ArrayList<Object>(JSON.parseArray("[" + json + "]"));
    }

    private JSONArray orders() {
        return server.db.getJSONArray("orders");
    }
}

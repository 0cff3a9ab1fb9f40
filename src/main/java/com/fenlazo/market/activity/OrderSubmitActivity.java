/*
 * Renders an order-confirmation screen for one of six page types named in the launch bundle, then
 * sends the order or exchange request to the server. onCreate runs initParams, initViews,
 * initListeners and initData in that order, and initData hands the bundle object to
 * renderOrderView. renderOrderView builds a vertical stack of sections (address, freight company,
 * send time, goods, coupons, prices) inside the ScrollView. The fields addressId, freightId,
 * sendTime, selectedCouponId and selectedPosition are shared state: rendering, network callbacks,
 * list taps and bus events write them, and onClick reads them to validate and submit. For the
 * three orderData pages, changing the freight company, coupon or address calls requestSureOrder,
 * and its response re-runs renderOrderView; the xianpin and card pages instead apply the change
 * locally through applyFreight and updateTotalPrice.
 */
package com.fenlazo.market.activity;

import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvazo.customerview.bus.EventBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.DialogUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ScreenUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.appbase.view.dialog.confirm.ConfirmDialog2;
import com.fenlazo.market.appbase.view.listview.NoScrollListview;
import com.fenlazo.market.presentation.adapter.CouponAdapter2;
import com.fenlazo.market.presentation.adapter.FreightAdapter;
import com.fenlazo.market.presentation.adapter.GoodsAdapter5;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.dao.AddressDao;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.entity.AddressEntity;
import com.fenlazo.market.presentation.entity.CardInfoEntity;
import com.fenlazo.market.presentation.entity.CouponEntity;
import com.fenlazo.market.presentation.entity.CreateOrderEntity;
import com.fenlazo.market.presentation.entity.FreightEntity;
import com.fenlazo.market.presentation.entity.FreightEntity.SendTimesEntity;
import com.fenlazo.market.presentation.entity.GenerateGoodsListJsonEntity;
import com.fenlazo.market.presentation.entity.GetAddressEntity;
import com.fenlazo.market.presentation.entity.GetFreightEntity;
import com.fenlazo.market.presentation.entity.GetFreightInfoEntity;
import com.fenlazo.market.presentation.entity.IntegralMallEntity;
import com.fenlazo.market.presentation.entity.PayResultEntity;
import com.fenlazo.market.presentation.entity.PinTuanInfoEntity;
import com.fenlazo.market.presentation.entity.PlaceAnOrderEntity;
import com.fenlazo.market.presentation.entity.PointExchangeEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.entity.SureOrderEntity;
import com.fenlazo.market.presentation.entity.SureOrderEntity.DataEntity;
import com.fenlazo.market.presentation.entity.SureOrderEntity.DataEntity.SendOrderEntity;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.navigation.ActivityStack;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.helper.PriceFormatter;
import com.fenlazo.market.presentation.monitor.AddressEventBus;
import com.fenlazo.market.presentation.monitor.CouponMonitor;
import com.fenlazo.market.presentation.monitor.Monitor;
import com.fenlazo.market.presentation.monitor.ShoppingCartMonitor;
import com.fenlazo.market.presentation.view.widgets.textview.TypeFaceTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;

/**
 * The activity is its own click listener, but initListeners attaches it only to the submit button,
 * so onClick handles just the R.id.tv_order_submit case and ignores any other id.
 */
public class OrderSubmitActivity extends BaseActivity implements
        OnClickListener {

    /**
     * Created in initData. It looks up a locally stored address by the "address_id" preference,
     * and it saves the matching entry from an address-list response.
     */
    private AddressDao addressManager = null;
    /**
     * Created in initData. It supplies the UserEntity for sure-order and create-order params; a
     * null user makes onClick show "操作有误" instead of submitting.
     */
    private UserManager userManager = null;

    /**
     * Assigned by registerMessageListener on every render that has an address section. The
     * all-country and group branches force it visible whatever the store type.
     */
    private ImageView addressDivider;
    /**
     * Shown, together with the receiver text views, only when showAddress gets a non-null address;
     * it is hidden again when the address is null.
     */
    private LinearLayout addressInfoLayout;
    /**
     * Shown with "新建收货地址" when there is no address; the integral-exchange branch then relabels it
     * "选择地址".
     */
    private TextView addAddressText;

    /**
     * The single container whose children renderOrderView clears and replaces on every render, so
     * each sure-order refresh rebuilds the whole page.
     */
    private ScrollView scrollView;

    /**
     * Written by showAddress. For integral exchange, onClick reads the receiver name, mobile and
     * address back out of these views as request values.
     */
    private TextView receiverNameText;
    private TypeFaceTextView receiverMobileText;
    private TextView receiverAddressText;

    /**
     * A new list and adapter are created by createGoodsListView on every render; bindGoodsList
     * skips binding while the adapter is still null.
     */
    private NoScrollListview goodsListView;
    private GoodsAdapter5 goodsAdapter;

    /**
     * Stays null until createSendTimeView runs. applyFreight checks it because pages without a
     * send-time section never create it.
     */
    private TypeFaceTextView sendTimeText;
    private NoScrollListview freightListView;
    /**
     * Replaced on each render by createFreightListView. applyFreightList and applyFreight feed and
     * refresh it only when it exists.
     */
    private FreightAdapter freightAdapter;

    /**
     * Bottom amount. Order pages set it to the server real price, and the xianpin page sets it
     * through updateTotalPrice.
     */
    private TypeFaceTextView needToPayText;
    private LinearLayout needToPayLayout;

    /**
     * Shows the server freight text on order pages, or the freight hint built by updateTotalPrice
     * on the xianpin page.
     */
    private TypeFaceTextView freightPromptText;

    private NoScrollListview couponListView;
    /**
     * Recreated by clearUserInfo on each render for pages that show coupons; bindCouponList writes
     * into it.
     */
    private CouponAdapter2 couponAdapter;

    /**
     * Read from the bundle key "pagetype". Every branch in renderOrderView, onClick, the list
     * click handlers and the bus listeners compares against it.
     */
    private String pageType;
    /**
     * Starts from the bundle and is replaced by each sure-order response. It is passed to the
     * coupon selection screen.
     */
    private String freightStoreId;

    // 提交
    private TextView submitButton;
    /**
     * Zero means no address is chosen, and submit validation rejects values <= 0 on delivery
     * paths. Each render and each freight response resets it to 0 before showAddress sets it again
     * from the shown address.
     */
    private int addressId = 0;
    /**
     * Zero means no company is chosen. applyFreight sets it from the company marked "select", and
     * renders and freight responses reset it first.
     */
    private int freightId = 0;// 配送方式
    /**
     * An empty string means no delivery slot is chosen. It comes from the selected slot in
     * applyFreight or from the slot picker dialog.
     */
    private String sendTime = "";
    /**
     * Slots of the currently applied company. When it is null or empty, the send-time picker shows
     * "请先选择配送公司" instead of a dialog.
     */
    private List<SendTimesEntity> sendTimes = null;

    /**
     * Set by the all-country, group and cart branches. A non-null value is what lets coupon and
     * address events trigger a sure-order refresh.
     */
    private SureOrderEntity.DataEntity orderData;
    private IntegralMallEntity.DataEntity integralMallItem = null;
    private PinTuanInfoEntity.DataEntity pinTuanItem = null;

    /**
     * Set only by the card-exchange branch; addAmountChangeView reads its account amount.
     */
    private CardInfoEntity.DataEntity cardData = null;

    /**
     * Used for image heights of screenWidth / 4; for example, a 1080-pixel-wide screen gives
     * 270-pixel-tall image rows.
     */
    private int screenWidth = 0;
    /**
     * Starts as "1" and is overwritten by the coupon adapter callbacks. It is sent with every
     * sure-order refresh and with create-order params.
     */
    private String selectedCouponId = "1";

    /**
     * The stream for the "allfragmentgroupover" key. It is kept so onDestroy can unregister it.
     */
    private Observable<String> subscription;

    /**
     * Index into sendTimes that applyFreight uses to pick a slot. A company tap or an address
     * switch resets it to 0 so the first slot is chosen. A coupon refresh keeps it, so the slot
     * the user picked survives the re-render.
     */
    private int selectedPosition = 0;

    /**
     * Fee for the applied company, replaced by the selected slot's fee when slots exist.
     * updateTotalPrice adds it to the total only below the free-shipping threshold.
     */
    private Double payFreight = 0.0;
    /**
     * The item price must reach this value to waive payFreight in updateTotalPrice; with the
     * initial 0.0, any non-negative price waives the fee.
     */
    private Double freeShippingThreshold = 0.0;

    /**
     * Both are reassigned by each createStoreView call, so they point at the most recently built
     * store section.
     */
    private TextView storeNameText, storeAddressText;
    private LinearLayout totalPriceLayout;
    private TypeFaceTextView totalPriceText;
    private LinearLayout payFreightLayout;
    private TypeFaceTextView payFreightText;
    private TextView payFreightIntoText;
    /**
     * Xianpin sell price, parsed from the item's string price in renderOrderView, and the base
     * that updateTotalPrice adds the fee to.
     */
    private Double pinTuanPrice = 0.0;
    /**
     * Text built by updateTotalPrice and shown under the bottom amount when the store type is
     * "配送".
     */
    private String freightHint = "";

    /**
     * 固定位置标题栏
     */
    public View createTitleBarView(int iconResId, String text) {
        // Builds a new header row each call, so every section of a render gets its own icon and
        // label view.
        View itemView = ViewUtil.inflate(R.layout.order_submit_item_titlebar_layout);
        ImageView icon = (ImageView) itemView
                .findViewById(R.id.tv_order_submit_item_titlebar_icon);
        TextView name = (TextView) itemView
                .findViewById(R.id.tv_order_submit_item_titlebar_name);
        icon.setImageResource(iconResId);
        name.setText(text);
        return itemView;
    }

    /**
     * 提货点
     */
    public View createStoreView(String storeName, String storeAddress) {
        // Besides returning the section, it stores the two text views in fields, overwriting
        // references from any earlier call.
        View itemView = ViewUtil.inflate(R.layout.order_submit_store_layout);
        storeNameText = (TextView) itemView
                .findViewById(R.id.tv_order_submit_store_name);
        storeAddressText = (TextView) itemView
                .findViewById(R.id.tv_order_submit_store_address);
        storeNameText.setText(storeName);
        storeAddressText.setText(storeAddress);
        return itemView;
    }

    /**
     * 价格清单View
     */
    public View createPriceView(
            List<DataEntity.DiscountInfoEntity> list, Double countPrice,
            Double currentPrice, Double moneyCut) {
        // With a null or empty discount list, the returned layout contains no rows and no total
        // footer. Otherwise there is one row per entry, followed by one footer with total and
        // discount.
        View scrollView = ViewUtil.inflate(R.layout.order_submit_sure_price_layout);
        LinearLayout contentLayout = (LinearLayout) scrollView
                .findViewById(R.id.ll_order_submit_sure_price_list);
        if (null != list && !list.isEmpty()) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                View itemView = ViewUtil.inflate(R.layout.item_order_submit_price_list);
                TextView name = (TextView) itemView
                        .findViewById(R.id.tv_item_submit_price_list_name);
                TypeFaceTextView price = (TypeFaceTextView) itemView
                        .findViewById(R.id.tv_item_submit_price_list_price);
                TextView intro = (TextView) itemView
                        .findViewById(R.id.tv_item_submit_price_list_intro);
                name.setText(list.get(i).getTitle());
                // The sign depends only on decr: "yes" prints a minus, and any other value,
                // including null, prints a plus. For example, money 5 with decr "yes" renders as
                // "-￥" followed by the formatted 5.
                if ("yes".equals(list.get(i).getDecr())) {
                    price.setText("-￥"
                            + PriceFormatter.format(list.get(i).getMoney()));
                } else {
                    price.setText("+￥"
                            + PriceFormatter.format(list.get(i).getMoney()));
                }
                // Entries without intro text hide the intro line completely, so the row takes no
                // extra height.
                if (TextUtils.isEmpty(list.get(i).getIntro())) {
                    intro.setVisibility(View.GONE);
                } else {
                    intro.setVisibility(View.VISIBLE);
                    intro.setText(list.get(i).getIntro());
                }
                contentLayout.addView(itemView);
            }

            // The footer is added once after all rows and uses countPrice for the total and
            // moneyCut for the discount.
            View itemView = ViewUtil.inflate(R.layout.item_order_submit_total_and_discount);
            TextView total = (TypeFaceTextView) itemView
                    .findViewById(R.id.tv_item_order_submit_total);
            TextView discount = (TypeFaceTextView) itemView
                    .findViewById(R.id.tv_item_order_submit_discount);
            total.setText("总计:￥" + PriceFormatter.format(countPrice));
            discount.setText("优惠:￥" + PriceFormatter.format(moneyCut));
            contentLayout.addView(itemView);
        }

        return scrollView;
    }

    /**
     * 提交鲜拼的订单
     *
     * @param xgoodsId   商品id
     * @param siteId     站点id
     * @param addressId  地址id
     * @param expressId  快递id
     * @param expectDate 配送日期
     */
    public void submitXianpinOrder(int xgoodsId, int siteId, int addressId,
                                   int expressId, String expectDate) {
        // The user id comes straight from the "USER_ID" preference, with no default argument, and
        // goes into the xianpin order params along with the chosen site, address, company and
        // date.
        String userId = PreferenceUtil.getString(MyAppLication.getInstance(),
                "USER_ID");
        AbRequestParams params = RequestParamsBuilder.getInstance(MyAppLication.getInstance())
                .buildXianpinOrderParams(userId, xgoodsId, siteId, 2, addressId, expressId,
                        expectDate);
        // All callbacks follow one pattern: StartToParse shows the loader, EndToParse dismisses
        // it, and a failure shows only a toast without a retry.
        AbHttpUtil.getInstance(MyAppLication.getInstance()).postAndParsedBean(
                ApiUrls.CREATE_XIANPIN_ORDER, params, CreateOrderEntity.class,
                new IHttpResponseCallBack() {

                    @Override
                    public void StartToParse() {
                        OrderSubmitActivity.this.showLoading2(null);
                    }

                    @Override
                    public void FailedParseBean(String msg) {
                        ToastUtil.show(MyAppLication.getInstance(), "网络不给力,请重试");
                    }

                    @Override
                    public void EndToParse() {
                        dismissLoading();
                    }

                    @Override
                    public void SucceedParseBean(Object obj) {
                        handleCreateOrder((CreateOrderEntity) obj);
                    }

                    // Proceeds only when the response passes StatusChecker and carries order data.
                    // It then opens the pay screen with type "xp" and the order number and
                    // finishes this screen; otherwise the screen stays open.
                    public void handleCreateOrder(CreateOrderEntity data) {
                        if (data != null
                                && StatusChecker.check(
                                getCurrentActivity(), true, false,
                                data.getStatus())) {
                            PlaceAnOrderEntity obj = data.getData();
                            if (obj != null) {
                                Navigator.startPayActivity(
                                        MyAppLication
                                                .getInstance(),
                                        obj, "xp",
                                        obj.getOrder_no());
                                finish();
                            }
                        }
                    }

                });
    }

    /**
     * 获取运费
     *
     * @param pinTuanId 拼团id
     * @param siteId    站点id
     * @param addressId 地址id
     * @param info      地址详情
     */
    public void requestFreight(int siteId, int addressId, int pinTuanId, AddressEntity info) {
        // Freight for a xianpin item depends on site, item and address, so this is called on the
        // initial render and again after every address switch on that page.
        String userId = PreferenceUtil.getString(MyAppLication.getInstance(),
                "USER_ID");
        AbRequestParams params = RequestParamsBuilder.getInstance(MyAppLication.getInstance()).buildFreightParams(siteId, pinTuanId, addressId, userId);
        // The submit button is disabled in StartToParse and enabled again in EndToParse, so an
        // order cannot be sent while freight is still loading.
        AbHttpUtil.getInstance(MyAppLication.getInstance()).postAndParsedBean(ApiUrls.GET_FREIGHT, params, GetFreightEntity.class, new IHttpResponseCallBack() {
            @Override
            public void StartToParse() {
                showLoading2(null);
                ViewUtil.setClickable(submitButton, false);
            }

            @Override
            public void FailedParseBean(String msg) {
                // A failure offers a retry dialog. Confirm re-issues the same call with the same
                // four arguments, and cancel leaves the page as it is.
                DialogUtil.showConfirmDialog(getCurrentActivity(), "", "网络不给力,请重试", "取消", "重试",
                        new ConfirmDialog2.ButtonClickListener() {

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                                requestFreight(siteId, addressId, pinTuanId, info);
                            }

                        });
            }

            @Override
            public void EndToParse() {
                //重新加载按钮是否可以点击
                ViewUtil.setClickable(submitButton, true);
                dismissLoading();

            }

            @Override
            public void SucceedParseBean(Object obj) {
                handleFreight((GetFreightEntity) obj);
            }

            public void handleFreight(GetFreightEntity data) {
                if (data != null
                        && StatusChecker.check(getCurrentActivity(),
                        true, false, data.getStatus())
                        && data.getData() != null) {
                    // The three selection fields are cleared first so values from the previous
                    // address cannot leak. applyFreightList then sets freightId and sendTime, and
                    // showAddress sets addressId; if the company list is empty, freightId stays 0
                    // and submit asks for a delivery method.
                    freightId = 0;
                    sendTime = "";
                    // Qualified with the class name because the method parameter addressId shadows
                    // the field inside this callback.
                    OrderSubmitActivity.this.addressId = 0;
                    applyFreightList(data.getData().getFreight());
                    showAddress(info);
                    // Runs last because it reads the payFreight and freeShippingThreshold just
                    // written by applyFreightList.
                    updateTotalPrice();
                }
            }
        });
    }

    /**
     * 金额变化View
     */
    public void addAmountChangeView(LinearLayout layout) {
        // Reads cardData, so it must be called only after the card-exchange branch has set it.
        // That branch and ImageTarget's failure path are the callers.
        View scrollView = ViewUtil.inflate(R.layout.order_submit_amount_change_layout);
        TypeFaceTextView amount = (TypeFaceTextView) scrollView
                .findViewById(R.id.tv_amount);
        amount.setText("￥" + cardData.getAcount_amount());
        layout.addView(scrollView);
    }


    /**
     * 地址
     */
    public void showAddress(AddressEntity info) {
        // A non-null address becomes the page's addressId and fills the receiver views; a null
        // address resets addressId to 0 and shows the add-address prompt.
        if (info != null) {// 地址ID添加到全局
            addressId = info.getId();
            addAddressText.setVisibility(View.GONE);
            addressInfoLayout.setVisibility(View.VISIBLE);
            receiverNameText.setText(info.getAccept_name());
            receiverMobileText.setText(info.getMobile());
            String city = info.getCity();
            String area = info.getArea();
            String addressPrefix = info.getL_address();
            String addressSuffix = info.getD_address();
            String address = info.getAddress();
            // Uses the joined prefix and suffix only when both are non-empty, otherwise the full
            // address. For example, "A小区" and "3号楼" display as "A小区3号楼", while an empty suffix
            // falls back to getAddress().
            if (!(StringUtil.isEmpty(addressPrefix) || StringUtil
                    .isEmpty(addressSuffix))) {
                // 不管传的省、市信息，只显示S小区和详细的门牌号信息
                receiverAddressText.setText(addressPrefix
                        + addressSuffix);
            } else {
                receiverAddressText.setText(address);
            }
        } else {
            // Clearing addressId here is what makes delivery validation in onClick reply
            // "请选择配送地址".
            addressId = 0;
            addAddressText.setText("新建收货地址");
            addAddressText.setVisibility(View.VISIBLE);
            addressInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 应用配送信息
     */
    public void applyFreight(FreightEntity info) {
        // A null company changes nothing except the adapter refresh below.
        if (info != null) {
            // payFreight first takes the company fee, and a selected slot may override it. For
            // example, a company fee of 10 with slot[selectedPosition] fee 15 ends as 15.
            payFreight = info.getPay_freight();
            freeShippingThreshold = info.getFree_pay();
            freightId = info.getId();
            sendTimes = info.getSend_times();
            // When no send-time view exists, the slot is neither copied into sendTime nor used for
            // payFreight, so only the company-level values apply.
            if (null != sendTimeText) {
                if (null != sendTimes && !sendTimes.isEmpty()) {
                    sendTime = sendTimes.get(selectedPosition).getSend_time();
                    payFreight = sendTimes.get(selectedPosition).getFreight_pay();
                    sendTimeText.setText("" + sendTime);
                } else {
                    // A company with no slots leaves sendTime unchanged and resets only the label.
                    sendTimeText.setText("选择配送时间");
                }
            }
        }
        // Refreshes the list so the adapter can redraw which entry carries the "select" mark.
        if (freightAdapter != null) {
            freightAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 渲染订单页面
     */
    @SuppressWarnings("deprecation")
    public void renderOrderView(Object obj) {
        // Every render starts with no address, company or slot. The steps below restore them from
        // the data being rendered, so a refresh never keeps stale ids from the previous response.
        sendTime = "";
        addressId = 0;
        freightId = 0;
        // Old content is removed before the null check on the incoming data, so an early return
        // leaves the scroll view empty.
        if (null != scrollView) {
            scrollView.removeAllViews();
        }
        // All sections go into this one vertical layout, which is attached to the scroll view only
        // at the end of the method.
        LinearLayout rootLayout = new LinearLayout(getCurrentActivity());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // Defaults to "自提" when unset. Only the exact value "配送" makes the cart, card and xianpin
        // branches show delivery sections.
        String storeType = PreferenceUtil.getString(getCurrentActivity(),
                "store_type", "自提");
        String siteName = PreferenceUtil.getString(getCurrentActivity(),
                "site_name", "");
        String siteAddress = PreferenceUtil.getString(getCurrentActivity(),
                "store_address", "");
        // All-country delivery: always shows address, company and send-time sections, whatever the
        // store type.
        if (TextUtils.equals(pageType, "from_allcountrypei_page")) {// 全国配送
            // The bundle or sure-order object must be a SureOrderEntity.DataEntity for this page
            // type; a null object returns before the root layout is attached.
            orderData = (DataEntity) obj;
            if (null == orderData) {
                return;
            }
            needToPayLayout.setVisibility(View.VISIBLE);
            // 收货地址 | 配送地址
            View address_titlebar = createTitleBarView(
                    R.drawable.dizhi_icon, "配送地址");
            // The address section must be built before showAddress runs, because showAddress
            // writes into the views that registerMessageListener assigns to fields.
            rootLayout.addView(address_titlebar);
            View address = registerMessageListener();
            rootLayout.addView(address);
            // Overrides the store-type-based visibility that registerMessageListener just set.
            addressDivider.setVisibility(View.VISIBLE);
            // 配送公司
            View freight_company_title = createTitleBarView(
                    R.drawable.store_gray_iocn, "配送公司");
            rootLayout.addView(freight_company_title);
            // The freight list and adapter must exist before applyFreightList, which feeds the
            // adapter only when it is non-null.
            View selectFreight = createFreightListView();
            rootLayout.addView(selectFreight);
            // 配送时间
            View freight_time_title = createTitleBarView(
                    R.drawable.peisong_icon, "配送时间");
            rootLayout.addView(freight_time_title);
            // The send-time view must exist before applyFreightList reaches applyFreight;
            // otherwise sendTime would stay empty.
            View freight_time = createSendTimeView();
            rootLayout.addView(freight_time);
            // 地址详情数据
            showAddress(orderData.getAddress());

            // Restores freightId, sendTime and payFreight from the company marked "select", or
            // from the first company if none is marked.
            applyFreightList(orderData.getCompanies());
            // 商品清单
            View list_title = createTitleBarView(
                    R.drawable.qingdan_icon, "商品清单");
            rootLayout.addView(list_title);
            View list = createGoodsListView();
            rootLayout.addView(list);
            // The adapter is created just above by createGoodsListView, so the bind takes effect
            // on this render.
            bindGoodsList(orderData.getGoodslist(), "from_allcountrypei_page");
            // 全国配送中的兑换区区域
            if (null != orderData.getSendorder()
                    && !orderData.getSendorder().isEmpty()) {
                // Each send-order entry becomes an inflated row appended directly to the root
                // layout, after the goods list and before the coupons.
                int size = orderData.getSendorder().size();
                for (int i = 0; i < size; i++) {
                    SendOrderEntity entity = orderData.getSendorder()
                            .get(i);
                    View redemption_or_send_itemView = ViewUtil.inflate(R.layout.item_redemption_or_send);
                    RelativeLayout show_imgs_icon = (RelativeLayout) redemption_or_send_itemView
                            .findViewById(R.id.rl_item_redemption_show_imgs_icon);
                    ImageView picture_icon = (ImageView) redemption_or_send_itemView
                            .findViewById(R.id.iv_item_redemption_or_send_picture);
                    ImageView format_img = (ImageView) redemption_or_send_itemView
                            .findViewById(R.id.iv_item_redemption_or_send_icon);
                    TextView title = (TextView) redemption_or_send_itemView
                            .findViewById(R.id.tv_item_redemption_or_send_title);
                    TypeFaceTextView price = (TypeFaceTextView) redemption_or_send_itemView
                            .findViewById(R.id.tv_item_redemption_or_send_price);
                    TypeFaceTextView count = (TypeFaceTextView) redemption_or_send_itemView
                            .findViewById(R.id.tv_item_redemption_or_send_count);
                    // Images with an empty URL are hidden instead of showing the placeholder.
                    if (!TextUtils.isEmpty(entity.getGoodsimg())) {
                        picture_icon.setVisibility(View.VISIBLE);
                        Glide.with(this).load(entity.getGoodsimg()).centerCrop().placeholder(R.drawable.default_newimg).into(picture_icon);
                    } else {
                        picture_icon.setVisibility(View.GONE);
                    }
                    // 显示图片集合
                    show_imgs_icon.removeAllViews();
                    // The image group is hidden when the entry has no show images; otherwise one
                    // ImageView per URL is added.
                    if (null != entity.getShow_imgs()
                            && !entity.getShow_imgs().isEmpty()) {
                        show_imgs_icon.setVisibility(View.VISIBLE);
                        for (String src : entity.getShow_imgs()) {
                            ImageView imageView = new ImageView(this);
                            imageView.setScaleType(ScaleType.FIT_XY);
                            Glide.with(this).load(src).centerCrop().into(imageView);
                            show_imgs_icon.addView(imageView);
                        }
                    } else {
                        show_imgs_icon.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(entity.getFormat_img())) {
                        format_img.setVisibility(View.VISIBLE);
                        Glide.with(this).load(entity.getFormat_img()).centerCrop().placeholder(R.drawable.default_newimg).into(format_img);
                    } else {
                        format_img.setVisibility(View.GONE);
                    }
                    title.setText(entity.getTitle());
                    price.setText(entity.getGoodsprice());
                    count.setText(entity.getGoodsnum() + "");

                    rootLayout.addView(redemption_or_send_itemView);
                }
            }
            // 优惠券
            View coupon_title = createTitleBarView(
                    R.drawable.youhui_icon, "优惠券");
            // Coupon section. The adapter is created inside clearUserInfo, which must run before
            // bindCouponList can fill it.
            rootLayout.addView(coupon_title);
            View couponView = clearUserInfo();
            rootLayout.addView(couponView);
            // An empty coupon array leaves the new adapter without data, because bindCouponList
            // would ignore it anyway.
            if (null != orderData.getYouhui_arr()
                    && !orderData.getYouhui_arr().isEmpty()) {
                bindCouponList(orderData.getYouhui_arr());
            }
            // 价格总计
            rootLayout.addView(createTitleBarView(
                    R.drawable.qingdan_icon, "价格清单"));
            // Passes the server's discount rows, total, real price and discount; the rows and
            // footer appear only when the discount list is non-empty.
            rootLayout.addView(createPriceView(orderData
                            .getDiscountInfo(), orderData.getTotal_price(),
                    orderData.getReal_price(), orderData.getDiscount()));
            // 底部
            needToPayText.setText(getString(
                    R.string.money_symbol, PriceFormatter
                            .format(orderData.getReal_price())));
            //展示配送费提示
            if (!TextUtils.isEmpty(orderData.getFreighttext())) {
                // The server freight text is shown as is; when it is empty, the prompt is hidden.
                freightPromptText.setVisibility(View.VISIBLE);
                freightPromptText.setText(orderData
                        .getFreighttext());
            } else {
                freightPromptText.setVisibility(View.GONE);
            }
            submitButton.setText("提交订单");

        } else if (TextUtils.equals(pageType, "from_allgroup_page")) {// 拼团交易
            // Group orders build the same sections as the all-country branch and differ only in
            // submit handling in onClick.
            orderData = (DataEntity) obj;
            if (null == orderData) {
                return;
            }
            needToPayLayout.setVisibility(View.VISIBLE);
            // 收货地址 | 配送地址
            View address_titlebar = createTitleBarView(
                    R.drawable.dizhi_icon, "配送地址");
            rootLayout.addView(address_titlebar);
            View address = registerMessageListener();
            rootLayout.addView(address);
            addressDivider.setVisibility(View.VISIBLE);
            // 配送公司
            View freight_company_title = createTitleBarView(
                    R.drawable.store_gray_iocn, "配送公司");
            rootLayout.addView(freight_company_title);
            View selectFreight = createFreightListView();
            rootLayout.addView(selectFreight);
            // 配送时间
            View freight_time_title = createTitleBarView(
                    R.drawable.peisong_icon, "配送时间");
            rootLayout.addView(freight_time_title);
            View freight_time = createSendTimeView();
            rootLayout.addView(freight_time);
            // 地址详情数据
            showAddress(orderData.getAddress());
            // 配送公司列表数据
            applyFreightList(orderData.getCompanies());
            // 商品清单
            View list_title = createTitleBarView(
                    R.drawable.qingdan_icon, "商品清单");
            rootLayout.addView(list_title);
            View list = createGoodsListView();
            rootLayout.addView(list);
            // The goods adapter is given "from_allcountrypei_page" here as well, so group goods
            // are rendered the same way as all-country goods.
            bindGoodsList(orderData.getGoodslist(), "from_allcountrypei_page");
            // 全国配送中的兑换区区域
            if (null != orderData.getSendorder()
                    && !orderData.getSendorder().isEmpty()) {
                int size = orderData.getSendorder().size();
                for (int i = 0; i < size; i++) {
                    SendOrderEntity entity = orderData.getSendorder()
                            .get(i);
                    View redemption_or_send_itemView = ViewUtil.inflate(R.layout.item_redemption_or_send);
                    RelativeLayout show_imgs_icon = (RelativeLayout) redemption_or_send_itemView
                            .findViewById(R.id.rl_item_redemption_show_imgs_icon);
                    ImageView picture_icon = (ImageView) redemption_or_send_itemView
                            .findViewById(R.id.iv_item_redemption_or_send_picture);
                    ImageView format_img = (ImageView) redemption_or_send_itemView
                            .findViewById(R.id.iv_item_redemption_or_send_icon);
                    TextView title = (TextView) redemption_or_send_itemView
                            .findViewById(R.id.tv_item_redemption_or_send_title);
                    TypeFaceTextView price = (TypeFaceTextView) redemption_or_send_itemView
                            .findViewById(R.id.tv_item_redemption_or_send_price);
                    TypeFaceTextView count = (TypeFaceTextView) redemption_or_send_itemView
                            .findViewById(R.id.tv_item_redemption_or_send_count);
                    if (!TextUtils.isEmpty(entity.getGoodsimg())) {
                        picture_icon.setVisibility(View.VISIBLE);
                        Glide.with(this).load(entity.getGoodsimg()).centerCrop().placeholder(R.drawable.default_newimg).into(picture_icon);
                    } else {
                        picture_icon.setVisibility(View.GONE);
                    }
                    // 显示图片集合
                    show_imgs_icon.removeAllViews();
                    if (null != entity.getShow_imgs()
                            && !entity.getShow_imgs().isEmpty()) {
                        show_imgs_icon.setVisibility(View.VISIBLE);
                        for (String src : entity.getShow_imgs()) {
                            ImageView imageView = new ImageView(this);
                            imageView.setScaleType(ScaleType.FIT_XY);
                            Glide.with(this).load(src).centerCrop().into(imageView);
                            show_imgs_icon.addView(imageView);
                        }
                    } else {
                        show_imgs_icon.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(entity.getFormat_img())) {
                        format_img.setVisibility(View.VISIBLE);
                        Glide.with(this).load(entity.getFormat_img()).centerCrop().placeholder(R.drawable.default_newimg).into(format_img);
                    } else {
                        format_img.setVisibility(View.GONE);
                    }
                    title.setText(entity.getTitle());
                    price.setText(entity.getGoodsprice());
                    count.setText(entity.getGoodsnum() + "");

                    rootLayout.addView(redemption_or_send_itemView);
                }
            }
            // 优惠券
            View coupon_title = createTitleBarView(
                    R.drawable.youhui_icon, "优惠券");
            rootLayout.addView(coupon_title);
            View couponView = clearUserInfo();
            rootLayout.addView(couponView);
            if (null != orderData.getYouhui_arr()
                    && !orderData.getYouhui_arr().isEmpty()) {
                bindCouponList(orderData.getYouhui_arr());
            }
            // 价格总计
            rootLayout.addView(createTitleBarView(
                    R.drawable.qingdan_icon, "价格清单"));
            rootLayout.addView(createPriceView(orderData
                            .getDiscountInfo(), orderData.getTotal_price(),
                    orderData.getReal_price(), orderData.getDiscount()));
            // 底部
            needToPayText.setText(getString(
                    R.string.money_symbol, PriceFormatter
                            .format(orderData.getReal_price())));
            //展示配送费提示
            if (!TextUtils.isEmpty(orderData.getFreighttext())) {
                freightPromptText.setVisibility(View.VISIBLE);
                freightPromptText.setText(orderData
                        .getFreighttext());
            } else {
                freightPromptText.setVisibility(View.GONE);
            }
            submitButton.setText("提交订单");

        } else if (TextUtils.equals(pageType,
                "from_shopping_cart_goods_page")) {// 购物车商品页
            // Shopping-cart orders: delivery sections appear only when the store type is "配送";
            // otherwise the pickup site from preferences is shown.
            orderData = (DataEntity) obj;
            if (null == orderData) {
                return;
            }
            needToPayLayout.setVisibility(View.VISIBLE);

            // In this branch the divider follows the store type as set by registerMessageListener,
            // with no override.
            if (TextUtils.equals(storeType, "配送")) {
                // 配送地址
                View address_titlebar = createTitleBarView(
                        R.drawable.dizhi_icon, "配送地址");
                rootLayout.addView(address_titlebar);
                View address = registerMessageListener();
                rootLayout.addView(address);
                // 配送公司
                View freight_company_title = createTitleBarView(
                        R.drawable.store_gray_iocn, "配送公司");
                rootLayout.addView(freight_company_title);
                View selectFreight = createFreightListView();
                rootLayout.addView(selectFreight);
                // 配送时间
                View freight_time_title = createTitleBarView(
                        R.drawable.peisong_icon, "配送时间");
                rootLayout.addView(freight_time_title);
                View freight_time = createSendTimeView();
                rootLayout.addView(freight_time);
                // 地址详情数据
                showAddress(orderData.getAddress());

                applyFreightList(orderData.getCompanies());

                if (!TextUtils.isEmpty(orderData.getFreighttext())) {
                    freightPromptText.setVisibility(View.VISIBLE);
                    freightPromptText.setText(orderData
                            .getFreighttext());
                } else {
                    freightPromptText.setVisibility(View.GONE);
                }
            } else {// 提货点
                // Pickup shows the site name and address read from preferences and hides the
                // freight prompt, so freightId, addressId and sendTime keep the 0 and empty values
                // from the reset above.
                View store_title = createTitleBarView(
                        R.drawable.store_gray_iocn, "提货点");
                rootLayout.addView(store_title);
                rootLayout.addView(createStoreView(siteName, siteAddress));
                freightPromptText.setVisibility(View.GONE);
            }

            // 商品清单
            View list_title = createTitleBarView(
                    R.drawable.qingdan_icon, "商品清单");
            rootLayout.addView(list_title);
            View list = createGoodsListView();
            rootLayout.addView(list);

            bindGoodsList(orderData.getGoodslist(),
                    "from_shopping_cart_goods_page");
            // 兑换区区域
            if (null != orderData.getSendorder()
                    && !orderData.getSendorder().isEmpty()) {
                int size = orderData.getSendorder().size();
                for (int i = 0; i < size; i++) {
                    SendOrderEntity entity = orderData.getSendorder()
                            .get(i);
                    View redemption_or_send_itemView = ViewUtil.inflate(R.layout.item_redemption_or_send);
                    RelativeLayout show_imgs_icon = (RelativeLayout) redemption_or_send_itemView
                            .findViewById(R.id.rl_item_redemption_show_imgs_icon);
                    ImageView picture_icon = (ImageView) redemption_or_send_itemView
                            .findViewById(R.id.iv_item_redemption_or_send_picture);
                    ImageView format_img = (ImageView) redemption_or_send_itemView
                            .findViewById(R.id.iv_item_redemption_or_send_icon);
                    TextView title = (TextView) redemption_or_send_itemView
                            .findViewById(R.id.tv_item_redemption_or_send_title);
                    TypeFaceTextView price = (TypeFaceTextView) redemption_or_send_itemView
                            .findViewById(R.id.tv_item_redemption_or_send_price);
                    TypeFaceTextView count = (TypeFaceTextView) redemption_or_send_itemView
                            .findViewById(R.id.tv_item_redemption_or_send_count);
                    if (!TextUtils.isEmpty(entity.getGoodsimg())) {
                        picture_icon.setVisibility(View.VISIBLE);
                        Glide.with(this).load(entity.getGoodsimg()).centerCrop().placeholder(R.drawable.default_newimg).into(picture_icon);
                    } else {
                        picture_icon.setVisibility(View.GONE);
                    }
                    // 显示图片集合
                    show_imgs_icon.removeAllViews();
                    if (null != entity.getShow_imgs()
                            && !entity.getShow_imgs().isEmpty()) {
                        show_imgs_icon.setVisibility(View.VISIBLE);
                        for (String src : entity.getShow_imgs()) {
                            ImageView imageView = new ImageView(this);
                            imageView.setScaleType(ScaleType.FIT_XY);
                            Glide.with(this).load(src).centerCrop().into(imageView);
                            show_imgs_icon.addView(imageView);
                        }
                    } else {
                        show_imgs_icon.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(entity.getFormat_img())) {
                        format_img.setVisibility(View.VISIBLE);
                        Glide.with(this).load(entity.getFormat_img()).centerCrop().placeholder(R.drawable.default_newimg).into(format_img);
                    } else {
                        format_img.setVisibility(View.GONE);
                    }
                    title.setText(entity.getTitle());
                    price.setText(entity.getGoodsprice());
                    count.setText(entity.getGoodsnum() + "");

                    rootLayout.addView(redemption_or_send_itemView);
                }
            }
            // 优惠券
            View coupon_title = createTitleBarView(
                    R.drawable.youhui_icon, "优惠券");
            rootLayout.addView(coupon_title);
            View couponView = clearUserInfo();
            rootLayout.addView(couponView);
            // Coupons and price list follow the same order as the other order branches: section
            // header, coupon list, then totals.
            if (null != orderData.getYouhui_arr()
                    && !orderData.getYouhui_arr().isEmpty()) {
                bindCouponList(orderData.getYouhui_arr());
            }
            rootLayout.addView(createTitleBarView(
                    R.drawable.qingdan_icon, "价格清单"));
            rootLayout.addView(createPriceView(orderData
                            .getDiscountInfo(), orderData.getTotal_price(),
                    orderData.getReal_price(), orderData.getDiscount()));
            // The bottom amount is the server real price, formatted through the money_symbol
            // string resource.
            needToPayText.setText(getString(
                    R.string.money_symbol, PriceFormatter
                            .format(orderData.getReal_price())));
            submitButton.setText("提交订单");

        } else if (TextUtils.equals(pageType,
                "from_integral_mall_exchange_page")) {// 积分兑换
            // Points exchange uses an IntegralMallEntity.DataEntity, so orderData keeps whatever
            // an earlier render left and coupon or address refreshes are not driven by this page.
            integralMallItem = (IntegralMallEntity.DataEntity) obj;
            if (null == integralMallItem) {
                return;
            }
            // INVISIBLE rather than GONE keeps the bar's space in the layout while hiding the
            // amount.
            needToPayLayout.setVisibility(View.INVISIBLE);
            // Only get_type 3 needs a delivery address. No company or time sections are built, so
            // freightId and sendTime stay at their reset values.
            if (integralMallItem.getGet_type() == 3) {// 需要填写配送地址
                View address_titlebar = createTitleBarView(
                        R.drawable.dizhi_icon, "配送地址");
                rootLayout.addView(address_titlebar);
                View address = registerMessageListener();
                rootLayout.addView(address);
                // Starts with no address, so addressId is 0 until an address switch arrives, and
                // the prompt is relabelled right after.
                showAddress(null);
                addAddressText.setText("选择地址");
            } else {// 提货点
                View store_title = createTitleBarView(
                        R.drawable.store_gray_iocn, "提货点");
                rootLayout.addView(store_title);
                rootLayout.addView(createStoreView(siteName, siteAddress));
            }
            // 商品清单
            View list_title = createTitleBarView(
                    R.drawable.qingdan_icon, "商品清单");
            rootLayout.addView(list_title);
            View list = createGoodsListView();
            rootLayout.addView(list);
            // A single synthetic goods row with id 0 and count 1 is built so the shared goods
            // adapter can show the exchange item.
            List<DataEntity.GoodslistEntity> goodslist = new ArrayList<>();
            DataEntity.GoodslistEntity goodsItem = new DataEntity.GoodslistEntity();
            goodsItem.setId(0);
            goodsItem.setCount(1);
            goodsItem.setTitle(integralMallItem.getPname());
            goodsItem.setIcon(integralMallItem.getIcon());
            // With a positive cash price, the label joins "￥", the price, "+", the shop price and
            // "优选币"; otherwise only the shop price with "优选币" is shown.
            if (integralMallItem.getPrice() > 0) {
                goodsItem.setPrice("￥" + integralMallItem.getPrice() + "" + "+"
                        + integralMallItem.getShop_price() + "优选币");
            } else {
                goodsItem.setPrice(integralMallItem.getShop_price() + "优选币");
            }

            goodslist.add(goodsItem);
            bindGoodsList(goodslist,
                    "from_integral_mall_exchange_page");
            submitButton.setText("确认兑换");
        } else if (TextUtils.equals(pageType, "from_balance_card_exchange_page")) {// 账户余额兑换
            cardData = (CardInfoEntity.DataEntity) obj;
            if (null == cardData) {
                return;
            }
            needToPayLayout.setVisibility(View.INVISIBLE);
            // Card type 2 gets delivery or pickup sections plus card images; every other type
            // shows only images or the amount view.
            if (cardData.getCard_type() == 2) {

                // Delivery for a card needs address, company and time, the same as order pages.
                if (TextUtils.equals(storeType, "配送")) {// 配送，显示配送地址、配送公司、配送时间

                    // 配送地址
                    View address_titlebar = createTitleBarView(
                            R.drawable.dizhi_icon, "配送地址");
                    rootLayout.addView(address_titlebar);
                    View address = registerMessageListener();
                    rootLayout.addView(address);
                    // 配送公司
                    View freight_company_title = createTitleBarView(
                            R.drawable.store_gray_iocn, "配送公司");
                    rootLayout.addView(freight_company_title);
                    View selectFreight = createFreightListView();
                    rootLayout.addView(selectFreight);
                    // 配送时间
                    View freight_time_title = createTitleBarView(
                            R.drawable.peisong_icon, "配送时间");
                    rootLayout.addView(freight_time_title);
                    View freight_time = createSendTimeView();
                    rootLayout.addView(freight_time);
                    // 配送地址详情数据
                    AddressEntity info = addressManager
                            .getAddress(PreferenceUtil.getInt(
                                    getCurrentActivity(),
                                    "address_id", 0));
                    // Uses the locally saved address when one matches the "address_id" preference.
                    // Otherwise the address list is fetched with a pin-tuan id of 0, which makes
                    // its handler call requestFreightInfo rather than requestFreight.
                    if (null != info) {
                        requestFreightInfo(info);
                    } else {
                        requestAddressList(0);
                    }
                } else {// 提货点，显示店铺名称、店铺地址
                    // 提货点
                    View store_title = createTitleBarView(
                            R.drawable.store_gray_iocn, "提货点");
                    rootLayout.addView(store_title);
                    rootLayout.addView(createStoreView(siteName, siteAddress));
                }
                View list_title = createTitleBarView(
                        R.drawable.qingdan_icon, "商品清单");
                rootLayout.addView(list_title);
                // 显示图片
                if (!StringUtil.isEmpty(cardData.getImg())) {
                    // The image field may hold several comma-separated URLs. Each becomes a
                    // full-width row screenWidth / 4 tall; for example, "a,,b" splits into three
                    // pieces, and the empty middle row is hidden.
                    if (cardData.getImg().contains(",")) {
                        String[] image = cardData.getImg().split(",");
                        for (int i = 0; i < image.length; i++) {
                            ImageView imageView = new ImageView(getCurrentActivity());
                            imageView.setScaleType(ScaleType.FIT_XY);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT, screenWidth / 4);
                            if (!TextUtils.isEmpty(image[i])) {
                                imageView.setVisibility(View.VISIBLE);
                                Glide.with(this).load(image[i]).centerCrop().placeholder(R.drawable.default_newimg).into(imageView);
                            } else {
                                imageView.setVisibility(View.GONE);
                            }
                            rootLayout.addView(imageView, params);
                        }
                    } else {
                        ImageView imageView = new ImageView(getCurrentActivity());
                        imageView.setScaleType(ScaleType.FIT_XY);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, screenWidth / 4);
                        if (!TextUtils.isEmpty(cardData.getImg())) {
                            imageView.setVisibility(View.VISIBLE);
                            Glide.with(this).load(cardData.getImg()).placeholder(R.drawable.default_newimg)
                                    .centerCrop().into(imageView);
                        } else {
                            imageView.setVisibility(View.GONE);
                        }
                        rootLayout.addView(imageView, params);
                    }
                }
                submitButton.setText("确认兑换");
            } else {// 根据图片显示
                // 商品清单
                View list_title = createTitleBarView(
                        R.drawable.qingdan_icon, "商品清单");
                rootLayout.addView(list_title);
                // Here images are added only when their bitmaps arrive through ImageTarget, so
                // they land in the layout in load-completion order. Each failure adds an amount
                // view instead, and an empty image field shows the amount view directly.
                if (!TextUtils.isEmpty(cardData.getImg())) {
                    if (cardData.getImg().contains(",")) {
                        String[] image = cardData.getImg().split(",");
                        for (int i = 0; i < image.length; i++) {
                            final ImageView img = new ImageView(getCurrentActivity());
                            Glide.with(this).load(image[i]).asBitmap().placeholder(R.drawable.default_newimg).into(new ImageTarget(rootLayout, img));
                        }
                    } else {
                        final ImageView img = new ImageView(getCurrentActivity());
                        Glide.with(this).load(cardData.getImg()).asBitmap().placeholder(R.drawable.default_newimg).into(new ImageTarget(rootLayout, img));

                    }
                } else {
                    addAmountChangeView(rootLayout);
                }
                submitButton.setText("确认兑换");
            }
        } else if (TextUtils.equals(pageType, "from_xianpin_page")) {// 鲜拼商品
            // Xianpin items use a PinTuanInfoEntity.DataEntity, and their totals are computed
            // locally rather than re-requested from the server.
            pinTuanItem = (PinTuanInfoEntity.DataEntity) obj;
            if (null == pinTuanItem) {
                return;
            }
            needToPayLayout.setVisibility(View.VISIBLE);
            // 配送地址或者提货点
            if (TextUtils.equals(storeType, "配送")) {
                // 配送地址
                View address_titlebar = createTitleBarView(
                        R.drawable.dizhi_icon, "配送地址");
                // Delivery builds the same three sections as the order pages, but the company list
                // is filled by the freight response rather than by render data.
                rootLayout.addView(address_titlebar);
                View address = registerMessageListener();
                rootLayout.addView(address);
                // 配送公司
                View freight_company_title = createTitleBarView(
                        R.drawable.store_gray_iocn, "配送公司");
                rootLayout.addView(freight_company_title);
                View selectFreight = createFreightListView();
                rootLayout.addView(selectFreight);
                // 配送时间
                View freight_time_title = createTitleBarView(
                        R.drawable.peisong_icon, "配送时间");
                rootLayout.addView(freight_time_title);
                View freight_time = createSendTimeView();
                rootLayout.addView(freight_time);
                // 配送地址详情数据
                AddressEntity info = addressManager
                        .getAddress(PreferenceUtil.getInt(
                                getCurrentActivity(),
                                "address_id", 0));
                // A stored address triggers a direct freight request for site, address and item.
                // Without one, the address list is fetched with the item id, and the positive id
                // makes its handler call requestFreight.
                if (null != info) {
                    requestFreight(
                            PreferenceUtil.getInt(getCurrentActivity(),
                                    "site_id", 0),
                            info.getId(), pinTuanItem.getId(), info);
                } else {
                    requestAddressList(pinTuanItem.getId());
                }
            } else {
                // 提货点
                View store_title = createTitleBarView(
                        R.drawable.store_gray_iocn, "提货点");
                // Pickup adds no price-changing state, so updateTotalPrice is not called and the
                // bottom amount stays the sell price set below.
                rootLayout.addView(store_title);
                rootLayout.addView(createStoreView(siteName, siteAddress));
            }

            // 商品清单
            View list_title = createTitleBarView(
                    R.drawable.qingdan_icon, "商品清单");
            rootLayout.addView(list_title);
            View list = createGoodsListView();
            rootLayout.addView(list);
            // 价格清单
            rootLayout.addView(createTitleBarView(
                    R.drawable.qingdan_icon, "价格清单"));
            // Creates totalPriceText and payFreightText, which updateTotalPrice writes to; this
            // page is the only one that builds them.
            rootLayout.addView(createPriceDetailView());

            List<DataEntity.GoodslistEntity> goodslist = new ArrayList<>();
            DataEntity.GoodslistEntity goodsItem = new DataEntity.GoodslistEntity();
            String showImg = "";
            // Only the first comma-separated image is used, prefixed with the item's http_url. For
            // example, "h/" with "a.jpg,b.jpg" gives "h/a.jpg".
            if (!StringUtil.isEmpty(pinTuanItem.getShow_img())) {
                showImg = pinTuanItem.getHttp_url()
                        + pinTuanItem.getShow_img().split(",")[0];
            }
            goodsItem.setId(0);
            goodsItem.setCount(1);
            goodsItem.setTitle(pinTuanItem.getGoods_name());
            goodsItem.setIcon(showImg);
            goodsItem.setPrice(pinTuanItem.getSell_price());
            goodslist.add(goodsItem);
            bindGoodsList(goodslist, "from_xianpin_page");

            // The sell price arrives as a string and is parsed here so updateTotalPrice can
            // compare it with the free-shipping threshold.
            pinTuanPrice = Double.valueOf(pinTuanItem.getSell_price());
            totalPriceText.setText("￥" + PriceFormatter.format(pinTuanPrice));
            // 拼团流程1  2  3
            View tuanStepView = ViewUtil.inflate(R.layout.xianpin_steps_layout);
            // Marks the second step image as selected in the inflated steps view.
            ImageView steps = (ImageView) tuanStepView
                    .findViewById(R.id.iv_pintuan_steps_02);
            steps.setImageResource(R.drawable.pintuan_steps_selected_02);
            LinearLayout checkDetails = (LinearLayout) tuanStepView
                    .findViewById(R.id.ll_pintuan_check_details);
            // Copied into a final local so the click listener keeps the URL from this render.
            final String clickUrl = pinTuanItem.getClick_url();
            checkDetails.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Navigator.startWebView(getCurrentActivity(),
                            clickUrl, "拼团玩法", false);
                }
            });
            rootLayout.addView(tuanStepView);

            // 底部
            needToPayText.setText("￥" + pinTuanItem.getSell_price());
            // Until a freight response calls updateTotalPrice, the bottom amount is the raw sell
            // price without any fee.
            submitButton.setText("提交订单");
        }
        // Attached once at the end, so the early returns above leave the scroll view empty.
        scrollView.addView(rootLayout);
    }


    /**
     * 提交积分兑换
     *
     * @param cityId          城市id
     * @param location
     * @param mobile          手机号
     * @param goodsId         商品id
     * @param siteId          站点id
     * @param userId          用户id
     * @param acceptName      收货人
     * @param address         收货地址
     * @param addressId       地址id
     */
    public void submitPointExchange(String cityId, String location,
                                    String mobile, int goodsId, int siteId, String userId,
                                    String acceptName, String address, String addressId) {

        // Address fields are sent as plain strings taken from the page, with the address id
        // already converted to text by the caller.
        AbRequestParams params = RequestParamsBuilder.getInstance(MyAppLication.getInstance()).buildPointExchangeParams(cityId, location, mobile, goodsId, siteId, userId, acceptName, address, addressId, 2);
        // Unlike the other requests, this one posts to a fixed address written inline instead of
        // an ApiUrls constant.
        AbHttpUtil.getInstance(MyAppLication.getInstance()).postAndParsedBean("http://www.freshshop.example/index.php?controller=point&action=address", params, PointExchangeEntity.class, new IHttpResponseCallBack() {
            @Override
            public void StartToParse() {
                OrderSubmitActivity.this.showLoading2(null);
            }

            @Override
            public void FailedParseBean(String msg) {
                ToastUtil.show(MyAppLication.getInstance(), "网络不给力,请重试");
            }

            @Override
            public void EndToParse() {
                dismissLoading();
            }

            @Override
            public void SucceedParseBean(Object obj) {
                handlePointExchange((PointExchangeEntity) obj);
            }

            // Acts only when the response has a status that passes StatusChecker and
            // integralMallItem is set. It then posts a PayResultEntity on "REFRESH_PAY_METHOD_KEY"
            // and finishes in both sub-branches.
            public void handlePointExchange(PointExchangeEntity data) {
                if (data != null && data.getStatus() != null
                        && StatusChecker.check(getCurrentActivity(), true,
                        false, data.getStatus())) {
                    try {
                        if (null != integralMallItem) {
                            PayResultEntity payResult = new PayResultEntity(
                                    -7, 0);
                            EventBus.getInstance().post(
                                    "REFRESH_PAY_METHOD_KEY",
                                    payResult);
                            // A positive cash price means the server returned an order as a JSON
                            // string. It is parsed and opened on the pay screen with type "gift";
                            // an empty string or "{}" skips the pay screen.
                            if (integralMallItem.getPrice() > 0) {// order订单
                                if (!StringUtil.isEmpty(data.getData())
                                        && !"{}".equals(data.getData())) {
                                    PlaceAnOrderEntity orderEntity = JSON.parseObject(data.getData(), PlaceAnOrderEntity.class);
                                    if (null != orderEntity) {
                                        Navigator.startPayActivity(
                                                MyAppLication
                                                        .getInstance(),
                                                orderEntity,
                                                "gift",
                                                orderEntity.getOrder_no());
                                    }
                                }
                            } else {
                                // A points-only exchange completes without payment, so only the
                                // server message is shown before finishing.
                                ToastUtil.show(
                                        MyAppLication.getInstance(),
                                        data.getStatus().getMessage());
                            }
                            finish();
                        }
                    } catch (Exception e) {

                    }
                }
            }

        });
    }

    /**
     * 提交实物卡兑换
     *
     * @param key
     * @param site_id
     * @param address_id
     * @param company_id
     * @param send_time
     */
    public void submitCardExchange(String key, int site_id, int address_id,
                                   int company_id, String send_time) {
        // Unlike submitXianpinOrder, the user id falls back to "0" when the preference is missing.
        String userId = PreferenceUtil.getString(MyAppLication.getInstance(), "USER_ID", "0");
        AbRequestParams params = RequestParamsBuilder.getInstance(MyAppLication.getInstance()).buildCardExchangeParams(userId, key, site_id, address_id, send_time, company_id);
        AbHttpUtil.getInstance(MyAppLication.getInstance()).postAndParsedBean(ApiUrls.CARD_EXCHANGE, params, StatusAndPageEntity.class, new IHttpResponseCallBack() {
            @Override
            public void StartToParse() {
                OrderSubmitActivity.this.showLoading2(null);

            }

            @Override
            public void FailedParseBean(String msg) {
                ToastUtil.show(MyAppLication.getInstance(), "网络不给力,请重试");
            }

            @Override
            public void EndToParse() {
                dismissLoading();

            }

            @Override
            public void SucceedParseBean(Object obj) {
                handleStatus((StatusAndPageEntity) obj);
            }

            // On a passing status, it posts a refresh event on "REFRESH_PAY_METHOD_KEY", shows the
            // server message and closes the screen; a failing status keeps the screen open.
            public void handleStatus(StatusAndPageEntity data) {
                if (data != null
                        && StatusChecker.check(getCurrentActivity(),
                        true, false, data.getStatus())) {
                    PayResultEntity payResult = new PayResultEntity(
                            -8, 0);
                    EventBus.getInstance().post(
                            "REFRESH_PAY_METHOD_KEY", payResult);
                    ToastUtil.show(MyAppLication.getInstance(), data.getStatus().getMessage());
                    finish();
                }
            }
        });
    }

    /**
     * A null or empty list is ignored, so the freshly created coupon adapter keeps no data.
     */
    public void bindCouponList(List<DataEntity.YuhuiArrEntity> list) {
        if (null != list && !list.isEmpty()) {
            couponAdapter.setData(list);
        }
    }

    /**
     * Forwards the page type so the adapter can choose how to render rows; the call does nothing
     * if createGoodsListView has not run.
     */
    public void bindGoodsList(List<DataEntity.GoodslistEntity> list,
                              String pageType) {
        if (goodsAdapter != null) {
            goodsAdapter.setData(list, pageType);
        }
    }

    /**
     * 请求地址列表
     *
     * @param pinTuanId
     */
    public void requestAddressList(final int pinTuanId) {
        // The user id defaults to "0" and the city id to an empty string when the preferences are
        // missing.
        String userId = PreferenceUtil.getString(MyAppLication.getInstance(), "USER_ID", "0");
        String cityId = PreferenceUtil.getString(MyAppLication.getInstance(), "city_id", "");
        AbRequestParams params = RequestParamsBuilder.getInstance(MyAppLication.getInstance()).buildAddressListParams(userId, cityId);
        // Like the freight calls, it disables submit for the duration and offers a retry dialog on
        // failure that repeats the call with the same pin-tuan id.
        AbHttpUtil.getInstance(MyAppLication.getInstance()).postAndParsedBean(ApiUrls.ADDRESS_LIST, params, GetAddressEntity.class, new IHttpResponseCallBack() {
            @Override
            public void StartToParse() {
                showLoading2(null);
                ViewUtil.setClickable(submitButton, false);
            }

            @Override
            public void FailedParseBean(String msg) {
                DialogUtil.showConfirmDialog(getCurrentActivity(), "", "网络不给力,请重试", "取消", "重试",
                        new ConfirmDialog2.ButtonClickListener() {

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                                requestAddressList(pinTuanId);
                            }

                        });
            }

            @Override
            public void EndToParse() {
                //重新加载按钮是否可以点击
                ViewUtil.setClickable(submitButton, true);
                dismissLoading();

            }

            @Override
            public void SucceedParseBean(Object obj) {
                handleAddressList((GetAddressEntity) obj);
            }

            // A status code of 1 is treated as "no addresses" and shows the add-address prompt.
            public void handleAddressList(GetAddressEntity data) {
                if (data != null) {
                    if (data.getStatus() != null
                            && data.getStatus().getCode() == 1) {
                        // 无地址数据
                        showAddress(null);
                    } else {
                        // Scans for the entry whose id equals the stored "address_id". The first
                        // match is saved locally and drives the freight request; if nothing
                        // matches, the loop ends and the address section is left unchanged.
                        List<AddressEntity> address = data.getData();
                        if (null != address && !address.isEmpty()) {
                            int addressId = PreferenceUtil
                                    .getInt(MyAppLication.getInstance(),
                                            "address_id", 0);

                            int size = address.size();
                            for (int i = 0; i < size; i++) {// 取选中的地址
                                if (addressId == address.get(i).getId()) {
                                    addressManager.saveAddress(address.get(i));
                                    int siteId = PreferenceUtil.getInt(MyAppLication.getInstance(), "site_id", 0);
                                    // A positive pin-tuan id selects the xianpin freight call; 0,
                                    // as passed by the card branch, selects the company-and-time
                                    // call.
                                    if (pinTuanId > 0) {
                                        requestFreight(siteId, address.get(i).getId(), pinTuanId, address.get(i));
                                    } else {
                                        requestFreightInfo(address.get(i));
                                    }
                                    break;
                                }
                            }

                        } else {
                            showAddress(null);
                        }
                    }
                }
            }
        });

    }

    /**
     * 请求配送公司列表和配送时间
     *
     * @param info
     */
    public void requestFreightInfo(final AddressEntity info) {
        // info must be non-null because its id is read before the request is built; callers pass
        // either a stored address or a just-matched one.
        AbRequestParams params = RequestParamsBuilder.getInstance(MyAppLication.getInstance()).buildFreightInfoParams(info.getId());
        AbHttpUtil.getInstance(MyAppLication.getInstance()).postAndParsedBean(ApiUrls.FREIGHT_INFO, params, GetFreightInfoEntity.class, new IHttpResponseCallBack() {
            @Override
            public void StartToParse() {
                showLoading2(null);
                ViewUtil.setClickable(submitButton, false);
            }

            @Override
            public void FailedParseBean(String msg) {
                DialogUtil.showConfirmDialog(getCurrentActivity(), "", "网络不给力,请重试", "取消", "重试",
                        new ConfirmDialog2.ButtonClickListener() {

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                requestFreightInfo(info);
                            }

                        });
            }

            @Override
            public void EndToParse() {
                //重新加载按钮是否可以点击
                ViewUtil.setClickable(submitButton, true);
                dismissLoading();


            }

            @Override
            public void SucceedParseBean(Object obj) {
                handleFreightInfo((GetFreightInfoEntity) obj);
            }

            // Same reset-then-apply order as handleFreight, but no price is recomputed, because
            // card exchange shows no amount.
            public void handleFreightInfo(GetFreightInfoEntity data) {
                if (data != null
                        && StatusChecker.check(getCurrentActivity(),
                        true, false, data.getStatus())
                        && data.getData() != null) {
                    freightId = 0;
                    sendTime = "";
                    addressId = 0;
                    applyFreightList(data.getData().getCompany());
                    showAddress(info);
                }
            }
        });
    }

    /**
     * Applies the first company marked "select", or marks and applies the first entry, then hands
     * the list to the adapter. For example, marks "", "select", "" apply index 1. A null or empty
     * list changes nothing.
     */
    public void applyFreightList(List<FreightEntity> list) {
        if (null != list && !list.isEmpty()) {
            // 取数据中的标识为selected的位置
            boolean isHadSelected = false;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(list.get(i).getMark(), "select")) {
                    isHadSelected = true;
                    applyFreight(list.get(i));
                    break;
                }
            }// 默认取第一个
            if (!isHadSelected) {
                // Writing the mark into the entity makes the adapter show the default choice as
                // selected.
                list.get(0).setMark("select");
                applyFreight(list.get(0));
            }
            if (freightAdapter != null) {
                freightAdapter.setData(list);
            }
        }
    }

    @Override
    protected void initParams() {
        // Sets the fixed page title before any views are looked up.
        setCenterTitle("确认订单");
    }

    @Override
    protected void initViews() {
        // Looks up the fixed parts of the layout; everything inside the scroll view is built later
        // by renderOrderView.
        screenWidth = ScreenUtil.getScreenWidth(MyAppLication.getInstance());
        scrollView = (ScrollView) findViewById(R.id.sv_order_submit);
        needToPayText = (TypeFaceTextView) findViewById(R.id.tv_need_to_pay);
        needToPayLayout = (LinearLayout) findViewById(R.id.ll_need_to_pay);
        freightPromptText = (TypeFaceTextView) findViewById(R.id.tv_order_submit_prompt_freight_charge);
        submitButton = (TextView) findViewById(R.id.tv_order_submit);
    }

    @Override
    protected void initListeners() {
        // Listeners are registered before initData renders, and userManager is created in
        // initData; the callbacks dereference it only when events arrive later.
        submitButton.setOnClickListener(this);

        // Registered under the class name, which onDestroy uses as the unregister key. A coupon
        // change re-requests the sure-order with the current address, company and coupon, but only
        // once orderData exists.
        CouponMonitor.getInstance().register(new CouponMonitor.CouponListener() {

            @Override
            public void onCouponChanged(CouponEntity couponEntity) {
                if (null != orderData) {
                    UserEntity userEntity = userManager.getUser();
                    int siteId = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
                    // All-country and group pages send the goods as id and count strings; other
                    // pages use the cart params, where the server works from the cart.
                    if (TextUtils.equals(pageType, "from_allcountrypei_page") || TextUtils.equals(pageType, "from_allgroup_page")) {
                        List<GenerateGoodsListJsonEntity> goodsListJsonEntities = new ArrayList<>();
                        if (null != orderData.getGoodslist() && !orderData.getGoodslist().isEmpty()) {
                            int size = orderData.getGoodslist().size();
                            for (int i = 0; i < size; i++) {
                                GenerateGoodsListJsonEntity goodsEntity = new GenerateGoodsListJsonEntity();
                                goodsEntity.setGoodsid(orderData.getGoodslist().get(i).getId() + "");
                                goodsEntity.setGoodsnum(orderData.getGoodslist().get(i).getCount() + "");
                                goodsListJsonEntities.add(goodsEntity);
                            }
                        }
                        AbRequestParams params = RequestParamsBuilder.getInstance(OrderSubmitActivity.this).buildSureOrderParams(userEntity,
                                goodsListJsonEntities, addressId, siteId, freightId, "refresh", selectedCouponId);
                        requestSureOrder(params);
                    } else {
                        AbRequestParams params = RequestParamsBuilder.getInstance(OrderSubmitActivity.this).buildCartSureOrderParams(userEntity,
                                addressId, siteId, freightId, "refresh", selectedCouponId, null);
                        requestSureOrder(params);
                    }
                }
            }

        }, OrderSubmitActivity.class.getName());
        // 注册地址切换
        AddressEventBus.getInstance().register(new AddressEventBus.AddressEventListener() {
            // Address switches are handled per page. Order pages re-request the sure-order with
            // the new address id, xianpin re-requests freight, card re-requests companies, and
            // integral exchange only shows the address.
            @Override
            public void onAddressEvent(Monitor.AddressCartEnum type, AddressEntity action) {
                switch (type) {
                    case SWITCH_ADDRESS:
                        if (null != action) {
                            // Resetting to 0 makes the next applyFreight pick the first slot,
                            // because the old index may not fit the new slot list.
                            selectedPosition = 0;
                            if (TextUtils.equals(pageType, "from_allcountrypei_page")) {
                                if (null != orderData) {
                                    List<GenerateGoodsListJsonEntity> goodsListJsonEntities = new ArrayList<>();
                                    if (null != orderData.getGoodslist() && !orderData.getGoodslist().isEmpty()) {
                                        int size = orderData.getGoodslist().size();
                                        for (int i = 0; i < size; i++) {
                                            GenerateGoodsListJsonEntity goodsEntity = new GenerateGoodsListJsonEntity();
                                            goodsEntity.setGoodsid(orderData.getGoodslist().get(i).getId() + "");
                                            goodsEntity.setGoodsnum(orderData.getGoodslist().get(i).getCount() + "");
                                            goodsListJsonEntities.add(goodsEntity);
                                        }
                                    }
                                    UserEntity userEntity = userManager.getUser();
                                    int siteId = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
                                    AbRequestParams params = RequestParamsBuilder.getInstance(OrderSubmitActivity.this).buildSureOrderParams(userEntity,
                                            goodsListJsonEntities, action.getId(), siteId, freightId, "refresh", selectedCouponId);
                                    requestSureOrder(params);
                                }
                            } else if (TextUtils.equals(pageType, "from_allgroup_page")) {
                                if (null != orderData) {
                                    List<GenerateGoodsListJsonEntity> goodsListJsonEntities = new ArrayList<>();
                                    if (null != orderData.getGoodslist() && !orderData.getGoodslist().isEmpty()) {
                                        int size = orderData.getGoodslist().size();
                                        for (int i = 0; i < size; i++) {
                                            GenerateGoodsListJsonEntity goodsEntity = new GenerateGoodsListJsonEntity();
                                            goodsEntity.setGoodsid(orderData.getGoodslist().get(i).getId() + "");
                                            goodsEntity.setGoodsnum(orderData.getGoodslist().get(i).getCount() + "");
                                            goodsListJsonEntities.add(goodsEntity);
                                        }
                                    }
                                    UserEntity userEntity = userManager.getUser();
                                    int siteId = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
                                    AbRequestParams params = RequestParamsBuilder.getInstance(OrderSubmitActivity.this).buildSureOrderParams(userEntity,
                                            goodsListJsonEntities, action.getId(), siteId, freightId, "refresh", selectedCouponId);
                                    requestSureOrder(params);
                                }
                            } else if (TextUtils.equals(pageType, "from_shopping_cart_goods_page")) {
                                if (null != orderData) {
                                    UserEntity userEntity = userManager.getUser();
                                    int siteId = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
                                    AbRequestParams params = RequestParamsBuilder.getInstance(OrderSubmitActivity.this).buildCartSureOrderParams(userEntity,
                                            action.getId(), siteId, freightId, "refresh", selectedCouponId, null);
                                    requestSureOrder(params);
                                }
                            } else if (TextUtils.equals(pageType, "from_xianpin_page")) {
                                // 获取运费
                                if (pinTuanItem != null) {
                                    int siteId = PreferenceUtil.getInt(OrderSubmitActivity.this.getCurrentActivity(), "site_id",
                                            0);
                                    requestFreight(siteId,
                                            action.getId(),
                                            pinTuanItem.getId(), action);
                                }
                            } else if (TextUtils.equals(pageType, "from_balance_card_exchange_page")) {
                                // Card exchange has no orderData, so the company list is fetched
                                // directly for the chosen address.
                                requestFreightInfo(action);
                            } else if (TextUtils.equals(pageType, "from_integral_mall_exchange_page")) {
                                showAddress(action);
                            }
                        }

                        // Events other than SWITCH_ADDRESS and null addresses are ignored.
                        break;

                    default:
                        break;
                }
            }

        }, OrderSubmitActivity.class.getName());
        // 注册事件
        subscription = EventBus.getInstance().register(
                "allfragmentgroupover", String.class);
        // Closes this screen when the "allfragmentgroupover" key is posted with a matching value;
        // errors and completion are ignored.
        subscription.subscribe(new Observer<String>() {

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(String flag) {
                if (flag.equals("allfragmentgroupover")) {
                    finish();
                }
            }

        });
    }

    @Override
    protected void initData() {
        // Starts at the first send-time slot for the initial render.
        selectedPosition = 0;
        addressManager = new AddressDao(MyAppLication.getInstance());
        userManager = new UserManager(MyAppLication.getInstance());
        //接收数据
        Intent intent = getIntent();
        // The bundle under "intent_bundle" must be present; it supplies the render object, the
        // freight store id and the page type.
        Bundle bundle = intent.getBundleExtra("intent_bundle");
        Serializable paramsObj = bundle.getSerializable("intent_object");
        freightStoreId = bundle.getString("freight_store_id");
        pageType = bundle.getString("pagetype");
        // Renders from the bundle object; later renders come from sure-order responses.
        renderOrderView(paramsObj);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be found before listeners attach to them, and rendering
        // comes last because it needs the views, managers and page type.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_submit);
        initParams();
        initViews();
        initListeners();
        initData();
    }

    /**
     * Xianpin total: when the price is below the threshold, the fee is added and named in the
     * hint. For example, price 20, threshold 30 and fee 5 give 25 and "(含配送费:5.0元)"; a price of 40
     * gives 40 with the fee shown as 0.
     */
    @SuppressWarnings("deprecation")
    public void updateTotalPrice() {
        Double largeLump = 0.0;
        // payFreightText exists only after createPriceDetailView, so this must run only on the
        // xianpin page after its render.
        if (pinTuanPrice < freeShippingThreshold) {
            largeLump = pinTuanPrice + payFreight;
            payFreightText.setText("+" + "￥" + PriceFormatter.format(payFreight));
            freightHint = "(含配送费:" + payFreight + "元)";
        } else {
            largeLump = pinTuanPrice;
            payFreightText.setText("+" + "￥" + PriceFormatter.format(0.0));
            freightHint = "(不包含配费)";
        }
        // The freight hint is shown only for delivery; pickup hides the prompt but still shows the
        // computed amount.
        if (null != needToPayText) {
            needToPayText.setText("￥" + PriceFormatter.format(largeLump));
            String storeType = PreferenceUtil.getString(getCurrentActivity(),
                    "store_type", "自提");
            if (TextUtils.equals(storeType, "配送")) {// 配送,显示配送费提示
                freightPromptText.setVisibility(View.VISIBLE);
                freightPromptText.setText(freightHint);
            } else {
                freightPromptText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters with the same class-name keys and bus key used in initListeners, so this
        // screen's listeners stop receiving events.
        super.onDestroy();
        CouponMonitor.getInstance().unregister(OrderSubmitActivity.class.getName());
        AddressEventBus.getInstance().unregister(OrderSubmitActivity.class.getName());
        if (subscription != null) {
            EventBus.getInstance().unregister(
                    "allfragmentgroupover",
                    subscription);
        }
    }

    @Override
    public void onClick(View v) {
        // Each page validates its own preconditions and reports only the first failure, in the
        // order company, address, then time.
        switch (v.getId()) {
            case R.id.tv_order_submit:// 提交订单
                String msg = "";
                String userId = PreferenceUtil.getString(
                        getCurrentActivity(), "USER_ID");
                int siteId = PreferenceUtil.getInt(getCurrentActivity(),
                        "site_id", 0);
                String storeType = PreferenceUtil.getString(getCurrentActivity(),
                        "store_type", "自提");
                if (TextUtils.equals(pageType, "from_allcountrypei_page")) {// 全国配送
                    if (null != orderData) {

                        // A company is checked before an address, so a page with neither reports
                        // "请选择配送方式" first.
                        if (freightId <= 0) {
                            msg = "请选择配送方式";
                        } else if (addressId <= 0) {
                            msg = "请选择配送地址";
                        } else if (TextUtils.isEmpty(sendTime)) {
                            msg = "请选择配送时间";
                        }

                        if (TextUtils.isEmpty(msg)) {
                            UserEntity userEntity = userManager.getUser();
                            if (null != userEntity) {
                                // The create-order params carry the goods list, site, company,
                                // address, slot and coupon as they stand after the last render or
                                // user change.
                                AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity()).buildCreateOrderParams(userEntity, orderData.getGoodslist(), 2, siteId, freightId, addressId, sendTime, selectedCouponId);
                                submitOrder(params, "all_freight_goods");
                            } else {
                                ToastUtil.show(MyAppLication.getInstance(), "操作有误");
                            }
                        } else {
                            ToastUtil.show(MyAppLication.getInstance(), msg);
                        }

                    }

                } else if (TextUtils.equals(pageType, "from_allgroup_page")) {// 拼团交易
                    if (null != orderData) {

                        if (freightId <= 0) {
                            msg = "请选择配送方式";
                        } else if (addressId <= 0) {
                            msg = "请选择配送地址";
                        } else if (TextUtils.isEmpty(sendTime)) {
                            msg = "请选择配送时间";
                        }

                        if (TextUtils.isEmpty(msg)) {
                            UserEntity userEntity = userManager.getUser();
                            if (null != userEntity) {
                                AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity())
                                        .buildCreateOrderParams(userEntity, orderData.getGoodslist(), 2, siteId, freightId, addressId, sendTime, selectedCouponId);
                                // Group orders go through submitGroupOrder with the type
                                // "allfragment_pingtuan".
                                submitGroupOrder(params, "allfragment_pingtuan");
                            } else {
                                ToastUtil.show(MyAppLication.getInstance(), "操作有误");
                            }
                        } else {
                            ToastUtil.show(MyAppLication.getInstance(), msg);
                        }

                    }

                } else if (TextUtils.equals(pageType,
                        "from_shopping_cart_goods_page")) {// 购物车商品页
                    if (null != orderData) {
                        // Pickup skips validation, so the order is created with the 0 ids and
                        // empty slot set by the render.
                        if (TextUtils.equals(storeType, "配送")) {
                            if (freightId <= 0) {
                                msg = "请选择配送方式";
                            } else if (addressId <= 0) {
                                msg = "请选择配送地址";
                            } else if (TextUtils.isEmpty(sendTime)) {
                                msg = "请选择配送时间";
                            }
                        }
                        if (TextUtils.isEmpty(msg)) {
                            UserEntity userEntity = userManager.getUser();
                            if (null != userEntity) {
                                // Cart orders send no goods list, unlike the all-country path.
                                AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity()).buildCartCreateOrderParams(userEntity, 2, siteId, freightId, addressId, sendTime, selectedCouponId);
                                submitOrder(params, "goods");
                            } else {
                                ToastUtil.show(MyAppLication.getInstance(), "操作有误");
                            }
                        } else {
                            ToastUtil.show(MyAppLication.getInstance(), msg);
                        }
                    }
                } else if (TextUtils.equals(pageType, "from_xianpin_page")) {// 鲜拼商品
                    if (null != pinTuanItem) {
                        // Pickup xianpin orders submit with a zero address and company and an
                        // empty date.
                        if (TextUtils.equals(storeType, "配送")) {// 当前配送方式
                            if (freightId <= 0) {
                                msg = "请选择配送方式";
                            } else if (addressId <= 0) {
                                msg = "请选择配送地址";
                            } else if (StringUtil.isEmpty(sendTime)) {
                                msg = "请选择配送时间";
                            }
                        }
                        if (TextUtils.isEmpty(msg)) {
                            submitXianpinOrder(pinTuanItem.getId(), siteId,
                                    addressId, freightId, sendTime);
                        } else {
                            ToastUtil.show(MyAppLication.getInstance(), msg);
                        }
                    }
                } else if (TextUtils.equals(pageType, "from_balance_card_exchange_page")) {// 账户余额兑换
                    if (null != cardData) {
                        // Only card type 2 with delivery is validated. Other card types submit
                        // with whatever ids are current, which are 0 unless set by freight
                        // responses.
                        if (cardData.getCard_type() != 1) {
                            if (cardData.getCard_type() == 2) {
                                if (TextUtils.equals(storeType, "配送")) {
                                    if (freightId <= 0) {
                                        msg = "请选择配送方式";
                                    } else if (addressId <= 0) {
                                        msg = "请选择配送地址";
                                    } else if (StringUtil.isEmpty(sendTime)) {
                                        msg = "请选择配送时间";
                                    }

                                }
                            }
                        }
                        if (StringUtil.isEmpty(msg)) {
                            submitCardExchange(cardData.getCard_code(),
                                    siteId, addressId, freightId,
                                    sendTime);
                        } else {
                            ToastUtil.show(MyAppLication.getInstance(), msg);
                        }

                    }
                } else if (TextUtils.equals(pageType, "from_integral_mall_exchange_page")) {// 积分兑换
                    if (null == integralMallItem) {
                        return;
                    }
                    String cityId = PreferenceUtil.getString(getCurrentActivity(),
                            "city_id");
                    String location = "";
                    // Only get_type 3 requires an address. Receiver details are read from the
                    // address views, which stay empty strings when those views were never created.
                    if (integralMallItem.getGet_type() == 3
                            && addressId <= 0) {// 配送上门且地址为空
                        msg = "请选择配送地址";
                    }
                    String receiverName = "";
                    String mobile = "";
                    String receiverAddress = "";
                    if (null != receiverNameText) {
                        receiverName = receiverNameText.getText().toString();
                    }
                    if (null != receiverMobileText) {
                        mobile = receiverMobileText.getText().toString();
                    }
                    if (null != receiverAddressText) {
                        receiverAddress = receiverAddressText.getText()
                                .toString();
                    }
                    if (StringUtil.isEmpty(msg)) {

                        // location is sent as an empty string, and the address id is converted to
                        // text, so "0" is sent when no address is chosen.
                        submitPointExchange(cityId, location, mobile,
                                integralMallItem.getId(), siteId, userId,
                                receiverName, receiverAddress,
                                addressId + "");
                    } else {
                        ToastUtil.show(MyAppLication.getInstance(), msg);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 地址信息
     *
     * @return
     */
    public View registerMessageListener() {
        // Builds the address section and reassigns all receiver view fields, so later showAddress
        // calls write into this newest section.
        View scrollView = ViewUtil.inflate(R.layout.order_submit_address_layout);
        addAddressText = (TextView) scrollView
                .findViewById(R.id.tv_submit_order_address_add_address);
        addressInfoLayout = (LinearLayout) scrollView
                .findViewById(R.id.ll_submit_order_address_info);
        receiverNameText = (TextView) scrollView
                .findViewById(R.id.tv_submit_order_address_name);
        receiverMobileText = (TypeFaceTextView) scrollView
                .findViewById(R.id.tv_submit_order_address_mobile);
        receiverAddressText = (TextView) scrollView
                .findViewById(R.id.tv_submit_order_address_address);
        addressDivider = (ImageView) scrollView
                .findViewById(R.id.iv_submit_order_address_oblique_line);
        String storeType = PreferenceUtil.getString(getCurrentActivity(),
                "store_type", "自提");
        // Only the delivery store type shows the divider; order branches may override this
        // afterwards.
        if (TextUtils.equals(storeType, "配送")) {
            addressDivider.setVisibility(View.VISIBLE);
        } else {
            addressDivider.setVisibility(View.GONE);
        }
        // Tapping anywhere on the section opens the address list with 0.
        scrollView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Navigator.startAddressList(getCurrentActivity(), 0);
            }
        });
        return scrollView;
    }

    /**
     * 优惠券列表
     */
    public View clearUserInfo() {
        // Builds the coupon section on each render and stores the list and adapter in fields for
        // bindCouponList.
        couponListView = new NoScrollListview(getCurrentActivity());
        couponAdapter = new CouponAdapter2(
                getCurrentActivity());
        couponListView.setAdapter(couponAdapter);
        couponAdapter.setCouponActionListener(new CouponAdapter2.CouponActionListener() {

            @Override
            public void onDefaultCoupon(DataEntity.YuhuiArrEntity info) {
                // A default coupon only records its id, without a refresh, because the rendered
                // data already reflects it.
                if (null != info) {
                    selectedCouponId = info.getId();
                }
            }

            @Override
            public void onCouponSelected(DataEntity.YuhuiArrEntity info) {
                // Picking a coupon stores its id and re-requests the sure-order, so prices and the
                // coupon list come back from the server and the page re-renders.
                if (null != info) {
                    selectedCouponId = info.getId();
                    if (null != orderData) {
                        UserEntity userEntity = userManager.getUser();
                        int siteId = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
                        if (TextUtils.equals(pageType, "from_allcountrypei_page") || TextUtils.equals(pageType, "from_allgroup_page")) {
                            List<GenerateGoodsListJsonEntity> goodsListJsonEntities = new ArrayList<>();
                            if (null != orderData.getGoodslist() && !orderData.getGoodslist().isEmpty()) {
                                int size = orderData.getGoodslist().size();
                                for (int i = 0; i < size; i++) {
                                    GenerateGoodsListJsonEntity goodsEntity = new GenerateGoodsListJsonEntity();
                                    goodsEntity.setGoodsid(orderData.getGoodslist().get(i).getId() + "");
                                    goodsEntity.setGoodsnum(orderData.getGoodslist().get(i).getCount() + "");
                                    goodsListJsonEntities.add(goodsEntity);
                                }
                            }
                            AbRequestParams params = RequestParamsBuilder.getInstance(OrderSubmitActivity.this).buildSureOrderParams(userEntity,
                                    goodsListJsonEntities, addressId, siteId, freightId, "refresh", selectedCouponId);
                            requestSureOrder(params);
                        } else {
                            AbRequestParams params = RequestParamsBuilder.getInstance(OrderSubmitActivity.this).buildCartSureOrderParams(userEntity,
                                    addressId, siteId, freightId, "refresh", selectedCouponId, null);
                            requestSureOrder(params);
                        }
                    }
                }
            }

            @Override
            public void onCouponClick(DataEntity.YuhuiArrEntity info) {
                // The selector opens only for coupons whose selected flag is 1.
                if (null != info && info.getSelected() == 1) {
                    if (TextUtils.equals(pageType, "from_allcountrypei_page") || TextUtils.equals(pageType, "from_allgroup_page")) {
                        Navigator.startCouponSelect(getCurrentActivity(), freightStoreId, orderData.getGoodslist());
                    } else {
                        // The null list is cast so the call resolves to the startCouponSelect
                        // overload that takes a goods list.
                        Navigator.startCouponSelect(getCurrentActivity(), freightStoreId, (List<DataEntity.GoodslistEntity>) null);
                    }
                }
            }

        });
        return couponListView;
    }

    public NoScrollListview createFreightListView() {
        // Builds the company list. Taps either re-request the order from the server or apply the
        // company locally, depending on the page type.
        freightListView = new NoScrollListview(getCurrentActivity());
        freightAdapter = new FreightAdapter(getCurrentActivity());
        freightListView.setAdapter(freightAdapter);
        freightListView.setOnItemClickListener(new OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<FreightEntity> list = ((FreightAdapter) parent.getAdapter()).getData();
                if (null != list && !list.isEmpty()) {

                    // Resets the slot index so the first slot of the tapped company is used.
                    selectedPosition = 0;

                    FreightEntity entity = list.get(position);
                    // Order pages send the tapped company id to the server. freightId itself
                    // changes only when the response re-renders and applyFreightList applies the
                    // company it marks.
                    if (TextUtils.equals(pageType, "from_allcountrypei_page") || TextUtils.equals(pageType, "from_allgroup_page")) {// 全部配送
                        List<GenerateGoodsListJsonEntity> goodslist = new ArrayList<>();
                        if (null != orderData.getGoodslist() && !orderData.getGoodslist().isEmpty()) {
                            int size = orderData.getGoodslist().size();
                            for (int i = 0; i < size; i++) {
                                GenerateGoodsListJsonEntity goodsEntity = new GenerateGoodsListJsonEntity();
                                goodsEntity.setGoodsid(orderData.getGoodslist().get(i).getId() + "");
                                goodsEntity.setGoodsnum(orderData.getGoodslist().get(i).getCount() + "");
                                goodslist.add(goodsEntity);
                            }
                        }
                        UserEntity userEntity = userManager.getUser();
                        int siteId = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
                        AbRequestParams params = RequestParamsBuilder.getInstance(OrderSubmitActivity.this).buildSureOrderParams(userEntity,
                                goodslist, addressId, siteId, entity.getId(), "refresh", selectedCouponId);
                        requestSureOrder(params);
                    } else if (TextUtils.equals(pageType, "from_shopping_cart_goods_page")) {//普通商品配送方式
                        if (null != orderData) {
                            UserEntity userEntity = userManager.getUser();
                            int siteId = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
                            AbRequestParams params = RequestParamsBuilder.getInstance(OrderSubmitActivity.this).buildCartSureOrderParams(userEntity,
                                    addressId, siteId, entity.getId(), "refresh", selectedCouponId, null);
                            requestSureOrder(params);
                        }
                    } else if (TextUtils.equals(pageType, "from_xianpin_page")) {// 鲜拼
                        // Local pages move the "select" mark to the tapped entry so
                        // applyFreightList-style marking stays consistent. They then apply it, and
                        // xianpin recomputes the total with the new fee.
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            list.get(i).setMark("");
                        }
                        entity.setMark("select");
                        applyFreight(entity);
                        updateTotalPrice();

                    } else if (TextUtils.equals(pageType, "from_balance_card_exchange_page")) {
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            list.get(i).setMark("");
                        }
                        entity.setMark("select");
                        applyFreight(entity);
                    } else if (TextUtils.equals(pageType, "from_integral_mall_exchange_page")) {

                    }

                }
            }
        });
        return freightListView;
    }

    public View createSendTimeView() {
        // Builds the send-time section and resets its label and colour; the label changes once
        // applyFreight or the picker supplies a slot.
        View view = ViewUtil.inflate(R.layout.order_submit_freight_tiem_layout);
        sendTimeText = (TypeFaceTextView) view
                .findViewById(R.id.tv_order_submit_freight_tiem);
        sendTimeText.setText("选择配送时间");
        sendTimeText.setTextColor(getCurrentActivity().getResources()
                .getColor(R.color.deep_orange));
        view.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // The slot list comes from the last applied company, so choosing a company must
                // happen before the picker can open.
                if (null != sendTimes && !sendTimes.isEmpty()) {
                    int size = sendTimes.size();
                    final String[] sendTimeArray = new String[size];
                    for (int i = 0; i < size; i++) {
                        sendTimeArray[i] = sendTimes.get(i).getSend_time();
                    }
                    Builder builder = new Builder(
                            OrderSubmitActivity.this
                                    .getCurrentActivity());
                    builder.setTitle("选择配送时间");
                    builder.setItems(sendTimeArray,
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // The chosen index is kept in selectedPosition, so a
                                    // coupon-driven re-render applies the same slot again.
                                    sendTime = sendTimeArray[which];
                                    selectedPosition = which;
                                    sendTimeText.setText("" + sendTime);
                                }
                            });
                    builder.create().show();
                } else {
                    ToastUtil.show(MyAppLication.getInstance(), "请先选择配送公司");
                }

            }

        });
        return view;
    }

    public NoScrollListview createGoodsListView() {
        // A new adapter is created each render, so old goods data never carries over.
        goodsListView = new NoScrollListview(getCurrentActivity());
        goodsAdapter = new GoodsAdapter5(
                getCurrentActivity());
        goodsListView.setAdapter(goodsAdapter);
        return goodsListView;
    }

    /**
     * 提交订单
     */
    private void submitOrder(AbRequestParams params, final String type) {
        // Create-order request for all-country and cart pages; failures show only a toast and
        // leave the screen open.
        AbHttpUtil.getInstance(MyAppLication.getInstance()).postAndParsedBean(ApiUrls.CREATE_ORDER, params, CreateOrderEntity.class, new IHttpResponseCallBack() {
            @Override
            public void StartToParse() {
                OrderSubmitActivity.this.showLoading2(null);
            }

            @Override
            public void FailedParseBean(String msg) {
                ToastUtil.show(MyAppLication.getInstance(), "网络不给力,请重试");
            }

            @Override
            public void EndToParse() {
                dismissLoading();
            }

            @Override
            public void SucceedParseBean(Object obj) {
                handleCreateOrder((CreateOrderEntity) obj);
            }

            // On success, it closes the listed activities still on ActivityStack, posts
            // page-specific cart refresh events and the goods refresh key, opens the pay screen
            // with the given type and finishes.
            public void handleCreateOrder(CreateOrderEntity data) {
                if (data != null
                        && StatusChecker.check(getCurrentActivity(),
                        true, false, data.getStatus())) {
                    PlaceAnOrderEntity obj = data.getData();
                    if (null != obj) {
                        ActivityStack.getInstance().finishActivity(MessageWebViewActivity.class);// 关闭商品回收栈的网页
                        ActivityStack.getInstance().finishActivity(SearchGoodsDetailsActivity.class);
                        ActivityStack.getInstance().finishActivity(SearchGoodsRecordActivity.class);
                        ActivityStack.getInstance().finishActivity(FlashSaleFragmentActivity.class);
                        ActivityStack.getInstance().finishActivity(ShoppingCartActivity.class);
                        // 添加全部清空购物车并完成
                        if (TextUtils.equals(pageType,
                                "from_shopping_cart_goods_page")) {
                            // Cart orders ask the cart to empty itself, because the server has
                            // turned its contents into this order.
                            ShoppingCartMonitor.getInstance().post(
                                    Monitor.ShoppingCartEnum.EMPTY_THE_SHOPPING_CART,
                                    null);
                        }
                        if (TextUtils.equals(pageType, "from_allcountrypei_page")) {
                            EventBus.getInstance().post("allfragmentshoppingcartre", "");
                        }
                        // Posted for every successful order from this method, whatever the page
                        // type.
                        EventBus.getInstance().post("refresh_goods_adapter_or_data_key", "refresh_goods_adapter");
                        Navigator.startPayActivity(
                                MyAppLication
                                        .getInstance(),
                                obj, type,
                                obj.getOrder_no());
                        OrderSubmitActivity.this.finish();
                    }
                }
            }

        });
    }

    /**
     * 提交拼团订单
     */
    private void submitGroupOrder(AbRequestParams params, final String type) {
        // Posts to the same create-order endpoint as submitOrder, but the pay screen always
        // receives "allfragment_pingtuan".
        AbHttpUtil.getInstance(MyAppLication.getInstance()).postAndParsedBean(ApiUrls.CREATE_ORDER, params, CreateOrderEntity.class, new IHttpResponseCallBack() {
            @Override
            public void StartToParse() {
                OrderSubmitActivity.this.showLoading2(null);
            }

            @Override
            public void FailedParseBean(String msg) {
                ToastUtil.show(MyAppLication.getInstance(), "网络不给力,请重试");
            }

            @Override
            public void EndToParse() {
                dismissLoading();
            }

            @Override
            public void SucceedParseBean(Object obj) {
                handleCreateOrder((CreateOrderEntity) obj);
            }

            // Closes the same activities as submitOrder but sends no goods refresh key and does
            // not call finish. This screen also closes when "allfragmentgroupover" is posted.
            public void handleCreateOrder(CreateOrderEntity data) {
                if (data != null
                        && StatusChecker.check(getCurrentActivity(),
                        true, false, data.getStatus())) {
                    PlaceAnOrderEntity obj = data.getData();
                    if (null != obj) {
                        ActivityStack.getInstance().finishActivity(MessageWebViewActivity.class);// 关闭商品回收栈的网页
                        ActivityStack.getInstance().finishActivity(SearchGoodsDetailsActivity.class);
                        ActivityStack.getInstance().finishActivity(SearchGoodsRecordActivity.class);
                        ActivityStack.getInstance().finishActivity(FlashSaleFragmentActivity.class);
                        ActivityStack.getInstance().finishActivity(ShoppingCartActivity.class);
                        // 添加全部清空购物车并完成
                        if (TextUtils.equals(pageType,
                                "from_shopping_cart_goods_page")) {
                            ShoppingCartMonitor.getInstance().post(
                                    Monitor.ShoppingCartEnum.EMPTY_THE_SHOPPING_CART,
                                    null);
                        }
                        if (TextUtils.equals(pageType, "from_allcountrypei_page")) {
                            EventBus.getInstance().post("allfragmentshoppingcartre", "");
                        }

                        Navigator.startPayActivity(
                                MyAppLication
                                        .getInstance(),
                                obj, "allfragment_pingtuan",
                                obj.getOrder_no());
                    }
                }
            }

        });
    }


    /**
     * 请求订单信息
     */
    private void requestSureOrder(AbRequestParams params) {
        // Re-fetches the confirmation data. Submit is disabled until the response ends, and a
        // failure offers a retry with the same params.
        AbHttpUtil.getInstance(MyAppLication.getInstance()).postAndParsedBean(ApiUrls.SURE_ORDER, params, SureOrderEntity.class, new IHttpResponseCallBack() {
            @Override
            public void StartToParse() {
                showLoading2(null);
                ViewUtil.setClickable(submitButton, false);
            }

            @Override
            public void FailedParseBean(String msg) {
                DialogUtil.showConfirmDialog(getCurrentActivity(), "", "网络不给力,请重试", "取消", "重试",
                        new ConfirmDialog2.ButtonClickListener() {

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                                requestSureOrder(params);
                            }

                        });
            }

            @Override
            public void EndToParse() {
                //重新加载按钮是否可以点击
                ViewUtil.setClickable(submitButton, true);
                dismissLoading();
            }

            @Override
            public void SucceedParseBean(Object obj) {
                handleSureOrder((SureOrderEntity) obj);
            }

            public void handleSureOrder(SureOrderEntity data) {
                if (data != null
                        && StatusChecker.check(getCurrentActivity(),
                        true, false, data.getStatus())
                        && data.getData() != null) {
                    // The new freight store id is stored before re-rendering, so the coupon
                    // selector receives the value matching the rendered data.
                    freightStoreId = data.getData().getFreight_store_id();
                    // A full re-render resets the selection fields, then restores company and slot
                    // from the returned "select" marks and the address from the returned address.
                    renderOrderView(data.getData());
                }
            }

        });
    }

    public View createPriceDetailView() {
        // Builds the xianpin price breakdown and keeps its views in fields for updateTotalPrice.
        View view = ViewUtil.inflate(R.layout.order_submit_price_layout);
        totalPriceLayout = (LinearLayout) view
                .findViewById(R.id.ll_order_submit_price_total_price);
        totalPriceText = (TypeFaceTextView) view
                .findViewById(R.id.tv_order_submit_price_total_price);
        payFreightLayout = (LinearLayout) view
                .findViewById(R.id.ll_order_submit_price_pay_freight);
        payFreightText = (TypeFaceTextView) view
                .findViewById(R.id.tv_order_submit_price_pay_freight);
        payFreightIntoText = (TextView) view
                .findViewById(R.id.tv_order_submit_price_pay_freight_into);

        String storeType = PreferenceUtil.getString(getCurrentActivity(),
                "store_type", "自提");
        // The freight row and its intro text are shown only for delivery; for pickup the freight
        // layout is hidden.
        if (TextUtils.equals(storeType, "配送")) { // 配送  显示配送费
            payFreightLayout.setVisibility(View.VISIBLE);
            payFreightIntoText.setVisibility(View.VISIBLE);
        } else {
            payFreightLayout.setVisibility(View.GONE);
        }
        return view;
    }


    /**
     * A bitmap target that attaches its ImageView to the layout only once loading finishes, as a
     * full-width row screenWidth / 4 tall.
     */
    class ImageTarget<T> extends SimpleTarget<Bitmap> {
        private LinearLayout layout;
        private final ImageView imageView;

        public ImageTarget(LinearLayout layout, ImageView imageView) {
            this.layout = layout;
            this.imageView = imageView;
        }

        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
            // Dismisses the loader on both success and failure, even though no loader is shown for
            // these image loads in this class.
            dismissLoading();
            if (null != imageView) {
                imageView.setScaleType(ScaleType.FIT_XY);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, screenWidth / 4);
                imageView.setImageBitmap(bitmap);
                layout.addView(imageView, params);
            }
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            // A failed image adds the card amount view in its place, so the page still shows what
            // the card is worth.
            dismissLoading();
            //当图片加载不出来的时候 就显示一个 金额的 模拟图片
            addAmountChangeView(layout);
        }
    }
}

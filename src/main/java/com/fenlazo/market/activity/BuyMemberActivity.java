/*
 * Lets a user choose a membership plan and place an order for it: on start a request fetches the
 * membership goods, banner and introduction page, and one selectable row is built per plan.
 * Tapping a row marks that plan as the only selection and enables the open button. Pressing the
 * button sends a create-order request with the chosen plan. A successful order empties the
 * shopping cart, asks the goods list to refresh, opens the payment screen and closes this one.
 * Network failures show an error state with a retry button that repeats the goods request.
 */
package com.fenlazo.market.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.presentation.listener.AdvertClickListener;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.entity.BuyVipGoodsEntity;
import com.fenlazo.market.presentation.entity.CreateOrderEntity;
import com.fenlazo.market.presentation.entity.GoodsListEntity;
import com.fenlazo.market.presentation.entity.PlaceAnOrderEntity;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.monitor.Monitor;
import com.fenlazo.market.presentation.monitor.ShoppingCartMonitor;
import com.jalvazo.customerview.bus.EventBus;
import com.fenlazo.market.presentation.navigation.Navigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买会员
 */
public class BuyMemberActivity extends BaseActivity implements View.OnClickListener {
    private ScrollView scrollView;//滚动布局
    private ImageView bannerImage;//图片
    private LinearLayout periodLayout;//购买时间
    private LinearLayout titleLayout;//标题
    private Button openButton;//开通会员按钮
    private WebView introWebView;//介绍
    /**
     * Shared by every order request: it shows a loading dialog while the request runs and a
     * network-error toast if parsing fails.
     */
    private IHttpResponseCallBack<CreateOrderEntity> createOrderCallback = new IHttpResponseCallBack() {
        @Override
        public void EndToParse() {
            dismissLoading();
        }

        @Override
        public void FailedParseBean(String ErrorMessage) {
            ToastUtil.show(MyAppLication.getContext(), getResources().getString(R.string.network_anomaly));
        }

        @Override
        public void StartToParse() {
            showLoading2(null);
        }

        @Override
        public void SucceedParseBean(Object obj) {
            handleOrderResult((CreateOrderEntity) obj);
        }

        public void handleOrderResult(CreateOrderEntity entity) {
            // StatusChecker must accept the response status and the order data must be present;
            // otherwise nothing further happens and the user stays on this screen.
            if (entity != null && StatusChecker.checkStatus(getCurrentActivity(), true, false, entity.getStatus())) {
                PlaceAnOrderEntity placeAnOrderEntity = entity.getData();
                if (placeAnOrderEntity != null) {
                    // The cart is emptied and the goods list told to refresh before the payment
                    // screen opens, then this activity finishes so that Back does not return to
                    // the plan choice.
                    ShoppingCartMonitor.getInstance().dispatch(Monitor.ShoppingCartEnum.EMPTY_THE_SHOPPING_CART, null);
                    EventBus.getInstance().post("refresh_goods_adapter_or_data_key", "refresh_goods_adapter");
                    Navigator.openPayment(getCurrentActivity(), placeAnOrderEntity, "goods", placeAnOrderEntity.getOrder_no());
                    BuyMemberActivity.this.finish();
                }
            }
        }
    };
    private GoodsListEntity selectedGoods;
    /**
     * The icon and row of the current selection; GoodsSelectListener always sets both together, so
     * both are null only before the first tap.
     */
    private ImageView selectedIcon = null;
    private View selectedView = null;

    private void createOrder(UserEntity user, List<GoodsListEntity> goodsList, int payMode, int siteId, String phone) {
        int storeId = PreferenceUtil.getInt(this, "site_id", 0);
        // The builder receives fixed values 2 and "1" along with the current store id read from
        // preferences.
        AbRequestParams requestParams = RequestParamsBuilder.getInstance(getCurrentActivity())
                .getCreateOrderParams(user, goodsList, 2, storeId, payMode, siteId, phone, "1");
        AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.CREATE_ORDER, requestParams, CreateOrderEntity.class, createOrderCallback);
    }

    /**
     * 请求会员商品列表
     */
    private void registerMessageListener() {
        String userId = PreferenceUtil.getString(this, "USER_ID", "0");
        String cityId = PreferenceUtil.getString(this, "city_id", "0");
        // The timestamp is sent in whole seconds, e.g. 1700000000123 ms becomes 1700000000.
        AbRequestParams params = RequestParamsBuilder.getInstance(this).getBuyVipGoodsParams(userId, cityId, System.currentTimeMillis() / 1000);
        AbHttpUtil.getInstance(this).postAndParsedBean(ApiUrls.BUY_VIP_GOODS, params, BuyVipGoodsEntity.class, new IHttpResponseCallBack() {
            @Override
            public void EndToParse() {

            }

            @Override
            public void SucceedParseBean(Object obj) {
                showMemberGoods((BuyVipGoodsEntity) obj);
            }

            public void showMemberGoods(BuyVipGoodsEntity vipGoodsEntity) {

                // Clears the loading state first, so later branches start from a blank state view.
                hideAllStates();
                if (vipGoodsEntity != null) {
                    // Code 1 means no plans are offered: the status message is shown in the
                    // no-data view and the scroll view stays hidden.
                    if (vipGoodsEntity.getStatus() != null && vipGoodsEntity.getStatus().getCode() == 1) {

                        showNoData(vipGoodsEntity.getStatus().getMessage());


                    } else {
                        scrollView.setVisibility(View.VISIBLE);
                        if (vipGoodsEntity.getData() != null) {
                            BuyVipGoodsEntity.DataEntity.MemberBannerImgEntity imgEntity = vipGoodsEntity.getData().getMember_banner_img();
                            if (imgEntity != null) {
                                bannerImage.setOnClickListener(new AdvertClickListener(BuyMemberActivity.this, imgEntity.getBannertype(), imgEntity.getMessage(), imgEntity.getFromId()));
                                bannerImage.setVisibility(View.VISIBLE);

                                Glide.with(BuyMemberActivity.this).load(imgEntity.getImg()).centerCrop().placeholder(R.drawable.default_tipsimg).into(bannerImage);
                            } else {
                                bannerImage.setVisibility(View.GONE);
                            }
                            // Exceptions from setting up or loading the introduction page are
                            // swallowed, so the plan rows below are still built.
                            try {
                                if (!TextUtils.isEmpty(vipGoodsEntity.getData().getMember_introduction())) {
                                    introWebView.setVisibility(View.VISIBLE);
                                    if (introWebView != null && introWebView.getSettings() != null) {
                                        introWebView.getSettings().setJavaScriptEnabled(true);//如果需要加载js,设置
                                    }
                                    introWebView.loadUrl(vipGoodsEntity.getData().getMember_introduction());
                                } else {
                                    introWebView.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {

                            }

                            if (vipGoodsEntity.getData().getGoods() != null && !vipGoodsEntity.getData().getGoods().isEmpty()) {
                                titleLayout.setVisibility(View.VISIBLE);
                                openButton.setVisibility(View.VISIBLE);
                                // Old rows are removed first, so a retried or repeated request
                                // does not add the plans twice.
                                periodLayout.removeAllViews();
                                int size = vipGoodsEntity.getData().getGoods().size();
                                for (int index = 0; index < size; index++) {
                                    GoodsListEntity goodsEntity = vipGoodsEntity.getData().getGoods().get(index);
                                    // Each plan is ordered with a quantity of 1.
                                    goodsEntity.setCount(1);
                                    View view = ViewUtil.inflate(R.layout.item_buy_member_goods);
                                    View topView = view.findViewById(R.id.view_gray_line_top);
                                    TextView periodText = (TextView) view.findViewById(R.id.tv_member_period);
                                    ImageView radioImg = (ImageView) view.findViewById(R.id.iv_member_radio);
                                    TextView priceText = (TextView) view.findViewById(R.id.tv_member_price);
                                    ImageView tipsImage = (ImageView) view.findViewById(R.id.iv_member_tipsimg);
                                    View bottomView = view.findViewById(R.id.view_gray_line_bottom);
                                    periodText.setText(goodsEntity.getMain_name());
                                    priceText.setText(getString(R.string.money_symbol, goodsEntity.getPrice()));
                                    if (!TextUtils.isEmpty(goodsEntity.getTipsimg())) {
                                        tipsImage.setVisibility(View.VISIBLE);
                                        Glide.with(BuyMemberActivity.this).load(goodsEntity.getTipsimg()).placeholder(R.drawable.default_tipsimg).centerCrop().into(tipsImage);
                                    } else {
                                        tipsImage.setVisibility(View.GONE);
                                    }
                                    periodLayout.addView(view);
                                    // Rows get ids 0, 1, 2 and so on in list order.
                                    view.setId(index);
                                    view.setOnClickListener(new GoodsSelectListener(goodsEntity, radioImg, topView, bottomView));
                                }
                            } else {
                                titleLayout.setVisibility(View.GONE);
                                openButton.setVisibility(View.GONE);
                            }
                        }

                    }
                }

            }

            @Override
            public void StartToParse() {

                // The content is hidden while loading, and the success handler shows it again
                // unless the server reports code 1.
                scrollView.setVisibility(View.GONE);
                showDefaultLoading();
            }

            @Override
            public void FailedParseBean(String ErrorMessage) {
                hideAllStates();
                showNetworkError();
                getRetryButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The retry button repeats this same request, which replaces the rows and
                        // state views again.
                        registerMessageListener();
                    }
                });
            }
        });
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initViews() {
        scrollView = (ScrollView) findViewById(R.id.sv_buy_member);
        bannerImage = (ImageView) findViewById(R.id.iv_buy_member_banner_img);
        periodLayout = (LinearLayout) findViewById(R.id.ll_buy_member_period);
        titleLayout = (LinearLayout) findViewById(R.id.ll_buy_member_title);
        openButton = (Button) findViewById(R.id.btn_immediately_open_member);
        introWebView = (WebView) findViewById(R.id.wv_buy_member_introduction);
    }

    @Override
    protected void initListeners() {
        openButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        int userGroupId = PreferenceUtil.getInt(MyAppLication.getContext(), "USER_GROUP_ID", 0);
        // Groups above 4 see "renew membership" wording on the button and title; all others see
        // "open membership".
        if (userGroupId > 4) {
            openButton.setText("续费会员");
            setCenterTitle("续费会员");
        } else {
            openButton.setText("开通会员");
            setCenterTitle("开通会员");
        }

        //////////////默认会员选择框不展示灰色背景色
        ViewUtil.setButtonEnabled(openButton, false);
        // The button stays disabled until a plan row is tapped, and only then can onClick place an
        // order.
        registerMessageListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_immediately_open_member://立即开通会员
                if (selectedGoods != null) {
                    List<GoodsListEntity> goods = new ArrayList<>();
                    goods.add(selectedGoods);
                    // Only the single selected plan is ordered, with pay mode 0, site id 0 and an
                    // empty phone number.
                    createOrder(new UserManager(MyAppLication.getContext()).getUser(), goods, 0, 0, "");
                } else {
                    ToastUtil.show(MyAppLication.getContext(), "请选择会员");
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_member);
        initParams();
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (introWebView != null) {
            introWebView.setVisibility(View.GONE);
            // The WebView is hidden and destroyed after the base class teardown to release its
            // page.
            introWebView.destroy();
        }
    }

    private class GoodsSelectListener implements View.OnClickListener {
        private GoodsListEntity goods;
        private ImageView icon;

        public GoodsSelectListener(GoodsListEntity goods, ImageView icon, View topView, View bottomView) {
            this.goods = goods;
            this.icon = icon;
        }

        @Override
        public void onClick(View v) {
            // Tapping a row makes its plan the selection. A previous selection, if any, gets its
            // hollow checkbox and white background back before the tapped row is marked with a
            // solid checkbox and yellow background, so only one row is highlighted at a time.
            selectedGoods = goods;
            if (selectedIcon == null && selectedView == null) {
                icon.setImageResource(R.drawable.checkbox_solid_pressed);
                v.setBackgroundColor(getResources().getColor(R.color.yellow));
                selectedIcon = icon;
                selectedView = v;

            } else {
                selectedIcon.setImageResource(R.drawable.checkbox_hollow_normal);
                selectedView.setBackgroundColor(getResources().getColor(R.color.white));
                icon.setImageResource(R.drawable.checkbox_solid_pressed);
                v.setBackgroundColor(getResources().getColor(R.color.yellow));
                selectedIcon = icon;
                selectedView = v;
            }
            // The first selection enables the open button, and later taps leave it enabled.
            ViewUtil.setButtonEnabled(openButton, true);
        }
    }
}

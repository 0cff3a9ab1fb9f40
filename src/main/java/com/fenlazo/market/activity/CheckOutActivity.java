package com.fenlazo.market.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.jalvazo.customerview.autolayout.AutoLinearLayout;
import com.jalvazo.customerview.viewutils.DividerItemDecoration;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.listener.GaoDeLocationListener;
import com.fenlazo.market.presentation.adapter.PayMethodAdapter;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.entity.CheckOutEntity;
import com.fenlazo.market.presentation.entity.PayResultEntity;
import com.fenlazo.market.presentation.entity.PlaceAnOrderEntity;
import com.fenlazo.market.presentation.navigation.ActivityStack;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.helper.PriceFormatter;
import com.fenlazo.market.presentation.helper.StatisticsHelper;
import com.fenlazo.market.presentation.gaode.GaoDeLocation;
import com.fenlazo.market.presentation.pay.PayConstants;
import com.fenlazo.market.presentation.view.widgets.CustomerCountDownView;
import com.fenlazo.market.presentation.view.widgets.pwdview.PasswordDialog;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

//这个是收银台
public class CheckOutActivity extends BaseActivity implements View.OnClickListener {

    // 倒计时控件
    private CustomerCountDownView countDownView;
    private TextView totalPriceText;
    private RecyclerView payMethodList;
    // 分割线
    private View dividerView;
    // 订单
    private PlaceAnOrderEntity orderEntity;
    // 支付方式适配器
    private PayMethodAdapter adapter;

    // 支付结果订阅
    private Observable<PayResultEntity> payResultSubscription;

    //--------dialog----------
    private PasswordDialog quitDialog;
    private TextView countDownDesc; private TextView totalPriceLogo;
    private TextView payDesc; private AutoLinearLayout titleContainer;
    private String orderType = "";
    private String orderNo = "";

    private void registerMessageListener() {
        if (getIntent() != null) {
            orderEntity = (PlaceAnOrderEntity) getIntent().getSerializableExtra("orderEntity");
            orderType = getIntent().getStringExtra("orderType");
            orderNo=getIntent().getStringExtra("orderNo");
        }

        if (orderEntity != null) {
            String userId = PreferenceUtil.getString(getCurrentActivity(),
                    "USER_ID", "0");
            AbRequestParams params = RequestParamsBuilder.getInstance(
                    MyAppLication.getAppContext()).getCheckOutParams(userId,orderType,orderNo);
            AbHttpUtil.getInstance(MyAppLication.getAppContext()).postAndParsedBean(
                    ApiUrls.CHECK_OUT, params, CheckOutEntity.class,
                    new IHttpResponseCallBack<CheckOutEntity>() {
                        @Override
                        public void StartToParse() {
                            // 开始加载
                        }

                        @Override
                        public void SucceedParseBean(CheckOutEntity checkOutEntity) {
                            // 请求成功
                            handleOrderInfo(checkOutEntity);
                        }

                        @Override
                        public void FailedParseBean(String msg) {
                            // 网络错误
                            clearUserInfo();
                            CheckOutActivity.this.showNetworkError();
                            CheckOutActivity.this.getRetryButton().setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    registerMessageListener();
                                }
                            });
                        }

                        @Override
                        public void EndToParse() {
                        }

                        public void handleOrderInfo(CheckOutEntity checkOutEntity) {
                            // 隐藏Loading动画
                            hideAllStates();
                            if (checkOutEntity == null || checkOutEntity.getStatus() == null) {
                                return;
                            }
                            if (checkOutEntity.getStatus().getCode() == 0) {
                                List<CheckOutEntity.DataBean.PaytypeBean> encapsulatedPayMethods = null;
                                CheckOutEntity.DataBean.OrderInfoBean orderInfoBean = null;

                                if (checkOutEntity.getData() != null) {
                                    CheckOutEntity.DataBean checkOutDataEntity =
                                            checkOutEntity.getData();
                                    orderInfoBean =
                                            checkOutDataEntity.getOrder_info();
                                    encapsulatedPayMethods =
                                            checkOutDataEntity.getPaytype();
                                }

                                // 再去赋值
                                if (orderInfoBean != null) {
                                    long countDownTime = orderInfoBean.getCountdown();
                                    if (countDownTime > 0) {
                                        long minutes = countDownTime / 60;
                                        long seconds = countDownTime % 60;
                                        Resources resources = getResources();
                                        String redColor = resources.getString(R.string.dark_red);
                                        String grayColor = resources.getString(R.string.text_dark_gary);

                                        String hmsMilliseconds = "mmss";
                                        countDownView.setTimeFormat(hmsMilliseconds);
                                        countDownView.startFromMinutesSeconds(minutes, seconds);
                                        countDownView.resumeCountDown();


                                        countDownDesc.setVisibility(View.VISIBLE);
                                        countDownView.setVisibility(View.VISIBLE);
                                        titleContainer.setVisibility(View.VISIBLE);


                                        payDesc.setText(orderInfoBean.getTotal_info() + "");
                                        payDesc.setVisibility(View.VISIBLE);
                                        double second_pay = orderInfoBean.getSecond_pay();
                                        totalPriceText.setVisibility(View.VISIBLE);
                                        totalPriceText.getPaint().setFakeBoldText(true);
                                        totalPriceText.setText(PriceFormatter.format(second_pay));
                                        totalPriceLogo.setVisibility(View.VISIBLE);
                                    } else {
                                        payDesc.setVisibility(View.GONE);
                                        countDownDesc.setVisibility(View.GONE);
                                        totalPriceLogo.setVisibility(View.GONE);
                                        titleContainer.setVisibility(View.GONE);

                                        totalPriceText.setVisibility(View.GONE);
                                        countDownView.stopCountDown();
                                    }
                                }

                                if (encapsulatedPayMethods != null && orderInfoBean != null) {
                                    dividerView.setVisibility(View.VISIBLE);
                                    payMethodList.setVisibility(View.VISIBLE);
                                    adapter.setData(encapsulatedPayMethods,
                                            orderEntity, orderInfoBean.getPay_info(), orderInfoBean.getPay_info(),
                                            orderInfoBean.getSecond_pay(), orderInfoBean.getBalance(),orderInfoBean.getShow_num());
                                }
                            } else {
                                clearUserInfo();
                                showNoData(checkOutEntity.getStatus().getMessage());
                            }

                        }
                    });
        }
    }

    private void clearUserInfo() {
        payDesc.setVisibility(View.GONE);
        countDownDesc.setVisibility(View.GONE);
        totalPriceText.setVisibility(View.GONE);
        totalPriceLogo.setVisibility(View.GONE);
        countDownView.setVisibility(View.GONE);
        titleContainer.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        payMethodList.setVisibility(View.GONE);
    }

    private void showQuitDialog() {
        View view = View.inflate(this, R.layout.customer_pay_method_quit, null);
        Button quitButton = (Button) view.findViewById(R.id.btn_customer_pay_method_quit_quit);
        Button cancelButton = (Button) view.findViewById(R.id.btn_customer_pay_method_quit_cancel);
        cancelButton.setOnClickListener(this);
        quitButton.setOnClickListener(this);
        // 弹出窗口
        quitDialog = new PasswordDialog(this, view);
        quitDialog.show();
    }

    public void openPayMethod(Context context, PlaceAnOrderEntity entity) {
        Navigator.startPayMethod(this, entity);
    }

    public void openBalancePay(PlaceAnOrderEntity entity, String orderTypes, double platFullReduce) {
        Navigator.startBalancePay(this, entity, orderTypes, platFullReduce);
    }


    //------------------------------------------------------------
    public void postSubOrder(String userId, double latitude, double longitude, long timeStamp, String url) {
        AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity()).getLocationParams(userId, latitude, longitude, timeStamp, url, "suborder");
        AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.SUB_ORDER_LOCATION, params, String.class, responseCallback);
    }

    // http请求回调
    private IHttpResponseCallBack<String> responseCallback = new IHttpResponseCallBack<String>() {
        @Override
        public void StartToParse() {
            // Ignore it.
        }

        @Override
        public void SucceedParseBean(String bean) {
            handleResponse(bean);
        }

        @Override
        public void FailedParseBean(String msg) {
            // Ignore it.
        }

        @Override
        public void EndToParse() {
            // Ignore it.
        }

        public void handleResponse(String bean) {
            responseReceived = true;
        }
    };

    // 定位
    private GaoDeLocation location;

    // 轮询线程
    private PollingThread pollingThread;

    // 处理返回的消息
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (responseReceived) {
                return;
            }
            if (msg.what == 291 && location == null) {
                location = new GaoDeLocation(MyAppLication.getAppContext(), true);
                location.setOnGaoDeLocationListener(new GaoDeLocationListener() {
                    @Override
                    public void onStart() {
                        // Ignore it.
                    }

                    @Override
                    public void onLocationSuccess(AMapLocation aMapLocation) {
                        orderUrl = "http://mobile.market.example/order/suborder/";
                        String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "");

                        // 请求网络
                        if (aMapLocation != null && !TextUtils.isEmpty(userId)) {
                            postSubOrder(userId, aMapLocation.getLatitude(), aMapLocation.getLongitude(), System.currentTimeMillis() / 1000, orderUrl);
                        }
                    }

                    @Override
                    public void onLocationError(String msg) {
                        // Ignore it.
                    }

                    @Override
                    public void onStop() {
                        // Ignore it.
                    }
                });
            }
            location.startLocation();
        }
    };

    // 请求路径
    private String orderUrl = "";

    // 轮询线程
    class PollingThread extends Thread {
        @Override
        public void run() {
            while (!responseReceived) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                handler.sendEmptyMessage(291);
            }
        }
    }

    // 请求是否已经接收到，如果收到则退出轮询
    private volatile boolean responseReceived = false;

    @Override
    protected void initParams() {
        setDefaultStatusBar();
        setCenterTitle("果园收银台");
        setLeftTextVisible(true);

        pollingThread = new PollingThread();
        pollingThread.start();
    }

    @Override
    protected void initViews() {
        countDownView = (CustomerCountDownView) findViewById(R.id.ak_check_out_countdown);
        totalPriceText = (TextView) findViewById(R.id.tv_check_out_total_price);

        payMethodList = (RecyclerView) findViewById(R. id.rcv_check_out_list);
        titleContainer = (AutoLinearLayout) findViewById(R.id.al_check_out_title_container);

        dividerView = findViewById(R.id.view_check_out_divider);
        totalPriceLogo = (TextView) findViewById(R.id.tv_check_out_total_price_logo);
        countDownDesc = (TextView) findViewById(R.id.tv_check_out_count_down_desc);
        payDesc = (TextView) findViewById(R.id.tv_check_out_pay_desc);
    }

    @Override
    protected void initListeners() {
        getLeftClickLayout().setOnClickListener(this);
        // 倒计时(超过了，该订单已经过期)
        countDownView.setOnTimeCompleteListener(new CustomerCountDownView.OnTimeCompleteListener() {
            @Override
            public void onComplete() {
                // 关闭其他页面
                ActivityStack.getInstance().finishActivityByClass(BalancePayActivity.class);
                ActivityStack.getInstance().finishActivityByClass(ScanBarcodePayActivity.class);

                if (orderType.equals("goods")) {
                    Navigator.startMain(CheckOutActivity.this,"0","","");
                } else {
                    if (orderType.equals("all_freight_goods")) {
                        Navigator.startAllFreightGoods(CheckOutActivity.this);
                    }
                }
                finish();
            }
        });

        // 订阅支付结果
        payResultSubscription = com.jalvazo.customerview.bus.EventBus.getInstance().register("REFRESH_PAY_METHOD_KEY", PayResultEntity.class);
        payResultSubscription.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<PayResultEntity>() {
            @Override
            public void call(PayResultEntity resultEntity) {
                if (resultEntity == null) {
                    return;
                }

                int ticketPayState = resultEntity.mPayState;
                int payType = resultEntity.mPayType;

                com.jalvazo.customerview.bus.EventBus.getInstance().post("PAYSUCCESSLOCATION", "PAYSUCCESSLOCATION");

                if (payType == -6 && ticketPayState == -7) {
                    registerMessageListener();
                } else {
                    if (orderType.equals("goods")) {
                        if (ticketPayState == 0) {
                            com.jalvazo.customerview.bus.EventBus.getInstance().post(0, 0);
                            com.jalvazo.customerview.bus.EventBus.getInstance().post(1, 1);
                            com.jalvazo.customerview.bus.EventBus.getInstance().post(2, 2);
                            com.jalvazo.customerview.bus.EventBus.getInstance().post(3, 3);
                            com.jalvazo.customerview.bus.EventBus.getInstance().post(4, 4);
                            Navigator.startPayResult(getCurrentActivity(), ticketPayState, payType);
                        }
                    } else if (orderType.equals("all_freight_goods")) {
                        // 跳转到支付成功页面
                        if (ticketPayState == 0) {
                            Navigator.startPayResult(getCurrentActivity(), ticketPayState, payType);
                        }
                    }else if (orderType.equals("allfragment_pingtuan")) {
                        // 跳转到支付成功页面
                        if (ticketPayState == 0) {
                            Navigator.startPayResult(getCurrentActivity(), ticketPayState, payType);
                        }

                    }  else if (orderType.equals("gift")) {
                        ToastUtil.show(getCurrentActivity(), "兑换成功");
                    }  else if (orderType.equals("xp")) {
                        if (ticketPayState == 0) {
                            String keyOrderNO = PreferenceUtil.getString(getCurrentActivity(), PayConstants.payKey, "");
                            Navigator.startXpOrder(getCurrentActivity(), keyOrderNO);
                            StatisticsHelper.recordPaySuccess(getCurrentActivity());
                        }
                    }else {
                        ToastUtil.show(getCurrentActivity(), "兑换成功");
                    }
                    Activity topActivity = ActivityStack.getInstance().currentActivity();
                    if (topActivity != null && topActivity instanceof BalancePayActivity) {
                        ActivityStack.getInstance().finishActivity(topActivity);
                    }
                    CheckOutActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        registerMessageListener();
        adapter = new PayMethodAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyAppLication.getAppContext());
        payMethodList.setLayoutManager(linearLayoutManager);
        payMethodList.setAdapter(adapter);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(1);
        itemDecoration.setSize(1);
        itemDecoration.setColor(getResources().getColor(R.color.gray));
        payMethodList.addItemDecoration(itemDecoration);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            PayResultEntity payResultEntity = new PayResultEntity(-4, 0);
            com.jalvazo.customerview.bus.EventBus.getInstance().post("REFRESH_PAY_METHOD_KEY", payResultEntity);
        }

        if (data != null) {
            Bundle extras = data.getExtras();
            String result = extras.getString("result");
            ToastUtil.show(getCurrentActivity(), result);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title_bar_left_click:
                showQuitDialog();
                break;

            case R.id.btn_customer_pay_method_quit_cancel:
                quitDialog.dismiss();
                break;

            case R.id.btn_customer_pay_method_quit_quit:
                if (orderType.equals("goods")) {
                    Navigator.startMain(CheckOutActivity.this,"0","","");
                } else {
                    if (orderType.equals("all_freight_goods")) {
                        Navigator.startAllFreightGoods(CheckOutActivity.this);
                    } else {
                        if (orderType.equals("allfragment_pingtuan")) {
                        }
                    }
                }
                finish();
                break;

            case R.id.btn_customer_balance_pwd_failed_retry:
                quitDialog.dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_out);
        initParams();
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownView != null) {
            countDownView.stopCountDown();
        }


        if (payResultSubscription != null) {
            com.jalvazo.customerview.bus.EventBus.getInstance().unregister("REFRESH_PAY_METHOD_KEY", payResultSubscription);
        }

        responseReceived = true;
        handler.removeMessages(291);

        if (location != null) {
            location.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showQuitDialog();
        }
        return false;
    }
}

/*
 * Collects a six-character payment password on a screen with the window title hidden and pays an
 * order from the balance, then handles the server's answer. The order, description and second-pay
 * amount come from the launching intent in initData, after initViews and bindListeners have run. A
 * complete password is encrypted and sent as pay type 12 through PayManager. PayCallback then
 * shows a failure panel with retry and forgot-password buttons, finishes and posts a success
 * result on the pay-result bus, or, for status code 2, lists other payment methods that cover the
 * remaining amount. Any result arriving on that bus also finishes the screen.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvazo.customerview.bus.EventBus;
import com.bumptech.glide.Glide;
import com.fenlazo.market.R;
import com.fenlazo.market.appbase.util.PasswordUtil;
import com.fenlazo.market.appbase.util.TaskExecutor;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.appbase.view.lodingdialog.LoadingDialog;
import com.fenlazo.market.listener.PayListener;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.entity.MultiplePayEntity;
import com.fenlazo.market.presentation.entity.PayResultEntity;
import com.fenlazo.market.presentation.entity.PlaceAnOrderEntity;
import com.fenlazo.market.presentation.entity.PublicWeiXinPayEntity;
import com.fenlazo.market.presentation.navigation.ActivityStack;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.helper.PriceFormatter;
import com.fenlazo.market.presentation.pay.PayManager;
import com.fenlazo.market.presentation.view.widgets.pwdview.GridPasswordView;
import com.fenlazo.market.presentation.view.widgets.textview.TypeFaceTextView;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Screen state is held in the visibility of three containers: the password input, the failure
 * panel and the multiple-pay list.
 */
public class BalancePayActivity extends Activity implements View.OnClickListener {
    //密码输入的容器
    private LinearLayout pwdInputContainer;
    //支付失败的布局
    private LinearLayout failedContainer;
    //密码无效提示的文字
    private TextView failedTitle;
    //取消支付button
    private Button closeButton;
    //支付金额text
    private TypeFaceTextView balancePriceText;
    //密码输入的View
    private GridPasswordView passwordView;
    //重试button
    private Button retryButton;
    //忘记密码button
    private Button forgetButton;
    //订单信息
    private PlaceAnOrderEntity order;
    //第二次支付方式的父容器
    private LinearLayout multiplePayContainer;
    //第二次支付取消button
    private ImageView multipleCloseButton;
    //第二次支付价格
    private TextView multiplePriceText;
    //支付描述text
    private TextView descText;
    //支付结果
    private Observable<PayResultEntity> payResultSubscription;
    //用于延迟显示失败提示
    private Handler handler = new Handler();

    /**
     * Hides the password and failure panels and fills the multiple-pay container with one
     * clickable row per non-null payment method in the response.
     */
    private void showMultiplePayOptions(MultiplePayEntity multiplePayEntity) {
        pwdInputContainer.setVisibility(View.GONE);
        failedContainer.setVisibility(View.GONE);
        //取出数据
        MultiplePayEntity.DataBean data = multiplePayEntity.getData();
        if (data != null) {
            //取出第二次支付的订单信息
            //这里是订单的实际支付金额real_amount
            final MultiplePayEntity.DataBean.OrderInfo orderInfo = data.getOrderinfo();
            if (orderInfo != null) {
                // A positive amount is shown through PriceFormatter; zero or below hides the line
                // instead of showing ￥0.
                double realAmount = orderInfo.getReal_amount();
                if (realAmount > 0) {
                    multiplePriceText.setText("￥" + PriceFormatter.format(realAmount));
                    multiplePriceText.setVisibility(View.VISIBLE);
                } else {
                    multiplePriceText.setVisibility(View.GONE);
                }
            }

            //取出众多的支付方式
            final List<MultiplePayEntity.DataBean.InfoBean> infoList = data.getInfo();
            // Null entries are skipped without inflating a row, so the list can have fewer rows
            // than entries.
            for (int i = 0; i < infoList.size(); i++) {
                final MultiplePayEntity.DataBean.InfoBean payInfo = infoList.get(i);
                if (payInfo != null) {
                    //加载布局
                    View view = ViewUtil.inflate(R.layout.item_pay_view);
                    //图标
                    ImageView payicon = (ImageView) view.findViewById(R.id
                            .iv_item_pay_view_icon);
                    //支付方式
                    TextView method = (TextView) view.findViewById
                            (R.id.tv_item_pay_view_method);
                    //不能支付的描述
                    TextView notDesc = (TextView) view.findViewById
                            (R.id.tv_item_pay_not_desc);

                    //根据支付方式选择本地图标
                    int defaultIconId = R.drawable.fenlazo_logo;
                    // Chooses a local placeholder by pay type, falling back to the app logo for
                    // types other than 2, 7, 9 and 17. Glide shows it until the remote icon from
                    // getLog loads.
                    switch (payInfo.getPay_type()) {
                        case 2:
                            defaultIconId = R.drawable.zhifubao_iocn;
                            break;
                        case 7:
                            defaultIconId = R.mipmap.ic_scan_barcode_pay;
                            break;
                        case 9:
                            defaultIconId = R.drawable.weixin_iocn;
                            break;
                        case 17:
                            defaultIconId = R.drawable.yizhifu_icon;
                            break;
                    }

                    //Glide加载支付图标
                    Glide.with(this)
                            .load(payInfo.getLog())
                            .placeholder(defaultIconId)
                            .into(payicon);


                    method.setText(payInfo.getName() + "");
                    notDesc.setText(payInfo.getDescribe());
                    payicon.setVisibility(View.VISIBLE);
                    //加入支付layout
                    multiplePayContainer.addView(view);
                    //设置点击两支付方式的选择
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //设置支付的真实价格
                            if (7 == payInfo.getPay_type()) {
                                //如果是扫码支付，就跳转
                                if (orderInfo != null) {
                                    order.setPrice(orderInfo.getReal_amount() + "");
                                }
                                Navigator.openOrderPay(BalancePayActivity.this, order);
                            } else if (17 == payInfo
                                    .getPay_type() || 2 == payInfo
                                    .getPay_type() || 9 == payInfo
                                    .getPay_type()) {
                                PayManager.getInstance(MyAppLication
                                        .getAppContext()).pay(order
                                        .getOrder_no(), order.getId(), payInfo.getPay_type(),
                                        "", "", new PayCallback());
                            }
                        }
                    });
                    //设置背景
                    view.setBackgroundResource(R.drawable.light_yellow_selector);
                }
            }
            // Shown whenever data exists, even if no rows were added.
            multiplePayContainer.setVisibility(View.VISIBLE);
        } else {
            multiplePayContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化view
     */
    protected void initViews() {
        pwdInputContainer = (LinearLayout) findViewById(R.id
                .ll_balance_pay_pwd_input_container);
        failedContainer = (LinearLayout) findViewById(R.id
                .ll_balance_pay_failed_container);
        failedTitle = (TextView) findViewById(R.id
                .tv_customer_balance_pwd_failed_title);
        descText = (TextView) findViewById(R.id.tv_fenlazo_balance_pay_desc);
        closeButton = (Button) findViewById(R.id
                .iv_fenlazo_balance_pay_close);
        balancePriceText = (TypeFaceTextView) findViewById(R.id
                .tv_fenlazo_balance_pay_price);
        passwordView = (GridPasswordView) findViewById(R.id
                .gpv_xu_xian_balance_pay);
        retryButton = (Button) findViewById(R.id
                .btn_customer_balance_pwd_failed_retry);
        forgetButton = (Button) findViewById(R.id
                .btn_customer_balance_pwd_failed_forget);
        pwdInputContainer.setVisibility(View.VISIBLE);
        passwordView.a();
        // The same click is repeated by retry and by onResume to bring the keyboard back to the
        // password view.
        passwordView.performClick();
        //根据支付结果拿到的余额支付的部分
        multiplePayContainer = (LinearLayout) findViewById(R.id
                .ll_multiple_pay_container);
        multipleCloseButton = (ImageView) findViewById(R.id
                .iv_multiple_balance_close);
        multiplePriceText = (TextView) findViewById(R.id
                .tv_multiple_balance_price);
    }

    /**
     * 绑定监听器
     */
    protected void bindListeners() {
        closeButton.setOnClickListener(this);
        forgetButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        multipleCloseButton.setOnClickListener(this);
        passwordView.setOnPasswordChangedListener(new GridPasswordView
                .a_2() {
            @Override
            public void a(String psw) {

            }

            @Override
            public void b(final String psw) {
                // Acts only when the password is exactly six characters; shorter or empty input is
                // ignored and the input panel stays open.
                if (!TextUtils.isEmpty(psw) && psw.length() == 6) {
                    // Hidden while the request runs; the retry button shows it again after a
                    // failure.
                    pwdInputContainer.setVisibility(View.GONE);
                    //对输入的密码进行加密传输给服务器
                    final String psEncrypt = PasswordUtil.encrypt(psw);

                    //发起支付请求
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //支付方式,12 余额（支付密码检测是否正确）
                                    //密码经过加密
                                    PayManager.getInstance
                                            (BalancePayActivity.this)
                                            .pay(order.getOrder_no
                                                    (), order
                                                    .getId(), 12,
                                                    psEncrypt, "android",
                                                    new PayCallback());
                                }
                            });
                        }
                    });
                }
            }
        });
        //注册监听器接收支付的结果
        payResultSubscription = EventBus.getInstance().register
                ("REFRESH_PAY_METHOD_KEY", PayResultEntity.class);
        payResultSubscription.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers
                .io()).subscribe(new Action1<PayResultEntity>() {
            @Override
            public void call(PayResultEntity o) {
                //收到支付结果的消息，关闭支付界面
                BalancePayActivity.this.finish();
            }
        });
    }

    /**
     * 初始化数据，读取传递过来的数据
     */
    protected void initData() {
        Intent intent = getIntent();
        // The order must be present, since it is dereferenced when the password is complete and
        // when a method row is clicked.
        order = (PlaceAnOrderEntity) intent.getSerializableExtra("orderEntity");

        //设置支付的备注信息
        String desc = intent.getStringExtra("balance_pay_desc");
        //使用余额不足的价格
        //如果使用了余额，之后显示第二次支付的金额，没有使用显示订单的总价格
        double secondPay = intent.getDoubleExtra("secondpay", -1);
        if (secondPay != -1) {
            balancePriceText.setText("￥" + PriceFormatter.format(secondPay));
        }

        if (!TextUtils.isEmpty(desc)) {
            descText.setText(desc);
            descText.setVisibility(View.VISIBLE);
        } else {
            descText.setVisibility(View.GONE);
        }
        pwdInputContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from any request code counts as a completed scan payment and posts type -4
        // with state 0, which also finishes this screen through the bus subscription.
        if (resultCode == RESULT_OK) {
            // 扫描二维码/条码回传
            //发送支付成功刷新订单状态
            PayResultEntity payResultEntity = new PayResultEntity(-4, 0);
            EventBus.getInstance().post("REFRESH_PAY_METHOD_KEY", payResultEntity);
        }

        // Any returned data shows its "result" extra as a toast, whatever the result code.
        if (data != null) {
            ToastUtil.showToast(MyAppLication.getAppContext(),
                    data.getExtras().getString("result"));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fenlazo_balance_pay_close:
                // Closing finishes without posting anything on the bus.
                finish();
                break;
            case R.id.btn_customer_balance_pwd_failed_retry:
                //重新输入密码
                failedContainer.setVisibility(View.GONE);
                pwdInputContainer.setVisibility(View.VISIBLE);
                //重新出现软键盘
                passwordView.performClick();
                break;
            case R.id.btn_customer_balance_pwd_failed_forget:
                //忘记密码
                Navigator.openForgetPwd(BalancePayActivity.this,
                        BalancePayActivity.this.getClass().getSimpleName());
                break;
            case R.id.iv_multiple_balance_close:
                // Taps that ViewUtil reports as fast repeats are ignored. Otherwise type -6 with
                // state -7 is posted before the screen finishes.
                if (!ViewUtil.isFastClick()) {
                    PayResultEntity payResultEntity = new PayResultEntity(-6, -7);
                    //只需要finish，外界设置UI
                    EventBus.getInstance().post("REFRESH_PAY_METHOD_KEY", payResultEntity);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);

        setContentView(R.layout.activity_balance_pay);
        // initViews must run first, because bindListeners and initData use the views it finds.
        initViews();
        bindListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (payResultSubscription != null) {
            EventBus.getInstance().unregister("REFRESH_PAY_METHOD_KEY",
                    payResultSubscription);
        }

        // Called on every destroy, after the bus subscription has been dropped.
        PayManager.release();
    }

    /**
     * 恢复时若密码输入框可见，重新弹出软键盘
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pwdInputContainer.getVisibility() == View.VISIBLE) {
            passwordView.performClick();
        }
    }

    /**
     * 支付的结果回调
     */
    private class PayCallback implements PayListener {
        /**
         * Each PayCallback creates its own LoadingDialog, shown in onStart and dismissed in
         * onFinish.
         */
        LoadingDialog loadingDialog = new LoadingDialog(
                BalancePayActivity.this);

        @Override
        public void onStart() {

            loadingDialog.show();
            loadingDialog.setTitle("正在加载");
        }

        @Override
        public void onSuccess(Object data, int payType) {
            final MultiplePayEntity multiplePayEntity;
            //处理结果
            if (data == null) {
                ToastUtil.showToast(BalancePayActivity.this, "程序异常");
                BalancePayActivity.this.finish();
                return;
            }

            switch (payType) {
                //如果是余额支付方式
                case 12:
                    multiplePayEntity = (MultiplePayEntity) data;
                    if (multiplePayEntity != null && multiplePayEntity.getStatus() != null) {
                        //状态检测
                        if (!StatusChecker.checkStatus(BalancePayActivity.this,
                                false, false, multiplePayEntity.getStatus())) {

                            //清空密码框内容并重新获取焦点
                            passwordView.c();
                            passwordView.b();
                            //延迟显示失败提示
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The status message is read when the delayed runnable runs,
                                    // not when it is posted.
                                    failedTitle.setText(multiplePayEntity.getStatus().getMessage
                                            ());
                                    failedContainer.setVisibility(View.VISIBLE);
                                }
                            }, 500);

                        } else {
                            //余额支付成功
                            if (multiplePayEntity.getStatus().getCode() == 0) {
                                //使用余额支付成功，关闭密码输入界面
                                BalancePayActivity.this.finish();
                                //发送支付成功刷新订单状态
                                PayResultEntity payResultEntity = new PayResultEntity(-3, 0);
                                EventBus.getInstance().post("REFRESH_PAY_METHOD_KEY",
                                        payResultEntity);
                            } else if (2 == multiplePayEntity.getStatus().getCode()) {
                                //第二次支付，需要支付宝支付、微信
                                showMultiplePayOptions(multiplePayEntity);
                            }
                        }
                    }
                    break;
                //如果是支付宝支付方式
                case 2:
                    //支付宝支付
                    PayManager.getInstance(BalancePayActivity.this).payAlipay((String)
                            data);
                    break;
                //微信支付
                case 9:
                    PayManager.getInstance(BalancePayActivity.this)
                            .payWeChat((PublicWeiXinPayEntity) data);
                    break;
                //翼支付
                case 17:
                    PayManager.getInstance(BalancePayActivity.this)
                            .payYiZhiFu((String) data);
                    break;
            }
        }

        @Override
        public void onError(String error) {
            // Any error shows a generic network message and closes the screen, so the user has to
            // reopen it to try again.
            ToastUtil.showToast(MyAppLication.getAppContext(),
                    "网络不给力,请重试");
            BalancePayActivity.this.finish();
        }

        @Override
        public void onFinish() {
            // Dismisses the dialog created with this callback; each pay call gets a new
            // PayCallback, so its dialogs do not share state.
            loadingDialog.dismiss();
        }
    }
}

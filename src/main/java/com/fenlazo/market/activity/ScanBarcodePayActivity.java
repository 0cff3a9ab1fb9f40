/*
 * Shows a payment QR code for an order and waits for the payment to complete. The order arrives as
 * the serializable "orderEntity" intent extra; its price is shown, and its order number is posted
 * to fetch the QR image URL, which comes back in the status message. Once the URL is in, a
 * StatusPollTask queries the payment status every three seconds on the application handler.
 * Polling ends when a code 0 reply closes the screen and posts a refresh event. The destroyed flag
 * and the removeCallbacks call in onDestroy together stop polling after the screen goes away.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvazo.customerview.bus.EventBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.entity.PayResultEntity;
import com.fenlazo.market.presentation.entity.PlaceAnOrderEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.helper.PriceFormatter;

/**
 * @desc 扫码支付界面
 * @file ScanBarcodePayActivity.java
 */
public class ScanBarcodePayActivity extends BaseActivity
{

    private ImageView closeButton;
    private ImageView qrCodeView;
    private TextView priceView;
    private RelativeLayout qrContainer;
    private PlaceAnOrderEntity orderEntity;
    /**
     * Created only after a QR URL arrives. onDestroy checks it for null because a screen closed
     * before then never scheduled a poll.
     */
    private StatusPollTask statusPollTask;
    /**
     * Set in onDestroy. Replies already in flight still arrive afterwards and removeCallbacks
     * cannot cancel them, so each reply checks this flag before scheduling the next poll.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_barcode_pay);

        initParams();
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void initParams()
    {
        hideTitleBar();
    }

    @Override
    protected void initViews()
    {
        qrContainer = (RelativeLayout) findViewById(R.id.rl_scan_barcode_container);
        // Hidden until the QR image URL arrives, so a failed fetch never shows an empty frame.
        qrContainer.setVisibility(View.GONE);
        priceView = (TextView) findViewById(R.id.tv_scan_barcode_pay_price);
        qrCodeView = (ImageView) findViewById(R.id.iv_scan_barcode_pay);

        closeButton = (ImageView) findViewById(R.id.iv_scan_barcode_close);
    }

    @Override
    protected void initListeners()
    {
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
    }

    @Override
    protected void initData()
    {
        // Without an order there is nothing to pay, so the screen closes at once.
        orderEntity = (PlaceAnOrderEntity) getIntent().getSerializableExtra("orderEntity");
        if (orderEntity != null)
        {
            // The price is converted to a double, formatted by PriceFormatter and prefixed with
            // the yuan sign.
            priceView.setText("￥" + PriceFormatter.format(new Double(orderEntity.getPrice()).doubleValue()));
            registerMessageListener();
        }
        else
        {
            finish();
        }
    }

    @Override
    protected Activity getCurrentActivity()
    {
        // Returns this activity so callbacks in this class, such as the failure toast, use it as
        // their context.
        return ScanBarcodePayActivity.this;
    }

    /**
     * One poll posts the order number to the pay-status endpoint. Unless payment is confirmed, it
     * schedules itself again three seconds later from inside the reply callback.
     */
    class StatusPollTask implements Runnable
    {
        private final String orderNo;

        StatusPollTask(String orderNo)
        {
            this.orderNo = orderNo;
        }

        @Override
        public void run()
        {
            AbRequestParams params = RequestParamsBuilder.getInstance(ScanBarcodePayActivity.this).getPayStatusParams(orderNo);
            AbHttpUtil.getInstance(ScanBarcodePayActivity.this).postAndParsedBean(ApiUrls.URL_QUERY_PAY_STATUS, params,
                    StatusAndPageEntity.class, new IHttpResponseCallBack()
                    {
                        @Override
                        public void SucceedParseBean(Object t)
                        {
                            StatusAndPageEntity baseEntity = (StatusAndPageEntity) t;
                            handleResponse(baseEntity);
                        }

                        @Override
                        public void FailedParseBean(String rawJsonResponse)
                        {
                            // A failed reply keeps polling at the same three-second interval
                            // unless the screen has been destroyed.
                            if (!destroyed)
                            {
                                MyAppLication.getHandler().postDelayed(statusPollTask, 3000);
                            }
                        }

                        @Override
                        public void StartToParse()
                        {

                        }

                        @Override
                        public void EndToParse()
                        {

                        }

                        public void handleResponse(StatusAndPageEntity baseEntity)
                        {
                            if (baseEntity != null && baseEntity.getStatus() != null
                                    && baseEntity.getStatus().getCode() == 0)
                            {
                                // Removes any pending poll before closing. The event under
                                // "REFRESH_PAY_METHOD_KEY" carries a PayResultEntity built from
                                // the fixed values shown.
                                MyAppLication.getHandler().removeCallbacks(statusPollTask);
                                finish();

                                // 发送刷新支付方式的事件
                                PayResultEntity payResultEntity = new PayResultEntity(-5, 0);
                                EventBus.getInstance().post("REFRESH_PAY_METHOD_KEY", payResultEntity);
                            }
                            else if (!destroyed)
                            {
                                MyAppLication.getHandler().postDelayed(statusPollTask, 3000);
                            }
                        }
                    });

        }
    }

    /**
     * Starts polling three seconds after the QR code is requested for display rather than
     * immediately.
     */
    private void onMessage(final String orderNo)
    {
        statusPollTask = new StatusPollTask(orderNo);
        MyAppLication.getHandler().postDelayed(statusPollTask, 3000);
    }

    /**
     * Fetches the QR image URL for the order; a parse failure shows the network error string and
     * closes the screen.
     */
    private void registerMessageListener()
    {
        AbRequestParams params = RequestParamsBuilder.getInstance(this).getScanPayQrCodeParams(orderEntity.getOrder_no());
        AbHttpUtil.getInstance(this).postAndParsedBean(ApiUrls.URL_SCAN_PAY_QRCODE, params, StatusAndPageEntity.class,
                new IHttpResponseCallBack()
                {
                    @Override
                    public void SucceedParseBean(Object t)
                    {
                        StatusAndPageEntity baseEntity = (StatusAndPageEntity) t;
                        handleResponse(baseEntity);
                    }

                    @Override
                    public void FailedParseBean(String rawJsonResponse)
                    {
                        ToastUtil.show(getCurrentActivity(), getResources().getString(R.string.network_anomaly));
                        finish();
                    }

                    @Override
                    public void StartToParse()
                    {
                        showDefaultLoading();
                    }

                    @Override
                    public void EndToParse()
                    {
                    }

                    public void handleResponse(StatusAndPageEntity baseEntity)
                    {
                        // Clears the loading state from showDefaultLoading before any branch runs.
                        hideAllStates();

                        if (baseEntity != null && baseEntity.getStatus() != null)
                        {
                            // When StatusChecker.checkStatus returns false for this status, the
                            // screen closes with no further handling.
                            if (!StatusChecker.checkStatus(ScanBarcodePayActivity.this, false, true, baseEntity.getStatus()))
                            {
                                finish();
                                return;
                            }

                            // With code 0 the status message is the QR image URL. A nonzero code
                            // that passes the check leaves the container hidden and starts no
                            // polling.
                            if (baseEntity.getStatus().getCode() == 0)
                            {
                                String qrCodeUrl = baseEntity.getStatus().getMessage();
                                if (TextUtils.isEmpty(qrCodeUrl))
                                {
                                    ToastUtil.show(ScanBarcodePayActivity.this, "二维码获取失败");
                                    finish();
                                }
                                else
                                {

                                    // Glide caches the source image on disk and shows the default
                                    // image until it loads. The container is shown and polling
                                    // starts right away, without waiting for the image.
                                    Glide.with(ScanBarcodePayActivity.this)
                                            .load(qrCodeUrl)
                                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                            .placeholder(R.drawable.default_newimg)
                                            .into(qrCodeView);
                                    qrContainer.setVisibility(View.VISIBLE);
                                    onMessage(orderEntity.getOrder_no());
                                }
                            }
                        }
                        else
                        {
                            ToastUtil.show(ScanBarcodePayActivity.this, "二维码获取失败");
                            finish();
                        }
                    }
                });

    }

    /**
     * Marks the screen destroyed and drops any pending poll; the flag covers replies that arrive
     * after this point.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        destroyed = true;
        if(statusPollTask != null)
        {
            MyAppLication.getHandler().removeCallbacks(statusPollTask);
        }
    }
}

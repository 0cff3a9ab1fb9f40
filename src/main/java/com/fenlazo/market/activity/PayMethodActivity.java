package com.fenlazo.market.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.presentation.adapter.PayMethodAdapter;
import com.fenlazo.market.presentation.entity.PlaceAnOrderEntity;
import com.fenlazo.market.presentation.pay.PayConstants;
import com.fenlazo.market.presentation.pay.PayManager;

/**
 * 选择支付方式(收银台的"更多支付方式")：支付宝、微信、翼支付，选中即向服务器下支付单并调起支付，结果回到收银台
 */
public class PayMethodActivity extends BaseActivity {

    private static final int[] PAY_TYPES = {PayConstants.PAY_TYPE_ALIPAY, PayConstants.PAY_TYPE_WECHAT,
            PayConstants.PAY_TYPE_BESTPAY};
    private static final String[] PAY_NAMES = {"支付宝支付", "微信支付", "翼支付"};

    private LinearLayout listLayout;
    private PlaceAnOrderEntity order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_method);
        initParams();
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void initParams() {
        setCenterTitle("选择支付方式");
    }

    @Override
    protected void initViews() {
        listLayout = (LinearLayout) findViewById(R.id.ll_pay_method_list);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
        order = (PlaceAnOrderEntity) getIntent().getSerializableExtra("orderEntity");
        for (int i = 0; i < PAY_TYPES.length; i++) {
            final int payType = PAY_TYPES[i];
            View item = ViewUtil.inflate(R.layout.item_pay_view);
            ((ImageView) item.findViewById(R.id.iv_item_pay_view_icon)).setImageResource(PayMethodAdapter.iconOf(payType));
            ((TextView) item.findViewById(R.id.tv_item_pay_view_method)).setText(PAY_NAMES[i]);
            item.setBackgroundResource(R.drawable.light_yellow_selector);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (order != null) {
                        PayManager.getInstance(PayMethodActivity.this).pay(order.getOrder_no(), order.getId(), payType,
                                "", "android", new PayMethodAdapter.ThirdPayListener(PayMethodActivity.this) {
                                    @Override
                                    public void onFinish() {
                                        // 已交给支付，结果回到收银台
                                        finish();
                                    }
                                });
                    }
                }
            });
            listLayout.addView(item);
        }
    }
}

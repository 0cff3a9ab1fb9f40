/*
 * Lets the user choose between WeChat Pay and Alipay, saves the choice under one preference key
 * and announces it through PayTypeMonitor, then closes. init reads the saved code and highlights
 * the matching row, and onClick writes a new code. Both methods share the same preference key and
 * code constants. onCreate binds the views before setListener and init, because both use the view
 * fields.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.libraries.util.monitor.PayTypeMonitor;
import com.fenlazo.market.presentation.application.MyAppLication;

/**
 * 支付方式 选择
 */
public class MethodPaymentActivity extends SuperSherlockActivity implements View.OnClickListener {


    private LinearLayout alipay_ll, weixin_pay_ll;

    private ImageView iv_method_weixin, iv_method_zhifubao;

    /**
     * Preference key holding the integer code of the chosen payment method; it is read in init and
     * written in onClick.
     */
    public static final String ALIPAY_TYPE = "alipay_type";

    /**
     * Codes that can be stored under ALIPAY_TYPE. This screen writes only ALIPAY_PAY (2) and
     * WEIXIN_PAY (9), and highlights a row only for those two.
     */
    public static final int ALIPAY_PAY = 2; // 手机支付宝
    public static final int WEIXIN_PAY = 9; // 微信支付
    public static final int ALIPAY_PAY_WEB_PAGE = 1; // 支付宝网页支付
    public static final int IOS_ALIPAY_PAY = 4; // IOS 支付宝支付
    public static final int IOS_WEIXIN_PAY = 8; // IOS 微信支付
    public static final int old_IOS_WEIXIN_PAY = 5; // 老版本IOS 微信支付
    public static final int old_WEIXIN_PAY = 6; // 老版本微信支付

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.method_of_payment_layout);
        MyAppLication.AddActivity(this);
        initTitleBar();
        initfindViewById();
        setListener();
        init();
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    public void initTitleBar() {
        superSeedActionTitle.setText("选择支付方式");
    }

    @Override
    protected void init() {
        // When nothing is saved, the default 0 matches no case, so the default branch runs and no
        // method is shown as chosen.
        int alipay_type = PreferencesUtils.loadPrefInt(getActivity(), ALIPAY_TYPE, 0);
        switch (alipay_type) {
            // For example, a saved 9 makes the WeChat check mark fully opaque (alpha 255) and the
            // Alipay mark transparent (alpha 0), and paints the WeChat row light_yellow while the
            // other row turns white.
            case WEIXIN_PAY:
                iv_method_zhifubao.setAlpha(0);
                iv_method_weixin.setAlpha(255);
                weixin_pay_ll.setBackgroundColor(getResources().getColor(R.color.light_yellow));
                alipay_ll.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case ALIPAY_PAY:
                iv_method_zhifubao.setAlpha(255);
                iv_method_weixin.setAlpha(0);
                alipay_ll.setBackgroundColor(getResources().getColor(R.color.light_yellow));
                weixin_pay_ll.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            // Any other stored code, such as 0 or one of the other constants above, hides both
            // check marks and leaves both row backgrounds as the layout defines them.
            default:
                iv_method_zhifubao.setAlpha(0);
                iv_method_weixin.setAlpha(0);
                break;
        }

    }

    @Override
    protected void initfindViewById() {
        weixin_pay_ll = (LinearLayout) findViewById(R.id.weixin_pay_ll);
        alipay_ll = (LinearLayout) findViewById(R.id.alipay_ll);

        iv_method_weixin = (ImageView) findViewById(R.id.iv_method_weixin);
        iv_method_zhifubao = (ImageView) findViewById(R.id.iv_method_zhifubao);
    }

    @Override
    protected void setListener() {
        weixin_pay_ll.setOnClickListener(this);
        alipay_ll.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.weixin_pay_ll: // 微信
                // The code is saved first, so the next time this screen opens, init highlights
                // this row. The monitor call then passes the same code on.
                PreferencesUtils.savePrefInt(this, ALIPAY_TYPE, WEIXIN_PAY);
                PayTypeMonitor.getInstance().IssuedMonitor(WEIXIN_PAY);
                break;
            case R.id.alipay_ll: // 支付宝
                PreferencesUtils.savePrefInt(this, ALIPAY_TYPE, ALIPAY_PAY);
                PayTypeMonitor.getInstance().IssuedMonitor(ALIPAY_PAY);
                break;
            default:
                break;
        }
        // Runs after every click. Only the two rows have this listener, so any choice closes the
        // screen straight away.
        this.finish();
    }
}

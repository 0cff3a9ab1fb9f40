/*
 * Shows one IntegralMallDto passed through the Intent: init fills the price line, title and image
 * and loads the item's details address into a WebView with JavaScript on. The image is sized to
 * the screen width at a 4:3 ratio, and the action bar is hidden. The confirm button opens the buy
 * screen with the item when UserDb reports a login, otherwise the login screen. init creates
 * userDb, which onClick relies on.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.util.AbViewUtil;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.ScreenUtils;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.entity.IntegralMallDto;

/**
 * 积分商城详情
 */
public class IntegralMallDetailsActivity extends SuperSherlockActivity implements View.OnClickListener {
    /**
     * The Intent carries a Bundle under INDENT_BUNDLE_KEY holding the item under
     * INDENT_INTENT_KEY; a missing Bundle is not handled.
     */
    public static final String INDENT_BUNDLE_KEY = "indent_bundle_key";
    public static final String INDENT_INTENT_KEY = "indent_intent_key";
    private ImageView iv_integral_mall_details_del;
    private TextView tv_integral_mall_details_title;
    private TextView tv_integral_mall_integral;
    private TextView tv_integral_mall_details_unit;
    private WebView wv_integral_mall_details_describe;
    private Button btn_integral_mall_confirm;
    private IntegralMallDto integralMallDto;
    private UserDb userDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integral_mall_details_layout);
        MyAppLication.AddActivity(this);
        initTitleBar();
        initfindViewById();
        setListener();
        init();
    }

    /**
     * 返回当前Activity
     */
    protected Activity getActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_integral_mall_confirm:
                // Login state decides the route; a null item while logged in makes the tap do
                // nothing.
                boolean isBuy = userDb.isLogin();
                if (isBuy) {
                    if (integralMallDto != null) {
                        ActivityUtil.startBuyPointActivity(getActivity(), integralMallDto);
                    }
                } else {
                    ActivityUtil.startLoginActivity(getActivity());
                }
                break;
        }
    }

    /**
     * 描述：设置头部标题
     */
    @Override
    protected void initTitleBar() {
        // Hiding the action bar lets the 4:3 image sit at the top of the screen.
        getSupportActionBar().hide();
    }

    /**
     * 描述：初始化ui
     */
    @Override
    protected void initfindViewById() {
        iv_integral_mall_details_del = (ImageView) findViewById(R.id.iv_integral_mall_details_del);
        tv_integral_mall_details_title = (TextView) findViewById(R.id.tv_integral_mall_details_title);
        tv_integral_mall_integral = (TextView) findViewById(R.id.tv_integral_mall_integral);
        tv_integral_mall_details_unit = (TextView) findViewById(R.id.tv_integral_mall_details_unit);
        wv_integral_mall_details_describe = (WebView) findViewById(R.id.wv_integral_mall_details_describe);
        btn_integral_mall_confirm = (Button) findViewById(R.id.btn_integral_mall_confirm);
        int w = ScreenUtils.getScreenWidth(getActivity());
        // Division comes first and truncates, e.g. w = 1080 gives 270 * 3 = 810, and w = 1081 also
        // gives 810.
        int h = w / 4 * 3;
        AbViewUtil.setViewWH(iv_integral_mall_details_del, w, h);
    }

    /**
     * 描述：设置监听
     */
    @Override
    protected void setListener() {
        btn_integral_mall_confirm.setOnClickListener(this);
    }

    /**
     * 描述：初始化逻辑运算
     */
    @Override
    protected void init() {
        userDb = new UserDb(getActivity());
        integralMallDto = (IntegralMallDto) getIntent().getBundleExtra(INDENT_BUNDLE_KEY).getSerializable(
                INDENT_INTENT_KEY);
        if (integralMallDto != null) {
            // A cash price above zero adds a yuan part before the points, e.g. price 5 and
            // shop_price 20 show "￥5+20" plus the points label; with price 0 only "20" and the
            // label.
            if (integralMallDto.getPrice() > 0) {
                tv_integral_mall_integral.setText("￥" + integralMallDto.getPrice() + "+" + integralMallDto.getShop_price() + "许鲜币");
            } else {
                tv_integral_mall_integral.setText(integralMallDto.getShop_price() + "许鲜币");
            }
            // The placeholder drawable from the application's simple options is shown until the
            // image loads or if it fails.
            ImageLoader.getInstance().displayImage(integralMallDto.getIcon(), iv_integral_mall_details_del,
                    MyAppLication.getInstance().getSimpleOptions(R.drawable.default_newimg));
            tv_integral_mall_details_title.setText(integralMallDto.getPname());
            // JavaScript is enabled before loadUrl so scripts on the details page run from the
            // first load; getDetails is treated as an address, not markup.
            wv_integral_mall_details_describe.getSettings().setJavaScriptEnabled(true);
            wv_integral_mall_details_describe.loadUrl(integralMallDto.getDetails());
        }
    }

    /**
     * 描述：释放wv资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wv_integral_mall_details_describe != null) {
            // Hiding and then destroying the WebView releases it with the activity; the null check
            // covers a view that was never looked up.
            wv_integral_mall_details_describe.setVisibility(View.GONE);
            wv_integral_mall_details_describe.destroy();
        }
    }
}

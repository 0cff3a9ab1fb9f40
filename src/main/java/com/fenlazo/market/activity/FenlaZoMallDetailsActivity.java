/*
 * Shows one points-mall gift on a detail page. The gift object comes in with the launching intent
 * and fills a zoomable header image, a title, the price lines and a web-loaded description; the
 * confirm button leads on to the exchange page or to login. onCreate runs initParams, initViews,
 * initListeners and initData in that order, so the views exist before the data fills them. The
 * scroll listener and initData share headerHeight: initData sets it from the screen width, and the
 * listener reads it on each scroll to fade the overlaid title bar from transparent to opaque
 * white.
 */
package com.fenlazo.market.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvazo.customerview.pulltozoomview.PullToZoomScrollViewEx;
import com.jalvazo.customerview.pulltozoomview.ScrollChangedListener;
import com.bumptech.glide.Glide;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.util.DialogUtil;
import com.fenlazo.market.appbase.util.LogUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ScreenUtil;
import com.fenlazo.market.presentation.entity.IntegralMallEntity;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.manager.UserManager;

/**
 * 商城礼品详情页
 */

public class FenlaZoMallDetailsActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * 用来放大的软件顶部的图片ImageView
     */
    private ImageView productIcon;

    /**
     * 用户登录需要用到
     */
    private UserManager session;

    /**
     * 自定义headervew的高度
     */
    private int headerHeight = 0;

    /**
     * PullToZoomScrollViewEx
     */
    private PullToZoomScrollViewEx scrollView;

    /**
     * 返回,关闭按钮
     */
    private ImageView barCloseIcon;

    /**
     * 确认兑换
     */
    private TextView confirmButton;

    /**
     * 售完标签,只有售完显示
     */
    private ImageView soldOutIcon;

    /**
     * 兑换标签文字
     */
    private TextView integralLabel;

    /**
     * 礼品详情标题
     */
    private TextView titleText;

    /**
     * 兑换详情(价格+币数)
     */
    private TextView integralText;

    /**
     * 礼品详情对象
     */
    private IntegralMallEntity.DataEntity goods;

    /**
     * 礼品详情加载
     */
    private WebView describeView;

    /**
     * 标题栏布局
     */
    private RelativeLayout titleBar;

    /**
     * 标题栏名称
     */
    private TextView titleBarName;

    /**
     * 标题栏线
     */
    private View titleBarLine;

    /**
     * Uses the default status bar and hides the base title bar, since this page has its own title
     * bar (titleBar) that fades in as the page scrolls.
     */
    @Override
    protected void initParams()
    {
        setDefaultStatusBar();
        hideTitleBar();
    }

    @Override
    protected void initViews()
    {
        // The zoom and content views are inflated without a parent and handed to the scroll view,
        // so their children must be looked up through zoomView and contentView below, not through
        // the activity's findViewById.
        scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_fenlazo_mall);
        View zoomView = LayoutInflater.from(this).inflate(R.layout.fenlazo_mall_details_zoom_view, null, false);
        View contentView = LayoutInflater.from(this).inflate(R.layout.fenlazo_mall_details_content_view, null, false);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);
        // The confirm button and the title bar parts belong to the activity layout itself, so the
        // activity's findViewById finds them.
        confirmButton = (TextView) findViewById(R.id.tv_fenlazo_mall_confirm);

        titleBarLine = findViewById(R.id.view_fenlazo_mall_details_title_bar_line);
        titleBarName = (TextView) findViewById(R.id.tv_fenlazo_mall_details_title_bar_name);
        titleBar = (RelativeLayout) findViewById(R.id.rl_fenlazo_mall_details_title_bar);
        barCloseIcon = (ImageView) findViewById(R.id.iv_fenlazo_mall_details_bar_close);

        try
        {
            // Starts the bar fully transparent, the same state the scroll listener sets for top <=
            // 0, so the page looks unscrolled before any scroll event.
            titleBar.setBackgroundColor(Color.argb(0, 255, 255, 255));
            titleBarName.setAlpha(0f);
            titleBarLine.setAlpha(0f);
        } catch (Exception e)
        {
        }

        soldOutIcon = (ImageView) zoomView.findViewById(R.id.iv_xuxin_mall_details_sell_out_icon);
        productIcon = (ImageView) zoomView.findViewById(R.id.iv_xuxin_mall_details_icon);

        integralLabel = (TextView) contentView.findViewById(R.id.tv_fenlazo_mall_details_integral_text);
        titleText = (TextView) contentView.findViewById(R.id.tv_fenlazo_mall_details_title);
        integralText = (TextView) contentView.findViewById(R.id.tv_fenlazo_mall_details_integral);

        describeView = (WebView) contentView.findViewById(R.id.wv_fenlazo_mall_details_describe);
    }

    @Override
    protected void initListeners()
    {
        confirmButton.setOnClickListener(this);
        barCloseIcon.setOnClickListener(this);

        scrollView.setOnCustomScrollViewChangedListener(new ScrollChangedListener()
        {
            @Override
            public void onScreenStateChanged(int screenState)
            {
                LogUtil.d(getCurrentActivity(), "==screenState==" + screenState);
            }

            @Override
            public void onScrollChanged(int left, int top, int oldLeft, int oldTop)
            {
                LogUtil.d(getCurrentActivity(), "==left==" + left + "==top==" + top + "==oldLeft==" + oldLeft + "==oldTop==" + oldTop);
                // Three bands by vertical offset: at or above the top the bar is transparent,
                // inside the header the background fades, and past the header the bar is fully
                // opaque.
                if (top <= 0)
                {/**未滚动,标题栏透明*/
                    titleBarName.setAlpha(0f);
                    titleBarLine.setAlpha(0f);
                    titleBar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                } else if (top > 0 && top <= headerHeight)
                {/**滚动在头部范围内,背景渐变*/
                    // Example: with headerHeight 810 and top 405, 405 / 810 × 255 = 127.5, cast to
                    // 127; top equal to headerHeight gives 255. The name stays hidden in this band
                    // and the line keeps whatever alpha it had before.
                    float alpha = ((float) top / (float) headerHeight) * 255;
                    titleBarName.setAlpha(0f);
                    titleBar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                } else
                {/**超过头部高度,标题栏不透明*/
                    titleBarName.setAlpha(1f);
                    titleBarLine.setAlpha(1f);
                    titleBar.setBackgroundColor(Color.argb((int) 255, 255, 255, 255));
                }
            }
        });
    }

    @Override
    protected void initData()
    {
        session = new UserManager(getCurrentActivity());
        // Expects the launching intent to carry a bundle under "intent_bundle" holding a
        // serialized DataEntity under "intent_object"; if that object is null, every view keeps
        // its layout defaults and headerHeight stays 0.
        goods = (IntegralMallEntity.DataEntity) getIntent().getBundleExtra("intent_bundle").getSerializable("intent_object");
        if (goods != null)
        {
            /**商品图片*/
            Glide.with(this).load(goods.getIcon()).centerCrop().placeholder(R.drawable.default_newimg).into(productIcon);
            /**售完标签*/
            if (goods.getStore_num() <= 0)
            {
                // A store_num of zero or below counts as sold out and shows the overlay badge; any
                // positive stock hides it.
                Glide.with(this).load(R.drawable.sold_out_icon).centerCrop().into(soldOutIcon);
                soldOutIcon.setVisibility(View.VISIBLE);
            } else
            {
                soldOutIcon.setVisibility(View.GONE);
            }
            titleText.setText(goods.getPname());
            titleBarName.setText(goods.getPname());

            // A cash price above zero shows cash plus coins, built from getPrice and
            // getShop_price. Otherwise only the coin amount is shown, under a coin label.
            if (goods.getPrice() > 0)
            {/**有现金价格*/
                integralLabel.setText("换取价格:");
                integralText.setText("￥" + goods.getPrice() + "+" + goods.getShop_price() + "星禾币");
            } else
            {/**仅用币兑换*/
                integralLabel.setText("星禾币:");
                integralText.setText(goods.getShop_price() + "");
            }

            /**加载描述*/
            describeView.getSettings().setJavaScriptEnabled(true);
            // The details field is loaded as a URL. JavaScript is switched on just before, so the
            // page's scripts can run.
            describeView.loadUrl(goods.getDetails());
            /**头部高度为宽度的3/4*/
            int screenWidth = ScreenUtil.getScreenWidth(getCurrentActivity());
            // Divides first, then multiplies, in integer arithmetic: a width of 1080 gives 270 × 3
            // = 810, and a width of 1081 also gives 810.
            headerHeight = screenWidth / 4 * 3;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, headerHeight);
            // Sizes the zoom header to the full screen width and the computed height, and this is
            // the same value that drives the title bar fade.
            scrollView.setHeaderLayoutParams(params);
        }
    }

    @Override
    public void onClick(View view)
    {
        // For confirm, checks run in order: login, then stock, then the pickup rule. The first one
        // that fails shows a dialog or opens login and stops. A null goods makes confirm do
        // nothing.
        switch (view.getId())
        {
            case R.id.tv_fenlazo_mall_confirm:
                /**确认兑换*/
                if (session.isLoggedIn())
                {
                    if (goods != null)
                    {
                        if (goods.getStore_num() <= 0)
                        {
                            DialogUtil.showConfirmDialog(getCurrentActivity(), "", "礼品已售罄", false, null);
                            return;
                        } else
                        {
                            // Falls back to "自提" when no store_type is saved, so get_type 2 can
                            // only block the exchange once "配送" has been stored.
                            String storeType = PreferenceUtil.get(getCurrentActivity(), "store_type", "自提");
                            /**get_type为2且当前为配送时提示选择自提*/
                            if (goods.getGet_type() == 2 && "配送".equals(storeType))
                            {
                                DialogUtil.showConfirmDialog(getCurrentActivity(), "", "请选择自提", false, null);
                                return;
                            }

                            // Every check has passed, so it opens the exchange page with the gift
                            // and a source tag.
                            Navigator.openIntegralMallExchange(getCurrentActivity(), goods, "from_integral_mall_exchange_page", "");
                        }
                    }
                } else
                {
                    Navigator.openLogin(getCurrentActivity());
                }
                break;

            case R.id.iv_fenlazo_mall_details_bar_close:
                /**返回页面*/
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById searches the content view.
        // super.onCreate has already pushed the activity on the stack and subscribed it to
        // messages.
        setContentView(R.layout.activity_fenlazo_mall_details);
        initParams();
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (describeView != null)
        {
            describeView.setVisibility(View.GONE);
            // The WebView is hidden and then destroyed after the base teardown; it must not be
            // touched after destroy.
            describeView.destroy();
        }
    }
}

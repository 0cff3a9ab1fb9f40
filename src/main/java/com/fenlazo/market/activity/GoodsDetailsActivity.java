/*
 * Shows one product's detail page and lets the user pick a quantity, add the product to the cart,
 * share it or open a list of its other types. onCreate calls initParams, initViews, initListeners
 * and initData in that order. initData reads the intent and preferences, then sends the details
 * request through registerMessageListener. detailsCallback stores the response in goodsEntity,
 * goodsId, otherGoodsList and hasOtherTypes, and bindGoodsData pushes goodsEntity into the views.
 * onClick reads the same fields to choose between posting to the cart, opening the type list or
 * sharing; addCartCallback then merges buyCount into the local cart. A handler-driven runnable
 * refreshes the countdown every second, and an EventBus subscription can either close the page or
 * swap in another goods entity.
 */
package com.fenlazo.market.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvazo.customerview.bus.EventBus;
import com.jalvazo.customerview.pulltozoomview.PullToZoomScrollViewEx;
import com.jalvazo.customerview.pulltozoomview.ScrollChangedListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.DateUtil;
import com.fenlazo.market.appbase.util.DialogUtil;
import com.fenlazo.market.appbase.util.LogUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ScreenUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.appbase.view.dialog.confirm.ConfirmDialog;
import com.fenlazo.market.appbase.view.dialog.confirm.ConfirmDialog2;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.dao.ShoppingCartDao2;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.entity.GoodsDetailsEntity;
import com.fenlazo.market.presentation.entity.GoodsListEntity;
import com.fenlazo.market.presentation.entity.ShoppingCartGoodsEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.helper.StatisticsHelper;
import com.fenlazo.market.presentation.view.widgets.textview.TypeFaceTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements View.OnClickListener, so a single onClick handles every button and branches on the
 * view id.
 */
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {
    
    /** 倒计时间 */
    private Handler handler = new Handler();
    /** 商品id */
    private int goodsId = 0;
    /** 0:非秒杀 1:秒杀 */
    private int goodsType = 0;
    
    /**
     * Stream registered on EventBus under the tag "GoodsDetailsActivity" in initListeners;
     * onDestroy passes this same reference to unregister.
     */
    private rx.Observable<Object> busSubscription;
    
    /** 来源 fromID */
    private String fromId = "";
    /** 购买数量 */
    private int buyCount = 1;
    
    /** 分享链接参数格式 */
    private String shareParamsFormat = "&kill=%s&user_id=%s&store_id=%s";
    /** 是否有属性区别 */
    private boolean hasOtherTypes = false;
    /** 用户管理类 */
    private UserManager userManager;
    /** 购物车dao层 */
    private ShoppingCartDao2 cartManager;
    
    /** 默认封面 */
    private String defaultCoverUrl = "http://images.example/cover.jpg";
    /** 默认标题 */
    private String defaultTitle = "优果";
    
    /** 默认内容 */
    private String defaultDescription = "许多美味,许多新鲜";
    
    private String homeUrl = "http://www.shop.example";
    
    /** HEADER图片预定高度 */
    private int headerHeight = 0;
    
    /**
     * Read once in initData from the "site_id" preference (default 0) and sent with the details
     * request; the cart and share paths read that preference again instead of using this field.
     */
    private int siteId = 0;
    
    /**
     * 倒计时
     */
    Runnable countdonwRunnable = new Runnable() {
        
        // The next tick is posted before clearUserInfo runs. When the countdown has ended, the
        // removeCallbacks inside clearUserInfo cancels that just-posted tick, which stops the
        // loop; otherwise the text refreshes every 1000 ms until onDestroy.
        @Override
        public void run() {
            // 循环执行,一秒中以后
            handler.postDelayed(this, 1000);
            clearUserInfo();
            
        }
    };
    
    /**
     * Read once in initData from the "USER_ID" preference (empty string if missing). It goes into
     * the details request and is the key for local cart lookups. checkCanAddToCart reads the
     * preference again, so a login made after opening the page is seen there but not here.
     */
    private String userId;
    
    /***
     * 秒杀
     */
    private GoodsListEntity killGoods;
    
    /***
     * 商品实体
     */
    private GoodsListEntity goodsEntity;
    
    /*** 数据集合 */
    private List<GoodsListEntity> otherGoodsList;
    /*** 数据集合 */
    private List<GoodsListEntity> typeGoodsList;
    /*** 可缩放头部的滚动视图 */
    private PullToZoomScrollViewEx scrollView;
    /** 展开图 */
    private ImageView iconImage;
    /** 展示图菜单页 */
    private RelativeLayout showImgsLayout;
    /** 倒计时text */
    private TextView countdownText;
    /** 倒计时layout */
    private LinearLayout countdownLayout;
    /** 售完标志图片 */
    private ImageView soldOutImage;
    /** 标题栏名 */
    private TextView titleBarName;
    /** 标题栏布局 */
    private RelativeLayout titleBarLayout3;
    /** 返回按钮 */
    private ImageView closeButton;
    /** 分享按钮 */
    private ImageView shareButton;
    /** 主标题 */
    private TextView mainTitleText;
    /** 副标题 */
    private TextView titleText;
    /** vip价格layout */
    private LinearLayout priceLayout;
    /** vip价格*/
    private TextView vipPriceText;
    /** ￥ */
    private TextView moneySymbolText;
    /** 价格 */
    private TypeFaceTextView priceText;
    /** /份 */
    private TextView companyText;
    /** 提示图片 */
    private ImageView tipsImage;
    /** 原价 */
    private TypeFaceTextView marketPriceText;
    /** 合约价 */
    private TypeFaceTextView heyuePriceText;
    /** 规格 */
    private TextView unitText;
    /** 商品信息 */
    private WebView describeWebView;
    /** 减号 */
    private ImageView reduceButton;
    /** 购买数量text */
    private TypeFaceTextView countView;
    /** 加号 */
    private ImageView increaseButton;
    /** 添加到购物车按钮 */
    private TextView addToCartButton;
    /** 底部操作view */
    private LinearLayout operateLayout;
    
    /**
     * Shown in place of operateLayout when the goods has other types and a non-empty rule intro;
     * the bus handler also writes to it when another goods arrives.
     */
    private TextView ruleIntroText;
    
    /** 切换类型布局 */
    private RelativeLayout changeTypeLayout;
    /** 箭头图片 */
    private ImageView arrowImage;
    
    /** title bar线 */
    private View titleBarLine;
    
    /**
     * Visible only when otherspay equals "0"; its click shares with bonusId "otherspay".
     */
    private ImageView otherShareButton;
    /**
     * Taken from the goods in the details response; null or any value other than "0" hides
     * otherShareButton.
     */
    private String otherspay;
    
    /** 添加购物车请求回调 */
    private IHttpResponseCallBack<StatusAndPageEntity> addCartCallback = new IHttpResponseCallBack<StatusAndPageEntity>() {
        @Override
        public void StartToParse() {
            // Paired with EndToParse, which dismisses the same loading view once the cart request
            // finishes.
            showLoading2(null);
        }
        
        @Override
        public void SucceedParseBean(StatusAndPageEntity entity) {
            handleStatus(entity);
        }
        
        @Override
        public void FailedParseBean(String msg) {
            // A failed cart post only shows a toast; the local cart and buyCount stay unchanged
            // and the user must tap again.
            ToastUtil.show(getApplicationContext(), "网络不给力,请重试");
        }
        
        @Override
        public void EndToParse() {
            dismissLoading();
        }
        
        // Acts only when StatusChecker.check passes and the code is 0. It then merges the quantity
        // into the local cart, posts the two refresh events, resets the counter, toasts the server
        // message and closes the page. Any other code does nothing here beyond what StatusChecker
        // itself shows.
        public void handleStatus(StatusAndPageEntity register) {
            if (register != null && register.getStatus() != null) {
                if (StatusChecker.check(getCurrentActivity(), true, false, register.getStatus())) {
                    if (register.getStatus().getCode() == 0) {
                        if (goodsEntity != null) {
                            StatisticsHelper.onEvent(getCurrentActivity(), "shopping_cart");
                            int count = buyCount;
                            // Uses the goodsId field, which handleDetails and the bus handler may
                            // have replaced after the page opened.
                            ShoppingCartGoodsEntity goodsEntity3 = cartManager.findGoods(userId, goodsId);
                            if(goodsEntity3 != null){
                                // The stored amount and the new quantity are added together, e.g.
                                // 2 already in the cart plus buyCount 3 gives 5.
                                count = goodsEntity3.getAmount() +  buyCount;
                            }
                            // Saves the total amount, not the increment, so the count computed
                            // above must be passed here.
                            cartManager.saveGoods(goodsEntity,userId, count);
                            // One event asks goods lists to refresh and the other asks the cart
                            // count to be recomputed; the second carries an empty payload.
                            EventBus.getInstance().post("refresh_goods_adapter_or_data_key",
                                    "refresh_goods_adapter");
                            EventBus.getInstance().post("count_number_of_shopping_cart_key",
                                    "");
                            buyCount = 1;
                            countView.setText(buyCount + "");
                        }
                        ToastUtil.show(getApplicationContext(), register.getStatus().getMessage());
                        // The page closes after every code-0 response, even when goodsEntity is
                        // null and nothing was saved locally.
                        getCurrentActivity().finish();
                    }
                }
            }
        }
    };
    
    /** 数据请求回调 */
    private IHttpResponseCallBack<GoodsDetailsEntity> detailsCallback = new IHttpResponseCallBack<GoodsDetailsEntity>() {
        
        @Override
        public void StartToParse() {
            showLoading2(null);
            // The quantity and add buttons stay disabled until handleDetails receives data. After
            // a failure or a status-1 response they remain disabled, so onClick can't act before
            // goodsEntity is loaded.
            ViewUtil.setEnabled(reduceButton, false);
            ViewUtil.setEnabled(increaseButton, false);
            ViewUtil.setEnabled(addToCartButton, false);
        }
        
        @Override
        public void SucceedParseBean(GoodsDetailsEntity entity) {
            handleDetails(entity);
        }
        
        @Override
        public void FailedParseBean(String msg) {
            // Skips dismissing the loading view once the activity is finishing.
            if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
                dismissLoading();
            }
            // Offers a retry; confirming calls registerMessageListener again with the current
            // goodsId, siteId and userId, and cancelling leaves the page with its buttons
            // disabled.
            DialogUtil.showConfirmDialog(getCurrentActivity(), "", "网络不给力,请重试",
                    "取消", "重试", new ConfirmDialog2.ButtonClickListener() {
                        @Override
                        public void onConfirm() {
                           registerMessageListener();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
        
        @Override
        public void EndToParse() {
            dismissLoading();
            
        }
        
        public void handleDetails(GoodsDetailsEntity entity) {
            if (entity != null) {
                // Status code 1 shows the server message in a dialog and keeps the add button
                // disabled; reduce and increase also stay disabled from StartToParse.
                if (entity.getStatus() != null && entity.getStatus().getCode() == 1) {
                    ViewUtil.setEnabled(addToCartButton, false);
                    DialogUtil.showMessageDialog(getCurrentActivity(), "", entity.getStatus().getMessage(), false,null);
                } else {
                    // A response with null data binds nothing and leaves all three buttons
                    // disabled.
                    if (entity.getData() != null) {
                        priceLayout.setBackgroundResource(R.drawable.bg_price);
                        ViewUtil.setEnabled(reduceButton, true);
                        ViewUtil.setEnabled(increaseButton, true);
                        ViewUtil.setEnabled(addToCartButton, true);
                        otherspay = entity.getData().getGoods().getOtherspay();
                        goodsEntity = entity.getData().getGoods();
                        // Replaces the goodsId taken from the intent with the server's id, which
                        // later cart lookups and the type picker use.
                        goodsId = goodsEntity.getId();
                        otherGoodsList = entity.getData().getAll();
                        // Rebuilt on every response; it receives a copy of otherGoodsList only in
                        // the non-flash-sale branch.
                        typeGoodsList = new ArrayList<GoodsListEntity>();
                        // For goodsType 1 the quantity bar and arrow are hidden and other types
                        // are ignored; hasOtherTypes is not set in this branch, so it keeps its
                        // earlier value (initially false).
                        if (goodsType == 1) {
                            operateLayout.setVisibility(View.GONE);
                            arrowImage.setVisibility(View.INVISIBLE);
                        } else {
                            // A non-empty list of other types sets hasOtherTypes, which makes the
                            // add button open the type picker instead of posting to the cart.
                            if (otherGoodsList != null && !otherGoodsList.isEmpty()) {
                                hasOtherTypes = true;
                                arrowImage.setVisibility(View.VISIBLE);
                                typeGoodsList.addAll(otherGoodsList);
                                // A rule intro, when present, takes the place of the quantity bar;
                                // without one the bar keeps its current visibility.
                                if (!TextUtils.isEmpty(goodsEntity.getRuleIntro())) {
                                    ruleIntroText.setVisibility(View.VISIBLE);
                                    operateLayout.setVisibility(View.GONE);
                                    ruleIntroText.setText(goodsEntity.getRuleIntro());
                                }
                                
                            } else {
                                hasOtherTypes = false;
                                arrowImage.setVisibility(View.INVISIBLE);
                                ruleIntroText.setVisibility(View.INVISIBLE);
                                operateLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        // 显示分享按钮
                        if (otherspay != null) {
                            if (otherspay.equals("0")) {
                                otherShareButton.setVisibility(View.VISIBLE);
                            } else {
                                otherShareButton.setVisibility(View.GONE);
                            }
                        } else {
                            otherShareButton.setVisibility(View.GONE);
                            
                        }
                        // Runs last, so the views read the goodsEntity, goodsId and lists that
                        // were set just above.
                        bindGoodsData();
                        
                    }
                }
            }
        }
    };
    
    /**
     * 请求商品详情
     */
    private void registerMessageListener() {
        // Builds the details parameters from goodsId, siteId and userId and posts them to
        // GOODS_DETAILS; the response is parsed as GoodsDetailsEntity and delivered to
        // detailsCallback. It is called at the end of initData and from the retry dialog.
        AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity()).goodsDetailsParams(goodsId, siteId, userId);
        AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.GOODS_DETAILS, params,
                GoodsDetailsEntity.class, detailsCallback);
    }
    
    /**
     * 刷新倒计时
     */
    private void clearUserInfo() {
        // Does nothing until goodsEntity is set. It parses the end time with the "yyyy-MM-dd
        // HH:mm" pattern and asks DateUtil.countdown for the text between that time and now.
        if (goodsEntity != null) {
            String date = DateUtil.countdown(DateUtil.parse(goodsEntity.getEndtime(),
                    "yyyy-MM-dd HH:mm").getTime(), System.currentTimeMillis());
            // 时间为空表示活动已过期
            if (!StringUtil.isEmpty(date)) {
                countdownText.setText("倒计时:" + date);
            } else {
                // Because run has already re-posted itself, removing callbacks here cancels the
                // pending tick and ends the loop.
                handler.removeCallbacks(countdonwRunnable);
                countdownText.setText("活动已过期");
            }
            
        }
    }
    
    /**
     * Pushes every goodsEntity field into its view, showing or hiding each view by whether the
     * field is empty. It is called after a successful details response and again from the bus
     * handler when another goods entity arrives. Empty text fields use INVISIBLE, which keeps
     * their space, except heyue, which uses GONE.
     */
    private void bindGoodsData() {
        if (goodsEntity != null) {
            String address = "";

            // Rebuilds the icon address from the part before the first "_" plus the extension
            // after the last ".". For example, "a/b_200x200.jpg" gives "a/b" + ".jpg" = "a/b.jpg".
            // A missing "_" or "." makes substring throw, and the catch falls back to the raw icon
            // value.
            try {
                if (!StringUtil.isEmpty(goodsEntity.getIcon())){
                    String str = goodsEntity.getIcon().substring(0, goodsEntity.getIcon().indexOf("_"));
                    String str2 = goodsEntity.getIcon().substring(0, goodsEntity.getIcon().lastIndexOf("."));
                    address = str +goodsEntity.getIcon().substring(str2.length(), goodsEntity.getIcon().length());
                }else{
                    // An empty or null icon is kept unchanged, so the check further down shows the
                    // default drawable.
                    address = goodsEntity.getIcon();
                }

            }catch (Exception e){
                address = goodsEntity.getIcon();
            }


            // The container is cleared first so that rebinding after a type switch does not stack
            // extra image views.
            showImgsLayout.removeAllViews();
            if (goodsEntity.getShow_imgs() != null && !goodsEntity.getShow_imgs().isEmpty()) {
                showImgsLayout.setVisibility(View.VISIBLE);
                for(String tempImg:goodsEntity.getShow_imgs()){
                    ImageView imageView = new ImageView(getCurrentActivity());
                    showImgsLayout.addView(imageView);
                    Glide.with(getCurrentActivity())
                            .load(tempImg)
                            .centerCrop()
                            .into(imageView);
                }
            }else{
                showImgsLayout.setVisibility(View.GONE);
            }
            // 详情页原来展示图片
            if (!StringUtil.isEmpty(address)) {
                iconImage.setVisibility(View.VISIBLE);
                // Loaded with full disk caching and with default_newimg shown if the load fails.
                Glide.with(getApplicationContext())
                        .load(address)
                        .error(R.drawable.default_newimg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(iconImage);
            } else {
                // With no address the default image is set as the background rather than loaded
                // into the view.
                iconImage.setBackgroundResource(R.drawable.default_newimg);
            }
            
            // The main name fills both the in-page title and the title bar name; the scroll
            // listener controls the title bar name's alpha.
            if (!StringUtil.isEmpty(goodsEntity.getMain_name())) {
                mainTitleText.setVisibility(View.VISIBLE);
                titleBarName.setVisibility(View.VISIBLE);
                titleBarName.setText(goodsEntity.getMain_name());
                mainTitleText.setText(goodsEntity.getMain_name());
            } else {
                titleBarName.setVisibility(View.INVISIBLE);
                mainTitleText.setVisibility(View.INVISIBLE);
            }
            
            if (!StringUtil.isEmpty(goodsEntity.getTitle())) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(goodsEntity.getTitle());
            } else {
                titleText.setVisibility(View.INVISIBLE);
            }
            
            // A non-empty price also decides whether the vip price text and the "/份" suffix are
            // shown; the vip string is set even if it is empty.
            if (!StringUtil.isEmpty(goodsEntity.getPrice())) {
                vipPriceText.setText(goodsEntity.getVip_price_str());
                priceText.setText(goodsEntity.getPrice());
                companyText.setText("/份");
                vipPriceText.setVisibility(View.VISIBLE);
                priceText.setVisibility(View.VISIBLE);
                companyText.setVisibility(View.VISIBLE);
                
            } else {
                vipPriceText.setVisibility(View.INVISIBLE);
                priceText.setVisibility(View.INVISIBLE);
                companyText.setVisibility(View.INVISIBLE);
            }
            
            if (!StringUtil.isEmpty(goodsEntity.getPrice_info())) {
                marketPriceText.setVisibility(View.VISIBLE);
                marketPriceText.setText(goodsEntity.getPrice_info());
            } else {
                marketPriceText.setVisibility(View.INVISIBLE);
            }
            
            if (!TextUtils.isEmpty(goodsEntity.getHeyue())) {
                heyuePriceText.setVisibility(View.VISIBLE);
                heyuePriceText.setText("折合价:￥" + goodsEntity.getHeyue());
            } else {
                heyuePriceText.setVisibility(View.GONE);
            }
            
            if (!StringUtil.isEmpty(goodsEntity.getUnit())) {
                unitText.setVisibility(View.VISIBLE);
                unitText.setText("规格:" + goodsEntity.getUnit());
            } else {
                unitText.setVisibility(View.INVISIBLE);
            }

            try {
                // Details2 is loaded as a URL with JavaScript enabled; any exception from the
                // WebView is swallowed, leaving the view as it was.
                if (!StringUtil.isEmpty(goodsEntity.getDetails2())) {
                    describeWebView.setVisibility(View.VISIBLE);
                    if (describeWebView != null && describeWebView.getSettings() != null) {
                        describeWebView.getSettings().setJavaScriptEnabled(true);
                    }
                    describeWebView.loadUrl(goodsEntity.getDetails2());
                } else {
                    describeWebView.setVisibility(View.INVISIBLE);
                }
            }catch (Exception e){
            }


            
            // The same tipsimg field also enables the promotion end-time check in
            // checkCanAddToCart.
            if (!StringUtil.isEmpty(goodsEntity.getTipsimg())) {
                tipsImage.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext())
                        .load(goodsEntity.getTipsimg()).centerCrop().into(tipsImage);
            } else {
                tipsImage.setVisibility(View.INVISIBLE);
            }
            // The countdown appears only when show equals "0" and an end time is present; this
            // parse uses the "yyyy-MM-dd HH:mm:ss" pattern.
            if (StringUtil.isEmpty(goodsEntity.getShow()) || StringUtil.isEmpty(goodsEntity.getEndtime())) {
                countdownLayout.setVisibility(View.GONE);
            } else {
                if ("0".equals(goodsEntity.getShow())) {
                    countdownLayout.setVisibility(View.VISIBLE);
                    Date endDate = DateUtil.parse(goodsEntity.getEndtime(),
                            "yyyy-MM-dd HH:mm:ss");
                    // A past end time only sets the expired text and never starts the loop. A
                    // future one renders the text once now and posts the first tick 1000 ms later.
                    if (System.currentTimeMillis() > endDate.getTime()) {
                        countdownText.setText("活动已过期");
                    } else {
                        clearUserInfo();
                        if (countdonwRunnable != null) {
                            handler.postDelayed(countdonwRunnable, 1000);
                        }
                        
                    }
                } else {
                    countdownLayout.setVisibility(View.GONE);
                }
            }

            try {
                // Stock minus sold at or below zero shows the sold-out image, e.g. 10 in stock and
                // 10 sold gives 0. If either value is null the image's visibility is left
                // unchanged, and any exception is swallowed.
                if(goodsEntity.getStore_nums() != null && goodsEntity.getSold_num() != null){
                    if(goodsEntity.getStore_nums() - goodsEntity.getSold_num() <= 0){
                        soldOutImage.setVisibility(View.VISIBLE);

                        // sold_out_icon serves as both placeholder and error image, so something
                        // shows even when sold_img is empty or fails to load.
                        Glide.with(this)
                                .load(goodsEntity.getSold_img())
                                .centerCrop()
                                .placeholder(R.drawable.sold_out_icon)
                                .error(R.drawable.sold_out_icon)
                                .into(soldOutImage);

                    }else{
                        soldOutImage.setVisibility(View.GONE);
                    }
                }

            }catch (Exception e){
            }


            
        } else {
            // With no goods, only the default icon background is set and every other view keeps
            // its current state.
            iconImage.setBackgroundResource(R.drawable.default_newimg);
        }
    }

    @Override
    protected void initParams() {
        // Hides the base title bar because this page uses its own title bar from the layout, whose
        // transparency follows scrolling.
        setDefaultStatusBar();
        hideTitleBar();

        
    }
    
    @Override
    protected void initViews() {
        // Must run after setContentView. Header widgets are looked up in the inflated zoomView and
        // body widgets in contentView; the title bar and bottom controls come from the activity
        // layout.
        scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_goods);
        
        // 设置头部view
        View zoomView = LayoutInflater.from(this).inflate(
                R.layout.goods_details_zoom_view, null, false);
        // 设置底部view
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.goods_details_content_view, null, false);
        // 设置头部和底部view
        scrollView.setZoomView(zoomView);
        // Both inflated views are handed to the scroll view before any widget lookups, so the
        // lookups below search trees that are already attached.
        scrollView.setScrollContentView(contentView);
        
        titleBarLine = findViewById(R.id.view_goods_details_title_bar_line);
        titleBarName = (TextView) findViewById(R.id.tv_goods_details_title_bar_name);
        titleBarLayout3 = (RelativeLayout) findViewById(R.id.rl_goods_details_title_bar);
        try {
            
            // The title bar starts fully transparent, and onScrollChanged fades it in.
            titleBarLayout3.setBackgroundColor(Color.argb(0, 255, 255, 255));
            titleBarName.setAlpha((float) 0);
            titleBarLine.setAlpha((float) 0);
            
        } catch (Exception e) {
        }
        
        closeButton = (ImageView) findViewById(R.id.iv_goods_details_close);
        shareButton = (ImageView) findViewById(R.id.iv_goods_details_share);
        addToCartButton = (TextView) findViewById(R.id.tv_goods_details_add);
        /********************** 加减键 ****************************/
        reduceButton = (ImageView) findViewById(R.id.iv_goods_details_reduction);
        increaseButton = (ImageView) findViewById(R.id.iv_goods_details_increase);
        countView = (TypeFaceTextView) findViewById(R.id.tv_goods_details_count);
        /**************************************************/
        operateLayout = (LinearLayout) findViewById(R.id.ll_goods_operate);
        ruleIntroText = (TextView) findViewById(R.id.tv_type_instruction);
        // These starting images are the only ones set for the buttons in this file.
        reduceButton.setImageResource(R.drawable.reduce_button_release);
        increaseButton.setImageResource(R.drawable.increase_button_press);
        /** 可以滚动的第一个子view */
        iconImage = (ImageView) zoomView
                .findViewById(R.id.iv_goods_details_icon);
        showImgsLayout = (RelativeLayout) zoomView.findViewById(R.id.rl_goods_details_show_imgs_icon);
        soldOutImage = (ImageView)zoomView.findViewById(R.id.iv_goods_details_sell_out_icon);
        countdownText = (TextView) zoomView
                .findViewById(R.id.tv_goods_details_time);
        countdownLayout = (LinearLayout) zoomView
                .findViewById(R.id.ll_goods_details_time);
        /*************************************************************/
        mainTitleText = (TextView) contentView
                .findViewById(R.id.tv_goods_details_main_title);
        titleText = (TextView) contentView
                .findViewById(R.id.tv_goods_details_title);
        priceLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_goods_details_price);
        vipPriceText = (TextView) contentView.findViewById(R.id.tv_goods_details_vip_price_text);
        moneySymbolText = (TextView) contentView
                .findViewById(R.id.tv_goods_details_money_symbol);
        priceText = (TypeFaceTextView) contentView
                .findViewById(R.id.tv_goods_details_price);
        companyText = (TextView) contentView
                .findViewById(R.id.tv_goods_details_company);
        tipsImage = (ImageView) contentView
                .findViewById(R.id.iv_goods_details_tipsimg);
        marketPriceText = (TypeFaceTextView) contentView
                .findViewById(R.id.tv_goods_details_market_price);
        heyuePriceText = (TypeFaceTextView) contentView
                .findViewById(R.id.tv_goods_details_heyue_price);
        unitText = (TextView) contentView.findViewById(R.id.tv_goods_details_unit);
        describeWebView = (WebView) contentView
                .findViewById(R.id.wb_goods_details_describe);
        changeTypeLayout = (RelativeLayout) contentView
                .findViewById(R.id.rl_change_type);
        arrowImage = (ImageView) contentView.findViewById(R.id.iv_goods_arrow);
        otherShareButton = (ImageView) contentView.findViewById(R.id.bt_share);
    }
    
    @Override
    protected void initListeners() {
        scrollView
                .setOnCustomScrollViewChangedListener(new ScrollChangedListener() {
                    
                    @Override
                    public void onScrollStateChanged(int screenState) {
                        LogUtil.debug(getCurrentActivity(), "==screenState==" + screenState);
                    }
                    
                    @Override
                    public void onScrollChanged(int l, int top, int oldl, int oldt) {
                        LogUtil.debug(getCurrentActivity(), "==left==" + l + "==top==" + top
                                + "==oldLeft==" + oldl + "==oldTop==" + oldt);
                        float f;
                        if (top <= 0) {
                            titleBarName.setAlpha((float) 0);
                            titleBarLine.setAlpha((float) 0);
                            titleBarLayout3.setBackgroundColor(Color.argb(0, 255, 255, 255));
                        } else if (top > 0 && top <= headerHeight) {
                            f = (float) top / headerHeight * 255;
                            titleBarName.setAlpha((float) 0);
                            titleBarLayout3.setBackgroundColor(Color.argb((int) f, 255, 255, 255));
                        } else {
                            titleBarName.setAlpha((float) 1);
                            titleBarLine.setAlpha((float) 1);
                            titleBarLayout3.setBackgroundColor(Color.argb(255, 255, 255, 255));
                        }
                    }
                });
        
        // Every button is routed to onClick, which tells them apart by view id.
        reduceButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        addToCartButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        changeTypeLayout.setOnClickListener(this);
        otherShareButton.setOnClickListener(this);
        
        busSubscription = EventBus.getInstance().register("GoodsDetailsActivity", Object.class);
        // Events are observed on the main thread so the handler can touch views. A String event
        // closes the page. A GoodsListEntity replaces the shown goods and rebinds it without
        // sending a new request.
        busSubscription.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof String) {
                    GoodsDetailsActivity.this.finish();


                } else if (o instanceof GoodsListEntity) {
                    goodsEntity = (GoodsListEntity) o;
                    // goodsId follows the new entity so that cart lookups in addCartCallback and
                    // the type picker use it.
                    goodsId = goodsEntity.getId();
                    ruleIntroText.setText(goodsEntity.getRuleIntro());
                    bindGoodsData();
                }
            }
        });
        
    }
    
    @Override
    protected void initData() {
        // Needs initViews to have run, because it sets the add button text and the scroll header
        // size before sending the request.
        userManager = new UserManager(getCurrentActivity());
        cartManager = new ShoppingCartDao2(getCurrentActivity());
        siteId = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
        userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "");
        Bundle bundle = getIntent().getBundleExtra(
                "intent_bundle");
        // The bundle supplies goods_id, fromID and type_goods; fromId is later passed unchanged
        // into every cart request.
        goodsId = bundle.getInt("goods_id");
        fromId = bundle.getString("fromID");
        goodsType = bundle.getInt("type_goods");
        // goodsType 1 relabels the add button and reads a serialized goods entity from the
        // "intent_killgood" extra.
        if (goodsType == 1) {
            addToCartButton.setText("秒杀");
            killGoods = (GoodsListEntity) getIntent().getSerializableExtra(
                    "intent_killgood");
        }
        
        int widht = ScreenUtil.getScreenWidth(getCurrentActivity());
        // 高度为宽度3/4
        headerHeight = widht / 4 * 3;
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
                widht, headerHeight);
        scrollView.setHeaderLayoutParams(headerParams);
        // Sent last, once ids, preferences and the header size are ready.
        registerMessageListener();
        
    }
    
    /**
     * Returns false after showing a dialog in three cases: no user id in preferences, an expired
     * promotion, or no stock left. It only reaches goodsEntity when a user id exists, and onClick
     * calls it only after checking goodsEntity is non-null.
     */
    public boolean checkCanAddToCart() {
        boolean canAddToCart = true;
        if (TextUtils.isEmpty(PreferenceUtil.getString(MyAppLication.getInstance(), "USER_ID",""))) {
            DialogUtil.showTipDialog(
                    GoodsDetailsActivity.this, "优果提示",
                    "请先登录后再添加购物车!", "去登录", true, new ConfirmDialog.ConfirmListener() {
                        
                        @Override
                        public void onConfirm() {
                            // Confirming the login dialog opens the login screen; the add request
                            // is not resent afterwards.
                            Navigator.openLogin(GoodsDetailsActivity.this);
                        }
                        
                    })
                    .setCancelable(true);
            canAddToCart = false;
        } else {
            // 促销检查
            if (!TextUtils.isEmpty(goodsEntity.getTipsimg())) {
                // The expiry check runs only for goods with a tips image and a start or end time.
                // An end time that fails to parse (null date) skips the check.
                if (!TextUtils.isEmpty(goodsEntity.getStarttime())
                        || !StringUtil
                        .isEmpty(goodsEntity.getEndtime())) {
                    Date endDate = DateUtil.parse(goodsEntity.getEndtime(),
                            "yyyy-MM-dd HH:mm:ss");
                    if (endDate != null && System.currentTimeMillis() > endDate.getTime()) {
                        DialogUtil.showTipDialog(GoodsDetailsActivity.this, "优果提示", "活动已过期!", "确认", true,
                                new ConfirmDialog.ConfirmListener() {
                                    
                                    @Override
                                    public void onConfirm() {
                                        
                                    }
                                })
                                .setCancelable(true);
                        
                        // Returns straight away, so the stock check below is skipped for expired
                        // promotions.
                        return false;
                    }
                }
            }



            try {
                if(goodsEntity.getStore_nums() != null && goodsEntity.getSold_num() != null){

                    // Uses the same stock-minus-sold rule as bindGoodsData; null values or
                    // exceptions leave canAddToCart true.
                    if(goodsEntity.getStore_nums() - goodsEntity.getSold_num() <= 0){
                        DialogUtil.showTipDialog(GoodsDetailsActivity.this, "优果提示", "新鲜的水果供应有限,下次选购要快点哦!","确认", true,
                                new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                    }
                                })
                                .setCancelable(true);
                        canAddToCart = false;
                    }
                }

            }catch (Exception e){
            }
        }
        return canAddToCart;
    }
    
    @Override
    public void onClick(View view) {

        String bonusId;
        // bonusId is set only by the two share branches, which pass it to Navigator.openShare.
        switch (view.getId()) {
            case R.id.iv_goods_details_close:
                getCurrentActivity().finish();
                break;

            case R.id.iv_goods_details_share:
                // The share link is the goods share URL plus shareParamsFormat filled with kill=1,
                // the user id and the site id as store_id. The site, user and city values are read
                // fresh from preferences on each tap.
                if (goodsEntity != null) {
                    bonusId = "no_therpay";
                    int site_id = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
                    String user_id = PreferenceUtil.getStringValue(getCurrentActivity(), "USER_ID");
                    String city = PreferenceUtil.getStringValue(getCurrentActivity(), "city_id");
                    String cityName = PreferenceUtil.getStringValue(getCurrentActivity(), "city_name");
                    Navigator.openShare(this,
                            ApiUrls.goodsShareUrl(goodsEntity
                                    .getId(), site_id, city,
                                    cityName, goodsEntity.getTitle())
                                    + String.format(shareParamsFormat, "1",
                                    user_id, site_id), goodsEntity, 1, bonusId);

                }
                break;
            case R.id.tv_goods_details_add:// 添加到购物车与秒杀
                // Repeated taps inside ViewUtil's fast-click window are ignored, so no duplicate
                // cart request is sent.
                if (ViewUtil.isFastClick()) {
                    return;
                }
                if (goodsEntity != null) {
                    UserEntity userEntity = userManager.getUser();
                    
                    // The flash sale path always sends quantity 1 and skips checkCanAddToCart; if
                    // userManager returns no user, nothing happens.
                    if (goodsType == 1) {
                        if (userEntity != null) {
                            int site_id = PreferenceUtil
                                    .getInt(getCurrentActivity(),
                                            "site_id", 0);
                            AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity())
                                            .cartParams(userEntity.getUserid(),
                                                    String.valueOf(goodsEntity
                                                            .getId()), 1, site_id,
                                                    userEntity.getToken(), "add",
                                                    fromId);
                            AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(
                                    ApiUrls.SHOPPING_CART, params,
                                    StatusAndPageEntity.class, addCartCallback);
                            
                        }
                    } else {
                        // Goods with other types open the type picker with the full list instead
                        // of adding to the cart.
                        if (hasOtherTypes) {
                            if (otherGoodsList != null && !otherGoodsList.isEmpty()) {
                                Navigator.openGoodsTypes(getCurrentActivity(),
                                        otherGoodsList, goodsId);
                            }
                        } else {
                            // checkCanAddToCart shows its own dialog; break leaves the switch
                            // without sending a request.
                            if (!checkCanAddToCart()) {
                                break;
                            }
                            // Sends the current buyCount; addCartCallback adds that same count to
                            // the local cart on success.
                            if (userEntity != null) {
                                int site_id = PreferenceUtil
                                        .getInt(getCurrentActivity(),
                                                "site_id", 0);
                                AbRequestParams params = RequestParamsBuilder
                                        .getInstance(getCurrentActivity()).cartParams(userEntity.getUserid(),String.valueOf(goodsEntity.getId()), buyCount, site_id, userEntity.getToken(), "add", fromId);
                                
                                AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.SHOPPING_CART, params,
                                        StatusAndPageEntity.class,
                                        addCartCallback);
                                
                            }
                        }

                    }
                }
                break;
            case R.id.iv_goods_details_reduction:
                // The count never drops below 1.
                if (buyCount > 1) {
                    buyCount--;
                    countView.setText(buyCount + "");
                }
                break;
            case R.id.iv_goods_details_increase:
                // There is no upper limit here; the server's response to the cart request is the
                // only check on quantity.
                buyCount++;
                countView.setText(buyCount + "");
                break;
            case R.id.bt_share:
                if (goodsEntity != null) {
                    bonusId = "otherspay";
                    int site_id = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
                    String user_id = PreferenceUtil.getStringValue(getCurrentActivity(), "USER_ID");
                    String city = PreferenceUtil.getStringValue(getCurrentActivity(), "city_id");
                    String cityName = PreferenceUtil.getStringValue(getCurrentActivity(), "city_name");
                    Navigator.openShare(this,
                            ApiUrls.goodsShareUrl(goodsEntity
                                    .getId(), site_id, city,
                                    cityName, goodsEntity.getTitle())
                                    + String.format(shareParamsFormat, "1",
                                    user_id, site_id), goodsEntity, 1, bonusId);

                }
                break;
            case R.id.rl_change_type:
                // The type picker is available only outside flash sale mode and only when the
                // details response returned other types.
                if (goodsType != 1) {
                    if (otherGoodsList != null && !otherGoodsList.isEmpty()) {
                        Navigator.openGoodsTypes(getCurrentActivity(), otherGoodsList,
                                goodsId);
                    }
                }
                break;
        }
    }




    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The layout is set first, because initViews looks up widgets in it and the later init
        // steps use those widgets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details_layout);
        initParams();
        initViews();
        initListeners();
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the bus stream, stops the countdown loop and destroys the WebView so that
        // neither the bus nor the handler calls back into a destroyed page.
        EventBus.getInstance().unregister("GoodsDetailsActivity", busSubscription);
        handler.removeCallbacks(countdonwRunnable);
        if (describeWebView != null) {
            describeWebView.setVisibility(View.GONE);
            describeWebView.destroy();
        }
    }
    
}

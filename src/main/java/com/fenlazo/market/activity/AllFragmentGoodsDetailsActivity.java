/*
 * Shows one product's detail screen. It requests the product by id, binds the reply into a
 * stretchy header and a scrolling content view, and lets the user add the product to the cart, buy
 * it at once, share it or join a group-buy. onCreate runs initParams, initViews, initListeners and
 * initData in that order, and initData ends with loadGoodsDetail; that request's callback stores
 * goodsData and calls bindGoodsData. The add, seckill and buy clicks all post with
 * addToCartCallback, and the buy click sets isBuying so that a successful add goes on to
 * postCountryOrder and the confirm-order screen. Event bus keys link this screen to others: a
 * group change reloads the detail, a cart change recounts the badge, and onDestroy drops both
 * subscriptions.
 */
package com.fenlazo.market.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvazo.customerview.autolayout.AutoLinearLayout;
import com.jalvazo.customerview.autolayout.AutoRelativeLayout;
import com.jalvazo.customerview.badgeview.BadgeView;
import com.jalvazo.customerview.bus.EventBus;
import com.jalvazo.customerview.pulltozoomview.PullToZoomScrollViewEx;
import com.jalvazo.customerview.pulltozoomview.ScrollChangedListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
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
import com.fenlazo.market.presentation.dao.ShoppingCartDao;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.entity.AllGoodsEntity;
import com.fenlazo.market.presentation.entity.AllShoppingCartGoodsEntity;
import com.fenlazo.market.presentation.entity.CityEntity;
import com.fenlazo.market.presentation.entity.GoodsListEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.entity.SureOrderEntity;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.helper.CartGoodsConverter;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.helper.StatisticsHelper;
import com.fenlazo.market.presentation.view.widgets.textview.TypeFaceTextView;
import com.fenlazo.market.startanimation.util.ScreenMetrics;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

/**
 * 全局商品详情
 */
public class AllFragmentGoodsDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created along with the activity, so countdownRunnable runs on the thread that built it, the
     * UI thread. onDestroy removes the runnable from it.
     */
    private Handler handler = new Handler();
    /**
     * Starts as the id from the launching bundle and is then replaced by the id in the detail
     * reply. It keys both the detail request and the local cart row.
     */
    private int goodsId = 0;// 商品id
    /**
     * Read from the bundle's fromID entry and only passed on in the seckill request.
     */
    private String fromId = "";// 来源ID
    private GoogleApiClient googleApiClient;// 谷歌
    private TextView titleView;// 标题
    private TextView companyView;// 单位
    private PullToZoomScrollViewEx scrollView;// 缩放效果
    private TypeFaceTextView priceView;// 价格
    private TextView mainTitleView;// 主标题
    private TextView titleBarNameView;// 头部显示的name
    private TextView moneySymbolView;// 价格前面样式
    private TextView checkGroupDetailView;// 查看团详情
    private TextView groupBuyView;// 团购买
    private View lineView;// 市价的删除线
    private View titleBarLineView;// 头部背景颜色渐变的时候现实的线
    private TextView countdownView;// 计时
    private TypeFaceTextView heyuePriceView;// 合约价
    private TypeFaceTextView marketPriceView;// 市场价
    private TextView addButton;// 加入购物车
    private TextView buyButton;// 立即购买
    private TextView groupExplainView;// 团购说明
    private ImageView shareButton;// 分享
    /**
     * Quantity sent by the normal add path and added to any amount already stored locally. It is
     * set back to 1 after each successful add.
     */
    private int buyCount = 1;// 购买一份
    private ImageView iconImage;// 新图
    private ImageView closeImage;// 关闭
    private ImageView shareImage;// 分享
    private ImageView sellOutImage;// 售罄
    private WebView describeWebView;// 商品描述
    private ImageView cartSignImage;// 标记
    private RelativeLayout titleBarLayout2;// 详情最上面
    private RelativeLayout showImgsLayout;// 图片区域
    private LinearLayout priceLayout;// 价格
    private LinearLayout countdownLayout;// 详情头部的倒计时
    private LinearLayout cartLayout;// 购物车
    private AutoLinearLayout groupStepLayout;// 梯度人数
    private AutoLinearLayout groupStepContainer;// 梯度金额
    private AutoLinearLayout dividerLayout;// 分割
    private AutoRelativeLayout maskingLayout;// 引导的大的布局
    private AutoLinearLayout groupLayout;// 拼团布局
    private BadgeView cartBadge;// 购物车数量
    private ImageView groupIconView;// 拼团图标
    /**
     * Null until the detail request succeeds. The share and add paths check it before they use it.
     */
    private AllGoodsEntity.DataBean goodsData;
    private List<GoodsListEntity> goodsList;
    private ShoppingCartDao shoppingCartManager;
    private UserManager userManager;
    private rx.Observable<Object> killResultSubscriber;
    /**
     * Read from the intent only when goodsType is 1.
     */
    private GoodsListEntity killGoods;// 秒杀商品
    private rx.Observable<String> cartRefreshSubscriber;
    private rx.Observable<String> groupRefreshSubscriber;
    /**
     * Loaded from preferences in bindGoodsData, with a default of true. showMaskingGuide stores
     * false as soon as it shows the guide, so the next bind reads false.
     */
    private boolean shouldShowMasking;// 引导
    private int siteId;// 站点id
    private String userId;// 用户id
    private int addressId;// 地址id
    private UserEntity currentUser;// 当前用户信息
    /**
     * pt_ids from the detail reply. A value above zero turns on the group section, and
     * postGroupOrder sends this value as the order's goodsid.
     */
    private String ptIds;// 团编号
    /**
     * pt_status from the reply. A value of 0 means a group already exists, so the group button
     * opens that group's detail instead of starting a new order.
     */
    private String ptStatus;// 团状态
    private List<AllGoodsEntity.DataBean.GroupLevelBean> groupLevels;


    /**
     * 拼团阶梯布局尺寸
     */
    int groupCount;// 条目
    /**
     * Layout values for buildGroupLevels, in pixels. They are fields so that each loop pass can
     * read what the previous pass left behind.
     */
    double groupItemSize;// 圆点尺寸
    /**
     * Holds the previous label's unscaled centring offset, added to the next label's left margin;
     * reset to 0 at the start of each build.
     */
    double previousOffset;// 上一个文字偏移量
    double groupLineWidth;// 梯度金额线条宽
    double groupStepWidth;// 梯度宽度
    double screenWidthScale;// 屏幕宽度
    double groupTextOffset;// 梯度偏移量
    double groupFirstMargin;// 第一个文字的左边距
    /**
     * Thickness in pixels of each connecting line drawn between group-level dots.
     */
    private double dividerHeight = 5;// 分割线高度


    /**
     * Set in initData to three quarters of the screen width, which is also the header height. The
     * title bar fades in over this many pixels of scroll.
     */
    private int scrollThreshold = 0;// 标题栏渐变的滚动距离

    /**
     * Appended to the share link. For user 42 on site 3 it gives "&kill=1&user_id=42&store_id=3",
     * because both share buttons pass "1" for the kill value.
     */
    private String shareParamsFormat = "&kill=%s&user_id=%s&store_id=%s";// 分享参数格式
    /**
     * A value of 1 marks a seckill product. initData relabels the add button and reads killGoods,
     * and onClick sends the add click to the seckill request.
     */
    private int goodsType = 0;// 商品类型
    private String defaultImageUrl = "http://cover.example/uploads/source/glidepicasso/cover.jpg";// 默认图片
    private String shareTitle = "果园";  //分享标题
    private String shareDescription = "许多美味,许多新鲜";  //分享内容
    private String shareUrl = "http://www.freshshop.example";  //分享URL
    private boolean isGroupGoods = false;  //是否是拼团列表商品
    /**
     * 计时
     */
    Runnable countdownRunnable = new Runnable() {

        @Override
        public void run() {
            // Reposts itself before updating, so it ticks about once a second until
            // updateCountdown or onDestroy removes it from the handler.
            handler.postDelayed(this, 1000);
            updateCountdown();
        }
    };
    /**
     * Keeps the normal add path from sending a second request while one is open. addToCartCallback
     * clears it on a network failure and at the start of every parsed reply.
     */
    private boolean isRequestPending = false;// 是否请求繁忙
    /**
     * Set by the buy click. After a successful add, the callback places the order and clears this
     * flag.
     */
    private boolean isBuying = false;// 是否立即购买

    /**
     * 按指定小数位数做除法，四舍五入
     *
     * @param a 被除数
     * @param b 除数
     * @param s 小数点后应该有多少位
     */
    public static double divideScaled(double a, double b, int s) {
        // Rejects a negative scale before any division. A divisor of zero makes BigDecimal.divide
        // throw ArithmeticException instead.
        if (s < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Going through Double.toString keeps the short decimal form of each value. For example,
        // 500 / 768 = 0.65104… rounds half up at 3 places to 0.651, and 1 / 8 at scale 2 gives
        // 0.125, which rounds to 0.13.
        BigDecimal ba = new BigDecimal(Double.toString(a));
        BigDecimal bb = new BigDecimal(Double.toString(b));
        return ba.divide(bb, s, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 添加到购物车的回调
     */
    private IHttpResponseCallBack<StatusAndPageEntity> addToCartCallback = new IHttpResponseCallBack<StatusAndPageEntity>() {

        @Override
        public void StartToParse() {
            // Shows the shared loading state, and EndToParse hides it again. The same callback
            // serves the seckill, add and buy requests.
            showLoading(null);
        }

        @Override
        public void EndToParse() {
            hideAllStates();
        }

        @Override
        public void FailedParseBean(String arg0) {
            // Clears the pending flag so the user can retry after a network failure.
            isRequestPending = false;
            ToastUtil.show(getApplicationContext(),
                    "网络不给力,请重试");
        }

        @Override
        public void SucceedParseBean(StatusAndPageEntity object) {
            StatusAndPageEntity response = (StatusAndPageEntity) object;
            handleAddToCartResponse(response);
        }

        public void handleAddToCartResponse(StatusAndPageEntity response) {
            // Cleared first, so a rejected status also frees the add button for another try.
            isRequestPending = false;
            // A reply goes further only if StatusChecker accepts its status, and only code 0
            // counts as success. Other codes end here without a toast.
            if (response != null && response.getStatus() != null && StatusChecker.check(getCurrentActivity(), true, false, response.getStatus())) {
                if (response.getStatus().getCode() == 0) {
                    // 统计商品加入量
                    if (goodsData != null) {
                        StatisticsHelper.onEvent(getCurrentActivity(), "shopping_cart");
                        // 本地存储商品
                        AllShoppingCartGoodsEntity entity = shoppingCartManager.getGoods(userId, goodsId);
                        int amount = buyCount;
                        if (entity != null) {
                            amount = entity.getAmount() + buyCount;
                        }
                        shoppingCartManager.saveGoods(CartGoodsConverter.convert(goodsData), userId, amount);
                        // 刷新购物车
                        EventBus.getInstance().post("allfragmentshoppingcart", "");
                        // 购买数量恢复到1
                        buyCount = 1;
                    }
                    isRequestPending = false;
                    // Only the buy click sets isBuying, so only that path goes on to the order
                    // request after the add succeeds.
                    if (isBuying) {
                        postCountryOrder(currentUser, addressId, siteId);
                        isBuying = false;
                    }
                    ToastUtil.show(getApplicationContext(), "添加成功！");
                    // Recounts the badge from the local cart that was just saved.
                    clearUserInfo();
                }
            }
        }
    };

    /**
     * 获取所有商品详情
     * 回调
     */
    private IHttpResponseCallBack<AllGoodsEntity> goodsDetailCallback = new IHttpResponseCallBack<AllGoodsEntity>() {

        @Override
        public void StartToParse() {
            // Both actions stay disabled until bindGoodsData enables them, so neither click can
            // run before the detail has been bound.
            showLoading(null);
            ViewUtil.setEnabled(addButton, false);
            ViewUtil.setEnabled(buyButton, false);
        }

        @Override
        public void EndToParse() {
            hideAllStates();
        }

        @Override
        public void FailedParseBean(String arg0) {
            // Hides the loading state only while the screen is still open, then offers a retry
            // dialog.
            if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
                hideAllStates();
            }
            DialogUtil.showTwoButtonDialog(getCurrentActivity(), "",
                    "网络不给力,请重试", "取消", "重试", new ConfirmDialog2.ButtonClickListener() {

                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    // Retries with the same goodsId, userId and callback.
                    loadGoodsDetail();
                }
            });
        }

        @Override
        public void SucceedParseBean(AllGoodsEntity object) {
            AllGoodsEntity response = (AllGoodsEntity) object;
            handleGoodsDetailResponse(response);
        }

        public void handleGoodsDetailResponse(AllGoodsEntity response) {
            if (response != null) {
                // A status code of 1 is treated as an error. The server's message is shown in a
                // dialog, and the add button stays disabled.
                if (response.getStatus() != null && Integer.valueOf(response.getStatus().getCode()) == 1) {
                    // 显示错误信息
                    ViewUtil.setEnabled(addButton, false);
                    DialogUtil.showMessageDialog(getCurrentActivity(), "", response.getStatus().getMessage(), false, null);
                } else {
                    if (response.getData() != null) {
                        priceLayout.setBackgroundResource(R.drawable.bg_price);
                        ViewUtil.setEnabled(addButton, true);
                        goodsData = response.getData();//商品信息
                        // The server's id replaces the one from the intent. The level list is read
                        // by buildGroupLevels when bindGoodsData finds group data.
                        goodsId = Integer.valueOf(goodsData.getId());//商品id
                        groupLevels = goodsData.getGroup_level();// 梯度金额
                        bindGoodsData();
                    }
                }
            }
        }
    };

    /**
     * 发送到服务器生成订单
     */
    private void postCountryOrder(UserEntity userEntity, int addressId, int storeId) {
        // Builds an order for the current product only, with position 0, an empty city name and
        // exemp_num "1". The goods list comes from goodsData, or is empty when no detail has
        // loaded.
        int pagepos = 0;
        String cityName = "";
        String exemp_num = "1";
        List shopList = new ArrayList<>();//商品
        List shopItemList = goodsData != null ? CartGoodsConverter.toOrderGoodsList(goodsData) : shopList;
        AbRequestParams params = RequestParamsBuilder.getInstance(this).buildCountryOrderParams(userEntity,
                addressId, storeId, pagepos, cityName, exemp_num, shopItemList);
        // EndToParse does nothing here, so the failure method and the reply handler each hide the
        // loading state themselves.
        AbHttpUtil.getInstance(this).postAndParsedBean(ApiUrls.SURE_ORDER, params,
                SureOrderEntity.class, new IHttpResponseCallBack<SureOrderEntity>() {

                    @Override
                    public void StartToParse() {
                        if (getCurrentActivity() != null) {
                            showLoading(null);
                        }
                    }

                    @Override
                    public void EndToParse() {
                    }

                    @Override
                    public void FailedParseBean(String message) {
                        ToastUtil.show(
                                getCurrentActivity(),
                                getString(R.string.network_anomaly));
                        if (getCurrentActivity() != null) {
                            hideAllStates();
                        }
                    }

                    @Override
                    public void SucceedParseBean(SureOrderEntity object) {
                        SureOrderEntity response = (SureOrderEntity) object;
                        handleCountryOrderResponse(response);
                    }

                    /**
                     * 处理返回的订单信息
                     */
                    private void handleCountryOrderResponse(SureOrderEntity response) {
                        if (getCurrentActivity() != null) {
                            hideAllStates();
                        }
                        // The confirm-order screen opens only when the status passes and the reply
                        // carries data. It gets this screen's source tag and the freight store id
                        // from the reply.
                        if (response != null && StatusChecker.check(getCurrentActivity(), true, false, response.getStatus())) {
                            if (response.getData() != null) {
                                Navigator.toSureOrder(getCurrentActivity(), response.getData(), "from_allcountrypei_page", response.getData().getFreight_store_id());
                            }
                        }
                    }
                });
    }


    /**
     * 构造请求团购订单
     *
     * @param userEntity
     * @param addressId
     * @param storeId
     */

    private void postGroupOrder(UserEntity userEntity, int addressId, int storeId) {
        // Same request shape as postCountryOrder, except that the goods list holds one map whose
        // goodsid is ptIds, the group number, with a quantity of "1".
        int pagepos = 0;
        String cityName = "";
        String exemp_num = "1";
        //添加商品,根据团的编号id拿到数据
        ArrayList<Map<String, String>> shopInfo = new ArrayList<>();//订单商品信息
        Map<String, String> goodsinfo = new HashMap<>();//单个商品信息
        goodsinfo.put("goodsid", ptIds);
        goodsinfo.put("goodsnum", "1");
        shopInfo.add(goodsinfo);
        AbRequestParams params = RequestParamsBuilder.getInstance(this).buildGroupOrderParams(userEntity,
                addressId, storeId, pagepos, cityName, exemp_num, shopInfo);
        // The reply is handled as in postCountryOrder, but the confirm-order screen gets the group
        // source tag.
        AbHttpUtil.getInstance(this).postAndParsedBean(ApiUrls.SURE_ORDER, params,
                SureOrderEntity.class, new IHttpResponseCallBack<SureOrderEntity>() {

                    @Override
                    public void StartToParse() {
                        if (getCurrentActivity() != null) {
                            showLoading(null);
                        }
                    }

                    @Override
                    public void EndToParse() {
                    }

                    @Override
                    public void FailedParseBean(String message) {
                        ToastUtil.show(
                                getCurrentActivity(),
                                getString(R.string.network_anomaly));
                        if (getCurrentActivity() != null) {
                            hideAllStates();
                        }
                    }

                    @Override
                    public void SucceedParseBean(SureOrderEntity object) {
                        SureOrderEntity response = (SureOrderEntity) object;
                        handleGroupOrderResponse(response);
                    }

                    /**
                     * 处理返回的订单信息
                     */
                    private void handleGroupOrderResponse(SureOrderEntity response) {
                        if (getCurrentActivity() != null) {
                            hideAllStates();
                        }
                        if (response != null && StatusChecker.check(getCurrentActivity(), true, false, response.getStatus())) {
                            if (response.getData() != null) {
                                Navigator.toSureOrder(getCurrentActivity(), response.getData(), "from_allgroup_page", response.getData().getFreight_store_id());
                            }
                        }
                    }
                });
    }


    /*
    获取商品详情
     */
    private void loadGoodsDetail() {
        // The current time in milliseconds goes into the request along with goodsId and userId, so
        // initData must set both fields before the first call.
        long nowTimeInt = System.currentTimeMillis();
        AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity()).buildGoodsDetailParams(goodsId, nowTimeInt, userId);
        AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.ALL_GOODS_DETAIL, params,
                AllGoodsEntity.class, goodsDetailCallback);
    }

    /**
     * 刷新倒计时
     */
    private void updateCountdown() {
        if (goodsData != null) {
            // down_time must parse with the pattern yyyy-MM-dd HH:mm. The end time and the current
            // time are then handed to formatCountdown.
            long endTime = DateUtil.parse(goodsData.getDown_time(), "yyyy-MM-dd HH:mm").getTime();
            String downTime = DateUtil.formatCountdown(endTime, System.currentTimeMillis());
            if (!StringUtil.isEmpty(downTime)) {
                countdownView.setText("倒计时:" + downTime);
            } else {
                // An empty countdown string ends the ticking. The runnable is removed and the
                // expired text stays on screen.
                handler.removeCallbacks(countdownRunnable);
                countdownView.setText("活动已过期");
            }
        }
    }

    /**
     * 设置商品详情
     */
    private void bindGoodsData() {

        // Read before binding, so that showMaskingGuide at the end knows whether the guide has
        // already been seen.
        shouldShowMasking = PreferenceUtil.getBoolean(getCurrentActivity(), "allfragmentdetailmaskingb", true);
        // 商品信息显示
        clearUserInfo();
        if (goodsData != null) {
            ViewUtil.setEnabled(addButton, true);
            ViewUtil.setEnabled(buyButton, true);
            //商品图片
            String imgFile;
            // A non-empty newimg is treated as a path and joined to the image host. Otherwise, or
            // if reading it throws, the icon field is used as the full address.
            try {
                if (!StringUtil.isEmpty(goodsData.getNewimg())) {
                    imgFile = "http://imgcdn.freshshop.example/" + goodsData.getNewimg();
                } else {
                    imgFile = goodsData.getIcon();
                }
            } catch (Exception e) {
                imgFile = goodsData.getIcon();
            }
            if (!StringUtil.isEmpty(imgFile)) {
                iconImage.setVisibility(View.VISIBLE);
                // Glide caches the loaded image on disk and shows the default drawable if loading
                // fails.
                Glide.with(getApplicationContext())
                        .load(imgFile).error(R.drawable.default_newimg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(iconImage);
            } else {
                iconImage.setBackgroundResource(R.drawable.default_newimg);
            }

            //商品标题
            if (!StringUtil.isEmpty(goodsData.getMain_name())) {
                // The main name fills both the content title and the title bar text that fades in
                // as the user scrolls.
                mainTitleView.setVisibility(View.VISIBLE);
                titleBarNameView.setVisibility(View.VISIBLE);
                titleBarNameView.setText(goodsData.getMain_name());
                mainTitleView.setText(goodsData.getMain_name());
            } else {
                titleBarNameView.setVisibility(View.INVISIBLE);
                mainTitleView.setVisibility(View.INVISIBLE);
            }

            //商品名称
            if (!StringUtil.isEmpty(goodsData.getName())) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(goodsData.getName());
            } else {
                titleView.setVisibility(View.INVISIBLE);
            }

            //当前价格
            if (!StringUtil.isEmpty(goodsData.getPrice())) {
                // Prices are shown as the server sends them, prefixed with ¥, with a per-portion
                // unit beside the current price.
                moneySymbolView.setText("￥");
                priceView.setText("￥" + goodsData.getPrice());
                companyView.setText("/份");
                priceView.setVisibility(View.VISIBLE);
                companyView.setVisibility(View.VISIBLE);
            } else {
                priceView.setVisibility(View.INVISIBLE);
                companyView.setVisibility(View.INVISIBLE);
            }
            //市场价格
            if (!StringUtil.isEmpty(goodsData.getMarket_price())) {
                marketPriceView.setVisibility(View.VISIBLE);
                marketPriceView.setText("￥" + goodsData.getMarket_price());
                // The line view strikes through the market price, so it is removed when that price
                // is missing.
                lineView.setVisibility(View.VISIBLE);
            } else {
                marketPriceView.setVisibility(View.INVISIBLE);
                lineView.setVisibility(View.GONE);
            }

            //商品描述
            try {
                // details2 is loaded as a page address with JavaScript turned on. Any exception
                // here is swallowed, and the rest of the binding goes on.
                if (!StringUtil.isEmpty(goodsData.getDetails2())) {
                    describeWebView.setVisibility(View.VISIBLE);
                    if (describeWebView != null && describeWebView.getSettings() != null) {
                        describeWebView.getSettings().setJavaScriptEnabled(true);
                    }
                    describeWebView.loadUrl(goodsData.getDetails2());
                } else {
                    describeWebView.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {

            }

            //倒计时
            countdownLayout.setVisibility(View.GONE);
            try {
                // Stock left is store_nums minus sold_num. Values of 10 and 10 give 0, which
                // disables both actions and shows the sold-out mark. Numbers that fail to parse
                // leave the views as they were.
                if (goodsData.getStore_nums() != null && goodsData.getSold_num() != null) {
                    if (Integer.valueOf(goodsData.getStore_nums())
                            - Integer.valueOf(goodsData.getSold_num()) <= 0) {
                        ViewUtil.setEnabled(addButton, false);
                        ViewUtil.setEnabled(buyButton, false);
                        sellOutImage.setVisibility(View.VISIBLE);
                        sellOutImage.setVisibility(View.VISIBLE);
                    } else {
                        sellOutImage.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {

            }
            // Stored before the group check so that the group button and postGroupOrder can read
            // them later.
            ptStatus = goodsData.getPt_status();
            ptIds = goodsData.getPt_ids();
            //拼团
            if (goodsData.getPt_ids() != null && Integer.valueOf(goodsData.getPt_ids()) > 0) {
                groupIconView.setVisibility(View.VISIBLE);
                dividerLayout.setVisibility(View.VISIBLE);
                groupLayout.setVisibility(View.VISIBLE);
                groupExplainView.setText(goodsData.getTextinfo());//说明文字
                if (Integer.valueOf(ptStatus) == 0) {//0已经创建
                    groupBuyView.setText("团详情");
                } else {//开团
                    groupBuyView.setText("去开团");
                }
                // Rebuilds the level views from groupLevels, which handleGoodsDetailResponse set
                // just before calling this method.
                buildGroupLevels();//梯度
                checkGroupDetailView.setOnClickListener(this);
                groupBuyView.setOnClickListener(this);
            }
        } else {
            iconImage.setBackgroundResource(R.drawable.default_newimg);
        }
        // Runs whether or not goodsData was set.
        showMaskingGuide();
    }

    /**
     * Scales a pixel value by screen height divided by 1080, a ratio that ScreenMetrics.divide
     * computes with a scale argument of 3. On a screen 1920 pixels high that ratio is about 1.778,
     * so an offset of 18.5 becomes about 32.9.
     */
    public double scaleByScreen(double pixels) {
        double result = ScreenMetrics.divide(ScreenMetrics.getScreenHeight(
                ScreenMetrics.getMetrics(this)), 1080.0, 3) * pixels;
        return result;
    }

    @Override
    protected void initParams() {
        // Hides the base title bar, because this screen draws its own bar over the header.
        hideTitleBar();
        setDefaultStatusBar();
    }

    @Override
    protected void initViews() {
        // siteId is also read again in initData.
        siteId = PreferenceUtil.getInt(this, "site_id", 0);
        userManager = new UserManager(this);
        currentUser = userManager.getUser();
        shoppingCartManager = new ShoppingCartDao(getCurrentActivity());
        // 头部控件
        scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_goods);// 最外层
        // The zoom view becomes the stretchy header, and the content view scrolls below it. Each
        // later lookup must search the view that actually holds that id.
        View zoomView = LayoutInflater.from(this).inflate(R.layout.goods_details_zoom_view, null, false);
        View contentView = LayoutInflater.from(this).inflate(R.layout.allgoods_details_content, null, false);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);
        lineView = contentView.findViewById(R.id.tv_line);
        titleBarLineView = findViewById(R.id.view_goods_details_title_bar_line);
        titleBarNameView = (TextView) findViewById(R.id.tv_goods_details_title_bar_name);
        titleBarLayout2 = (RelativeLayout) findViewById(R.id.rl_goods_details_title_bar);
        // The custom title bar starts fully transparent, which matches a scroll position of 0.
        // Failures here are ignored.
        try {
            titleBarLayout2.setBackgroundColor(Color.argb(0, 255, 255, 255));
            titleBarNameView.setAlpha(0);
            titleBarLineView.setAlpha(0);
        } catch (Exception e) {

        }
        closeImage = (ImageView) findViewById(R.id.iv_goods_details_close);
        shareImage = (ImageView) findViewById(R.id.iv_goods_details_share);
        addButton = (TextView) findViewById(R.id.tv_goods_details_add);
        buyButton = (TextView) findViewById(R.id.tv_goods_details_buy);
        cartLayout = (LinearLayout) findViewById(R.id.ll_tab_shopping_cart);
        cartSignImage = (ImageView) findViewById(R.id.iv_tab_shopping_cart_sign);
        // The badge attaches to the cart tab. clearUserInfo sets its count and shows or hides it.
        cartBadge = new BadgeView(this, cartLayout);
        cartBadge.setBadgePosition(2);
        cartBadge.setBadgeBackgroundColor(Color.RED);
        //可滑动部分
        //跟图片相关
        iconImage = (ImageView) zoomView.findViewById(R.id.iv_goods_details_icon);
        showImgsLayout = (RelativeLayout) zoomView.findViewById(R.id.rl_goods_details_show_imgs_icon);
        sellOutImage = (ImageView) zoomView.findViewById(R.id.iv_goods_details_sell_out_icon);
        countdownView = (TextView) zoomView.findViewById(R.id.tv_goods_details_time);
        countdownLayout = (LinearLayout) zoomView.findViewById(R.id.ll_goods_details_time);
        //商品详情信息部分
        mainTitleView = (TextView) contentView.findViewById(R.id.tv_goods_details_main_title);
        titleView = (TextView) contentView.findViewById(R.id.tv_goods_details_title);//详情头部
        priceLayout = (LinearLayout) contentView.findViewById(R.id.ll_goods_details_price);
        moneySymbolView = (TextView) contentView.findViewById(R.id.tv_goods_details_money_symbol);
        priceView = (TypeFaceTextView) contentView.findViewById(R.id.tv_goods_details_price);
        companyView = (TextView) contentView.findViewById(R.id.tv_goods_details_company);
        marketPriceView = (TypeFaceTextView) contentView.findViewById(R.id.tv_goods_details_market_price);
        heyuePriceView = (TypeFaceTextView) contentView.findViewById(R.id.tv_goods_details_heyue_price);
        describeWebView = (WebView) contentView.findViewById(R.id.wb_goods_details_describe);
        shareButton = (ImageView) contentView.findViewById(R.id.bt_share);


        // 拼团
        groupLayout = (AutoLinearLayout) contentView.findViewById(R.id.group);
        checkGroupDetailView = (TextView) contentView.findViewById(R.id.check_group_detail);
        groupBuyView = (TextView) contentView.findViewById(R.id.tv_allfreigh_group_buy);
        dividerLayout = (AutoLinearLayout) contentView.findViewById(R.id.iv_fenge);
        // The group icon is looked up in the activity layout, not in the content view.
        groupIconView = (ImageView) findViewById(R.id.iv_all_fragment_group);
        groupStepContainer = (AutoLinearLayout) contentView.findViewById(R.id.all_group_step);// 金额
        groupStepLayout = (AutoLinearLayout) contentView.findViewById(R.id.all_group_step_instruction);// 人数
        groupExplainView = (TextView) contentView.findViewById(R.id.tv_explain);
        maskingLayout = (AutoRelativeLayout) findViewById(R.id.rl_allfragment_masking);
    }


    @Override
    protected void initListeners() {
        //拼团变化时刷新商品详情
        groupRefreshSubscriber = EventBus.getInstance().register("allfragmentgroup", String.class);
        groupRefreshSubscriber.subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                if (s.equals("allfragmentgroup")) {
                    loadGoodsDetail();
                }
            }

        });
        //刷新购物车数量
        cartRefreshSubscriber = EventBus.getInstance().register("allfragmentshoppingcart", String.class);
        cartRefreshSubscriber.subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                clearUserInfo();
            }

        });

        scrollView.setOnCustomScrollViewChangedListener(new ScrollChangedListener() {
            @Override
            public void onScreenStateChanged(int screenState) {
                LogUtil.debug(getCurrentActivity(), "==screenState==" + screenState);

            }

            @Override
            public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
                LogUtil.debug(getCurrentActivity(), "==left==" + left + "==top==" + top
                        + "==oldLeft==" + oldLeft + "==oldTop==" + oldTop);

                // Three bands. At or above the top, the bar is clear. Within scrollThreshold, the
                // alpha of its white background rises as top / scrollThreshold × 255, so a
                // threshold of 810 and a top of 405 give 127. Past the threshold, the bar, name
                // and line are all opaque.
                if (top <= 0) {
                    titleBarNameView.setAlpha(0);
                    titleBarLineView.setAlpha(0);
                    titleBarLayout2.setBackgroundColor(Color.argb(0, 255, 255, 255));
                } else if (top > 0 && top <= scrollThreshold) {
                    float SCALE = (float) top / (float) scrollThreshold * 255;
                    // In the middle band the name stays hidden, and the line keeps whatever alpha
                    // it was last given.
                    titleBarNameView.setAlpha(0);
                    titleBarLayout2.setBackgroundColor(Color.argb((int) SCALE, 255, 255, 255));
                } else {
                    titleBarNameView.setAlpha(1);
                    titleBarLineView.setAlpha(1);
                    titleBarLayout2.setBackgroundColor(Color.argb(255, 255, 255, 255));
                }

            }
        });
        // The two group buttons are connected later in bindGoodsData, and only for group goods.
        addButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        shareButton.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        //站点
        siteId = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
        //用户id
        userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "");
        // The launching intent must carry a bundle under intent_bundle that holds goods_id. fromID
        // and type_goods are read from the same bundle.
        Bundle bundle = getIntent().getBundleExtra("intent_bundle");
        //获取商品id
        goodsId = bundle.getInt("goods_id");
        // 获取跳转ID，判断是从哪个页面跳转的
        fromId = bundle.getString("fromID");
        goodsType = bundle.getInt("type_goods");
        if (goodsType == 1) {
            addButton.setText("秒杀");
            killGoods = (GoodsListEntity) getIntent().getSerializableExtra("intent_killgood");
        }
        //头部高度为屏幕宽度的 3/4
        int screenWidth = ScreenUtil.getScreenWidth(getCurrentActivity());
        // The integer division runs first, so a width of 1080 gives 810, and a width of 1079 gives
        // 269 × 3 = 807.
        scrollThreshold = screenWidth / 4 * 3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, scrollThreshold);
        // The header gets this same height, so the title bar becomes opaque just as the header
        // scrolls out of view.
        scrollView.setHeaderLayoutParams(params);
        // 获取商品详情
        loadGoodsDetail();
    }



    /*
    引导页
     */
    public void showMaskingGuide() {
        if (shouldShowMasking) {
            // Stored before the guide is shown, so the next bind reads false even if the user
            // never taps the mask.
            PreferenceUtil.putBoolean(getCurrentActivity(), "allfragmentdetailmaskingb", false);
            maskingLayout.setVisibility(View.VISIBLE);
            // A tap anywhere on the mask hides it.
            maskingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    maskingLayout.setVisibility(View.GONE);
                }
            });
        }

    }

    /*
    构造拼团阶梯视图
     */
    public void buildGroupLevels() {
        // Old views are removed first, so a reload after a group change does not stack a second
        // set of dots and labels.
        groupStepContainer.removeAllViews();
        groupStepLayout.removeAllViews();
        previousOffset = 0;
        // Level 0 is labelled as the original price, and each later level shows its bargin_level.
        // groupLevels must be non-null here.
        groupCount = groupLevels.size();//金额梯度(包括原价)
        screenWidthScale = ScreenUtil.getScreenWidth(this);//获取屏幕的宽度
        // The row is 500/768 of the screen width, and each dot is an eighth of that, cut to whole
        // pixels. A width of 1080 gives a row of 703.08 and a dot of 87.
        groupStepWidth = ((screenWidthScale) * (divideScaled(500, 768, 3)));//阶梯区域宽度
        groupItemSize = (int) (divideScaled(groupStepWidth, 8, 3));//圆点尺寸为宽度的八分之一
        //梯度
        for (int i = 0; i < groupCount; i++) {
            //圆点
            TextView contentView = new TextView(this);//圆点
            AutoLinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams((int) groupItemSize, (int) groupItemSize);//设置圆点的宽高
            params.gravity = Gravity.CENTER;
            contentView.setBackground(getResources().getDrawable(R.drawable.allfreight_group_count_down_yuan_with));
            contentView.setTextColor(getResources().getColor(R.color.deep_transparent));
            contentView.setGravity(Gravity.CENTER);
            contentView.setTextSize(9);
            if (i == 0) {
                contentView.setText("原价");
            } else {
                contentView.setText("返" + "\n￥" + groupLevels.get(i).getBargin_level());//梯度金额
            }
            contentView.setLayoutParams(params);
            groupStepContainer.addView(contentView);
            //添加线
            if (i < groupCount - 1) {
                groupLineWidth = (int) (divideScaled((groupStepWidth - groupCount * groupItemSize), (groupCount - 1), 3));
                TextView textView = new TextView(this);
                AutoLinearLayout.LayoutParams params2 = new AutoLinearLayout.LayoutParams((int) groupLineWidth, (int) dividerHeight);
                params2.gravity = Gravity.CENTER_VERTICAL;
                textView.setBackgroundColor(getResources().getColor(R.color.deep_transparent));
                textView.setLayoutParams(params2);
                groupStepContainer.addView(textView);
            }
            //人数
            groupFirstMargin = (screenWidthScale) * (divideScaled(20, 768, 3));
            TextView groupText = new TextView(this);
            AutoLinearLayout.LayoutParams params3 = new AutoLinearLayout.LayoutParams(
                    AutoLinearLayout.LayoutParams.WRAP_CONTENT, AutoLinearLayout.LayoutParams.WRAP_CONTENT);
            params3.gravity = Gravity.CENTER;
            groupText.setLayoutParams(params3);
            groupText.setTextSize((float) 10);
            groupText.setText(groupLevels.get(i).getGroup_text());
            groupText.setTextColor(getResources().getColor(R.color.balance_charge_button_default_gray));
            // Measured with no limits, so the label's natural text width is known before it is
            // laid out.
            int x = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int y = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            groupText.measure(x, y);
            int w = groupText.getMeasuredWidth();  //得到的测量宽
            // Half the difference between dot and label widths centres the label under its dot. A
            // dot of 87 and a label of 50 give 18.5.
            groupTextOffset = divideScaled((groupItemSize - w), 2, 3);//圆点人数文字偏移尺寸
            double screenOffset = scaleByScreen(groupTextOffset);//按照屏幕的缩放
            if (i == 0) {//第一个
                // The left margin adds the scaled offset to the previous label's offset and to the
                // space before this dot, which is the first margin or the line width. A scaled
                // offset of 32.9 plus a margin of 28.08 puts the first label at 60.
                params3.leftMargin = (int) (screenOffset + previousOffset + groupFirstMargin);
            } else {
                params3.leftMargin = (int) (screenOffset + previousOffset + groupLineWidth);
            }
            // Stored unscaled, so the next label adds this label's raw offset to its own.
            previousOffset = groupTextOffset;
            groupStepLayout.addView(groupText);
        }
    }

    /**
     * 请求网络之前检查登录状态和商品剩余量
     */
    public boolean registerMessageListener() {
        // Returns false after showing a dialog when no user id is saved or when no stock is left.
        // An exception while reading the stock is swallowed and leaves the result true.
        boolean result = true;
        if (TextUtils.isEmpty(PreferenceUtil.getString(MyAppLication.getInstance(),
                "USER_ID", ""))) {
            DialogUtil.showOneButtonDialog(this, "果园提示",
                    "请先登录后再添加购物车!", "去登录", true,
                    new ConfirmDialog.ConfirmListener() {

                        @Override
                        public void onConfirm() {
                            Navigator.toLogin(AllFragmentGoodsDetailsActivity.this);
                        }
                    }).setCancelable(true);
            result = false;
        } else {// 如果商品限购，判断剩余量
            try {
                if (goodsData.getStore_nums() != null
                        && goodsData.getSold_num() != null) {
                    if (Integer.valueOf(goodsData.getStore_nums())
                            - Integer.valueOf(goodsData.getSold_num()) <= 0) {
                        DialogUtil.showOneButtonDialog(this, "果园提示",
                                "新鲜的水果供应有限,下次选购要快点哦!", "确认", true,
                                new ConfirmDialog.ConfirmListener() {

                                    @Override
                                    public void onConfirm() {
                                    }
                                }).setCancelable(true);
                        result = false;
                    }
                }
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 刷新购物车数量角标
     */
    public void clearUserInfo() {
        PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "0");
        // The cart list is keyed by the saved user id, or by "0" when none is saved.
        List<AllShoppingCartGoodsEntity> items = shoppingCartManager
                .getGoodsList(PreferenceUtil.getString(getCurrentActivity(),
                        "USER_ID", "0"));
        int count = 0;
        if (items != null) {
            if (!items.isEmpty()) {
                // Sums the amounts over every row, so rows of 2 and 3 show a count of 5.
                for (AllShoppingCartGoodsEntity item : items) {
                    count = count + item.getAmount();
                }
                // A total of 0 or less shows the empty mark instead of the badge.
                if (count <= 0) {
                    cartSignImage.setVisibility(View.VISIBLE);
                    cartBadge.hide();
                } else {
                    // 显示有商品在购物车中
                    cartSignImage.setVisibility(View.GONE);
                    cartBadge.setText("" + count);
                    // The badge slides in from 40 pixels to the left with a bounce over one
                    // second, using the animation passed to cartBadge.toggle.
                    TranslateAnimation trans = new TranslateAnimation(-40, 0, 0, 0);
                    trans.setInterpolator(new BounceInterpolator());
                    trans.setDuration(1000);
                    cartBadge.toggle(trans, null);
                }
            } else {
                // An empty or missing list only hides the badge; the empty mark keeps whatever
                // state it had.
                cartBadge.hide();
            }
        } else {
            cartBadge.hide();
        }
    }

    /**
     * App Indexing 的浏览动作
     *
     * @return 相关操作
     */
    public Action buildAppIndexAction() {
        Thing object = new Thing.Builder()
                .c("AllFragmentGoodsDetails Page")
                .b(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .b();
        // Builds an App Indexing view action with a completed status around a page description.
        // onStart and onStop each build a new one.
        return new Action.Builder("http://schema.org/ViewAction")
                .a(object)
                .b("http://schema.org/CompletedActionStatus")
                .a();
    }

    @Override
    public void onClick(View view) {
        // Every click on this screen comes through here, and ids not listed are ignored.
        switch (view.getId()) {
            case R.id.iv_goods_details_close:
                getCurrentActivity().finish();
                break;
            // 分享
            case R.id.iv_goods_details_share:
                // Both share buttons build the same link from the goods id, site, saved city and
                // name, plus shareParamsFormat. They differ only in the mode passed to the share
                // screen.
                if (goodsData != null) {
                    int currentSiteId = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
                    String currentUserId = PreferenceUtil.getStringValue(getCurrentActivity(), "USER_ID");
                    String cityId = PreferenceUtil.getStringValue(getCurrentActivity(), "city_id");
                    String cityName = PreferenceUtil.getStringValue(getCurrentActivity(), "city_name");
                    String goodsUrl = ApiUrls.getGoodsShareUrl(Integer.valueOf(goodsData.getId()), currentSiteId, cityId, cityName, goodsData.getName());
                    String url = goodsUrl + String.format(shareParamsFormat, "1", currentUserId, currentSiteId);
                    Navigator.toShare(this, url, CartGoodsConverter.convert(goodsData), 1, "no_therpay");
                }
                break;
            case R.id.tv_goods_details_add:
                // Ignores a quick repeated tap before any request is made.
                if (ViewUtil.isFastDoubleClick()) {
                    return;
                }
                if (goodsData != null) {
                    UserEntity user = userManager.getUser();
                    // Seckill goods use their own request, which needs a logged-in user and passes
                    // fromId. Its reply still goes through addToCartCallback.
                    if (goodsType == 1) {// 秒杀start --------------------
                        if (user != null) {
                            int currentSiteId = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
                            AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity())
                                    .buildKillParams(user.getUserid(), String.valueOf(goodsData.getId()), 1
                                            , currentSiteId, user.getToken(), "add", fromId);
                            AbHttpUtil.getInstance(getCurrentActivity())
                                    .postAndParsedBean(ApiUrls.KILL_GOODS, params,
                                            StatusAndPageEntity.class,
                                            addToCartCallback);
                        }
                        //秒杀end --------------------
                    } else if (isGroupGoods) {// 是否是拼团列表的商品start----------------
                        if (goodsList != null && !goodsList.isEmpty()) {
                            Navigator.toGoodsSwitch(getCurrentActivity(), goodsList, goodsId);
                        }
                        //是否是拼团列表的商品end----------------
                    } else {
                        // Normal goods must pass the login and stock checks. After that, the
                        // pending flag allows only one request at a time.
                        if (registerMessageListener()) {
                            if (user != null) {
                                if (isRequestPending) {
                                    ToastUtil.show(getApplicationContext(), "操作太频繁！");
                                    break;
                                } else {
                                    isRequestPending = true;
                                }
                                // userId is set here so that the callback saves the local cart row
                                // under this user.
                                userId = user.getUserid();
                                PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
                                AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity())
                                        .buildAddCartParams(user.getUserid(), String.valueOf(goodsData.getId()), buyCount, user.getToken());
                                AbHttpUtil.getInstance(getCurrentActivity())
                                        .postAndParsedBean(ApiUrls.ADD_SHOPPING_CART, params,
                                                StatusAndPageEntity.class,
                                                addToCartCallback);
                            }
                        }
                    }
                }
                break;
            case R.id.tv_goods_details_buy:
                if (userManager.isLogin()) {
                    // With no saved store type, the default is the pickup value. A delivery store
                    // with no saved address sends the user to choose one first.
                    String storeType = PreferenceUtil.getString(this, "store_type", "自提");
                    addressId = PreferenceUtil.getInt(this, "address_id", 0);
                    if ("配送".equals(storeType) && addressId <= 0) {
                        Navigator.toSelectAddress(getCurrentActivity(), (CityEntity.DataEntity.CityInfoEntity) null, 1);
                    } else {
                        currentUser = userManager.getUser();
                        UserEntity user = currentUser;
                        // An order needs a phone number, so a user without one is sent to the
                        // account screen to add it.
                        if (StringUtil.isEmpty(user.getPhone())) {
                            Navigator.toAccountSecurity(this, AccountSecurityActivity.class
                                    .getSimpleName(), "modifycellphone");
                            return;
                        }
                        // Buying adds one unit to the cart and sets isBuying. The callback then
                        // places the order through postCountryOrder.
                        if (!isRequestPending) {
                            userId = PreferenceUtil.getString(this, "USER_ID", "");
                            String token = PreferenceUtil.getString(this, "USER_TOKEN", "0");
                            AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity())
                                    .buildAddCartParams(userId, String.valueOf(goodsId), 1, token);
                            AbHttpUtil.getInstance(getCurrentActivity())
                                    .postAndParsedBean(ApiUrls.ADD_SHOPPING_CART, params,
                                            StatusAndPageEntity.class,
                                            addToCartCallback);
                            isBuying = true;
                        } else {
                            Toast.makeText(getCurrentActivity(), "操作太频繁！", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Navigator.toLogin(this);
                }
                break;
            case R.id.bt_share:
                if (goodsData != null) {
                    int currentSiteId = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
                    String currentUserId = PreferenceUtil.getStringValue(getCurrentActivity(), "USER_ID");
                    String cityId = PreferenceUtil.getStringValue(getCurrentActivity(), "city_id");
                    String cityName = PreferenceUtil.getStringValue(getCurrentActivity(), "city_name");
                    String goodsUrl = ApiUrls.getGoodsShareUrl(Integer.valueOf(goodsData.getId()), currentSiteId, cityId, cityName, goodsData.getName());
                    String url = goodsUrl + String.format(shareParamsFormat, "1", currentUserId, currentSiteId);
                    Navigator.toShare(this, url, CartGoodsConverter.convert(goodsData), 1, "otherspay");
                }
                break;
            case R.id.tv_allfreigh_group_buy:// 团购买
                // ptStatus is parsed as an integer. A value of 0 opens the existing group by
                // pt_no, and any other value places a new group order with the saved address and
                // site.
                if ((Integer.valueOf(ptStatus) == 0)) {// 已开团-查看团详情
                    Navigator.toGroupDetail(this, goodsData.getPt_no());
                } else {
                    int mSiteId = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
                    addressId = PreferenceUtil.getInt(this, "address_id", 0);
                    currentUser = userManager.getUser();
                    postGroupOrder(currentUser, addressId, mSiteId);
                }
                break;
            case R.id.check_group_detail:// 查看团详情
                Navigator.toGroupExplain(this);
                break;
            case R.id.rl_change_type:
                // Opens the goods switch screen only for non-seckill goods that have a list to
                // show.
                if (goodsType != 1) {
                    if (goodsList != null && !goodsList.isEmpty()) {
                        Navigator.toGoodsSwitch(getCurrentActivity(), goodsList, goodsId);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allgoods_details);
        initParams();
        initViews();
        initListeners();
        initData();
        // Built after the setup calls. onStart and onStop use it for App Indexing.
        googleApiClient = new GoogleApiClient.Builder(this).a(AppIndex.a).b();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister("AllGoodsDetailsActivity", killResultSubscriber);
        // Stops the countdown so the handler holds no pending runnable after the screen closes.
        handler.removeCallbacks(countdownRunnable);
        if (describeWebView != null) {
            describeWebView.setVisibility(View.GONE);
            // The WebView is hidden and then destroyed to release its page.
            describeWebView.destroy();
        }
        // The null checks cover a destroy that happens before initListeners has run.
        if (cartRefreshSubscriber != null) {
            EventBus.getInstance().unregister("allfragmentshoppingcart", cartRefreshSubscriber);
        }
        if (groupRefreshSubscriber != null) {
            EventBus.getInstance().unregister("allfragmentgroup", groupRefreshSubscriber);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        googleApiClient.c();
        AppIndex.c.a(googleApiClient, buildAppIndexAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        // Mirrors the call in onStart, using a newly built action.
        AppIndex.c.b(googleApiClient, buildAppIndexAction());
        googleApiClient.d();
    }

    /**
     * Only the cart tab is handled here, and it opens the shopping cart screen.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_tab_shopping_cart:
                Navigator.toShoppingCart(getCurrentActivity());
                break;
        }
    }

}

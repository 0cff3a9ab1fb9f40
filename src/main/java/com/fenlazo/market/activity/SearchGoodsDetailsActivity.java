/*
 * Shows a goods list for either a category id or a search keyword passed in the launching intent,
 * and keeps a floating cart badge in step with the local cart. initData picks the category request
 * when "categoryid" is non-empty and the keyword request otherwise. Both requests read the site id
 * and user id from preferences, show loading, then fill the adapter or show the server's status
 * message; on failure the shared retry button reissues the same request. onCreate must run
 * initParams, initViews, initListeners and initData in that order, and the two EventBus
 * subscriptions made in initListeners are unregistered in onDestroy.
 */
package com.fenlazo.market.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvazo.customerview.autolayout.AutoLinearLayout;
import com.jalvazo.customerview.badgeview.BadgeView;
import com.jalvazo.customerview.bus.EventBus;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.listener.AnimationListener;
import com.fenlazo.market.listener.GoodsItemListener;
import com.fenlazo.market.presentation.adapter.GoodsListAdapter;
import com.fenlazo.market.presentation.anim.CartAnimator;
import com.fenlazo.market.presentation.dao.ShoppingCartDao2;
import com.fenlazo.market.presentation.entity.ClassificationGoodsListEntity;
import com.fenlazo.market.presentation.entity.GoodsListEntity;
import com.fenlazo.market.presentation.entity.SearchGoodsListEntity;
import com.fenlazo.market.presentation.entity.ShoppingCartGoodsEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.status.StatusChecker;

import java.util.List;

import rx.Observable;
import rx.Observer;

/**
 * 搜索商品列表页
 */
public class SearchGoodsDetailsActivity extends BaseActivity {

    /**
     * Result list; its linear layout manager and adapter are attached in initListeners.
     */
    private RecyclerView goodsListView;
    //搜索结果列表适配器
    private GoodsListAdapter goodsAdapter;
    //返回按钮
    private ImageView backImage;
    /**
     * Empty-result panel, shown only when a response carries no goods and hidden again at the
     * start of every request so an old message never shows under the spinner.
     */
    private RelativeLayout noDataLayout2;
    private TextView noDataText2;
    private EditText searchEdit;
    /**
     * Floating cart button, kept hidden until a response arrives; it also anchors the badge, is
     * the target of the add-to-cart animation and opens the cart when clicked.
     */
    private AutoLinearLayout shoppingCartFloat;
    private BadgeView cartBadge;
    /**
     * Created in initData; registerMessageListener reads cart rows through it, so requests that
     * end in that method must not finish before initData has run.
     */
    private ShoppingCartDao2 cartDao;
    /**
     * Both bus subscriptions are kept so onDestroy can unregister them under the same keys they
     * were registered with.
     */
    private Observable<String> refreshSubject;
    private Observable<String> cartCountSubject;
    //跳转时将搜索关键字传递过来
    private String searchKey = "";
    /**
     * A non-empty value sends initData down the category path instead of the keyword search.
     */
    private String categoryId = "";


    /**
     * Loads the goods of one category: site id defaults to 0 and user id to "" when not stored,
     * and the parsed ClassificationGoodsListEntity goes to handleClassificationResult.
     */
    public void onMessage(final String classifyId) {
        int siteId = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
        String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "");
        AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity()).buildClassifyGoods(siteId, classifyId, userId);
        AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.CLASSIFY_GOODS_LIST, params, ClassificationGoodsListEntity.class, new IHttpResponseCallBack() {
            @Override
            public void EndToParse() {

            }

            @Override
            public void SucceedParseBean(Object object) {
                handleClassificationResult((ClassificationGoodsListEntity) object);
            }

            @Override
            public void StartToParse() {
                noDataLayout2.setVisibility(View.GONE);
                showDefaultLoading();
            }

            @Override
            public void FailedParseBean(String errorInfo) {
                showNetworkError();
                // The retry button is shared with other requests, so each failure replaces its
                // listener with one that repeats this call for the same classifyId.
                getRetryButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMessage(classifyId);
                    }
                });
            }

            // A null entity only hides states and shows the cart; a non-empty list fills the
            // adapter; an empty or null list clears the adapter and shows
            // entity.getStatus().getMessage() in the empty panel.
            public void handleClassificationResult(ClassificationGoodsListEntity entity) {
                hideAllStates();
                shoppingCartFloat.setVisibility(View.VISIBLE);
                // The badge is recounted after every parsed response, empty or not.
                registerMessageListener();
                if(null != entity){
                    if(entity.getData() != null && !entity.getData().isEmpty()){
                        goodsAdapter.setData(entity.getData());
                    } else{
                        goodsAdapter.setData(null);
                        noDataText2.setText(entity.getStatus().getMessage());
                        noDataLayout2.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
    /**
     * Keyword search used by initData, the search box and the retry button; it follows the same
     * flow as onMessage but posts to SEARCH_GOODS_LIST and parses a SearchGoodsListEntity.
     */
    public void handleSidebarAd(final String keyword) {
        int siteId = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
        String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "");
        AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity()).buildSearchGoods(keyword, siteId, userId);
        AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.SEARCH_GOODS_LIST, params, SearchGoodsListEntity.class, new IHttpResponseCallBack() {
            @Override
            public void EndToParse() {

            }

            @Override
            public void SucceedParseBean(Object object) {
                handleSearchResult((SearchGoodsListEntity) object);
            }

            @Override
            public void StartToParse() {
                noDataLayout2.setVisibility(View.GONE);
                showDefaultLoading();
            }

            @Override
            public void FailedParseBean(String errorInfo) {
                showNetworkError();
                getRetryButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleSidebarAd(keyword);
                    }
                });
            }

            // Same three outcomes as handleClassificationResult: null entity leaves the list as
            // is, data fills it, no data clears it and shows the status message.
            public void handleSearchResult(SearchGoodsListEntity entity) {
                hideAllStates();
                shoppingCartFloat.setVisibility(View.VISIBLE);
                registerMessageListener();
                if (null != entity) {
                    if (entity.getData() != null && !entity.getData().isEmpty()) {
                        goodsAdapter.setData(entity.getData());
                    } else {
                        goodsAdapter.setData(null);
                        noDataText2.setText(entity.getStatus().getMessage());
                        noDataLayout2.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void initParams() {
        setDefaultStatusBar();
        hideTitleBar();
    }

    @Override
    protected void initViews() {
        goodsListView = (RecyclerView) findViewById(R.id.rcv_classify_detail);
        backImage = (ImageView) findViewById(R.id.iv_classify_back);
        noDataLayout2 = (RelativeLayout) findViewById(R.id.rl_no_data);
        noDataText2 = (TextView) findViewById(R.id.tv_no_data);
        searchEdit = (EditText) findViewById(R.id.ed_search_text);
        shoppingCartFloat = (AutoLinearLayout) findViewById(R.id.iv_shoppingcar_float);
    }

    @Override
    protected void initListeners() {
        //商品列表初始化
        goodsAdapter = new GoodsListAdapter(getCurrentActivity(), new GoodsItemListener() {
            @Override
            public void onRefresh() {
                // Marks the adapter as refreshing until onRefreshEnd clears the flag and hides the
                // loading state.
                goodsAdapter.refreshing = true;
                showDefaultLoading();
            }

            @Override
            public void onGoodsAction(StatusAndPageEntity statusAndPageEntity, String tag, GoodsListEntity entity, int position, View targetView, View container) {
                // A position of -1 skips both the animation and the item update; the status check
                // below still runs.
                if (null != goodsAdapter && position != -1) {
                    // Only the two add-to-cart tags animate into the floating cart, and item
                    // clicks are disabled from animation start to end so repeated taps cannot
                    // stack animations.
                    if ("increase_number_shopping_cart".equals(tag)
                            || "add_shopping_cart_goods".equals(tag)) {
                        //加入购物车动画
                        CartAnimator.getInstance().animate(SearchGoodsDetailsActivity.this, targetView, shoppingCartFloat, 0, 600, new AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                goodsAdapter.clickEnabled = false;
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                goodsAdapter.clickEnabled = true;
                            }
                        });
                    }
                    // The row is redrawn for every tag, not only add-to-cart actions.
                    goodsAdapter.updateItem(position);
                }
                if (statusAndPageEntity != null) {
                    //状态码检查...
                    if (!StatusChecker.check(getCurrentActivity(), true, false, statusAndPageEntity.getStatus())) ;

                }
            }

            @Override
            public void onError(String message) {
                hideAllStates();
            }

            @Override
            public void onRefreshEnd() {
                goodsAdapter.refreshing = false;
                hideAllStates();

            }
        });
        goodsListView.setLayoutManager(new LinearLayoutManager(getCurrentActivity()));
        goodsListView.setAdapter(goodsAdapter);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //点击搜索并进行商品搜索
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled: an empty box shows a toast and returns
                // false, while a keyword reruns the search on this screen and returns true to
                // consume the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String keyword = searchEdit.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtil.show(getCurrentActivity(), "请先输入查询内容");
                        return false;
                    } else {
                        handleSidebarAd(keyword);
                        return true;
                    }
                }
                return false;
            }
        });

        /**
         * 对应的订阅者.
         */
        refreshSubject = EventBus.getInstance().register("refresh_goods_adapter_or_data_key", String.class);
        // Only the "refresh_goods_adapter" payload acts, and only once the adapter exists.
        refreshSubject.subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(String action) {
                if ("refresh_goods_adapter".equals(action)) {
                    if (null != goodsAdapter) {
                        goodsAdapter.refreshAdapter();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });

        cartCountSubject = EventBus.getInstance().register("count_number_of_shopping_cart_key", String.class);
        // Any message on the cart-count key recomputes the badge; the payload is ignored.
        cartCountSubject.subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(String tag) {
                registerMessageListener();
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
        shoppingCartFloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openShoppingCart(getCurrentActivity());
            }
        });
    }

    @Override
    protected void initData() {
        Intent intents = getIntent();
        // Either extra may be missing; the search box is prefilled with the key in both cases.
        searchKey = intents.getStringExtra("search_key");
        categoryId = intents.getStringExtra("categoryid");
        cartDao = new ShoppingCartDao2(getCurrentActivity());
        // The badge is attached to the floating cart button and styled before the first request
        // can reach registerMessageListener.
        cartBadge = new BadgeView(getCurrentActivity(), shoppingCartFloat);
        cartBadge.setBadgePosition(2);
        cartBadge.setBadgeBackgroundColor(Color.parseColor("#ff602c"));
        searchEdit.setText(searchKey);
        if(!TextUtils.isEmpty(categoryId)){
            onMessage(categoryId);
        }else {
            handleSidebarAd(searchKey);
        }
    }

    /**
     * Sums getAmount over every cart row stored for the current user id (default "0"); for rows
     * with amounts 2 and 3 the badge reads "5" and slides in from 40 px to the left with a 1000 ms
     * bounce.
     */
    public void registerMessageListener() {
        List<ShoppingCartGoodsEntity> shoppingCartEntities = cartDao.queryGoods(PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "0"));
        if (null != shoppingCartEntities && !shoppingCartEntities.isEmpty()) {
            int cartTotalCount = 0;
            for (ShoppingCartGoodsEntity entity : shoppingCartEntities) {
                cartTotalCount += entity.getAmount();
            }
            // A total of zero or less takes the cartBadge.a(true) branch and skips the text and
            // animation.
            if (cartTotalCount <= 0) {
                cartBadge.a(true);
                return;
            }
            cartBadge.setText(String.valueOf(cartTotalCount));
            TranslateAnimation animation = new TranslateAnimation(-40, 0, 0, 0);
            animation.setInterpolator(new BounceInterpolator());
            animation.setDuration(1000);
            cartBadge.a(animation, null);
        } else {
            // A null or empty cart query takes this branch instead.
            cartBadge.b();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up before listeners are attached, and the adapter is built before
        // initData starts a request whose callback fills it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchgoods_detail);
        initParams();
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Unregisters with the keys used in initListeners and releases the CartAnimator singleton
        // used for the add-to-cart animation.
        super.onDestroy();
        if (null != refreshSubject) {
            EventBus.getInstance().unregister("refresh_goods_adapter_or_data_key", refreshSubject);
        }
        if (null != cartCountSubject) {
            EventBus.getInstance().unregister("count_number_of_shopping_cart_key", cartCountSubject);
        }
        CartAnimator.getInstance().release();
    }
}

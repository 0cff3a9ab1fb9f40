/*
 * Shows the goods of one shelf section in a single-column RecyclerView inside an XRefreshLayout,
 * and fetches them from ALL_FREIGHT_GOODS_URL on the first lazy load, on pull-to-refresh and on
 * load-more. Before each request a page index is set (111 first load, 333 refresh, 222 load more),
 * and the response callback uses it to choose loading UI, toasts and page-counter rollback.
 * pageNumber and loadState together drive the list footer through setLoadState.
 * onCreateContentView builds the adapter, layout manager and EventBus subscriptions that
 * onLoadData and the scroll listener use. Cart operations reported by goods rows refresh those
 * rows and fly an animation toward the view given to the constructor.
 */
package com.fenlazo.market.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.jalvazo.customerview.bus.EventBus;
import com.jalvazo.customerview.refreshlayout.RefreshScaleDelegate;
import com.jalvazo.customerview.refreshlayout.RefreshViewHolder;
import com.jalvazo.customerview.refreshlayout.XRefreshLayout;
import com.bumptech.glide.Glide;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.MainActivity;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ScreenUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.listener.ActivityCallback;
import com.fenlazo.market.listener.AnimationListener;
import com.fenlazo.market.listener.GoodsItemListener;
import com.fenlazo.market.presentation.adapter.GoodsAdapter3;
import com.fenlazo.market.presentation.adapter.GoodsItemHolder;
import com.fenlazo.market.presentation.anim.CartAnimator;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.dao.ShoppingCartDao;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.entity.AllFragmentEntity;
import com.fenlazo.market.presentation.entity.AllFreighGoodsEntity;
import com.fenlazo.market.presentation.entity.AllShoppingCartGoodsEntity;
import com.fenlazo.market.presentation.entity.ConfigEntity;
import com.fenlazo.market.presentation.entity.GoodsListEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.helper.CartGoodsConverter;
import com.fenlazo.market.presentation.helper.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * 全部货架下单个分类的商品列表页
 */
@SuppressLint("ValidFragment")
public class AllFreightTopShelfItemFragment extends LazyLoadFragment implements XRefreshLayout.RefreshDelegate, RefreshScaleDelegate {

    /**
     * Static, so all instances share it, and each call to registerSubscriptions replaces it with
     * that instance's subscription.
     */
    private static rx.Observable<String> backToTopSubject;
    private List<GoodsItemHolder> goodsItemHolders;// 管理每一个商品条目
    /**
     * Reused buffer for StaggeredGridLayoutManager, sized once to its span count on the first
     * staggered scroll.
     */
    private int[] lastPositions;
    /**
     * Updated on every scroll, and scrolled back to when a "reset_has_transform" event arrives.
     */
    private int lastVisiblePosition;
    private int scrollOffset = 0;
    private List<AllFreighGoodsEntity.DataBeanX.DataBean> goodsList;// 商品数据
    private AllFreighGoodsEntity.DataBeanX.DataBean selectedGoods;
    private ShoppingCartDao shoppingCartDao;// 购物车
    private UserManager cartManager;
    private boolean maskingShown;
    /**
     * Read by goodsResponseCallback as the cart lookup key together with shopId, where it is
     * parsed with Integer.valueOf, so it must hold a decimal int by then.
     */
    private String skuId;
    private String shopId;
    /**
     * Null until the first onScrolled call, which detects the layout manager's type once and
     * caches it here.
     */
    protected LayoutManagerType layoutManagerType;
    private Context activityContext;
    private XRefreshLayout refreshLayout;
    private View rootView2;
    private RecyclerView recyclerView;
    private View headerView;
    private GridLayoutManager gridLayoutManager;
    private GoodsAdapter3 goodsAdapter;
    private ConfigEntity.DataEntity.SectionInfoEntity sectionInfo;
    private LinearLayout headerRoot;
    private int screenWidth;
    private Handler handler;
    private rx.Observable<String> refreshSubject;
    private rx.Observable<Integer> scrollSubject;
    private ActivityCallback mainTabListener;
    private float screenDensity;
    /**
     * Total number of sections, set by newInstance and -1 otherwise, compared with position to
     * choose the footer state when no more data comes back.
     */
    private int sectionSize = -1;
    /**
     * Starts at 1, goes up before each load-more request, goes down again when that request fails,
     * and is set to 0 when the first load fails.
     */
    private int pageNumber = 1;
    /**
     * False while the add-to-cart animation runs, and true again when it ends.
     */
    private boolean canAnimate = true;
    /**
     * The dy of the latest onScrolled call; its sign decides whether the tab bar is shown or
     * hidden once scrolling stops.
     */
    private int scrollDy = 0;
    /**
     * Index of this section among all sections, -1 unless newInstance sets it; it is also the
     * EventBus key for back-to-top and scroll events.
     */
    private int position = -1;
    /**
     * Footer state code passed to the adapter's footer holder; 102 is the normal state, and 100
     * turns off the scroll-state handling in initViews.
     */
    private int loadState = 102;
    private boolean noMoreData = false;
    private boolean hasTransformed = false;
    /**
     * Quantity added per cart request, added to the stored amount on success and then reset to 1.
     */
    private int addCount = 1;

    // 商品条目操作的回调
    private GoodsItemListener goodsItemListener = new GoodsItemListener() {
        @Override
        public void onShowLoading() {
            showLoading();
        }

        @Override
        public void onAction(String s) {
        }

        // An index other than -1 refreshes just that adapter row; -1 refreshes every holder in
        // goodsItemHolders instead.
        @Override
        public void onCartOperated(StatusAndPageEntity status, String action, GoodsListEntity goodsEntity, int i, View view, View addShopSpike) {
            //不等于-1时只刷新对应的item
            if (goodsAdapter != null && i != -1) {
                goodsAdapter.refreshItem(i);
            } else {//否则刷新所有商品条目
                if (goodsItemHolders != null && goodsItemHolders.size() > 0) {
                    for (GoodsItemHolder g : goodsItemHolders) {
                        g.refresh();//刷新商品条目
                    }
                }
            }
            // 判断是否添加商品成功
            if (status != null && StatusChecker.check(getActivity(), true, false, status.getStatus())) {
                // Only a successful add or increase plays the animation; other actions and failed
                // statuses only get the row refresh above.
                if ("add_shopping_cart_goods".equals(action) || "increase_number_shopping_cart".equals(action)) {// 加入购物车
                    if (mainTabListener != null) {
                        mainTabListener.setMainTabVisible(true);
                    }
                    if (view != null) {
                        // The count event is posted only in onAnimationEnd, so listeners recount
                        // the cart after the flight finishes, not when it starts.
                        CartAnimator.getInstance().startAddCartAnimation(activityContext, view,
                                cartTargetView, 0, 600, new AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        canAnimate = false;//动画进行中标志
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        canAnimate = true;//动画标志
                                        EventBus.getInstance().post("count_number_of_shopping_cart_key", "");
                                    }
                                });
                    }
                }
            }
        }

        @Override
        public void onHideLoading() {
            hideState();//隐藏
        }
    };
    // 自定义适配器回调
    GoodsAdapter3.AdapterCallback goodsAdapterCallback = new GoodsAdapter3.AdapterCallback() {
    };

    /**
     * Animation target; it stays null when the fragment is built with the no-argument constructor.
     */
    private View cartTargetView;// 购物车动画的目标视图

    // 加入购物车请求的回调
    private IHttpResponseCallBack<StatusAndPageEntity> goodsResponseCallback = new IHttpResponseCallBack<StatusAndPageEntity>() {
        // Casts the host to MainActivity, so showing and dismissing the loading dialog throws
        // ClassCastException under any other host.
        @Override
        public void StartToParse() {
            ((MainActivity) activityContext).showLoading2(null);
        }

        // On code 0 the stored amount becomes addCount plus any amount already saved for this shop
        // and sku; for example addCount 1 and a saved amount of 2 save 3, and with no saved row it
        // saves 1.
        @Override
        public void SucceedParseBean(StatusAndPageEntity status) {
            // 添加商品
            if (status != null && status.getStatus() != null && StatusChecker.check(getActivity(), true, false, status.getStatus())) {
                if (status.getStatus().getCode() == 0) {// 加入购物车成功
                    if (selectedGoods != null) {
                        StatisticsHelper.onEvent(getActivity(), "shopping_cart");// 统计加入购物车事件

                        //局部更新数据库中内容
                        int totalNumSelected = addCount;
                        AllShoppingCartGoodsEntity dataEntity = shoppingCartDao.queryGoods(shopId, Integer.valueOf(skuId));
                        if (dataEntity != null) {
                            totalNumSelected = addCount + dataEntity.getAmount();
                        }
                        shoppingCartDao.saveGoods(CartGoodsConverter.convert(selectedGoods), shopId, totalNumSelected);
                        EventBus.getInstance().post("allfragmentshoppingcart", "");
                        addCount = 1;// 重置加入购物车的商品个数
                    }
                }
            }
        }

        @Override
        public void FailedParseBean(String desc) {
            ToastUtil.show(activityContext.getApplicationContext(), "网络不给力,请重试");
        }

        @Override
        public void EndToParse() {
            ((MainActivity) activityContext).dismissLoading();
        }
    };

    /**
     * A non-default constructor, which is why the class is marked ValidFragment; the system
     * recreates fragments through the public no-argument constructor.
     */
    public AllFreightTopShelfItemFragment(View addShopSpike) {
        this.cartTargetView = addShopSpike;
    }

    /**
     * Returns the largest entry, for example 7 for {4, 7, 5}; the array must have at least one
     * element, or positions[0] throws.
     */
    private int findMaxValue(int[] positions) {
        int max = positions[0];
        for (int value : positions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    public AllFreightTopShelfItemFragment() {
    }

    /**
     * Sets the fields directly rather than through the arguments Bundle, so they stay in memory
     * only for this instance.
     */
    public static AllFreightTopShelfItemFragment newInstance(int sectionNum, int position, ConfigEntity.DataEntity.SectionInfoEntity sessionEntity, View addShopSpike) {
        AllFreightTopShelfItemFragment fragment = new AllFreightTopShelfItemFragment(addShopSpike);
        fragment.sectionInfo = sessionEntity;
        fragment.position = position;
        fragment.sectionSize = sectionNum;//保留当前页卡总数
        return fragment;
    }

    // 获取商品分类下的商品信息
    private void loadGoods(int cateId, final XRefreshLayout refreshLayout) {
        PreferenceUtil.getInt(getActivity(), "site_id", 0);
        PreferenceUtil.getString(getActivity(), "USER_ID", "0");
        // The request parameters are built from sectionInfo.id alone, so sectionInfo must already
        // be set through newInstance or this throws NullPointerException.
        AbRequestParams params = RequestParamsBuilder.getInstance(getActivity()).buildSectionGoodsParams(sectionInfo.id);

        AbHttpUtil.getInstance(getActivity()).postAndParsedBean(ApiUrls.ALL_FREIGHT_GOODS_URL, params, AllFreighGoodsEntity.class, new IHttpResponseCallBack() {
            @Override
            public void StartToParse() {
                // The full-page loading view appears only on the first load; refresh and load-more
                // rely on the refresh layout's own indicators.
                if (getPageIndex() == 111) {
                    showLoading();
                }
            }

            @Override
            public void SucceedParseBean(Object o) {
                onGoodsLoaded((AllFreighGoodsEntity) o);
            }

            // The block runs only while pageNumber is 1 or less, so a response that arrives after
            // load-more has raised the counter changes nothing here, and the masking guide is not
            // shown either.
            public void onGoodsLoaded(AllFreighGoodsEntity status) {//清除Loading界面
                hideState();
                finishRefreshing();

                maskingShown = PreferenceUtil.getBoolean(getActivity(), "allfragmentmaskingb", true);//蒙版引导

                if (pageNumber <= 1 && status != null) {
                    if (status.getStatus() != null) {
                        if (status.getStatus().getCode() == 0) {
                            // Replaces the whole list with the server data instead of appending to
                            // it.
                            goodsList = status.getData().getData();
                            if (goodsList != null) {
                                goodsAdapter.setData(goodsList);//添加获取到的数据
                                setLoadState(102);
                                goodsAdapter.setAdapterCallback(goodsAdapterCallback);// 设置自定义适配器回调
                            }
                        } else {//上拉加载时失败
                            // When load-more gets a non-zero code, the page counter is rolled
                            // back; if the list is also null, the last section shows 101 and the
                            // others show 104. For example, with sectionSize 5, position 4 gets
                            // 101 and position 2 gets 104.
                            if (getPageIndex() == 222) {
                                pageNumber--;//添加失败,所以要减回去

                                // 上拉加载后没有返回数据,显示已加载全部数据
                                if (status.getData().getData() == null) {
                                    if (position == (sectionSize - 1)) {
                                        setLoadState(101);//底部无更多加载的数据
                                    } else {
                                        setLoadState(104);//底部红线处理
                                    }
                                    noMoreData = true;
                                }
                            }
                        }
                    }
                    // Called for every first-page response whatever its code; showMaskingGuide
                    // checks for itself whether the guide is still due and whether there is data.
                    showMaskingGuide();
                }
            }

            // The page index picks the failure handling: a failed first load sets the page to 0, a
            // failed load-more restores the footer, rolls back the page and tells the host, and a
            // failed refresh only shows a toast.
            @Override
            public void FailedParseBean(String desc) {
                finishRefreshing();
                hideState();
                if (getPageIndex() == 111) {
                    pageNumber = 0;//首次加载失败,页码归零
                } else if (getPageIndex() == 222) {
                    setLoadState(102);//改变footview的状态
                    ToastUtil.show(getActivity(), "加载失败");
                    pageNumber--;//添加失败,所以要减回去

                    if (mainTabListener != null) {
                        mainTabListener.onLoadMoreFailed();
                    }
                } else if (getPageIndex() == 333) {
                    ToastUtil.show(getActivity(), "刷新失败");
                }
            }

            @Override
            public void EndToParse() {
            }
        });
    }

    private void initHeader(LayoutInflater inflater) {
        // Inflated with no parent; headerRoot is the LinearLayout found inside it.
        headerView = View.inflate(getContext(), R.layout.header_top_shelf, null);
        headerRoot = (LinearLayout) headerView.findViewById(R.id.ll_top_shelf_item_header_root);
    }

    // 设置XRefreshLayout的RecyclerView数据
    private void setupRecyclerView(XRefreshLayout refreshLayout) {
        // Used for both the first load and pull-to-refresh, so the adapter is attached again
        // before each of those requests.
        recyclerView.setAdapter(goodsAdapter);
        loadGoods(pageNumber, refreshLayout);//获取界面的数据
    }

    // 订阅
    private void registerSubscriptions() {
        // 全部货架主页中自定义商品适配器的监听
        goodsAdapter.setGoodsItemListener(goodsItemListener);

        //回到顶部或重置状态的事件
        backToTopSubject = EventBus.getInstance().register(position, String.class);
        // Keyed by the int position, so each section receives only back-to-top and reset events
        // posted for its own index.
        backToTopSubject.subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(String publish) {
                if (TextUtils.equals(publish, "recycler_view_back_to_top")) {
                    if (gridLayoutManager.findFirstVisibleItemPosition() != 0) {
                        gridLayoutManager.scrollToPositionWithOffset(0, 0);
                    }
                } else if (TextUtils.equals(publish, "reset_has_transform")) {
                    hasTransformed = false;
                    // Returns to the last position recorded by the scroll listener after clearing
                    // the transform flag.
                    recyclerView.scrollToPosition(lastVisiblePosition);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });

        // 刷新商品适配器的事件
        refreshSubject = EventBus.getInstance().register("refresh_goods_adapter_or_data_key", String.class);
        // Every section fragment subscribes to this shared key; a "refresh_goods_adapter" post
        // refreshes the rows in all of them, and other payloads such as "show_good_head" are
        // ignored here.
        refreshSubject.subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(String publish) {
                if ("refresh_goods_adapter".equals(publish)) {
                    if (goodsAdapter != null) {

                        goodsAdapter.refreshVisibleItems();
                    }
                    if (goodsItemHolders != null && goodsItemHolders.size() > 0) {
                        for (GoodsItemHolder g : goodsItemHolders) {
                            g.refresh();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });

        // Uses the position turned into a String, a different key from the int key used for
        // backToTopSubject above.
        scrollSubject = EventBus.getInstance().register(position+"", Integer.class);
        scrollSubject.subscribe(new Observer<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Integer scrollTop) {
                scrollToTop(scrollTop);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    // 初始化所有视图
    private void initViews() {

        // The DAO is built from activityContext, so onCreateContentView must assign it before
        // calling initViews.
        shoppingCartDao = new ShoppingCartDao(activityContext);// 初始化购物车数据库
        cartManager = new UserManager(getActivity());
        goodsList = new ArrayList<AllFreighGoodsEntity.DataBeanX.DataBean>();// 商品数据

        refreshLayout = (XRefreshLayout) rootView2.findViewById(R.id.refreshlayout_top_shelf_item);//XRefreshLayout
        recyclerView = (RecyclerView) rootView2.findViewById(R.id.rcv_top_shelf_item_list);

        // 设置刷新代理和刷新视图
        refreshLayout.setDelegate(this);//刷新状态回调
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true);
        refreshViewHolder.setRefreshScaleDelegate(this);// 设置刷新比例回调
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        goodsAdapter = new GoodsAdapter3(getActivity(), this);
        PreferenceUtil.getInt(activityContext, "changeGoodsListItemCount", 3);

        // A span count of 1 gives a single column; since this is a GridLayoutManager, onScrolled
        // always detects the GridLayout type.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (loadState != 100) {
                    // The cast succeeds for the grid manager used here because GridLayoutManager
                    // extends LinearLayoutManager.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    layoutManager.getChildCount();
                    layoutManager.getItemCount();
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            // 视图停止滑动
                            Log.i("Main", "视图已经停止滑动");
                            // Glide requests are paused while the user drags and resumed when
                            // scrolling stops; the settling state is left unhandled.
                            Glide.with(activityContext).resumeRequests();

                            // 通过scrollDy变量记录下滑动的方向
                            if (scrollDy < 0) {
                                mainTabListener.setMainTabVisible(true);//显示主页Tab栏
                            } else if (scrollDy > 0) {
                                mainTabListener.setMainTabVisible(false);//收起主页Tab栏
                            }
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            // 用户正在拖拽滑动
                            Log.i("Main", "用户在手指离开屏幕之前，由于滑了一下，视图仍然依靠惯性继续滑动");
                            Glide.with(activityContext).pauseRequests();

                            break;
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // 记录RecyclerView的滑动距离
                scrollDy = dy;

                RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();

                if (layoutManagerType == null) {
                    // GridLayoutManager is tested before LinearLayoutManager because a grid
                    // manager is also an instance of LinearLayoutManager.
                    if (layoutManager instanceof GridLayoutManager) {
                        layoutManagerType = LayoutManagerType.GridLayout;
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        layoutManagerType = LayoutManagerType.LinearLayout;
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        layoutManagerType = LayoutManagerType.StaggeredGridLayout;
                    } else {
                        throw new RuntimeException(
                                "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
                    }
                }

                switch (layoutManagerType) {
                    case LinearLayout:
                        lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        break;
                    case GridLayout:
                        lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                        break;
                    case StaggeredGridLayout:
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        if (lastPositions == null) {
                            lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        }
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        // A staggered grid reports one last position per span, so the largest of
                        // them is taken as the last visible position.
                        lastVisiblePosition = findMaxValue(lastPositions);
                        break;
                }
            }
        });//滚动监听
        recyclerView.setNestedScrollingEnabled(true);
    }

    // 把加载状态同步到列表底部视图
    private void refreshGoodsCount() {
        // The footer holder may not exist until the footer row is bound, so the state is only
        // pushed when it does.
        if (goodsAdapter != null && goodsAdapter.getFooterHolder() != null) {
            goodsAdapter.getFooterHolder().updateState(loadState);
        }
    }

    // 结束下拉刷新和上拉加载
    private void finishRefreshing() {
        // Ends both the refresh and load-more indicators, whichever of them was running.
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }

    // 获取屏幕密度
    private void initScreenDensity() {
        new DisplayMetrics();
        // Density scale of the host's display, read from its resources.
        screenDensity = activityContext.getResources().getDisplayMetrics().density;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: activityContext must be set before initScreenDensity and initViews use
        // it, and initViews must create the adapter and layout manager before
        // registerSubscriptions uses them.
        rootView2 = createContentView(R.layout.fragment_top_shelf_item, inflater, container, savedInstanceState);
        activityContext = getActivity();

        screenWidth = ScreenUtil.getScreenWidth(getActivity());
        initHeader(inflater);
        initScreenDensity();
        initViews();
        registerSubscriptions();//注册事件订阅
        return rootView2;
    }

    @Override
    protected void onLoadData() {
        handler = new Handler();
        // 111 marks the first load, so loadGoods shows the full-page loading view and a failure
        // resets the page to 0.
        setPageIndex(111);
        setupRecyclerView(refreshLayout);//获取全部货架下的商品数据
    }

    // 下拉比例变化回调
    @Override
    public void onRefreshScaleChanged(float fraction) {
        // Any pull distance above zero posts the event, so it fires repeatedly while the user
        // drags.
        if (fraction > 0) {// 下拉时通知显示商品头部
            EventBus.getInstance().post("refresh_goods_adapter_or_data_key", "show_good_head");
        }
    }

    public enum LayoutManagerType {
        LinearLayout,
        StaggeredGridLayout,
        GridLayout
    }

    /**
     * 滚动到列表顶部
     */
    public void scrollToTop(int index) {
        // Whatever index is passed, the list jumps to item 0 with no offset, and only when item 0
        // is not already the first one visible.
        if (gridLayoutManager.findFirstVisibleItemPosition() != 0) {
            gridLayoutManager.scrollToPositionWithOffset(0, 0);
        }
    }


    // 下拉刷新回调
    @Override
    public void onBeginRefreshing(XRefreshLayout refreshLayout) {// 这里我们刷新数据
        // Refresh restarts from page 1, clears the no-more-data and transform flags, and reloads
        // through setupRecyclerView.
        pageNumber = 1;
        noMoreData = false;
        hasTransformed = false;
        setPageIndex(333);//状态为下拉刷新中
        setupRecyclerView(refreshLayout);
    }

    /**
     * 显示蒙版引导
     */
    public void showMaskingGuide() {
        // Shown only once: the preference is set to false before posting, and an empty list skips
        // it, leaving the flag set for the next load.
        if (goodsAdapter != null && maskingShown && goodsList != null && !goodsList.isEmpty()) {

            PreferenceUtil.putBoolean(getActivity(), "allfragmentmaskingb", false);//之后不再显示蒙版
            AllFreighGoodsEntity.DataBeanX.DataBean goodsListEntity = goodsAdapter.getItem(0);

            // 全部货架
            AllFragmentEntity entity = new AllFragmentEntity();
            entity.setId(goodsListEntity.getId());//获取商品的ID
            entity.setFromid(goodsListEntity.getId());
            entity.setConstant(0);
            entity.setGoodsListEntity(goodsListEntity);//显示第一个item的蒙版

            EventBus.getInstance().post("allfragmentmasking", entity);
        }
    }

    /**
     * 更新列表底部的加载状态
     *
     * @param loadState
     */
    protected void setLoadState(int loadState) {

        // The value is stored at once, but the footer is only updated through runOnUiThread while
        // an activity is attached; when detached, the footer picks it up on a later
        // refreshGoodsCount call.
        this.loadState = loadState;

        if (getActivity() != null) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshGoodsCount();
                }
            });
        }
    }

    // 上拉加载更多回调
    @Override
    public boolean onBeginLoadingMore(XRefreshLayout refreshLayout) {
        // The page is raised before the request goes out; both failure paths in loadGoods lower it
        // again. Returning true keeps the layout in its loading-more state until finishRefreshing
        // ends it.
        pageNumber++;
        setPageIndex(222);//正在加载更多
        loadGoods(pageNumber, refreshLayout);// 获取商品数据
        return true;
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // 距上次加载不足100ms时跳过下次加载
        if (System.currentTimeMillis() - lastLoadTime < 100) {
            skipNextLoad = true;
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // 宿主Activity必须实现该接口
        try {
            // The host must implement ActivityCallback; otherwise attaching rethrows
            // ClassCastException with an explanatory message.
            mainTabListener = (ActivityCallback) activity;//向Mainactivity传递数据的接口
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnChangeMainTabVisiablityListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared CartAnimator singleton whenever any instance of this fragment is
        // destroyed.
        CartAnimator.getInstance().release();
    }


}

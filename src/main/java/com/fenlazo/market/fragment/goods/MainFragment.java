/*
 * Runs the home goods screen: it loads the home configuration, builds one pager page per returned
 * section with a five-column title grid kept in step with the ViewPager, and restyles the header
 * icons from configured images and stored preferences. After a config response other than status
 * code 1 it starts location, which stores coordinates, uploads them for a logged-in user and warns
 * when the located city differs from the chosen one. Adverts fetched from the server are
 * dispatched by type to a scrolling notice bar, image dialogs or a timed popup, and position-7
 * entries are handed to a splash loader on a single background thread. EventBus subjects
 * registered in initListeners drive shelf switching, reloads, post-payment location and a sidebar
 * advert with a countdown, and onDestroy unregisters them. onCreateView fixes the call order:
 * screen size, views, icons, listeners, config request, then params, which restore the draggable
 * contact icon and create the UserManager the touch handler needs.
 */
package com.fenlazo.market.fragment.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import android.animation.ArgbEvaluator;
import com.jalvazo.customerview.bus.EventBus;
import com.jalvazo.customerview.verticalnoticationscrollbar.VerticalNoticationScrollBar;
import com.jalvazo.customerview.viewutils.DividerDecoration;
import com.bumptech.glide.Glide;
import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;
import com.easyandroidanimations.library.SlideInAnimation;
import com.easyandroidanimations.library.SlideOutAnimation;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.MainActivity;
import com.fenlazo.market.activity.base.BaseFragment;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.DialogUtil;
import com.fenlazo.market.appbase.util.ImageLoadHelper;
import com.fenlazo.market.appbase.util.LogUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ScreenUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.fragment.TopShelfItemFragment;
import com.fenlazo.market.listener.ActivityCallback;
import com.fenlazo.market.listener.GaoDeLocationListener;
import com.fenlazo.market.listener.SectionSelectListener;
import com.fenlazo.market.presentation.adapter.TitleListAdapter;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.listener.AdvertClickListener;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.holder.SectionItem;
import com.fenlazo.market.presentation.entity.AdvertEntity;
import com.fenlazo.market.presentation.entity.AdvertEntity.DataEntity.AdvertInfoEntity;
import com.fenlazo.market.presentation.entity.CityEntity;
import com.fenlazo.market.presentation.entity.ConfigEntity;
import com.fenlazo.market.presentation.entity.ConfigEntity.DataEntity.SectionInfoEntity;
import com.fenlazo.market.presentation.entity.GameResultEntity;
import com.fenlazo.market.presentation.entity.SidebarAdvertisementEntity;
import com.fenlazo.market.presentation.entity.SplashAdvEntity;
import com.fenlazo.market.presentation.entity.TransferDetailEntity;
import com.fenlazo.market.presentation.entity.UploadLocationEntity;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.helper.SplashAdvLoader;
import com.fenlazo.market.presentation.helper.StatisticsHelper;
import com.fenlazo.market.presentation.gaode.GaoDeLocation;
import com.fenlazo.market.presentation.monitor.ConfigMonitor;
import com.fenlazo.market.presentation.view.widgets.RippleView;
import com.fenlazo.market.presentation.view.widgets.popup.AdvertPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Observer;

/***
 * 主页面
 *
 */
public class MainFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener,
        View.OnClickListener {
    /**
     * 顶部导航状态栏高度
     */
    private static int statusBarHeight;
    /**
     * Root of the inflated layout; it is assigned in onCreateView before initListeners, which
     * attaches the global layout listener to it.
     */
    private View rootView;

    private TextView storeNameView;
    private LinearLayout storeOrFreightLayout;
    private ImageView storeOrFreightIcon;
    /**
     * Shows the list or grid mode icon, chosen in applyHeaderImages from the stored column count.
     */
    private ImageView displayModeIcon;
    private ImageView centerIcon;
    private ImageView classificationIcon;

    // 分成几个tab控件
    private ViewPager goodsViewPager;

    // tab标识
    private View tabLineView;

    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Replaced with a new instance on every config result; toggleListMode and showSections read
     * the shelf fragments it created.
     */
    private SectionPagerAdapter sectionPagerAdapter;
    private RippleView categoryRipple;
    private RippleView searchRipple;
    /**
     * Blends the header background between two colours in onOffsetChanged.
     */
    private ArgbEvaluator argbEvaluator;

    // 系列的几个监听
    private Observable<Object> sidebarAdSubject;
    /**
     * The four subjects are kept as fields so onDestroy can unregister each under the key it was
     * registered with.
     */
    private Observable<Object> paySuccessSubject;
    private Observable<Integer> transformShelvesSubject;
    private Observable<String> refreshGoodsSubject;

    /**
     * Maps a section id to its pager position; it is emptied in showSections and refilled only as
     * the adapter's getPageTitle is asked for each page, so an id whose title was never requested
     * has no entry.
     */
    private Map<Integer, Integer> sectionPositionMap;
    /**
     * Updated in onPageSelected and used as the EventBus tag in saveScrollPosition.
     */
    private int currentPageIndex;
    private TextView cityNameView;

    // 配置
    private ConfigEntity.DataEntity.ConfigImgEntity configImage;

    /**
     * One layout-params object shared by the touch handler, snapContactToEdge, clampContactMargins
     * and restoreContactPosition; each mutates it and then applies it to the contact icon.
     */
    private RelativeLayout.LayoutParams contactLayoutParams;
    /**
     * Comes only from the three-argument constructor; with the no-argument constructor it stays 0,
     * which lowers the bottom limit used in clampContactMargins.
     */
    private int toolbarHeight;
    private int contactWidth;
    private int contactHeight;
    /**
     * Measured in initViews; half of it is the smallest top margin the contact icon may take.
     */
    private int titleBarHeight;
    private TextView newStoreNumView;

    private AppBarLayout appBarLayout;
    private TitleListAdapter titleAdapter;

    private RecyclerView titleRecyclerView;
    private LinearLayout goodsContainer;

    /***
     * 在线客服标志
     */
    private ImageView contactServiceIcon;
    private ImageView searchIcon;
    /**
     * Position of the finger inside the contact icon at ACTION_DOWN, subtracted from raw
     * coordinates so the grabbed point stays under the finger while dragging.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    /**
     * Raw position at ACTION_DOWN, with the status bar height removed from Y; compared with the
     * ACTION_UP position to tell a tap from a drag.
     */
    private float touchDownRawX;
    private float touchDownRawY;
    /**
     * Last raw position seen in ACTION_MOVE; snapContactToEdge reads these, so a release without
     * any move uses the values left by an earlier drag.
     */
    private float touchMoveRawX;
    private float touchMoveRawY;
    private RelativeLayout mainLayout;
    /**
     * Set only by the three-argument constructor; the drawer, the title grid, Glide loading and
     * showSections all dereference it.
     */
    private MainActivity mainActivity;

    /**
     * Screen size is read in onCreateView before initViews, so the clamp and snap rules see real
     * values.
     */
    private int screenWidth;

    private int screenHeight;
    /**
     * Created in initListeners; started after a config result other than status code 1 and again
     * on each payment-success event, and destroyed in onDestroy.
     */
    private GaoDeLocation gaoDeLocation;
    // 上传位置时附带的页面地址
    private String locationUrl = "";
    // 用于判断登录状态
    private UserManager userManager;
    // 默认显示广告
    private boolean showAdvert = true;
    private Timer newStoreAdvertTimer;
    private AdvertPopupWindow newStoreAdvertPopup;
    private TextView newStoreAdvertContent;

    /**
     * Leaves mainActivity and parentView null and toolbarHeight at 0.
     */
    public MainFragment() {
    }

    /***
     * 带有参数的MainFragment的构造函数 mainActivity 所在的MainActivity，
     * toolbarHeight 底部导航栏的高度，parentView 传给商品页的父View
     */
    @SuppressLint("ValidFragment")
    public MainFragment(MainActivity mainActivity, int toolbarHeight,
                        View parentView) {
        // The activity, the view handed to each shelf page and the bottom toolbar height are
        // stored before any lifecycle callback runs.
        this.mainActivity = mainActivity;
        this.parentView = parentView;
        this.toolbarHeight = toolbarHeight;
    }

    private RelativeLayout titleBarLayout;
    /**
     * Passed through SectionPagerAdapter to every TopShelfItemFragment it creates.
     */
    private View parentView;

    /**
     * Static, so one executor is shared by every MainFragment instance and outlives any single
     * fragment; runInBackground creates it on first use.
     */
    private static ExecutorService executor = null;

    // 展示广告内容部分，广告背景，关闭广告
    private RelativeLayout sidebarAdvBase;
    private RelativeLayout sidebarAdvBlock;
    private ImageView sidebarAdvBg;
    private TextView sidebarAdvContent;
    private ImageView sidebarAdvClose;

    /**
     * Built in initViews; both slide sidebarAdvBase over 2000 ms and set its visibility when they
     * finish.
     */
    private SlideInAnimation sidebarShowAnimation;
    private SlideOutAnimation sidebarHideAnimation;
    private boolean hasLoaded = false;
    private VerticalNoticationScrollBar notificationScrollBar;
    /**
     * Reset to a new empty list at the start of each requestAdverts and filled with the position-7
     * adverts of that response only.
     */
    private List<SplashAdvEntity> splashAdvList;
    /**
     * Seconds left before the sidebar advert hides itself; set from the sidebar event and
     * decremented by countdownRunnable.
     */
    private long countdownSeconds = 0;
    // 上传位置到服务器
    private IHttpResponseCallBack<UploadLocationEntity> uploadLocationCallback = new IHttpResponseCallBack<UploadLocationEntity>() {
        @Override
        public void StartToParse() {
        }

        @Override
        public void EndToParse() {
        }

        @Override
        public void SucceedParseBean(UploadLocationEntity data) {
            handleUploadResult(data);
        }

        @Override
        public void FailedParseBean(String why) {
        }

        public void handleUploadResult(UploadLocationEntity data) {
        }
    };


    /**
     * Flips the stored column count between 3 and 4, refreshes the header icons and then lets
     * every shelf page switch its list mode; nothing happens while there are no pages.
     */
    private void toggleListMode(ImageView imageView) {
        // Without an adapter or with zero sections there are no shelf pages to switch, so the
        // stored preference is left unchanged as well.
        if (sectionPagerAdapter == null || sectionPagerAdapter.getCount() <= 0) {
            return;
        }
        // 也设为默认为3
        if (PreferenceUtil.getInt(mainActivity,
                "changeGoodsListItemCount", 3) == 3) {
            PreferenceUtil.putInt(mainActivity,
                    "changeGoodsListItemCount", 4);
        } else {
            PreferenceUtil.putInt(mainActivity,
                    "changeGoodsListItemCount", 3);
        }
        // Runs after the preference write so the mode icon reflects the new value rather than the
        // old one.
        applyHeaderImages();
        List<TopShelfItemFragment> shelfFragments = sectionPagerAdapter
                .getShelfFragments();
        // Only fragments created by the current adapter are in this list, so pages that were never
        // instantiated are not switched here.
        if (shelfFragments != null && !shelfFragments.isEmpty()) {
            for (TopShelfItemFragment temShelfFragment : shelfFragments) {
                temShelfFragment.switchListMode(imageView);
            }
        }
    }

    /**
     * 显示Tab和对应的商品内容
     */
    private void showSections(List<SectionInfoEntity> sections) {
        // titleAdapter is created in initViews, which runs before any config response can arrive.
        titleRecyclerView.setVisibility(View.VISIBLE);
        if (titleAdapter != null) {
            titleAdapter.clearData();
        }
        // The new pager starts at page 0, so the application's current shelf index is reset to
        // match.
        MyAppLication.getInstance().setCurrentShelfIndex(0);
        titleAdapter.setData(sections);
        // Old positions belong to the previous adapter; the map is refilled by getPageTitle of the
        // new one.
        if (sectionPositionMap == null) {
            sectionPositionMap = new HashMap<>();
        } else {
            sectionPositionMap.clear();
        }
        // Pager and tab line stay hidden while the old pages are removed and the new adapter is
        // attached, and are shown again by the delayed task below.
        tabLineView.setVisibility(View.GONE);
        goodsViewPager.setVisibility(View.GONE);
        // FragmentPagerAdapter finds existing pages by a tag built from the pager id and position;
        // removing the old adapter's fragments forces the new adapter to create new pages instead
        // of reattaching stale ones at the same positions.
        final FragmentTransaction trans = getChildFragmentManager()
                .beginTransaction();
        if (sectionPagerAdapter != null) {
            List<TopShelfItemFragment> shelfFragments = sectionPagerAdapter
                    .getShelfFragments();
            if (shelfFragments != null && !shelfFragments.isEmpty()) {
                for (int i = 0; i < shelfFragments.size(); i++) {
                    trans.remove(shelfFragments.get(i));
                }
            }
            // commitAllowingStateLoss lets the removal go through even if the fragment's state has
            // already been saved, where a plain commit would throw.
            trans.commitAllowingStateLoss();
        }

        // A new adapter instance starts with its own empty fragment list, so pages are tracked per
        // adapter.
        sectionPagerAdapter = new SectionPagerAdapter(
                getChildFragmentManager(), sections, parentView);
        goodsViewPager.setAdapter(sectionPagerAdapter);
        // Keeps one page on each side of the current page alive.
        goodsViewPager.setOffscreenPageLimit(1);

        // Handler() binds to the looper of the calling thread; runOnUiThread guarantees the
        // visibility changes run on the main thread 20 ms later whichever thread that was.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tabLineView.setVisibility(View.VISIBLE);
                        goodsViewPager.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, 20);
    }

    //显示开屏广告
    private void showSplashAdverts(List<SplashAdvEntity> splashAdvList) {
        runInBackground(new SplashAdvLoader(getActivity(), splashAdvList));
    }

    /**
     * 在单线程的后台线程池中执行任务
     */
    public void runInBackground(Runnable runnable) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(runnable);
    }

    /**
     * 上传位置的接口
     */
    public void uploadLocation(String userId, double locationLatitude,
                               double locationLongitude, long updateTime,
                               String positionDescription) {
        AbRequestParams params = RequestParamsBuilder.getInstance(getActivity())
                .buildUploadLocationParams(userId,
                        locationLatitude, locationLongitude,
                        updateTime, positionDescription, "in_app");
        AbHttpUtil.getInstance(getActivity()).postAndParsedBean(
                ApiUrls.UPLOAD_LOCATION, params, UploadLocationEntity.class,
                uploadLocationCallback);
    }

    /**
     * Called before any config has arrived, so configImage is null and applyHeaderImages falls
     * back to bundled drawables plus stored city and site names.
     */
    @Override
    protected void initData() {
        applyHeaderImages();
    }

    /**
     * 设置是否展示新增店面的广告
     */
    public void setShowAdvert(boolean showAdvert) {
        this.showAdvert = showAdvert;
    }

    /***
     * 以当前页序号为标识发送滚动位置
     */
    public void saveScrollPosition(int position) {
        try {
            EventBus.getInstance().post(currentPageIndex + "",
                    position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 获取主页数据
     */
    public void loadHomeConfig(int loadType) {
        setState(loadType);
        String cityId = PreferenceUtil.getString(getActivity(), "city_id", "");
        // A site id that was never stored is sent as 0.
        int siteId = PreferenceUtil.getInt(getActivity(), "site_id", 0);
        String userId = PreferenceUtil.getString(getActivity(), "USER_ID", "");
        AbRequestParams params = RequestParamsBuilder.getInstance(getActivity())
                .buildHomeConfigParams(siteId, cityId, userId);
        AbHttpUtil.getInstance(getActivity()).postAndParsedBean(
                ApiUrls.HOME_CONFIG, params, ConfigEntity.class,
                new IHttpResponseCallBack<ConfigEntity>() {
                    @Override
                    public void StartToParse() {
                        // The loading view appears when parsing starts and is cleared by hideState
                        // in handleConfigResult.
                        showLoading();
                    }

                    @Override
                    public void EndToParse() {
                    }

                    @Override
                    public void SucceedParseBean(ConfigEntity data) {
                        handleConfigResult(data);
                    }

                    @Override
                    public void FailedParseBean(String why) {
                        // State 444 is the one set by the refresh event; in that case the pages
                        // are cleared with an empty adapter before the error view, while other
                        // states keep the existing pages under it.
                        if (getState() == 444) {
                            sectionPagerAdapter = new SectionPagerAdapter(
                                    getChildFragmentManager(), null, parentView);
                            goodsViewPager.setAdapter(sectionPagerAdapter);
                            titleRecyclerView.setVisibility(View.GONE);
                            tabLineView.setVisibility(View.GONE);
                            goodsViewPager.setVisibility(View.GONE);
                        }
                        showNetworkError();
                        // Retry reloads with state 111, the same value onCreateView uses for the
                        // first load.
                        getRetryButton().setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadHomeConfig(111);
                                    }
                                });
                    }

                    // Status code 1 is treated as "no data": pages are cleared, the server message
                    // is shown, and the early return also skips starting location. Any other
                    // result, including a null body, ends by starting location.
                    public void handleConfigResult(ConfigEntity data) {
                        hideState();
                        // A null body shows nothing new but still reaches the location start
                        // below.
                        if (data != null) {
                            if (data.getStatus() != null
                                    && data.getStatus().getCode() == 1) {
                                sectionPagerAdapter = new SectionPagerAdapter(
                                        getChildFragmentManager(), null,
                                        parentView);
                                goodsViewPager.setAdapter(sectionPagerAdapter);
                                titleRecyclerView.setVisibility(View.GONE);
                                tabLineView.setVisibility(View.GONE);
                                goodsViewPager.setVisibility(View.GONE);
                                showNoData(data.getStatus().getMessage());
                                return;
                            } else {
                                if (data.getData() != null) {
                                    // The goods container and contact icon were hidden in
                                    // initViews and become visible only here, once usable data has
                                    // arrived.
                                    goodsContainer.setVisibility(View.VISIBLE);
                                    contactServiceIcon
                                            .setVisibility(View.VISIBLE);
                                    int newStoreNum = data.getData().new_store;
                                    // The new-store badge is hidden for zero or a negative count
                                    // and shown for any positive count.
                                    if (newStoreNum <= 0) {
                                        newStoreNumView
                                                .setVisibility(View.GONE);
                                    } else if (newStoreNum > 0) {
                                        newStoreNumView
                                                .setVisibility(View.VISIBLE);
                                    }
                                    // configImage must be set before applyHeaderImages so the
                                    // icons switch to server images; it is also published to
                                    // ConfigMonitor for other screens.
                                    configImage = data.getData().config_img;
                                    List<SectionInfoEntity> sectionList = data
                                            .getData().section_info;
                                    applyHeaderImages();
                                    ConfigMonitor.getInstance().setConfigImg(
                                            configImage);
                                    // A non-empty list rebuilds the pages; a null or empty list
                                    // clears titles and pages and shows the server message
                                    // instead.
                                    if (sectionList != null
                                            && !sectionList.isEmpty()) {
                                        showSections(sectionList);
                                    } else {
                                        // Only reached with a non-null status whose code is not 1;
                                        // a null status leaves the previous pages in place.
                                        if (data.getStatus() != null) {
                                            if (titleAdapter != null) {
                                                titleAdapter.clearData();
                                            }
                                            sectionPagerAdapter = new SectionPagerAdapter(
                                                    getChildFragmentManager(),
                                                    null, parentView);
                                            goodsViewPager
                                                    .setAdapter(sectionPagerAdapter);
                                            titleRecyclerView
                                                    .setVisibility(View.GONE);
                                            tabLineView
                                                    .setVisibility(View.GONE);
                                            goodsViewPager
                                                    .setVisibility(View.GONE);
                                            showNoData(data.getStatus()
                                                    .getMessage());
                                        }
                                    }
                                }
                            }
                        }
                        // Location is started after the config result so the city check in
                        // onLocationChanged compares against the city the config was loaded for.
                        if (gaoDeLocation != null) {
                            gaoDeLocation.startLocation();
                        }
                    }
                });
    }

    /**
     * 获取游戏地址的接口
     */
    public void handleGameRequest() {
        String cityId = PreferenceUtil.getString(getActivity(), "city_id", "");
        int siteId = PreferenceUtil.getInt(getActivity(), "site_id", 0);
        String userId = PreferenceUtil.getString(getActivity(), "USER_ID", "");
        // Without a stored user id the request is skipped and the fallback runs at once.
        if (!TextUtils.isEmpty(userId)) {
            AbRequestParams params = RequestParamsBuilder.getInstance(getActivity())
                    .buildGameParams(cityId, userId, siteId + "");
            AbHttpUtil.getInstance(getActivity()).postAndParsedBean(
                    ApiUrls.GAME, params, GameResultEntity.class,
                    new IHttpResponseCallBack<GameResultEntity>() {
                        @Override
                        public void StartToParse() {
                        }

                        @Override
                        public void EndToParse() {
                        }

                        @Override
                        public void SucceedParseBean(GameResultEntity data) {
                            handleGameResult(data);
                        }

                        @Override
                        public void FailedParseBean(String why) {
                            // A failed game request takes the same fallback as a missing user:
                            // adverts are fetched and the page-switch subscriber is asked for the
                            // version update.
                            requestAdverts();
                            EventBus
                                    .getInstance().post("switch_page_key",
                                    "request_version_updated");
                        }

                        // A null body does nothing; when the status check passes but data or item
                        // is missing, neither a game nor the advert fallback runs.
                        public void handleGameResult(GameResultEntity data) {
                            if (data != null) {
                                if (StatusChecker.check(
                                        getActivity(), false,
                                        false, data.getStatus())) {
                                    if (data.getData() != null
                                            && data.getData().getItem() != null) {
                                        // Type "1" to "4" each open a different presentation and
                                        // skip the advert fallback; any other type falls through
                                        // to requestAdverts.
                                        if ("1".equals(data.getData().getType())) {
                                            Navigator.openGamePage(
                                                    getActivity(),
                                                    data.getData());
                                        } else if ("2".equals(data.getData().getType())) {
                                            Navigator.openGameDialog(
                                                    getActivity(),
                                                    data.getData());
                                        } else if ("3".equals(data.getData().getType())) {
                                            Navigator.openGameWeb(
                                                    getActivity(),
                                                    data.getData());
                                        } else if ("4".equals(data.getData().getType())) {
                                            Navigator.openGamePopup(
                                                    getActivity(),
                                                    data.getData());
                                        } else {
                                            requestAdverts();
                                            EventBus
                                                    .getInstance().post(
                                                    "switch_page_key",
                                                    "request_version_updated");
                                        }
                                    }
                                } else {
                                    requestAdverts();
                                    EventBus
                                            .getInstance().post("switch_page_key",
                                            "request_version_updated");
                                }
                            }
                        }
                    });
        } else {
            requestAdverts();
            EventBus.getInstance().post("switch_page_key",
                    "request_version_updated");
        }
    }

    /**
     * 从服务器请求展示的广告
     */
    public void requestAdverts() {
        String cityId = PreferenceUtil.getString(getActivity(), "city_id", "");
        int siteId = PreferenceUtil.getInt(getActivity(), "site_id", 0);
        // Cleared on every call so splash entries from an earlier response are never reloaded.
        splashAdvList = new ArrayList<>();
        AbRequestParams params = RequestParamsBuilder.getInstance(getActivity())
                .buildAdvertParams(cityId, siteId + "", "1");
        AbHttpUtil.getInstance(getActivity()).postAndParsedBean(
                ApiUrls.ADVERT, params, AdvertEntity.class,
                new IHttpResponseCallBack<AdvertEntity>() {
                    @Override
                    public void StartToParse() {
                    }

                    @Override
                    public void EndToParse() {
                    }

                    @Override
                    public void SucceedParseBean(AdvertEntity data) {
                        handleAdvertResult(data);
                    }

                    @Override
                    public void FailedParseBean(String why) {
                    }

                    public void handleAdvertResult(AdvertEntity data) {
                        // A status code of 1 ends handling with no advert shown and no splash
                        // load; a missing ad list also skips the splash load.
                        if (data != null) {
                            if (data.getStatus() != null
                                    && data.getStatus().getCode() == 1) {
                                // 状态码为1时不处理
                            } else {
                                if (data.getData() != null
                                        && data.getData().getAd() != null) {
                                    List<AdvertInfoEntity> advInfoList = data
                                            .getData().getAd();
                                    if (advInfoList != null
                                            && !advInfoList.isEmpty()) {
                                        // Entries are handled in server order, so for repeated
                                        // types the later entry wins where a single view or field
                                        // is shared.
                                        int size = advInfoList.size();
                                        // 获得到广告后，进行接下来的逻辑处理
                                        for (int i = 0; i < size; i++) {
                                            AdvertInfoEntity advInfo = advInfoList
                                                    .get(i);
                                            // A null entry returns from the whole handler, so the
                                            // remaining entries and the splash load are skipped.
                                            if (advInfo == null) {
                                                return;
                                            }
                                            int advId = advInfo.getId();
                                            int advType = advInfo.getType();
                                            int postionId = advInfo
                                                    .getPosition_id();
                                            // 广告开始时间
                                            String startTime = advInfo
                                                    .getStart_time();
                                            // 广告结束时间
                                            String endTime = advInfo
                                                    .getEnd_time();
                                            // 广告内容
                                            String imgUrl = advInfo
                                                    .getContent();
                                            String description = advInfo
                                                    .getDescription();
                                            String dsmt = advInfo.getDsmt();
                                            // 广告名称
                                            String advName = advInfo.getName();
                                            // 跳转链接
                                            String linkUrl = advInfo.getLink();
                                            // 展示城市
                                            String cityId = advInfo.getCity_id();
                                            // 持续时间
                                            String duration = advInfo
                                                    .getDuration();
                                            String fromId = advInfo.getFromId();
                                            String isJump = advInfo.getIs_jump();
                                            int bannerType = 0;
                                            String itemId = "";
                                            // The description is a JSON object whose "message"
                                            // becomes itemId and "bannertype" becomes bannerType,
                                            // e.g. {"message":"12","bannertype":2} gives itemId
                                            // "12" and bannerType 2. A parse error is swallowed,
                                            // keeping whatever was read before it.
                                            if (!StringUtil.isEmpty(description)) {
                                                try {
                                                    JSONObject jsonObject = JSONObject
                                                            .parseObject(description);
                                                    if (jsonObject
                                                            .containsKey("message")) {
                                                        itemId = jsonObject
                                                                .getString("message");
                                                    }
                                                    if (jsonObject
                                                            .containsKey("bannertype")) {
                                                        bannerType = jsonObject
                                                                .getInteger("bannertype");
                                                    }
                                                } catch (Exception e) {

                                                }
                                            } else {
                                                bannerType = 0;
                                                itemId = "";
                                            }
                                            // Position 7 entries are collected for the splash
                                            // loader independently of the type branches below, so
                                            // an entry can be both collected and displayed.
                                            if (postionId == 7) {
                                                SplashAdvEntity entity = new SplashAdvEntity(advId, advName, advType, postionId, linkUrl, startTime, endTime, cityId, imgUrl, advInfo.getExpiretime(), itemId, bannerType, duration, fromId, isJump);
                                                splashAdvList.add(entity);
                                            }
                                            // Type 3 feeds the scrolling notice bar; the
                                            // application remembers a single notice id, so the
                                            // same notice is not shown twice in a row while a
                                            // different id replaces it.
                                            if (advType == 3) {
                                                if (MyAppLication.getInstance()
                                                        .getNoticeAdvertId() == advId) {
                                                    LogUtil.debug(getActivity(),
                                                            "================小喇叭广告已弹过");
                                                } else {
                                                    List<String> lableList = advInfo
                                                            .getTextcontent();
                                                    if (lableList != null
                                                            && !lableList
                                                            .isEmpty()) {
                                                        notificationScrollBar
                                                                .setAutoHidden(true);
                                                        notificationScrollBar
                                                                .setNotifications(lableList);
                                                        notificationScrollBar
                                                                .setVisibility(View.VISIBLE);
                                                        // A numeric expire time is in seconds, e.g. "5"
                                                        // becomes 5000 ms; a missing or non-numeric value
                                                        // uses 6000 ms.
                                                        if (!StringUtil
                                                                .isEmpty(advInfo
                                                                        .getExpiretime())
                                                                && StringUtil.isNumber(advInfo
                                                                .getExpiretime())) {
                                                            long time = Long
                                                                    .valueOf(advInfo
                                                                            .getExpiretime());
                                                            notificationScrollBar
                                                                    .setDisplayDuration(time * 1000L);
                                                        } else {
                                                            notificationScrollBar.setDisplayDuration(6000L);
                                                        }
                                                        // The id is recorded only after the bar is filled,
                                                        // so an entry with no text lines can be shown by a
                                                        // later response.
                                                        MyAppLication.getInstance()
                                                                .setNoticeAdvertId(
                                                                        advInfo.getId());
                                                        // A click target is attached only when both an item
                                                        // id and a positive banner type came from the
                                                        // description; otherwise the bar keeps any listener
                                                        // set earlier.
                                                        if (!StringUtil
                                                                .isEmpty(itemId)
                                                                && bannerType > 0) {
                                                            AdvertClickListener advertClickListener = new AdvertClickListener(
                                                                    getContext(),
                                                                    bannerType,
                                                                    itemId,
                                                                    advInfo.getFromId());
                                                            notificationScrollBar
                                                                    .setOnClickListener(advertClickListener);
                                                        }
                                                    } else {
                                                        notificationScrollBar
                                                                .setVisibility(View.GONE);
                                                    }
                                                }
                                            } else if (advType == 1
                                                    && postionId == 1) {
                                                if (MyAppLication.getInstance()
                                                        .getShownImageAdvertIds() != null) {
                                                    if (MyAppLication
                                                            .getInstance()
                                                            .getShownImageAdvertIds()
                                                            .contains(advId)) {
                                                        // 弹过
                                                        LogUtil.debug(getActivity(),
                                                                "================图片广告已弹过");
                                                    } else {
                                                        if (!StringUtil
                                                                .isEmpty(imgUrl)) {
                                                            // A dsmt of "0" passes false to showAdvertDialog and
                                                            // any other value passes true.
                                                            if (TextUtils
                                                                    .equals(dsmt,
                                                                            "0")) {
                                                                Navigator
                                                                        .showAdvertDialog(getContext(),
                                                                                advInfo,
                                                                                false);
                                                            } else {
                                                                Navigator
                                                                        .showAdvertDialog(getContext(),
                                                                                advInfo,
                                                                                true);
                                                            }
                                                            // The id is added only after a dialog was shown, so
                                                            // an entry with empty content stays eligible.
                                                            MyAppLication
                                                                    .getInstance()
                                                                    .getShownImageAdvertIds()
                                                                    .add(advId);
                                                        }
                                                    }
                                                } else {
                                                    // Without a shown-id set the dialog is shown with
                                                    // true on every response and nothing is recorded.
                                                    if (!StringUtil
                                                            .isEmpty(imgUrl)) {
                                                        Navigator.showAdvertDialog(
                                                                getContext(),
                                                                advInfo, true);
                                                    }
                                                }
                                            } else if (advType == 4) {
                                                // 新增店面的广告信息
                                                if (showAdvert) {
                                                    if (MyAppLication
                                                            .getInstance()
                                                            .getNewStoreAdvertId() == advId) {
                                                        LogUtil.debug(getActivity(),
                                                                "================新增店面广告已弹过");
                                                    } else {
                                                        if (!StringUtil
                                                                .isEmpty(imgUrl)) {
                                                            // Display time defaults to 4 seconds; a numeric
                                                            // expire time replaces it, e.g. "10" schedules the
                                                            // dismissal after 10000 ms.
                                                            long time = 4;
                                                            if (!StringUtil
                                                                    .isEmpty(advInfo
                                                                            .getExpiretime())
                                                                    && StringUtil.isNumber(advInfo
                                                                    .getExpiretime())) {
                                                                time = Long
                                                                        .valueOf(advInfo
                                                                                .getExpiretime());
                                                            }
                                                            // The TimerTask runs on the timer's own thread, so
                                                            // it only posts message 1 to timerHandler, which
                                                            // dismisses the popup on that handler's thread.
                                                            newStoreAdvertTimer = new Timer();
                                                            newStoreAdvertTimer
                                                                    .schedule(
                                                                            new TimerTask() {
                                                                                @Override
                                                                                public void run() {
                                                                                    Message message = new Message();
                                                                                    message.what = 1;
                                                                                    timerHandler
                                                                                            .sendMessage(message);
                                                                                }
                                                                            },
                                                                            time * 1000);
                                                            View contentView = ViewUtil
                                                                    .inflate(R.layout.new_store_advert_layout);
                                                            // The advert's content field is used as the popup
                                                            // text, not as an image address.
                                                            newStoreAdvertContent = (TextView) contentView
                                                                    .findViewById(R.id.tv_new_store_advert_content);
                                                            newStoreAdvertContent
                                                                    .setText(imgUrl);
                                                            newStoreAdvertPopup = new AdvertPopupWindow(
                                                                    getActivity(),
                                                                    contentView,
                                                                    -2, -2, true);
                                                            newStoreAdvertPopup
                                                                    .showAsDropDown(storeOrFreightIcon);
                                                            if (!StringUtil
                                                                    .isEmpty(itemId)
                                                                    && bannerType > 0) {
                                                                AdvertClickListener advertClickListener = new AdvertClickListener(
                                                                        getContext(),
                                                                        bannerType,
                                                                        itemId,
                                                                        advInfo.getFromId());
                                                                contentView
                                                                        .setOnClickListener(advertClickListener);
                                                            }
                                                            // Recording the id prevents the same new-store popup
                                                            // from reappearing on the next advert response.
                                                            MyAppLication
                                                                    .getInstance()
                                                                    .setNewStoreAdvertId(
                                                                            advId);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // 请求广告后，再请求开屏广告
                                        showSplashAdverts(splashAdvList);
                                    } else {
                                        // 请求广告后，再请求开屏广告
                                        showSplashAdverts(splashAdvList);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Handler() binds to the looper of the thread that constructs the fragment; message 1 from the
     * timer dismisses the popup and cancels its timer, and other codes are ignored.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 关闭新增商店广告
                    if (newStoreAdvertPopup != null) {
                        newStoreAdvertPopup.dismiss();
                    }
                    if (newStoreAdvertTimer != null) {
                        newStoreAdvertTimer.cancel();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /***
     * 处理头部的图标样式
     */
    public void applyHeaderImages() {
        if (configImage != null) {
            // A stored count of 3, or none, picks the list icon from "img"; any other count picks
            // the grid icon from "clickimg", each with a bundled drawable as the third argument or
            // as the direct image when no address is configured.
            if (PreferenceUtil.getInt(getActivity(),
                    "changeGoodsListItemCount",
                    3) == 3) {
                if (configImage.getGongge() != null
                        && !TextUtils.isEmpty(configImage.getGongge()
                        .getImg())) {
                    ImageLoadHelper.getInstance(MyAppLication.getInstance()).displayImage(
                            configImage.getGongge().getImg(),
                            displayModeIcon, R.drawable.place_listview);
                } else {
                    displayModeIcon.setImageResource(R.drawable.place_listview);
                }
            } else {
                if (configImage.getGongge() != null
                        && !TextUtils.isEmpty(configImage.getGongge()
                        .getClickimg())) {
                    ImageLoadHelper
                            .getInstance(MyAppLication.getInstance())
                            .displayImage(
                                    configImage.getGongge().getClickimg(),
                                    displayModeIcon, R.drawable.place_gridview);
                } else {
                    displayModeIcon
                            .setImageResource(R.drawable.place_gridview);
                }
            }
            if (configImage.getCenter() != null
                    && !TextUtils
                    .isEmpty(configImage.getCenter().getImg())) {
                // The centre icon is visible only when a centre image address is configured and
                // hidden otherwise.
                centerIcon.setVisibility(View.VISIBLE);
                ImageLoadHelper.getInstance(MyAppLication.getInstance()).loadImage(
                        configImage.getCenter().getImg(), centerIcon);
            } else {
                centerIcon.setVisibility(View.GONE);
            }
            if (configImage.getClassify() != null
                    && !TextUtils.isEmpty(configImage.getClassify()
                    .getImg())) {
                ImageLoadHelper.getInstance(MyAppLication.getInstance()).displayImage(
                        configImage.getClassify().getImg(),
                        classificationIcon, R.drawable.ic_main_fragment_classfy);
            } else {
                classificationIcon
                        .setImageResource(R.drawable.ic_main_fragment_classfy);
            }
            if (configImage.search != null
                    && !TextUtils.isEmpty(configImage.search.getImg())) {
                ImageLoadHelper.getInstance(MyAppLication.getInstance())
                        .displayImage(
                                configImage.search.getImg(),
                                searchIcon,
                                R.drawable.ic_main_fragment_search);
            } else {
                searchIcon.setImageResource(R.drawable.ic_main_fragment_search);
            }
            // The stored store text picks the icon: delivery uses the "sendimg" image,
            // self-pickup, the default, uses "tiimg"; any other text leaves the icon as it was.
            String storeText = PreferenceUtil.getString(getActivity(),
                    "store_text", "自提");
            // 如果为配送，就显示配送 默认为自提
            if ("配送".equals(storeText)) {
                if (configImage.getLeft() != null
                        && !TextUtils.isEmpty(configImage.getLeft()
                        .getSendimg())) {
                    ImageLoadHelper
                            .getInstance(MyAppLication.getInstance())
                            .displayImage(
                                    configImage.getLeft().getSendimg(),
                                    storeOrFreightIcon,
                                    R.drawable.bar_peisong_icon);
                } else {
                    storeOrFreightIcon
                            .setImageResource(R.drawable.bar_peisong_icon);
                }
            } else if ("自提".equals(storeText)) {
                if (configImage.getLeft() != null
                        && !TextUtils.isEmpty(configImage.getLeft()
                        .getTiimg())) {
                    ImageLoadHelper
                            .getInstance(MyAppLication.getInstance())
                            .displayImage(
                                    configImage.getLeft().getTiimg(),
                                    storeOrFreightIcon,
                                    R.drawable.bar_store_icon);
                } else {
                    storeOrFreightIcon
                            .setImageResource(R.drawable.bar_store_icon);
                }
            }
        } else {
            // Without configuration only bundled drawables are used; the centre icon keeps its
            // current visibility and the classification icon uses a different drawable from the
            // configured branch.
            String storeText = PreferenceUtil.getString(getActivity(),
                    "store_text", "自提");
            // 如果为配送，就显示配送 默认为自提
            if ("配送".equals(storeText)) {
                storeOrFreightIcon.setImageResource(R.drawable.bar_peisong_icon);
            } else if ("自提".equals(storeText)) {
                storeOrFreightIcon.setImageResource(R.drawable.bar_store_icon);
            }
            if (PreferenceUtil.getInt(getActivity(),
                    "changeGoodsListItemCount",
                    3) == 3) {
                displayModeIcon.setImageResource(R.drawable.place_listview);
            } else {
                displayModeIcon.setImageResource(R.drawable.place_gridview);
            }
            classificationIcon.setImageResource(R.drawable.classification_icon);
        }
        String siteName = PreferenceUtil.getString(getActivity(), "site_name",
                "");
        String cityName = PreferenceUtil.getString(getActivity(), "city_name",
                "");
        cityNameView.setText(cityName);
        storeNameView.setText(siteName);
    }

    /**
     * 展开Appbar
     */
    public void expandAppBar() {
        LogUtil.d("totalScrollRange", appBarLayout.getTotalScrollRange() + "");
        appBarLayout.setExpanded(true, true);
    }

    /**
     * Binds all views, builds the sidebar animations, measures the contact icon and title bar, and
     * sets up the five-column title grid; it must run before initData and initListeners, which use
     * these fields.
     */
    @Override
    protected void initViews(View view) {
        // 展示广告内容
        sidebarAdvBase = (RelativeLayout) view
                .findViewById(R.id.rl_sidebar_advertisement_base);
        sidebarAdvBlock = (RelativeLayout) view
                .findViewById(R.id.rl_sidebar_advertisement_block);
        sidebarAdvBg = (ImageView) view
                .findViewById(R.id.iv_sidebar_advertisement_bg);
        sidebarAdvContent = (TextView) view
                .findViewById(R.id.tv_sidebar_advertisement_content);
        sidebarAdvClose = (ImageView) view
                .findViewById(R.id.iv_sidebar_advertisement_close);

        // Show ends by setting VISIBLE and hide ends by setting INVISIBLE rather than GONE,
        // because the show path later checks for INVISIBLE and the hide paths check for VISIBLE.
        sidebarShowAnimation = new SlideInAnimation(sidebarAdvBase);
        sidebarShowAnimation.setDirection(4);
        sidebarShowAnimation.setDuration(2000L);
        sidebarShowAnimation.setListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animator) {
                sidebarAdvBase.setVisibility(View.VISIBLE);
            }
        });
        sidebarHideAnimation = new SlideOutAnimation(sidebarAdvBase);
        sidebarHideAnimation.setDirection(4);
        sidebarHideAnimation.setDuration(2000L);
        sidebarHideAnimation.setListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animator) {
                sidebarAdvBase.setVisibility(View.INVISIBLE);
            }
        });

        contactLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mainLayout = (RelativeLayout) view.findViewById(R.id.main_fragment);
        contactServiceIcon = (ImageView) view
                .findViewById(R.id.iv_main_contact_customer_service_icon);
        // The contact icon is measured before it is hidden, since the snap and clamp rules need
        // its size even while it is GONE.
        contactWidth = ViewUtil.measureWidth(contactServiceIcon);
        contactHeight = ViewUtil.measureHeight(contactServiceIcon);
        contactServiceIcon.setVisibility(View.GONE);
        titleBarLayout = (RelativeLayout) view
                .findViewById(R.id.rl_bar_main_layout);
        // Half of this height becomes the smallest top margin for the contact icon.
        titleBarHeight = ViewUtil.measureHeight(titleBarLayout);
        storeOrFreightLayout = (LinearLayout) view
                .findViewById(R.id.ll_main_title_bar_store_or_freight);
        centerIcon = (ImageView) view.findViewById(R.id.iv_bar_main_center_icon);
        displayModeIcon = (ImageView) view
                .findViewById(R.id.iv_main_title_bar_toggle_display_mode_icon);
        classificationIcon = (ImageView) view
                .findViewById(R.id.iv_fragment_main_classification_icon);

        cityNameView = (TextView) view
                .findViewById(R.id.tv_bar_main_city_name);
        storeNameView = (TextView) view
                .findViewById(R.id.tv_bar_main_store_name);
        storeOrFreightIcon = (ImageView) view
                .findViewById(R.id.iv_main_title_bar_store_or_freight_icon);

        tabLineView = view.findViewById(R.id.slding_goods_header_tab_line);
        tabLineView.setVisibility(View.GONE);
        goodsViewPager = (ViewPager) view
                .findViewById(R.id.vp_goods_header_tab);
        categoryRipple = (RippleView) view
                .findViewById(R.id.rv_fragment_main_category);
        searchRipple = (RippleView) view
                .findViewById(R.id.rv_fragment_main_search);
        newStoreNumView = (TextView) view.findViewById(R.id.tv_new_store_num);

        appBarLayout = (AppBarLayout) view
                .findViewById(R.id.appbar_main_fragment_top);
        collapsingToolbar = (CollapsingToolbarLayout) view
                .findViewById(R.id.ctl_main_layout);
        argbEvaluator = new ArgbEvaluator();
        // The offset listener is added here and again in onResume, and removed in onPause.
        appBarLayout.addOnOffsetChangedListener(this);
        notificationScrollBar = (VerticalNoticationScrollBar) view
                .findViewById(R.id.vnsb_fragment_main_notification);
        notificationScrollBar
                .setScrollBarBackgroudColor(R.color.price_text_black);

        titleRecyclerView = (RecyclerView) view.findViewById(R.id.rcv_fragment_mian_title_list);

        titleRecyclerView = (RecyclerView) view
                .findViewById(R.id.rcv_fragment_mian_title_list);
        goodsContainer = (LinearLayout) view
                .findViewById(R.id.al_fragment_main_container);
        searchIcon = (ImageView) view
                .findViewById(R.id.iv_fragment_main_search_icon);
        // Section titles are laid out five per row.
        titleRecyclerView.setLayoutManager(new GridLayoutManager(mainActivity, 5));
        DividerDecoration decoration = new DividerDecoration(1);
        decoration.setDividerHeight(1);
        decoration.setDividerColor(mainActivity.getResources().getColor(R.color.main_fragment_top_shelf_diliver));
        titleRecyclerView.addItemDecoration(decoration);
        titleAdapter = new TitleListAdapter(mainActivity);
        titleRecyclerView.setAdapter(titleAdapter);
    }

    /**
     * 设置各控件的监听和事件订阅
     */
    @Override
    protected void initListeners() {
        sidebarAdvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the sidebar only when it is visible and stops the countdown so it cannot
                // trigger a second hide.
                if (sidebarAdvBase.getVisibility() == View.VISIBLE) {
                    sidebarHideAnimation.animate();
                }
                if (countdownRunnable != null) {
                    MyAppLication.getHandler().removeCallbacks(countdownRunnable);
                }
            }
        });
        // 布局完成后，按广告块的位置和大小调整关闭按钮和背景
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        RelativeLayout.LayoutParams blockParams = (RelativeLayout.LayoutParams) sidebarAdvBlock
                                .getLayoutParams();
                        int top = sidebarAdvBlock.getTop();
                        int left = sidebarAdvBlock.getLeft();
                        int measuredHeight = sidebarAdvBlock.getMeasuredHeight();
                        int measuredWidth = sidebarAdvBlock.getMeasuredWidth();
                        RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) sidebarAdvClose
                                .getLayoutParams();
                        // setLayoutParams requests another layout pass, which fires this listener
                        // again; returning when the values already match stops that loop.
                        if (closeParams.topMargin == top - 40 && closeParams.rightMargin == left - 40 && sidebarAdvBg.getLayoutParams().height == measuredHeight && sidebarAdvBg.getLayoutParams().width == measuredWidth) return; // 已调整过,不再触发重新布局
                        closeParams.topMargin = top - 40;
                        closeParams.rightMargin = left - 40;
                        sidebarAdvClose.setLayoutParams(closeParams);
                        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) sidebarAdvBg
                                .getLayoutParams();
                        bgParams.height = measuredHeight;
                        bgParams.width = measuredWidth;
                        sidebarAdvBg.setLayoutParams(bgParams);
                    }
                });
        // Built with the application context so the location client does not hold the activity.
        gaoDeLocation = new GaoDeLocation(MyAppLication.getInstance(), true);
        gaoDeLocation.setOnGaoDeLocationListener(new GaoDeLocationListener() {
            @Override
            public void onLocationStart() {
            }

            @Override
            public void onLocationChanged(AMapLocation location) {
                String cityName = PreferenceUtil.getString(getActivity(), "city_name", "");
                String userId = PreferenceUtil.getString(getActivity(), "USER_ID", "");
                // Results without a city name are ignored entirely, so no coordinates are stored
                // or uploaded.
                if (location != null && !StringUtil.isEmpty(location.getCity())) {
                    PreferenceUtil.putString(getActivity(), "latitude",
                            "" + location.getLatitude());
                    PreferenceUtil.putString(getActivity(), "longitude",
                            "" + location.getLongitude());
                    // Coordinates are uploaded only for a logged-in user, with the time in whole
                    // seconds and the current locationUrl as description.
                    if (!TextUtils.isEmpty(userId)) {
                        uploadLocation(userId, location.getLatitude(),
                                location.getLongitude(),
                                System.currentTimeMillis() / 1000L, locationUrl);
                    }
                    // The warning appears on every location result whose city text differs from
                    // the stored city name, compared as exact strings.
                    if (!cityName.equals(location.getCity())) {
                        DialogUtil.showDialog(getActivity(), "优果提示",
                                "您选择的配送地址或者自提点和您当前所在城市不一致",
                                "确认", true, null);
                    }
                }
            }

            @Override
            public void onLocationFailed(String error) {
            }

            @Override
            public void onLocationStop() {
            }
        });
        displayModeIcon.setOnClickListener(this);
        storeOrFreightLayout.setOnClickListener(this);
        goodsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // currentPageIndex changes even when titleAdapter is null, but the title highlight
                // and application shelf index only follow when it exists.
                currentPageIndex = position;
                if (titleAdapter != null) {
                    titleAdapter.setSelectedPosition(position);
                    MyAppLication.getInstance().setCurrentShelfIndex(position);
                }
            }
        });
        // The drawer opens only after the ripple animation finishes.
        categoryRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                mainActivity.getDrawerLayout().openDrawer(3);
            }
        });
        searchRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                StatisticsHelper.onEvent(getActivity(), "SouSuo");
                Navigator.openSearch(getActivity());
            }
        });
        // 客服图标可拖动，轻点时打开客服或登录页
        contactServiceIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Stops the parent from intercepting the gesture, so a scroll container
                        // cannot steal the drag.
                        contactServiceIcon.getParent().requestDisallowInterceptTouchEvent(true);
                        contactServiceIcon.setImageResource(R.drawable.iv_main_contact_customer_service_selected_icon);
                        touchOffsetX = event.getX();
                        touchOffsetY = event.getY();
                        touchDownRawX = (int) event.getRawX();
                        // The status bar height is removed from raw Y so positions match the
                        // fragment's layout coordinates.
                        touchDownRawY = (int) (event.getRawY() - getStatusBarHeight());
                        break;
                    case MotionEvent.ACTION_UP:
                        contactServiceIcon.getParent().requestDisallowInterceptTouchEvent(false);
                        contactServiceIcon.setImageResource(R.drawable.main_contact_customer_service_icon);
                        float rawX = event.getRawX();
                        float rawY = event.getRawY() - getStatusBarHeight();
                        // A release within 10 px of the press on both axes counts as a tap, e.g.
                        // press (300,500) and release (306,495); a larger move is treated as a
                        // drag and snaps to an edge.
                        if (Math.abs(rawX - touchDownRawX) <= 10.0F
                                && Math.abs(rawY - touchDownRawY) <= 10.0F) {
                            // userManager is created in initParams, which runs in onCreateView
                            // before the icon can be touched.
                            if (userManager.isLogin()) {
                                Navigator.openCustomerService(getActivity());
                                break;
                            }
                            Navigator.openLogin((Context) getActivity());
                            break;
                        }
                        snapContactToEdge();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        contactServiceIcon.getParent().requestDisallowInterceptTouchEvent(true);
                        contactServiceIcon.setImageResource(R.drawable.iv_main_contact_customer_service_selected_icon);
                        touchMoveRawX = event.getRawX();
                        touchMoveRawY = event.getRawY() - getStatusBarHeight();
                        // Subtracting the touch offset keeps the grabbed point under the finger;
                        // the result is clamped before being applied.
                        contactLayoutParams.leftMargin = (int) (touchMoveRawX - touchOffsetX);
                        contactLayoutParams.topMargin = (int) (touchMoveRawY - touchOffsetY);
                        clampContactMargins();
                        mainLayout.updateViewLayout(contactServiceIcon, contactLayoutParams);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        contactServiceIcon.getParent().requestDisallowInterceptTouchEvent(false);
                        contactServiceIcon.setImageResource(R.drawable.main_contact_customer_service_icon);
                        // A cancelled gesture is treated as the end of a drag and snaps to an
                        // edge.
                        snapContactToEdge();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // Switches the pager to the page of a given section id and asks that page to scroll to the
        // top.
        transformShelvesSubject = EventBus.getInstance().register("transform_goods_shelves", Integer.class);
        transformShelvesSubject.subscribe(new Observer<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Integer sectionId) {
                // Negative ids and an unbuilt map are ignored, and so are ids with no recorded
                // position.
                if (sectionId.intValue() >= 0 && sectionPositionMap != null) {
                    Integer position = sectionPositionMap.get(sectionId);
                    if (position != null
                            && position.intValue() != goodsViewPager.getAdapter().getCount()) {
                        goodsViewPager.setCurrentItem(position.intValue());
                        EventBus.getInstance().post(position, "recycler_view_back_to_top");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        // Dispatches string commands: reload, game request, advert request, expand header, or
        // advance to the next shelf.
        refreshGoodsSubject = EventBus.getInstance().register("refresh_goods_adapter_or_data_key", String.class);
        refreshGoodsSubject.subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(String action) {
                if ("refresh_goods_data".equals(action)) {
                    // Reloads with state 444 so a failure clears the pages; the icons are
                    // refreshed now with the old configImage and again when the response arrives.
                    loadHomeConfig(444);
                    applyHeaderImages();
                } else if (TextUtils.equals("request_game", action)) {
                    // The game request runs only while the state is still the 111 used by the
                    // first load and retry.
                    if (getState() == 111) {
                        handleGameRequest();
                    }
                } else if (TextUtils.equals("request_advert", action)) {
                    requestAdverts();
                    EventBus.getInstance().post("switch_page_key", "request_version_updated");
                } else if (TextUtils.equals("show_good_head", action)) {
                    expandAppBar();
                } else if (TextUtils.equals("show_next_goods_shelves", action)) {
                    // Advances one shelf and wraps after the last, e.g. with 5 pages current 2
                    // goes to 3 and current 4 goes to 0; with no pages lastIndex is -1 and neither
                    // branch runs.
                    int lastIndex = goodsViewPager.getAdapter().getCount() - 1;
                    int currentItem = goodsViewPager.getCurrentItem();
                    if (currentItem < lastIndex) {
                        int nextIndex = currentItem + 1;
                        MyAppLication.getInstance().setCurrentShelfIndex(nextIndex);
                        goodsViewPager.setCurrentItem(nextIndex);
                        // The page being left is told to reset its transform flag and the page
                        // being entered is told to scroll back to the top.
                        EventBus.getInstance().post(Integer.valueOf(currentItem), "reset_has_transform");
                        EventBus.getInstance().post(Integer.valueOf(nextIndex), "recycler_view_back_to_top");
                    } else if (currentItem == lastIndex) {
                        goodsViewPager.setCurrentItem(0);
                        MyAppLication.getInstance().setCurrentShelfIndex(0);
                        EventBus.getInstance().post(Integer.valueOf(currentItem), "reset_has_transform");
                        EventBus.getInstance().post(Integer.valueOf(0), "recycler_view_back_to_top");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        // After a payment the next location upload carries a fixed order page address instead of
        // the empty default.
        paySuccessSubject = EventBus.getInstance().register("PAYSUCCESSLOCATION", Object.class);
        paySuccessSubject.subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Object o) {
                locationUrl = "http://mobile.shop.example/order/suborder/";
                gaoDeLocation.startLocation();
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        // Fills and shows the sidebar advert from a SidebarAdvertisementEntity event; a wrong
        // payload type or a parse error is caught and printed, leaving the rest of the setup
        // undone.
        sidebarAdSubject = EventBus.getInstance().register("notify_sidebar_advertisement_key", Object.class);
        sidebarAdSubject.subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Object o) {
                try {
                    SidebarAdvertisementEntity entity = (SidebarAdvertisementEntity) o;
                    if (entity != null && entity.data != null) {
                        // The hosting activity is told that a sidebar advert arrived before the
                        // views are filled.
                        if ((MainActivity) getActivity() != null) {
                            ActivityCallback callback = (MainActivity) getActivity();
                            if (callback != null) {
                                callback.onSidebarAdvertReceived();
                            }
                        }
                        SidebarAdvertisementEntity.DataEntity data = entity.data;
                        sidebarAdvContent.setText(data.content);
                        if (!TextUtils.isEmpty(data.backimg)) {
                            // The background image is loaded only when an address is given,
                            // cropped to fill the view with a bundled placeholder.
                            Glide.with(mainActivity).load(data.backimg).centerCrop()
                                    .placeholder(R.drawable.sidebar_advertisement_bg).into(sidebarAdvBg);
                        }
                        // A numeric countdown in seconds starts countdownRunnable one second
                        // later; zero or a non-numeric value leaves the advert up until it is
                        // closed.
                        if (!TextUtils.isEmpty(data.countdown_time)
                                && StringUtil.isNumber(data.countdown_time)) {
                            countdownSeconds = Integer.valueOf(data.countdown_time).intValue();
                            if (countdownSeconds > 0L) {
                                MyAppLication.getHandler().postDelayed(countdownRunnable, 1000L);
                            }
                        }
                        // The description is parsed as JSON into the click target for the advert
                        // block; a null result leaves any earlier click listener in place.
                        TransferDetailEntity detail = JSON.parseObject(data.description,
                                TransferDetailEntity.class);
                        if (detail != null) {
                            sidebarAdvBlock.setOnClickListener(new AdvertClickListener(mainActivity,
                                    detail.bannertype, detail.message, detail.fromId));
                        }
                        // The slide-in runs only from the INVISIBLE state, so an advert already
                        // showing is updated in place.
                        if (sidebarAdvBase.getVisibility() == View.INVISIBLE) {
                            sidebarShowAnimation.animate();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        titleAdapter.setOnSectionSelectListener(new SectionSelectListener() {
            @Override
            public void onSectionSelected(SectionInfoEntity section, SectionItem item, int position) {
                // Tapping a title jumps to its page without the slide animation.
                goodsViewPager.setCurrentItem(position, false);
            }
        });
    }

    /**
     * 将正在拖动的View对齐到最近的边缘
     */
    private void snapContactToEdge() {
        // 判断滑动到了哪边
        if (touchMoveRawX - touchOffsetX < screenWidth / 2 - contactWidth / 2) {
            // 滑动到了半屏的左边吸边
            contactLayoutParams.leftMargin = 0;
        } else {
            // 滑动到了半屏的右边吸边
            contactLayoutParams.leftMargin = screenWidth - contactWidth;
        }
        // The top keeps the last dragged value; only the horizontal position snaps.
        contactLayoutParams.topMargin = (int) (touchMoveRawY - touchOffsetY);
        clampContactMargins();
        mainLayout.updateViewLayout(contactServiceIcon, contactLayoutParams);
        // 保存位置
        PreferenceUtil.putInt(getActivity(), "left",
                (int) (touchMoveRawX - touchOffsetX));
        PreferenceUtil.putInt(getActivity(), "top",
                (int) (touchMoveRawY - touchOffsetY));
    }

    /**
     * Keeps the contact icon on screen: left within 0 and screenWidth minus its width, top between
     * half the title bar and screenHeight minus toolbarHeight minus one and a half icon heights,
     * e.g. 1920, 150 and 120 give a bottom limit of 1590.
     */
    private void clampContactMargins() {
        if (contactLayoutParams.leftMargin < 0) {
            contactLayoutParams.leftMargin = 0;
        }
        if (contactLayoutParams.leftMargin > screenWidth - contactWidth) {
            contactLayoutParams.leftMargin = screenWidth - contactWidth;
        }
        if (contactLayoutParams.topMargin < titleBarHeight / 2) {
            contactLayoutParams.topMargin = titleBarHeight / 2;
        }
        // The bottom limit is checked last, so if it is smaller than the top limit the bottom
        // limit wins.
        if (contactLayoutParams.topMargin > screenHeight - toolbarHeight
                - contactHeight * 3 / 2) {
            contactLayoutParams.topMargin = screenHeight - toolbarHeight
                    - contactHeight * 3 / 2;
        }
    }

    /**
     * Runs last in onCreateView, after the config request has been sent, to restore the contact
     * icon and create the user manager the touch handler uses.
     */
    @Override
    protected void initParams() {
        restoreContactPosition();
        userManager = new UserManager(getActivity());
    }

    /**
     * 获取状态栏的高度（单位像素）
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object obj = dimenClass.newInstance();
                int resId = (Integer) dimenClass.getField("status_bar_height").get(obj);
                statusBarHeight = getResources().getDimensionPixelSize(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * Restores the contact icon's saved side and top, or places it at a default spot on the right;
     * any exception is swallowed and the icon keeps its layout position.
     */
    private void restoreContactPosition() {
        try {
            int x = PreferenceUtil.getInt(getActivity(), "left", 0);
            int y = PreferenceUtil.getInt(getActivity(), "top", 0);
            // A saved position of exactly (0,0) is indistinguishable from nothing saved and takes
            // the default placement.
            if (x != 0 || y != 0) {
                // 滑动到了半屏的左边吸边
                if (x < screenWidth / 2 - contactWidth / 2) {
                    contactLayoutParams.leftMargin = 0;
                } else {
                    contactLayoutParams.leftMargin = screenWidth - contactWidth;
                }
                contactLayoutParams.topMargin = y;
                clampContactMargins();
                mainLayout.updateViewLayout(contactServiceIcon,
                        contactLayoutParams);
            } else {
                // 默认位置
                contactLayoutParams.topMargin = screenHeight / 3 + titleBarHeight;
                contactLayoutParams.leftMargin = screenWidth - contactWidth;
                contactServiceIcon.setLayoutParams(contactLayoutParams);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Maps the collapse fraction to a colour, e.g. range 400 and offset -100 give 0.25, a quarter
     * of the way from the yellow (255,208,64) to white.
     */
    @Override
    public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
        int maxHeight = appBarLayout.getTotalScrollRange();
        // 得到偏移百分比 0-1
        float floatPercent = Math.abs(verticalOffset) / (float) maxHeight;
        LogUtil.d("aaaa:", floatPercent + "");
        int changeColor = (Integer) argbEvaluator.evaluate(floatPercent, Color.rgb(255, 208, 64), Color.rgb(255, 255, 255));
        collapsingToolbar.setBackgroundColor(changeColor);
    }

    /**
     * Shared click handler for the views registered with this; the store area opens store
     * selection in mode 1 for delivery or nationwide delivery and in mode 0 otherwise.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_fragment_main_category:
                mainActivity.getDrawerLayout().openDrawer(3);
                StatisticsHelper.onEvent(getActivity(),
                        "FenLei");
                break;
            case R.id.iv_main_title_bar_toggle_display_mode_icon:
                toggleListMode(displayModeIcon);
                break;
            case R.id.ll_main_title_bar_store_or_freight:
                // Reads "store_type", defaulting to self-pickup, which takes mode 0.
                String storeType = PreferenceUtil.getString(getContext(),
                        "store_type", "自提");
                if (TextUtils.equals("配送", storeType) || TextUtils.equals("全国送", storeType)) {
                    Navigator.openStoreSelect(
                            (Context) getActivity(), (CityEntity.DataEntity.CityInfoEntity) null, 1);
                } else {
                    Navigator.openStoreSelect((Context) getActivity(),
                            (CityEntity.DataEntity.CityInfoEntity) null, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Pager adapter with one TopShelfItemFragment per section; it records the fragments it
     * creates, fills the outer section map through getPageTitle and reports every page as changed.
     */
    private class SectionPagerAdapter extends FragmentPagerAdapter {
        private final List<SectionInfoEntity> sections;
        private final View parentView;

        public SectionPagerAdapter(FragmentManager fm,
                                   List<SectionInfoEntity> sections, View parentView) {
            super(fm);
            this.sections = sections;
            this.parentView = parentView;
            // For a freshly constructed adapter the list is always null here, so a new empty list
            // is created.
            if (shelfFragments != null && !shelfFragments.isEmpty()) {
                shelfFragments.clear();
            } else {
                shelfFragments = new ArrayList<>();
            }
        }

        private List<TopShelfItemFragment> shelfFragments;

        public List<TopShelfItemFragment> getShelfFragments() {
            return shelfFragments;
        }

        @Override
        public int getCount() {
            // A null section list yields zero pages, which is how the failure and no-data paths
            // clear the pager.
            return sections == null ? 0 : sections.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives the total section count and its own position along with the
            // section.
            SectionInfoEntity section = sections.get(position);
            TopShelfItemFragment fragment = null;
            if (section != null) {
                fragment = TopShelfItemFragment.newInstance(
                        sections.size(), position, section, parentView);
                // FragmentPagerAdapter calls getItem only when no fragment with the page's tag
                // exists, so this list holds the pages created by this adapter instance.
                shelfFragments.add(fragment);
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever the data set
            // changes.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String pageTitle = "";
            if (sections != null && !sections.isEmpty()) {
                SectionInfoEntity section = sections.get(position);
                if (section != null) {
                    // Writes into the outer sectionPositionMap, which showSections creates before
                    // this adapter can be asked for titles.
                    sectionPositionMap.put(Integer.valueOf(section.id), position);
                    pageTitle = section.name;
                }
            }
            return pageTitle;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the existing fragment for this position or one newly created by
            // getItem; either way it is tagged with the section name.
            TopShelfItemFragment fragment = (TopShelfItemFragment) super
                    .instantiateItem(container, position);
            String tag = sections.get(position).name;
            fragment.setTag(tag);
            return fragment;
        }
    }

    /**
     * Screen size must be read before initViews so later layout math is correct, and
     * loadHomeConfig(111) runs before initParams, so the request is sent before the contact icon
     * is restored.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        screenWidth = ScreenUtil.getScreenWidth(getActivity());
        screenHeight = ScreenUtil.getScreenHeight(getActivity());
        rootView = createContentView(R.layout.fragment_main,
                inflater, container, savedInstanceState);
        initViews(rootView);
        initData();
        initListeners();
        loadHomeConfig(111);
        initParams();
        return rootView;
    }

    /**
     * Unregisters each subject under the same key used in initListeners, cancels any pending
     * new-store timer and releases the location client.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshGoodsSubject != null) {
            EventBus.getInstance()
                    .unregister("refresh_goods_adapter_or_data_key",
                            refreshGoodsSubject);
        }
        if (paySuccessSubject != null) {
            EventBus.getInstance().unregister("PAYSUCCESSLOCATION",
                    paySuccessSubject);
        }
        if (transformShelvesSubject != null) {
            EventBus.getInstance()
                    .unregister("transform_goods_shelves",
                            transformShelvesSubject);
        }
        if (sidebarAdSubject != null) {
            EventBus.getInstance()
                    .unregister("notify_sidebar_advertisement_key",
                            sidebarAdSubject);
        }
        if (newStoreAdvertTimer != null) {
            newStoreAdvertTimer.cancel();
        }
        if (gaoDeLocation != null) {
            gaoDeLocation.onDestroy();
        }
    }

    /**
     * Removing the offset listener while paused stops header colour updates until onResume adds it
     * back.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Stopping hides the notice bar; because the shown notice id stays remembered, the same notice
     * is not shown again by a later advert response.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (notificationScrollBar != null) {
            notificationScrollBar.stop();
            notificationScrollBar.setVisibility(View.GONE);
        }
    }

    /**
     * Ticks once a second on the application handler: it reposts itself first, then decrements,
     * and at zero removes the pending repost and hides the sidebar. A countdown of 3 reaches 0 on
     * the third tick, about three seconds after it starts.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // 每秒倒计时一次，结束后隐藏侧边广告
            MyAppLication.getHandler().postDelayed(this, 1000);
            countdownSeconds--;
            if (countdownSeconds <= 0) {
                countdownSeconds = 0;
                MyAppLication.getHandler().removeCallbacks(
                        countdownRunnable);
                if (sidebarAdvBase.getVisibility() == View.VISIBLE) {
                    sidebarHideAnimation.animate();
                }
            }
        }
    };

}

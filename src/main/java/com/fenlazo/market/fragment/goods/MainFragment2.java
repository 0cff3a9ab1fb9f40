/*
 * Builds the home goods screen: a collapsing title bar, a tab strip with one pager page per goods
 * section, a draggable customer-service icon, and timed advert pop-ups. onCreateView wires views
 * and listeners, then loadData posts the home config request; its callback fills the header icons,
 * rebuilds the section pages and only then starts location. Two EventBus subscriptions let the
 * section pages ask this fragment to reload, fetch adverts, expand the bar or switch tabs, and
 * onDestroy unregisters them. Icon position, list mode and the chosen city and site are kept in
 * PreferenceUtil, so header icons and the icon position stay the same across launches.
 */
package com.fenlazo.market.fragment.goods;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ArgbEvaluator;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.jalvazo.customerview.bus.EventBus;
import com.jalvazo.customerview.flycotablayout.SlidingTabLayout;
import com.jalvazo.customerview.verticalnoticationscrollbar.VerticalNoticationScrollBar;
import com.easyandroidanimations.library.f;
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
import com.fenlazo.market.appbase.util.PermissionUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ScreenUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.fragment.TopShelfItemFragment;
import com.fenlazo.market.listener.GaoDeLocationListener;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.entity.AdvertEntity;
import com.fenlazo.market.presentation.entity.CityEntity;
import com.fenlazo.market.presentation.entity.ConfigEntity;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.helper.StatisticsHelper;
import com.fenlazo.market.presentation.gaode.GaoDeLocation;
import com.fenlazo.market.presentation.monitor.ConfigMonitor;
import com.fenlazo.market.presentation.listener.AdvertClickListener;
import com.fenlazo.market.presentation.view.widgets.RippleView;
import com.fenlazo.market.presentation.view.widgets.popup.AdvertPopupWindow;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observer;

/**
 * 首页商品主界面
 */

public class MainFragment2 extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Its picture reflects the "changeGoodsListItemCount" preference (3 or 4) and tapping it flips
     * that value.
     */
    private ImageView displayModeIcon;//切换显示模式
    /**
     * Read once in initViews; used as the upper bound for the icon's top margin (half of it) and
     * in the icon's default position.
     */
    private int titleBarHeight;
    private LinearLayout storeOrFreightLayout;
    private AppBarLayout appBarLayout;
    private View tabLine;//滑动标签的下划线
    private CollapsingToolbarLayout collapsingToolbar;
    private TextView cityNameView,storeNameView;
    private ImageView contactIcon;//联系客服图标
    private VerticalNoticationScrollBar noticeScrollBar;//垂直滚动的公告通知栏
    private RippleView searchButton,categoryButton;
    /**
     * Pixel sizes used to clamp and snap the contact icon; screen sizes are read in onCreateView
     * before initViews runs.
     */
    private int iconWidth,iconHeight,bottomBarHeight,screenWidth,screenHeight;
    /**
     * touchDown* are the finger's offsets inside the icon at ACTION_DOWN, raw* are screen
     * positions with the status bar height removed; the last MOVE values in rawX/rawY are also
     * what snapIconToEdge reads.
     */
    private float rawX,rawY,touchDownX,touchDownY,rawDownX,rawDownY;
    private TextView newStoreNumView;//新增店面的个数
    /**
     * One shared params object is mutated in place by every drag, snap and restore step and then
     * reapplied to contactIcon.
     */
    private RelativeLayout.LayoutParams iconLayoutParams;
    private RelativeLayout mainLayout;//整个布局
    private RelativeLayout titleBarLayout;//顶部标题区域的布局
    private TextView advertContentView;
    private AdvertPopupWindow advertPopup;
    private ImageView classificationIcon,centerIcon,storeOrFreightIcon;
    /**
     * Gates the new-store advert branch in loadAdverts; it starts true.
     */
    private boolean canShowNewStoreAdvert=true;
    /**
     * Does nothing until the pager has pages. It flips the stored mode between 3 and 4, so any
     * stored value other than 3 becomes 3, then redraws the header icon from the new value before
     * every created shelf page switches its own layout.
     */
    private void toggleListMode(ImageView imageView) {
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            int type = PreferenceUtil.getInt(mainActivity, "changeGoodsListItemCount", 3);
            if (type == 3) {
                PreferenceUtil.putInt(mainActivity, "changeGoodsListItemCount", 4);
            } else {
                PreferenceUtil.putInt(mainActivity, "changeGoodsListItemCount", 3);
            }
            // Must come after the preference write, since refreshHeaderImages reads the mode it
            // should draw.
            refreshHeaderImages();
            List<TopShelfItemFragment> fragments = pagerAdapter.getShelfFragments();
            if (fragments != null && !fragments.isEmpty()) {
                for (TopShelfItemFragment fragment:fragments) {
                       fragment.switchListMode(imageView);
                }
            }
        }
    }
    private SectionPagerAdapter pagerAdapter;
    private GaoDeLocation locationHelper;
    /**
     * Maps a section id to its tab index; filled as a side effect of
     * SectionPagerAdapter.getPageTitle and read by the shelf-switch subscriber.
     */
    private Map<Integer,Integer> sectionTabIndexes;
    /**
     * Stays null until a config response carries data, which makes refreshHeaderImages fall back
     * to built-in drawables.
     */
    private ConfigEntity.DataEntity.ConfigImgEntity configImages;
    /**
     * Kept so onDestroy can unregister the same observable that initListeners registered.
     */
    private rx.Observable<String> refreshSubscription;
    private rx.Observable<Integer> shelfSwitchSubscription;
    /**
     * Replaces all section pages with one per entry of a non-empty sections list: clears the old
     * id-to-tab map, removes the previous adapter's shelf fragments from the child manager,
     * installs a new adapter, and reveals the hidden tab strip, underline and pager 20 ms later.
     */
    private void rebuildPages(List<ConfigEntity.DataEntity.SectionInfoEntity> sections) {
        if (sectionTabIndexes == null) {
            sectionTabIndexes = new HashMap<>();
        } else {
            sectionTabIndexes.clear();
        }
        tabLayout.setVisibility(View.GONE);
        tabLine.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        // The old shelf fragments are removed explicitly because FragmentPagerAdapter looks
        // fragments up by tag in the manager and would otherwise reuse stale pages for the same
        // positions.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (pagerAdapter != null) {
            List<TopShelfItemFragment> shelfFragments = pagerAdapter.getShelfFragments();
            if (shelfFragments != null && !shelfFragments.isEmpty()) {
                for (int i = 0; i < shelfFragments.size(); i++) {
                    transaction.remove(shelfFragments.get(i));
                }
            }
            // Allowing state loss lets this commit run even when the config response arrives after
            // the activity saved its state.
            transaction.commitAllowingStateLoss();
        }
        pagerAdapter = new SectionPagerAdapter(getChildFragmentManager(), sections, parentView);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setViewPager(viewPager);
        // The pager is moved to item 1 and the tab strip then set to tab 0, so the screen ends on
        // the first section.
        viewPager.setCurrentItem(1);
        tabLayout.setCurrentTab(0);
        // The Handler is built on the calling (main) thread; the inner runOnUiThread makes the
        // reveal run on the UI thread as well.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tabLayout.setVisibility(View.VISIBLE);
                        tabLine.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, 20);
    }

    private ArgbEvaluator colorEvaluator;
    /**
     * Created per new-store advert; its task fires once after the advert's show time and hands off
     * to contentHandler.
     */
    private Timer contentTimer;
    /**
     * 关闭新增店面广告弹窗，取消定时器
     */
    private Handler contentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (advertPopup != null) {
                        advertPopup.dismiss();
                    }
                    if (contentTimer != null) {
                        // Cancelling stops the timer's thread; a cancelled Timer cannot schedule
                        // again, which is why loadAdverts builds a new one each time.
                        contentTimer.cancel();
                    }
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * 根据手指离开屏幕时X轴坐标的位置，设置联系客服标记离我们最近的屏幕左右边缘
     */
    private void snapIconToEdge() {
        // Snaps to the nearer side using the last drag position: with screenWidth 1080 and
        // iconWidth 120 the split is 480, so a left of 300 goes to 0 and a left of 700 goes to
        // 960.
        if ((rawX - touchDownX) < (screenWidth / 2 - iconWidth / 2)) {
            iconLayoutParams.leftMargin = 0;
        } else {
            iconLayoutParams.leftMargin = screenWidth - iconWidth;
        }
        // The top follows the finger, then the clamp keeps it inside the allowed band.
        iconLayoutParams.topMargin = (int) (rawY - touchDownY);
        clampIconMargins();
        mainLayout.updateViewLayout(contactIcon, iconLayoutParams);
        // The unsnapped left and top are stored; restoreIconPosition applies the same split and
        // clamp to them on the next start.
        PreferenceUtil.putInt(getActivity(), "left", (int) (rawX - touchDownX));
        PreferenceUtil.putInt(getActivity(), "top", (int) (rawY - touchDownY));
    }

    /**
     * Keeps the icon on screen: left between 0 and screenWidth - iconWidth, top between half the
     * title bar height and screenHeight - bottomBarHeight - 1.5 icon heights. With screenHeight
     * 1920, bottomBarHeight 0 and iconHeight 120, the top is capped at 1740.
     */
    private void clampIconMargins() {
        if (iconLayoutParams.leftMargin < 0) {
            iconLayoutParams.leftMargin = 0;
        }
        if (iconLayoutParams.leftMargin > screenWidth - iconWidth) {
            iconLayoutParams.leftMargin = screenWidth - iconWidth;
        }
        if (iconLayoutParams.topMargin < titleBarHeight / 2) {
            iconLayoutParams.topMargin = titleBarHeight / 2;
        }
        if (iconLayoutParams.topMargin > screenHeight - bottomBarHeight - iconHeight * 3 / 2) {
            iconLayoutParams.topMargin = screenHeight - bottomBarHeight - iconHeight * 3 / 2;
        }
    }

    /**
     * Static so the value is looked up once and shared by all instances; 0 means not yet known.
     */
    private static int statusBarHeight = 0;

    /**
     * 获取状态栏的高度
     */
    private int getStatusBarHeight() {
        // Reads the platform's internal status_bar_height dimension id through reflection and
        // converts it to pixels. On any exception the cache stays 0, so the lookup is tried again
        // on the next call and touch math subtracts nothing meanwhile.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * 恢复联系客服图标上次保存的位置
     */
    private void restoreIconPosition() {
        // A stored pair of (0, 0) counts as no saved position: the icon then sits on the right
        // edge at one third of the screen height plus the title bar height, e.g. 640 +
        // titleBarHeight on a 1920-pixel screen.
        try {
            int left = PreferenceUtil.getInt(getActivity(), "left", 0);
            int top = PreferenceUtil.getInt(getActivity(), "top", 0);
            if (left == 0 && top == 0) {
                iconLayoutParams.topMargin = (screenHeight / 3) + titleBarHeight;
                iconLayoutParams.leftMargin = screenWidth - iconWidth;
                contactIcon.setLayoutParams(iconLayoutParams);
            } else {
                // Uses the same half-screen split as snapIconToEdge, so a restored icon always
                // lands against the left or right edge.
                if (left < (screenWidth / 2 - iconWidth / 2)) {
                    iconLayoutParams.leftMargin = 0;
                } else {
                    iconLayoutParams.leftMargin = screenWidth - iconWidth;
                }
                iconLayoutParams.topMargin = top;
                clampIconMargins();
                mainLayout.updateViewLayout(contactIcon, iconLayoutParams);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fades the collapsing toolbar from the yellow 0xFFD040 when expanded to white when fully
     * collapsed. The fraction is the offset size over the total scroll range: range 300 and offset
     * -150 give 0.5, which the evaluator turns into 0xFFE79F.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int scrollRange = this.appBarLayout.getTotalScrollRange();
        float alpha = (float) Math.abs(i) / scrollRange;
        LogUtil.log("aaaa:", alpha + "");
        int currentColor = (Integer) colorEvaluator.evaluate(alpha, Color.rgb(0xff, 0xd0, 0x40), Color.rgb(0xff, 0xff, 0xff));
        collapsingToolbar.setBackgroundColor(currentColor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The screen size must be known before initViews and restoreIconPosition use it.
        mainActivity = (MainActivity) getActivity();
        screenWidth = ScreenUtil.getScreenWidth(getActivity());
        screenHeight = ScreenUtil.getScreenHeight(getActivity());
        View createContentView = createContentView(R.layout.fragment_main, inflater, container, savedInstanceState);
        initViews(createContentView);
        // Order matters: views must exist before params and listeners touch them, and the location
        // helper built in initListeners is started by the loadData callback.
        initParams();
        initListeners();
        loadData(111);
        initData();
        return createContentView;
    }

    @Override
    protected void initViews(View rootView) {
        // Wrap-content params that later carry the icon's drag margins inside mainLayout.
        iconLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mainLayout= (RelativeLayout) rootView.findViewById(R.id.main_fragment);
        contactIcon= (ImageView) rootView.findViewById(R.id.iv_main_contact_customer_service_icon);
        // Icon and title bar sizes are measured here with ViewUtil before the icon is hidden, and
        // only then does it turn GONE until the config loads.
        iconWidth = ViewUtil.getViewWidth(contactIcon);
        iconHeight = ViewUtil.getViewHeight(contactIcon);
        contactIcon.setVisibility(View.GONE);
        titleBarLayout=(RelativeLayout)rootView.findViewById(R.id.rl_bar_main_layout);
        titleBarHeight=ViewUtil.getViewHeight(titleBarLayout);
        storeOrFreightLayout=(LinearLayout)rootView.findViewById(R.id.ll_main_title_bar_store_or_freight);

        centerIcon=(ImageView)rootView.findViewById(R.id.iv_bar_main_center_icon);
        displayModeIcon=(ImageView)rootView.findViewById(R.id.iv_main_title_bar_toggle_display_mode_icon);
        classificationIcon=(ImageView)rootView.findViewById(R.id.iv_fragment_main_classification_icon);
        cityNameView=(TextView)rootView.findViewById(R.id.tv_bar_main_city_name);
        storeNameView=(TextView)rootView.findViewById(R.id.tv_bar_main_store_name);
        storeOrFreightIcon=(ImageView)rootView.findViewById(R.id.iv_main_title_bar_store_or_freight_icon);
        tabLayout =(SlidingTabLayout) rootView.findViewById(R.id.slding_goods_header_tab);
        //设置滑动标签的相关属性
        tabLayout.setTabSpaceEqual(true);
        tabLine=rootView.findViewById(R.id.slding_goods_header_tab_line);
        // Hidden until rebuildPages reveals it together with the tabs and pager.
        tabLine.setVisibility(View.GONE);
        viewPager= (ViewPager) rootView.findViewById(R.id.vp_goods_header_tab);
        categoryButton = (RippleView) rootView.findViewById(R.id.rv_fragment_main_category);
        searchButton = (RippleView) rootView.findViewById(R.id.rv_fragment_main_search);
        newStoreNumView = (TextView) rootView.findViewById(R.id.tv_new_store_num);
        appBarLayout= (AppBarLayout) rootView.findViewById(R.id.appbar_main_fragment_top);
        collapsingToolbar =(CollapsingToolbarLayout) rootView.findViewById(R.id.ctl_main_layout);
        colorEvaluator=new ArgbEvaluator();
        // Also added in onResume and removed in onPause.
        appBarLayout.addOnOffsetChangedListener(this);
        noticeScrollBar = (VerticalNoticationScrollBar) rootView.findViewById(R.id.vnsb_fragment_main_notification);
        noticeScrollBar.setScrollBarBackgroudColor(R.color.price_text_black);
}

    /**
     * 获取首页配置数据 并构建商品分组页面
     */
    public void loadData(final int what) {
        // The state code passed in is stored first; the failure branch checks it, so only a 444
        // call (the refresh event) empties the pager on error, while 111 (first load and retry)
        // leaves existing pages in place.
        setState(what);
        // The request uses the city id, site id and user id saved in preferences, with empty
        // string or 0 when none is stored.
        final String curent_user_address_id = PreferenceUtil.getString(getActivity(), "city_id", "");
        final int curent_user_site_id = PreferenceUtil.getInt(getActivity(), "site_id", 0);
        String user_id = PreferenceUtil.getString(getActivity(), "USER_ID", "");
        AbRequestParams mParams = RequestParamsBuilder.getInstance(getActivity()).getConfigParams(curent_user_site_id,curent_user_address_id,user_id);
        AbHttpUtil.getInstance(getActivity()).postAndParsedBean(ApiUrls.HOME_CONFIG_URL,
                mParams, ConfigEntity.class, new IHttpResponseCallBack() {

                    @Override
                    public void StartToParse() {
                        showLoading();
                    }

                    @Override
                    public void EndToParse() {
                    }

                    @Override
                    public void FailedParseBean(String errorInfo) {
                        if (getState() == 444) {
                            pagerAdapter = new SectionPagerAdapter(getChildFragmentManager(), null,parentView);
                            viewPager.setAdapter(pagerAdapter);
                            tabLayout.setViewPager(viewPager);
                            tabLayout.setVisibility(View.GONE);
                            tabLine.setVisibility(View.GONE);
                            viewPager.setVisibility(View.GONE);
                        }
                        showNetworkError();
                        // Retry always reloads with 111, so a retried request that fails again
                        // leaves the pages as they are.
                        getRetryButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData(111);
                            }
                        });
                    }

                    @Override
                    public void SucceedParseBean(Object responseStr) {
                        handleConfig((ConfigEntity) responseStr);
                    }

                    // A status code of 1 empties the pager and shows the server's message,
                    // returning before location starts. Otherwise, when data is present it shows
                    // the contact icon and new-store badge, stores the config images, redraws the
                    // header, publishes the images through ConfigMonitor and either rebuilds the
                    // pages or shows the status message for an empty section list.
                    public void handleConfig(ConfigEntity entity) {
                        // Clears the loading state before any branch, so each outcome starts from
                        // a plain screen.
                        hideState();
                        if (entity != null) {
                            if (entity.getStatus()!=null&&entity.getStatus().getCode()==1) {
                                // An adapter with null sections reports zero pages, which clears
                                // the previous pages from the pager.
                                pagerAdapter = new SectionPagerAdapter(getChildFragmentManager(), null,parentView);
                                viewPager.setAdapter(pagerAdapter);
                                tabLayout.setViewPager(viewPager);
                                tabLayout.setVisibility(View.GONE);
                                tabLine.setVisibility(View.GONE);
                                viewPager.setVisibility(View.GONE);
                                showNoData(entity.getStatus().getMessage());
                                return;
                            }
                            if (entity.getData() != null) {
                                contactIcon.setVisibility(View.VISIBLE);
                                int new_store_num = entity.getData().new_store;
                                // Zero or negative counts hide the badge; any positive count shows
                                // it.
                                if (new_store_num <= 0) {
                                    newStoreNumView.setVisibility(View.GONE);
                                } else if (new_store_num > 0) {
                                    newStoreNumView.setVisibility(View.VISIBLE);
                                }
                                configImages = entity.getData().config_img;
                                List<ConfigEntity.DataEntity.SectionInfoEntity> sections = entity.getData().section_info;
                                // Runs after configImages is assigned so the header reflects the
                                // new response.
                                refreshHeaderImages();
                                ConfigMonitor.getInstance().update(configImages);
                                if (sections != null && !sections.isEmpty()) {
                                    rebuildPages(sections);
                                } else {
                                    // With no sections and no status the previous pages stay as
                                    // they were.
                                    if (entity.getStatus() != null) {
                                        pagerAdapter = new SectionPagerAdapter(getChildFragmentManager(), null,parentView);
                                        viewPager.setAdapter(pagerAdapter);
                                        tabLayout.setViewPager(viewPager);
                                        tabLayout.setVisibility(View.GONE);
                                        tabLine.setVisibility(View.GONE);
                                        viewPager.setVisibility(View.GONE);
                                        showNoData(entity.getStatus().getMessage());
                                    }
                                }
                            }
                        }
                        // Reached for a null entity, missing data and both section outcomes, but
                        // not for status code 1.
                        if (locationHelper != null) {
                            locationHelper.startLocation();
                        }
                    }
                });
    }

    @Override
    protected void initParams() {
        refreshHeaderImages();
    }

    /**
     * Registers every listener once per view creation: location, title bar taps, page changes, the
     * ripple buttons, the draggable contact icon and two EventBus subscriptions that outlive the
     * view until onDestroy.
     */
    @Override
    protected void initListeners() {
        // The location helper is only created here; it is started later from the config callback.
        locationHelper = new GaoDeLocation(MyAppLication.getInstance(), true);
        locationHelper.setOnGaoDeLocationListener(new GaoDeLocationListener() {
            @Override
            public void onLocationStart() {
            }

            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // When the located city differs from the stored city_name a tip dialog is shown;
                // the coordinates are saved as strings whenever a city name is present.
                String cityName = PreferenceUtil.getString(getActivity(), "city_name", "");
                if (aMapLocation != null && !StringUtil.isEmpty(aMapLocation.getCity())) {
                    PreferenceUtil.putString(getActivity(), "latitude", aMapLocation.getLatitude() + "");
                    PreferenceUtil.putString(getActivity(), "longitude", aMapLocation.getLongitude() + "");
                    if (!cityName.equals(aMapLocation.getCity())) {
                        DialogUtil.showTipDialog(getActivity(), "果园提示", "您选择的配送地址或者自提点和您当前所在城市不一致", "确认", true, null);
                    }
                }
            }

            @Override
            public void onLocationFailed(String errorInfo) {

            }

            @Override
            public void onLocationFinished() {

            }
        });
        displayModeIcon.setOnClickListener(this);
        storeOrFreightLayout.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageSelected(int position) {
                // Records the selected index and animates the selected tab title with the
                // animation class from the library.
                currentPage = position;
                if (tabLayout != null && tabLayout.getTitleView(position) != null) {
                    f slide1 = new f(tabLayout.getTitleView(position));
                    slide1.a();
                }
            }
        });

        categoryButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onRippleComplete(RippleView rippleView) {
                mainActivity.getDrawerLayout().openDrawer(Gravity.LEFT);
            }
        });
        searchButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onRippleComplete(RippleView rippleView) {
                StatisticsHelper.onEvent(getActivity(),"SouSuo");
                Navigator.toSearch(getActivity());
            }
        });
        // Returns true for every event so the icon owns the whole gesture, and each DOWN and MOVE
        // asks the parent not to intercept, so the scrolling layout does not take over mid-drag.
        contactIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        contactIcon.setImageResource(R.drawable.iv_main_contact_customer_service_selected_icon);
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        rawDownX = (int) event.getRawX();
                        // The status bar height is removed from raw screen coordinates so they
                        // line up with the margins measured inside the layout.
                        rawDownY = (int) (event.getRawY() - getStatusBarHeight()); //要减去状态栏的高度
                        break;
                    case MotionEvent.ACTION_MOVE:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        contactIcon.setImageResource(R.drawable.iv_main_contact_customer_service_selected_icon);
                        rawX = event.getRawX();
                        rawY = event.getRawY() - getStatusBarHeight(); 
                        // During a drag the icon's top-left follows the finger minus the grab
                        // offset, then is clamped.
                        iconLayoutParams.leftMargin = (int) (rawX - touchDownX);
                        iconLayoutParams.topMargin = (int) (rawY - touchDownY);
                        clampIconMargins();
                        mainLayout.updateViewLayout(contactIcon, iconLayoutParams);
                        break;
                    // A cancelled gesture still restores the normal picture and snaps the icon to
                    // the nearest side.
                    case MotionEvent.ACTION_CANCEL:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        contactIcon.setImageResource(R.drawable.main_contact_customer_service_icon);
                        snapIconToEdge();
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        contactIcon.setImageResource(R.drawable.main_contact_customer_service_icon);
                        float upX = event.getRawX();
                        float upY = event.getRawY() - getStatusBarHeight();
                        // Movement of at most 10 pixels on both axes counts as a tap: for example,
                        // down at (500, 800) and up at (506, 795) opens the call flow instead of
                        // snapping.
                        if (Math.abs(upX - rawDownX) <= 10 && Math.abs(upY - rawDownY) <= 10) {
                            ((MainActivity) getActivity()).requestPermissionWithCallback(1, "申请拨打电话权限", Manifest.permission.CALL_PHONE, new Runnable() {
                                @Override
                                public void run() {
                                    final String[] phones = {"400-000-0000"};
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle("联系客服");
                                    builder.setItems(phones, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                                // Permission is checked again at the moment of the
                                                // call, since the dialog can stay open while it
                                                // changes.
                                                if (PermissionUtil.hasPermission(getActivity(), Manifest.permission.CALL_PHONE, "com.fenlazo.market")) {
                                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                                                    startActivity(intent);
                                                    StatisticsHelper.onEvent(getActivity(),"ShouYeLianXiKeFu");
                                                }
                                        }
                                    });
                                    builder.create().show();
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(MyAppLication.getInstance(), "拨打电话权限被禁止,可以在“设置-应用-果园-权限管理”中修改");
                                }
                            });
                        } else {
                            snapIconToEdge();
                        }
                        break;
                }
                return true;
            }
        });

        //接收viewpager中的切换商品分组的事件处理
        shelfSwitchSubscription = EventBus.getInstance().register("transform_goods_shelves", Integer.class);
        shelfSwitchSubscription.subscribe(new Observer<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Integer shelfId) {
                // Negative ids, ids not in the map, and the tab already shown are all ignored; on
                // a real switch the new page is told to scroll back to the top.
                if (shelfId >= 0 && sectionTabIndexes != null) {
                    Integer index = sectionTabIndexes.get(shelfId);
                    if (index != null && index != tabLayout.getCurrentTab()) {
                        tabLayout.setCurrentTab(index);
                        EventBus.getInstance().post(index, "recycler_view_back_to_top");
                    }
                }
            }
        });

        // 接收刷新商品数据、请求广告、展开顶部栏、切换到下一个分组等事件
        refreshSubscription = EventBus.getInstance().register("refresh_goods_adapter_or_data_key", String.class);
        refreshSubscription.subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String key) {
                if ("refresh_goods_data".equals(key)) {
                    // 444 lets a failed reload also clear the pages, unlike the first load.
                    loadData(444);
                    refreshHeaderImages();
                } else if (TextUtils.equals("request_game", key)) {
                    loadAdverts();
                } else if (TextUtils.equals("show_good_head", key)) {
                    expandAppBar();
                } else if (TextUtils.equals(key, "show_next_goods_shelves")) {
                    // Moves to the next section and wraps from the last back to the first; with 5
                    // tabs, tabs 0 to 3 go forward by one and tab 4 goes to 0. With no tabs
                    // neither branch matches and nothing happens.
                    int tabCount = tabLayout.getTabCount();
                    int currentTab = tabLayout.getCurrentTab(); //总数是从1开始算起，currentItem是从0开始算起
                    if (currentTab <= tabCount - 2) {
                        int nextItem = currentTab + 1;
                        tabLayout.setCurrentTab(nextItem);
                        // The page being left is told to reset its state and the page being shown
                        // to scroll back to the top.
                        EventBus.getInstance().post(currentTab, "reset_has_transform");
                        EventBus.getInstance().post(nextItem, "recycler_view_back_to_top");
                    } else if (currentTab == tabCount - 1) {
                        tabLayout.setCurrentTab(0);
                        EventBus.getInstance().post(currentTab, "reset_has_transform");
                        EventBus.getInstance().post(0, "recycler_view_back_to_top");
                    }
                }
            }
        });

    }

    @Override
    protected void initData() {
        // Runs after initViews has measured the icon and the screen size is known, since the
        // restore clamps against them.
        restoreIconPosition();
    }

    private boolean isLoaded = false;
    private View parentView;
    private MainActivity mainActivity;
    /**
     * Updated by the page change listener to the selected page index.
     */
    private int currentPage;

    //弹出广告
    public void loadAdverts() {
        // Requests home adverts for the stored city and site and handles three kinds per entry:
        // type 3 feeds the scrolling notice bar, type 1 at position 1 opens an image dialog, and
        // type 4 shows a new-store popup under the store icon. Request failures are ignored.
        final String curent_user_address_id = PreferenceUtil.getString(getActivity(), "city_id", "");
        final int curent_user_site_id = PreferenceUtil.getInt(getActivity(), "site_id", 0);
        AbRequestParams mParams = RequestParamsBuilder.getInstance(getActivity()).getAdvertParams(curent_user_address_id,curent_user_site_id+"","1");
        AbHttpUtil.getInstance(getActivity()).postAndParsedBean(ApiUrls.HOME_ADVERT_URL,
                mParams, AdvertEntity.class, new IHttpResponseCallBack() {
                    @Override
                    public void StartToParse() {
                    }

                    @Override
                    public void EndToParse() {
                    }

                    @Override
                    public void FailedParseBean(String errorInfo) {
                    }

                    @Override
                    public void SucceedParseBean(Object responseStr) {
                        AdvertEntity result = (AdvertEntity) responseStr;
                        handleAdverts(result);
                    }

                    // Entries are processed only when the status is missing or its code is not 1;
                    // a null entry in the list ends the loop, so entries after it are skipped.
                    public void handleAdverts(AdvertEntity result) {
                        if (result != null) {
                            if (result.getStatus()==null||result.getStatus().getCode()!=1) {
                                if (result.getData() != null && result.getData().getAd() != null) {
                                    List<AdvertEntity.DataEntity.AdvertInfoEntity> notificatins = result.getData().getAd();
                                    if (notificatins != null && !notificatins.isEmpty()) {
                                        int size = notificatins.size();
                                        for (int i = 0; i < size; i++) {
                                            AdvertEntity.DataEntity.AdvertInfoEntity adsEntity = notificatins.get(i);
                                            if (adsEntity==null) {
                                                return;
                                            }
                                            int adsID = adsEntity.getId();
                                            int type = adsEntity.getType();
                                            int position_id = adsEntity.getPosition_id();
                                            String starttime = adsEntity.getStart_time();
                                            String endtime = adsEntity.getEnd_time();
                                            String content = adsEntity.getContent();
                                            //描述信息是json字符串，包含点击后跳转用的message和bannertype
                                            String description = adsEntity.getDescription();
                                            String dsmt = adsEntity.getDsmt();
                                            String toName="";
                                            int bannertype = 0;
                                            if(!StringUtil.isEmpty(description)) {
                                            try {
                                                JSONObject jsonObject = JSONObject.parseObject(description);
                                                if (jsonObject.containsKey("message")) {
                                                    toName = jsonObject.getString("message");
                                                }
                                                if (jsonObject.containsKey("bannertype")) {
                                                    bannertype= jsonObject.getInteger("bannertype");
                                                }

                                            }catch (Exception e){
                                            }
                                            } else {
                                                bannertype = 0;
                                                toName = "";
                                            }

                                            if (type == 3) {//公告栏
                                                // The application keeps the last notice id shown, so
                                                // the same notice is not replayed while the app
                                                // process lives.
                                                if (MyAppLication.getInstance().getNoticeAdvertId() == adsID) {
                                                    LogUtil.log(getActivity(),"================小喇叭广告已弹过");
                                                } else {
                                                    List<String> textcontents = adsEntity.getTextcontent();
                                                    if (textcontents != null && !textcontents.isEmpty()) {
                                                        noticeScrollBar.setAutoHidden(true);
                                                        noticeScrollBar.setContents(textcontents);
                                                        noticeScrollBar.setVisibility(View.VISIBLE);
                                                        // expiretime is in seconds; a missing or non-numeric
                                                        // value means 6 seconds, and "10" gives 10000 ms.
                                                        if (StringUtil.isEmpty(adsEntity.getExpiretime())||!StringUtil.isNumber(adsEntity.getExpiretime())) {
                                                            noticeScrollBar.setShowDuration(6 * 1000);
                                                        } else {
                                                        long expiretime = Long.valueOf(adsEntity.getExpiretime());
                                                            noticeScrollBar.setShowDuration(expiretime * 1000);
                                                        }
                                                        // Stored only once the bar is actually given
                                                        // content, so an empty notice can be retried later.
                                                        MyAppLication.getInstance().setNoticeAdvertId(adsEntity.getId());
                                                        if (!StringUtil.isEmpty(toName) && bannertype > 0) {
                                                            noticeScrollBar.setOnClickListener(new AdvertClickListener(getContext(), bannertype, toName, adsEntity.getFromId()));
                                                        }
                                                    } else {
                                                        noticeScrollBar.setVisibility(View.GONE);
                                                    }
                                                }
                                            } else if (type == 1 && position_id == 1) {//图片弹窗广告
                                                // Ids already in the application's shown set are
                                                // skipped and new ones are added after showing. When
                                                // the set is null the dialog is shown with true
                                                // every time and nothing is recorded.
                                                if (MyAppLication.getInstance().getShownImageAdvertIds() != null) {
                                                    if (MyAppLication.getInstance().getShownImageAdvertIds().contains(adsID)) {
                                                        LogUtil.log(getActivity(),"================图片广告已弹过");
                                                    } else if (!StringUtil.isEmpty(content)) {
                                                        // A dsmt of "0" passes false to showAdvertDialog;
                                                        // any other value, including null, passes true.
                                                        if (TextUtils.equals(dsmt,"0")) {
                                                            Navigator.showAdvertDialog(getContext(), adsEntity,false);
                                                        } else {
                                                            Navigator.showAdvertDialog(getContext(), adsEntity,true);
                                                        }
                                                        MyAppLication.getInstance().getShownImageAdvertIds().add(adsID);
                                                    }
                                                } else if (!StringUtil.isEmpty(content)) {
                                                    Navigator.showAdvertDialog(getContext(), adsEntity,true);
                                                }
                                            } else if (type == 4 && canShowNewStoreAdvert) {//新增店面广告
                                                // Same one-time rule as the notice bar, using the
                                                // application's new-store advert id.
                                                if (MyAppLication.getInstance().getNewStoreAdvertId() == adsID) {
                                                    LogUtil.log(getActivity(),"================新增店面广告已弹过");
                                                } else if (!StringUtil.isEmpty(content)) {
                                                    //到时自动关闭弹窗
                                                    long expiretime=4000;

                                                    if (!StringUtil.isEmpty(adsEntity.getExpiretime())&&StringUtil.isNumber(adsEntity.getExpiretime())) {
                                                        expiretime = Long.valueOf(adsEntity.getExpiretime()) * 1000;
                                                    }

                                                    // A fresh Timer per popup; its task posts message 1
                                                    // to contentHandler, which dismisses the popup and
                                                    // cancels the timer.
                                                    contentTimer = new Timer();
                                                    contentTimer.schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            Message message = new Message();
                                                            message.what = 1;
                                                            contentHandler.sendMessage(message);

                                                        }
                                                    }, expiretime);
                                                    View contentView = ViewUtil.inflate(R.layout.new_store_advert_layout);
                                                    advertContentView = (TextView) contentView.findViewById(R.id.tv_new_store_advert_content);
                                                    advertContentView.setText(content);
                                                    advertPopup = new AdvertPopupWindow(getActivity(),contentView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
                                                    // The popup is anchored below the store or delivery
                                                    // icon in the title bar.
                                                    advertPopup.showAsDropDown(storeOrFreightIcon);
                                                    //只有配置了转跳内容的广告才能点击 转跳
                                                    if (!StringUtil.isEmpty(toName) && bannertype > 0) {
                                                        contentView.setOnClickListener(new AdvertClickListener(getContext(), bannertype, toName, adsEntity.getFromId()));
                                                    }

                                                    MyAppLication.getInstance().setNewStoreAdvertId(adsID);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                });

    }

    /**
     * 更新标题栏的图标以及城市、自提点名称
     */
    public void refreshHeaderImages() {
        // With config images, each icon takes the server image when one is given and a built-in
        // drawable otherwise; without them only built-in drawables are used. Mode 3 uses the grid
        // entry's img and mode 4 its clickimg, and the center icon is hidden when no image is
        // given.
        if (configImages != null) {
            int type = PreferenceUtil.getInt(getActivity(), "changeGoodsListItemCount", 3);
            if (type == 3) {
                if (configImages.getGongge()==null||TextUtils.isEmpty(configImages.getGongge().getImg())) {
                    displayModeIcon.setImageResource(R.drawable.place_listview);
                } else {
                    ImageLoadHelper.getInstance(MyAppLication.getInstance()).display(configImages.getGongge().getImg(), displayModeIcon, R.drawable.place_listview);
                }
            } else {
                if (configImages.getGongge()==null||TextUtils.isEmpty(configImages.getGongge().getClickimg())) {
                    displayModeIcon.setImageResource(R.drawable.place_gridview);
                } else {
                    ImageLoadHelper.getInstance(MyAppLication.getInstance()).display(configImages.getGongge().getClickimg(), displayModeIcon, R.drawable.place_gridview);
                }
            }
            if (configImages.getCenter()!=null&&!TextUtils.isEmpty(configImages.getCenter().getImg())) {
                centerIcon.setVisibility(View.VISIBLE);
                ImageLoadHelper.getInstance(MyAppLication.getInstance()).display(configImages.getCenter().getImg(), centerIcon);
            } else {
                centerIcon.setVisibility(View.GONE);
            }
            if (configImages.getClassify()!=null&&!TextUtils.isEmpty(configImages.getClassify().getImg())) {
                ImageLoadHelper.getInstance(MyAppLication.getInstance()).display(configImages.getClassify().getImg(), classificationIcon, R.drawable.classification_icon);
            } else {
                classificationIcon.setImageResource(R.drawable.classification_icon);
            }
            // Only the two stored values match a branch; any other store_text leaves the store
            // icon unchanged.
            String type1 = PreferenceUtil.getString(getActivity(), "store_text", "自提");
            if ("配送".equals(type1)) {
                if (configImages.getLeft()==null||TextUtils.isEmpty(configImages.getLeft().getSendimg())) {
                    storeOrFreightIcon.setImageResource(R.drawable.bar_peisong_icon);
                } else {
                    ImageLoadHelper.getInstance(MyAppLication.getInstance()).display(configImages.getLeft().getSendimg(), storeOrFreightIcon, R.drawable.bar_peisong_icon);
                }
            }else if ("自提".equals(type1)) {
                if (configImages.getLeft()==null||TextUtils.isEmpty(configImages.getLeft().getTiimg())) {
                    storeOrFreightIcon.setImageResource(R.drawable.bar_store_icon);
                } else {
                    ImageLoadHelper.getInstance(MyAppLication.getInstance()).display(configImages.getLeft().getTiimg(), storeOrFreightIcon, R.drawable.bar_store_icon);
                }
            }
        } else {
            String type = PreferenceUtil.getString(getActivity(), "store_text", "自提");
            if ("配送".equals(type)) {
                storeOrFreightIcon.setImageResource(R.drawable.bar_peisong_icon);
            } else if ("自提".equals(type)) {
                storeOrFreightIcon.setImageResource(R.drawable.bar_store_icon);
            }
            int type0 = PreferenceUtil.getInt(getActivity(), "changeGoodsListItemCount", 3);
            if (type0==3) {
                displayModeIcon.setImageResource(R.drawable.place_listview);
            } else {
                displayModeIcon.setImageResource(R.drawable.place_gridview);
            }
            classificationIcon.setImageResource(R.drawable.classification_icon);
        }
        // The city and site names come from preferences on every call, whether or not config
        // images exist.
        String site_name = PreferenceUtil.getString(getActivity(), "site_name", "");
        String cityName = PreferenceUtil.getString(getActivity(), "city_name", "");
        cityNameView.setText(cityName);
        storeNameView.setText(site_name);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 展开顶部栏
     */
    public void expandAppBar() {
        LogUtil.log("totalScrollRange",appBarLayout.getTotalScrollRange()+"");
        // Expands with animation; onOffsetChanged then fades the toolbar back to yellow.
        appBarLayout.setExpanded(true, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_main_title_bar_toggle_display_mode_icon://切换列表模式
                toggleListMode(displayModeIcon);
                break;
            case R.id.rv_fragment_main_category://全部分类
                mainActivity.getDrawerLayout().openDrawer(Gravity.LEFT);
                StatisticsHelper.onEvent(getActivity(),"FenLei");
                break;
            case R.id.ll_main_title_bar_store_or_freight://选择自提点或者收货地址
                // The address screen is opened with 1 when the stored store_type is the delivery
                // value and 0 otherwise, which includes a missing value.
                if (TextUtils.equals("配送",PreferenceUtil.getString(getContext(),"store_type","自提"))) {
                    Navigator.toSelectAddress((Context) getActivity(),(CityEntity.DataEntity.CityInfoEntity) null,1);
                } else {
                    Navigator.toSelectAddress((Context) getActivity(),(CityEntity.DataEntity.CityInfoEntity) null,0);
                }
                break;
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Unregistering is needed because the EventBus subscriptions are registered per instance
        // and would keep delivering to a destroyed fragment.
        if (refreshSubscription!=null) {
            EventBus.getInstance().unregister("refresh_goods_adapter_or_data_key",refreshSubscription);
        }
        if (shelfSwitchSubscription != null) {
            EventBus.getInstance().unregister("transform_goods_shelves", shelfSwitchSubscription);
        }
        // Stops a pending popup timer so it cannot message the handler after destruction.
        if(contentTimer!=null){
            contentTimer.cancel();
        }
        if (locationHelper!=null) {
            locationHelper.onDestroy();
        }
    }

    public void onPause() {
        super.onPause();
        // Paired with onResume so toolbar fades only run while the fragment is visible.
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
        }
    }

    public void onResume() {
        super.onResume();
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(this);
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // Stops the notice scrolling and hides the bar; a notice already shown is not shown again,
        // because its id stays recorded in the application.
        if (noticeScrollBar!=null) {
            noticeScrollBar.stop();
            noticeScrollBar.setVisibility(View.GONE);
        }
    }
    /**
     * 商品分组页面的适配器
     */
    private class SectionPagerAdapter extends FragmentPagerAdapter {
        /**
         * Null sections give an adapter with zero pages, which is how the failure and no-data
         * paths empty the pager.
         */
        private final List<ConfigEntity.DataEntity.SectionInfoEntity> sections;
        private final View parentView;
        /**
         * Collects each shelf page this adapter creates through getItem, so the list
         * toggleListMode walks and rebuildPages removes only covers pages that were actually
         * built.
         */
        private List<TopShelfItemFragment> shelfFragments;

        public SectionPagerAdapter(FragmentManager fm, List<ConfigEntity.DataEntity.SectionInfoEntity> sections, View parentView) {
            super(fm);
            this.sections = sections;
            this.parentView = parentView;
            // The field has no initializer and is still null here, so a new adapter always starts
            // with a fresh empty list.
            if (shelfFragments != null && !shelfFragments.isEmpty()) {
                shelfFragments.clear();
            } else {
                shelfFragments = new ArrayList<>();
            }
        }

        public List<TopShelfItemFragment> getShelfFragments() {
            return shelfFragments;
        }

        @Override
        public int getCount() {
            return sections == null ? 0 : sections.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A null section entry yields a null fragment and nothing is added to the list.
            ConfigEntity.DataEntity.SectionInfoEntity entity=sections.get(position);
            TopShelfItemFragment fragment =null;
            if (entity != null) {
                // Each page receives the total section count, its own position, its section entry
                // and the shared parent view.
                fragment = TopShelfItemFragment.newInstance(sections.size(), position, entity, parentView);
                shelfFragments.add(fragment);
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager drop and re-create every page when the data set
            // changes, instead of keeping old pages.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String name="";
            if (sections != null && !sections.isEmpty()) {
                ConfigEntity.DataEntity.SectionInfoEntity entity = sections.get(position);
                if (entity != null) {
                    // Requesting a title also records the section's id-to-index mapping, so the
                    // shelf-switch handler only finds sections whose titles have been requested.
                    sectionTabIndexes.put(Integer.valueOf(entity.id), position);
                    name=entity.name;
                }
            }
            return name;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass reuses a fragment already in the manager for this position or calls
            // getItem; either way the page gets its section name as tag.
            TopShelfItemFragment shelfItemFragment = (TopShelfItemFragment) super.instantiateItem(container, position);
            shelfItemFragment.setTag(sections.get(position).name);
            return shelfItemFragment;
        }
    }
}

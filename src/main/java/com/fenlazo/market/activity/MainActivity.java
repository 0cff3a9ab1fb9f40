/*
 * Runs the app's main screen: a bottom tab bar that swaps four content fragments in one container,
 * a left drawer holding two side fragments, and a masking overlay. onCreate sets things up in a
 * fixed order: views, tab fragments, side fragments, bus and monitor listeners, data helpers,
 * analytics channel, and then a user-info request. Later, the selectedTab field and the tab config
 * sent by the server decide how registerMessageListener paints each tab. Navigation comes from tab
 * clicks, the back key, new intents and string messages on the shared EventBus, and each show*Page
 * method ends in switchFragment, which hides the current fragment and adds or shows the next one.
 * Cart changes reach the badge through ShoppingCartMonitor and the local cart DAO, and the
 * subscriptions are released in onDestroy.
 */
package com.fenlazo.market.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvazo.customerview.autolayout.AutoRelativeLayout;
import com.jalvazo.customerview.badgeview.BadgeView;
import com.jalvazo.customerview.bus.EventBus;
import com.bumptech.glide.Glide;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.AppVersionUtil;
import com.fenlazo.market.appbase.util.ChannelUtil;
import com.fenlazo.market.appbase.util.ImageLoadHelper;
import com.fenlazo.market.appbase.util.PermissionUtil2;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.StatusBarUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.fragment.allfreight.AllFreightFragments;
import com.fenlazo.market.fragment.goods.MainFragment;
import com.fenlazo.market.fragment.leftsliding.SlidingLeftFoodFragment;
import com.fenlazo.market.fragment.leftsliding.SlidingLeftFruitFragment;
import com.fenlazo.market.fragment.personalcenter.PersonalCenterFragement;
import com.fenlazo.market.fragment.shoppingcart.ShoppingCartFragment;
import com.fenlazo.market.listener.ActivityCallback;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.dao.ShoppingCartDao2;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.entity.AllFragmentEntity;
import com.fenlazo.market.presentation.entity.BannerType;
import com.fenlazo.market.presentation.entity.ConfigEntity;
import com.fenlazo.market.presentation.entity.GetUserInfoEntity;
import com.fenlazo.market.presentation.entity.ShoppingCartGoodsEntity;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.navigation.ActivityStack;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.helper.StatisticsHelper;
import com.fenlazo.market.presentation.monitor.ConfigMonitor;
import com.fenlazo.market.presentation.monitor.Monitor;
import com.fenlazo.market.presentation.monitor.ShoppingCartMonitor;
import com.fenlazo.market.presentation.update.UpdateManager;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.Observer;
import rx.schedulers.Schedulers;

/**
 * Desc：主界面
 */
public class MainActivity extends BaseActivity implements ActivityCallback {

    public static String versionUpdateKey = "VERSION_UPDATE";
    /**
     * Set in onCreate so other classes can reach the live activity statically; it holds the most
     * recently created instance.
     */
    public static MainActivity instance = null;
    // UI
    private LinearLayout bottomBar;
    /**
     * Height of the bottom bar, measured once in initViews; it is passed to the main and
     * all-freight fragment constructors and to every showMainPage call in this class.
     */
    private int bottomBarHeight;
    // 购物车模块
    private ShoppingCartDao2 shoppingCartDb;
    /**
     * Created in initData and read by fetchUserInfo, so initData must run before fetchUserInfo.
     */
    private UserManager userManager;

    /**
     * Tab-bar config pushed by ConfigMonitor. It stays null until the first non-null push, and
     * while it is null registerMessageListener paints the tabs from bundled drawables only.
     */
    private ConfigEntity.DataEntity.ConfigImgEntity configImg;

    private DrawerLayout drawerLayout;
    // 当前显示的Fragment
    private Fragment currentFragment;

    /**
     * Created in initFragments; a show*Page method builds a new one only if its field is null.
     */
    private MainFragment mainFragment;
    private AllFreightFragments allFreightFragment;
    private ShoppingCartFragment shoppingCartFragment;
    private PersonalCenterFragement personalCenterFragment;

    /**
     * Bus subscriptions made in initListeners and passed back to EventBus.unregister in onDestroy
     * under the same keys.
     */
    private Observable<String> switchPageSubject;
    private Observable<String> cartCountSubject;
    private Observable<String> mainActivitySubject;
    private Observable<AllFragmentEntity> allFragmentSubject;

    private FragmentManager fragmentManager;
    /**
     * Reused for each drawer tab change; each use starts a new transaction from fragmentManager
     * before committing.
     */
    private FragmentTransaction fragmentTransaction;
    private SlidingLeftFruitFragment fruitFragment;
    /**
     * Drawer fragments; onTabClicked keeps exactly one of the two visible by showing one and
     * hiding the other in the same transaction.
     */
    private SlidingLeftFoodFragment foodFragment;


    /**
     * The selected state of these tab views mirrors which side fragment is visible.
     */
    private RelativeLayout fruitTab, foodTab;
    private TextView fruitTabText, foodTabText;

    /**
     * Count badge drawn over the cart tab; updateCartBadge sets its text and shows or hides it.
     */
    private BadgeView cartBadge;//购物车

    /**
     * The view animated by setBottomBarShown; its visibility is the state those calls test before
     * animating.
     */
    private LinearLayout bottomContainer; //底部容器

    // =============================================

    AutoRelativeLayout maskingLayout; //全国送Fragment蒙版
    /**
     * A tap on it hides the overlay and also opens goods detail for the entity from the latest
     * masking event.
     */
    ImageView checkDetailImage;     //查看宝贝详情

    // 底部
    private LinearLayout mainTab, cartTab, allsendTab, meTab, scanCodeTab;
    /**
     * Index of the highlighted tab as read by registerMessageListener: 0 main, 1 all-freight, 2
     * cart, 3 personal center, 4 scan code. Each show*Page method sets it before switchFragment
     * repaints.
     */
    private int selectedTab = 0;

    //bottom text
    private TextView mainTabText, cartTabText, allsendTabText, meTabText, scanCodeTabText;
    // bottom image
    private ImageView mainTabIcon, cartTabIcon, allsendTabIcon, meTabIcon, scanCodeTabIcon;
    // bottom sign
    private ImageView mainTabSign, cartTabSign, allsendTabSign, meTabSign, scanCodeTabSign;
    /**
     * Red dot on the personal-center tab. The config shows it when its my-section has news, and
     * either the config or a message on the MAIN_ACTIVITY bus key hides it.
     */
    private ImageView meRedDot;


    // 点击图标
    private String mainClickUrl = "", cartClickUrl = "", allsendClickUrl = "", meClickUrl = "";
    // 正常图标
    private String mainImageUrl = "", cartImageUrl = "", allsendImageUrl = "", scanCodeImageUrl = "", meImageUrl = "";

    /**
     * Kept up to date by the drawer listener so the back key can close an open drawer instead of
     * counting toward exit.
     */
    private boolean drawerOpened = false;

    /**
     * Shared by showMainPage and showAllFreightPage; the cart and personal-center pages reset it
     * to 0. When it reaches 2 it wraps to 0 and the page being shown has its saved position reset.
     */
    int switchCount = 0;

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always falls outside the 2000 ms window.
     */
    private long lastBackPressTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MainActivity.instance = this;
        // Order matters here. initFragments reads bottomBarHeight and the tab views set in
        // initViews, and its registerMessageListener call paints those views. initListeners also
        // needs the drawer and tab views.
        initParams();
        initViews();
        initFragments();
        initSideFragments();
        initListeners();
        // initData creates shoppingCartDb and userManager. fetchUserInfo below dereferences
        // userManager, so it must stay after this call.
        initData();
        setChannel();
        fetchUserInfo();
    }


    /**
     * 获取用户信息
     */
    public void fetchUserInfo() {

        // A logged-out user skips the request entirely; no preferences are read or written.
        if (userManager.isLoggedOut())
                return;
        // A missing user id falls back to "0" and a missing city or token to an empty string, and
        // these values are sent as they are.
        String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "0");
        String cityId = PreferenceUtil.getString(getCurrentActivity(), "city_id", "");
        String userToken = PreferenceUtil.getString(getCurrentActivity(), "USER_TOKEN", "");
        AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity()).getUserInfoParams(userId, cityId, userToken);
        // Posts to GET_USER_INFO and has the response parsed into GetUserInfoEntity. Only the
        // success callback does any work; start, end and failure are ignored.
        AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.GET_USER_INFO, params, GetUserInfoEntity.class, new IHttpResponseCallBack() {
            @Override
            public void StartToParse() {
            }

            @Override
            public void EndToParse() {
            }

            @Override
            public void SucceedParseBean(Object entity) {
                handleUserInfo((GetUserInfoEntity) entity);

            }

            @Override
            public void FailedParseBean(String info) {

            }

            // Writes the refreshed id, token and group id back to preferences so the next request
            // reads the server's values, then stores the whole user through userManager.
            public void handleUserInfo(GetUserInfoEntity entity) {

                // A response without data leaves the stored credentials untouched.
                if (entity == null || entity.getData() == null) {
                    return;
                }
                UserEntity info = entity.getData();
                PreferenceUtil.put(getCurrentActivity(), "USER_ID", info.getUserid());
                PreferenceUtil.put(getCurrentActivity(), "USER_TOKEN", info.getToken());
                PreferenceUtil.put(MyAppLication.getInstance(), "USER_GROUP_ID", info.getGroup_id());
                userManager.saveUser(info);
            }
        });
    }


    /**
     * @Title: initParams
     * @Description: 初始化参数
     * @return: void
     */
    @Override
    protected void initParams() {
        // The main screen draws its own tab bar and drawer, so the base title bar is hidden.
        hideTitleBar();

    }

    /**
     * @Title: initViews
     * @Description: 初始化控件
     * @return: void
     */

    @Override
    protected void initViews() {

        bottomBar = (LinearLayout) findViewById(R.id.main_bottom);
        bottomContainer = (LinearLayout) findViewById(R.id.ll_main_bottom);
        // Captured once here; every later show*Page call passes this same value on.
        bottomBarHeight = ViewUtil.getViewHeight(bottomBar);

        //bottom tab
        mainTab = (LinearLayout) findViewById(R.id.ll_tab_main);
        cartTab = (LinearLayout) findViewById(R.id.ll_tab_shopping_cart);

        // The badge is anchored to the cart tab layout rather than to its icon.
        cartBadge = new BadgeView(this, cartTab);
        cartBadge.setBadgePosition(2);
        // 0xffff0000 is opaque red in ARGB.
        cartBadge.setBadgeBackgroundColor(0xffff0000);

        // bottom tab
        allsendTab = (LinearLayout) findViewById(R.id.ll_tab_allsend);
        meTab = (LinearLayout) findViewById(R.id.ll_tab_me);
        scanCodeTab = (LinearLayout) findViewById(R.id.ll_tab_scan_code);

        //bottom text
        mainTabText = (TextView) findViewById(R.id.tv_tab_main);
        cartTabText = (TextView) findViewById(R.id.tv_tab_shopping_cart);
        allsendTabText = (TextView) findViewById(R.id.tv_tab_allsend);
        meTabText = (TextView) findViewById(R.id.tv_tab_me);
        scanCodeTabText = (TextView) findViewById(R.id.tv_tab_scan_code);

        mainTabIcon = (ImageView) findViewById(R.id.iv_tab_main);
        cartTabIcon = (ImageView) findViewById(R.id.iv_tab_shopping_cart);
        allsendTabIcon = (ImageView) findViewById(R.id.iv_tab_allsend);
        meTabIcon = (ImageView) findViewById(R.id.iv_tab_me);
        scanCodeTabIcon = (ImageView) findViewById(R.id.iv_tab_scan_code);

        //bottom sign
        mainTabSign = (ImageView) findViewById(R.id.iv_tab_main_sign);
        cartTabSign = (ImageView) findViewById(R.id.iv_tab_shopping_cart_sign);
        allsendTabSign = (ImageView) findViewById(R.id.iv_tab_allsend_sign);
        meTabSign = (ImageView) findViewById(R.id.iv_tab_me_sign);
        scanCodeTabSign = (ImageView) findViewById(R.id.iv_tab_scan_code_sign);
        meRedDot = (ImageView) findViewById(R.id.iv_tab_me_circle_red);

        // 侧拉父布局
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_main);

        // Colors the status bar over the drawer layout with the same soil_yellow used for the
        // selected tab's background.
        StatusBarUtil.setColorForDrawerLayout(getCurrentActivity(), drawerLayout, getResources().getColor(R.color.soil_yellow));

        // 侧拉Fragment切换标签
        fruitTab = (RelativeLayout) findViewById(R.id.rl_tab_fruit);
        fruitTabText = (TextView) findViewById(R.id.tv_fruit);
        foodTab = (RelativeLayout) findViewById(R.id.rl_tab_food);
        foodTabText = (TextView) findViewById(R.id.tv_food);

        // Full-screen overlay shown when a masking event arrives on the bus; a tap hides it again.
        maskingLayout = (AutoRelativeLayout) findViewById(R.id.rl_masking);
        checkDetailImage = (ImageView) findViewById(R.id.iv_check_allfragmentdetail);


    }

    /**
     * @Title: initListeners
     * @Description: 初始化监听
     * @return: void
     */

    @Override
    protected void initListeners() {

        // 全国送中的蒙版
        allFragmentSubject = EventBus.getInstance().register("allfragmentmasking", AllFragmentEntity.class);
        // Each event shows the overlay and rebinds both click listeners, so the detail button
        // always opens the entity from the latest event.
        allFragmentSubject.subscribe(new Observer<AllFragmentEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(final AllFragmentEntity entity) {
                maskingLayout.setVisibility(View.VISIBLE);
                maskingLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        maskingLayout.setVisibility(View.GONE);
                    }
                });

                checkDetailImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        maskingLayout.setVisibility(View.GONE);
                        // Integer.valueOf parses the entity's id string, so a non-numeric id
                        // throws NumberFormatException when the button is tapped.
                        Navigator.toGoodsDetail(MainActivity.this, Integer.valueOf(entity.getId()), entity.getFromid(), entity.getGoodsListEntity(), entity.getConstant());

                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });


        // 切换页面
        switchPageSubject = EventBus.getInstance().register("switch_page_key", String.class);
        // Other screens switch tabs by posting one of these fixed strings under switch_page_key;
        // any other string is ignored.
        switchPageSubject.subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(String msg) {
                if ("switch_shopping_cart_page".equals(msg)) {
                    showShoppingCartPage();
                } else if ("switch_main_page".equals(msg)) {
                    showMainPage(bottomBarHeight);
                } else if ("switch_personal_center_page".equals(msg)) {
                    showPersonalCenterPage();
                } else if ("request_version_updated".equals(msg)) {

                    // Request code 3 with a storage-permission prompt; the first Runnable runs
                    // when the permission is granted and the second when it is denied.
                    requestPermissionWithCallback(3, "申请访问SD卡权限,下载最新安装包", "android.permission.WRITE_EXTERNAL_STORAGE", new Runnable() {
                        @Override
                        public void run() {
                            // Even inside the grant callback the permission is checked again: the
                            // full update check runs when it is granted and the fallback path
                            // otherwise.
                            if (PermissionUtil2.isGranted(MainActivity.this)) {
                                UpdateManager.checkUpdate(MainActivity.this, true, null);
                            } else {
                                UpdateManager.checkUpdateFallback(MainActivity.this, true, null);
                            }
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(MyAppLication.getInstance(), "访问SD卡权限被禁止,可以在“设置-应用-优果-权限管理”中修改");
                        }
                    });


                }
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
        // 更新购物车中的数字
        cartCountSubject = EventBus.getInstance().register("count_number_of_shopping_cart_key", String.class);
        // Any string on this key triggers a badge recount from the database; the value itself is
        // not read.
        cartCountSubject.subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(String value) {
                updateCartBadge();
            }

            @Override
            public void onError(Throwable e) {
            }
        });

        // Registered under this class name, the same key onDestroy uses to unregister.
        ShoppingCartMonitor.getInstance().register(new ShoppingCartMonitor.EventBusListener() {
            @Override
            public void onChanged(Monitor.ShoppingCartEnum type, ShoppingCartGoodsEntity data) {
                switch (type) {
                    // Clears the local cart table first, so the recount that follows hides the
                    // badge.
                    case EMPTY_THE_SHOPPING_CART:
                        shoppingCartDb.clear();
                        updateCartBadge();
                        break;
                    case COUNT_CART_NUMBER:
                        updateCartBadge();
                        break;
                    // Nothing is done here for this type; this activity itself posts it from
                    // showShoppingCartPage and onResume.
                    case UPDATE_THE_SHOPPING_CART:
                        break;
                }

            }

        }, MainActivity.class.getName());

        // Each config push replaces configImg. For each tab section present, it copies the
        // selected and normal icon URLs into the fields registerMessageListener reads, sets the
        // tab label and loads the small sign image. A missing section keeps its earlier URLs and
        // label.
        ConfigMonitor.getInstance().register(new ConfigMonitor.ConfigListener() {

            @Override
            public void onConfigChanged(ConfigEntity.DataEntity.ConfigImgEntity data) {
                configImg = data;
                // A null push clears configImg but skips the repaint. The icons stay as they are
                // until the next switch, which then paints bundled drawables.
                if (configImg != null) {
                    if (configImg.getFirst() != null) {
                        mainClickUrl = configImg.getFirst().getClickimg();
                        mainImageUrl = configImg.getFirst().getImg();
                        mainTabText.setText(configImg.getFirst().getName());
                        Glide.with((Activity) getCurrentActivity()).load(configImg.getFirst().getSign_img()).centerCrop().into(mainTabSign);;

                    }
                    if (configImg.getCart() != null) {
                        cartClickUrl = configImg.getCart().getClickimg();
                        cartImageUrl = configImg.getCart().getImg();
                        cartTabText.setText(configImg.getCart().getName());
                        Glide.with((Activity) getCurrentActivity()).load(configImg.getCart().getSign_img()).centerCrop().into(cartTabSign);
                    }
                    if (configImg.getAllsend() != null) {
                        allsendClickUrl = configImg.getAllsend().getClickimg();
                        allsendImageUrl = configImg.getAllsend().getImg();
                        allsendTabText.setText(configImg.getAllsend().getName());
                        Glide.with((Activity) getCurrentActivity()).load(configImg.getAllsend().getSign_img()).centerCrop().into(allsendTabSign);
                    }
                    if (configImg.getMy() != null) {
                        meClickUrl = configImg.getMy().getClickimg();
                        meImageUrl = configImg.getMy().getImg();
                        meTabText.setText(configImg.getMy().getName());
                        Glide.with((Activity) getCurrentActivity()).load(configImg.getMy().getSign_img()).centerCrop().into(meTabSign);
                        // Any non-null news value shows the red dot; its contents are not
                        // inspected.
                        if (configImg.getMy().getNews() != null) {
                            meRedDot.setVisibility(View.VISIBLE);
                        } else {
                            meRedDot.setVisibility(View.GONE);
                        }
                    }
                    // The scan-code section carries no selected-icon URL, so
                    // registerMessageListener uses its normal image even when that tab is
                    // selected.
                    if (configImg.getScan_code() != null) {
                        scanCodeImageUrl = configImg.getScan_code().getImg();
                        scanCodeTabText.setText(configImg.getScan_code().getName());
                        Glide.with((Activity) getCurrentActivity()).load(configImg.getScan_code().getSign_img()).centerCrop().into(scanCodeTabSign);
                    }
                    // Repaints every tab with the new URLs for the current selectedTab.
                    registerMessageListener();
                }
            }

        }, MainActivity.class.getName());

        // setDrawerListener replaces any listener set earlier on this layout.
        drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                drawerOpened = false;
                // When the drawer closes, the soft keyboard is hidden if some view in the window
                // has focus; with no focused view nothing is hidden.
                InputMethodManager imm = (InputMethodManager) getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusView = getCurrentActivity().getCurrentFocus();
                if (focusView != null) {
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                drawerOpened = true;
            }
        });

        //修改UI的订阅者
        mainActivitySubject = EventBus.getInstance().register("MAIN_ACTIVITY", String.class);
        // Messages are delivered on the Android main thread, where meRedDot may be touched; only
        // the hide_personal_center_red_dot string has an effect.
        mainActivitySubject.subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                if (TextUtils.equals("hide_personal_center_red_dot", s))
                    meRedDot.setVisibility(View.GONE);
            }
        });

    }

    /**
     * @Title: initData
     * @Description: 初始化数据
     * @return: void
     */
    @Override
    protected void initData() {

        // Stores the running version code in preferences under versionCode.
        PreferenceUtil.put(this, "versionCode", AppVersionUtil.getVersionCode(this));

        // Analytics setup: debug logging on, automatic per-activity duration tracking off, then a
        // refresh of the online config.
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(getCurrentActivity());
        // Marks on the application object that the main activity has been created.
        MyAppLication.getInstance().setMainActivityCreated(true);
        shoppingCartDb = new ShoppingCartDao2(getCurrentActivity());
        userManager = new UserManager(getCurrentActivity());
    }

    /**
     * 设置渠道
     */
    public void setChannel() {

        // Reports the install channel from ChannelUtil to the analytics config.
        AnalyticsConfig.setChannel(ChannelUtil.getChannel(getCurrentActivity()));
    }

    /**
     * Paints the five tabs for selectedTab: the selected tab gets the soil_yellow background and
     * its selected icon, the others white and unselected icons. With config loaded, icons come
     * from the server URLs through ImageLoadHelper, with the matching bundled drawable passed
     * along. Without config, only bundled drawables are used. Any exception is swallowed, so a
     * failed repaint leaves the previous look in place.
     */
    public void registerMessageListener() {
        try {
            if (configImg != null) {
                // Example: selectedTab 2 gives the cart tab cartClickUrl and every other tab its
                // normal image URL.
                if (selectedTab == 0) {
                    mainTab.setBackgroundColor(getResources().getColor(R.color.soil_yellow));
                    cartTab.setBackgroundColor(getResources().getColor(R.color.white));
                    allsendTab.setBackgroundColor(getResources().getColor(R.color.white));
                    meTab.setBackgroundColor(getResources().getColor(R.color.white));
                    scanCodeTab.setBackgroundColor(getResources().getColor(R.color.white));

                    ImageLoadHelper.getInstance(this).displayImage(mainClickUrl, mainTabIcon, R.drawable.tab_main_icon_selected);
                    ImageLoadHelper.getInstance(this).displayImage(cartImageUrl, cartTabIcon, R.drawable.tab_shopping_cart_icon_unselected);
                    ImageLoadHelper.getInstance(this).displayImage(allsendImageUrl, allsendTabIcon, R.drawable.tab_quanguosong_icon_unselected);
                    ImageLoadHelper.getInstance(this).displayImage(meImageUrl, meTabIcon, R.drawable.tab_me_icon_unselected);
                    ImageLoadHelper.getInstance(this).displayImage(scanCodeImageUrl, scanCodeTabIcon, R.drawable.tab_scan_code_icon_unselected);
                    // The all-freight sign is always reset here to a bundled mini drawable,
                    // replacing the sign image the config listener loaded; only tab 1 uses the
                    // selected variant.
                    Glide.with(getCurrentActivity()).load(Integer.valueOf(R.drawable.tab_quanguosong_icon_unselected_mini)).centerCrop().into(allsendTabSign);
                } else if (selectedTab == 1) {
                    mainTab.setBackgroundColor(getResources().getColor(R.color.white));
                    allsendTab.setBackgroundColor(getResources().getColor(R.color.soil_yellow));
                    cartTab.setBackgroundColor(getResources().getColor(R.color.white));
                    meTab.setBackgroundColor(getResources().getColor(R.color.white));
                    scanCodeTab.setBackgroundColor(getResources().getColor(R.color.white));

                    ImageLoadHelper.getInstance(this).displayImage(mainImageUrl, mainTabIcon, R.drawable.tab_main_icon_unselected);
                    // The selected tab shows its click-image URL, while the others keep their
                    // normal URLs.
                    ImageLoadHelper.getInstance(this).displayImage(allsendClickUrl, allsendTabIcon, R.drawable.tab_quanguosong_icon_selected);
                    ImageLoadHelper.getInstance(this).displayImage(cartImageUrl, cartTabIcon, R.drawable.tab_shopping_cart_icon_unselected);
                    ImageLoadHelper.getInstance(this).displayImage(meImageUrl, meTabIcon, R.drawable.tab_me_icon_unselected);
                    ImageLoadHelper.getInstance(this).displayImage(scanCodeImageUrl, scanCodeTabIcon, R.drawable.tab_scan_code_icon_unselected);
                    Glide.with(getCurrentActivity()).load(Integer.valueOf(R.drawable.tab_quanguosong_icon_selected_mini)).centerCrop().into(allsendTabSign);

                } else if (selectedTab == 2) {
                    mainTab.setBackgroundColor(getResources().getColor(R.color.white));
                    allsendTab.setBackgroundColor(getResources().getColor(R.color.white));
                    cartTab.setBackgroundColor(getResources().getColor(R.color.soil_yellow));
                    meTab.setBackgroundColor(getResources().getColor(R.color.white));
                    scanCodeTab.setBackgroundColor(getResources().getColor(R.color.white));


                    ImageLoadHelper.getInstance(this).displayImage(mainImageUrl, mainTabIcon, R.drawable.tab_main_icon_unselected);
                    ImageLoadHelper.getInstance(this).displayImage(allsendImageUrl, allsendTabIcon, R.drawable.tab_quanguosong_icon_unselected);
                    ImageLoadHelper.getInstance(this).displayImage(cartClickUrl, cartTabIcon, R.drawable.tab_shopping_cart_icon_selected);
                    ImageLoadHelper.getInstance(this).displayImage(meImageUrl, meTabIcon, R.drawable.tab_me_icon_unselected);
                    ImageLoadHelper.getInstance(this).displayImage(scanCodeImageUrl, scanCodeTabIcon, R.drawable.tab_scan_code_icon_unselected);
                    Glide.with(getCurrentActivity()).load(Integer.valueOf(R.drawable.tab_quanguosong_icon_unselected_mini)).centerCrop().into(allsendTabSign);
                } else if (selectedTab == 3) {
                    mainTab.setBackgroundColor(getResources().getColor(R.color.white));
                    cartTab.setBackgroundColor(getResources().getColor(R.color.white));
                    allsendTab.setBackgroundColor(getResources().getColor(R.color.white));
                    meTab.setBackgroundColor(getResources().getColor(R.color.soil_yellow));
                    scanCodeTab.setBackgroundColor(getResources().getColor(R.color.white));

                    ImageLoadHelper.getInstance(this).displayImage(mainImageUrl, mainTabIcon, R.drawable.tab_main_icon_unselected);
                    ImageLoadHelper.getInstance(this).displayImage(cartImageUrl, cartTabIcon, R.drawable.tab_shopping_cart_icon_unselected);
                    ImageLoadHelper.getInstance(this).displayImage(allsendImageUrl, allsendTabIcon, R.drawable.tab_quanguosong_icon_unselected);
                    ImageLoadHelper.getInstance(this).displayImage(meClickUrl, meTabIcon, R.drawable.tab_me_icon_selected);
                    ImageLoadHelper.getInstance(this).displayImage(scanCodeImageUrl, scanCodeTabIcon, R.drawable.tab_scan_code_icon_unselected);
                    Glide.with(getCurrentActivity()).load(Integer.valueOf(R.drawable.tab_quanguosong_icon_unselected_mini)).centerCrop().into(allsendTabSign);
                } else if (selectedTab == 4) {
                    mainTab.setBackgroundColor(getResources().getColor(R.color.white));
                    cartTab.setBackgroundColor(getResources().getColor(R.color.white));
                    allsendTab.setBackgroundColor(getResources().getColor(R.color.white));
                    meTab.setBackgroundColor(getResources().getColor(R.color.white));
                    scanCodeTab.setBackgroundColor(getResources().getColor(R.color.soil_yellow));

                    ImageLoadHelper.getInstance(this).displayImage(mainImageUrl, mainTabIcon, R.drawable.tab_main_icon_unselected);
                    ImageLoadHelper.getInstance(this).displayImage(cartImageUrl, cartTabIcon, R.drawable.tab_shopping_cart_icon_unselected);
                    ImageLoadHelper.getInstance(this).displayImage(allsendImageUrl, allsendTabIcon, R.drawable.tab_quanguosong_icon_unselected);
                    ImageLoadHelper.getInstance(this).displayImage(meImageUrl, meTabIcon, R.drawable.tab_me_icon_unselected);
                    // Scan code has no click URL, so its normal image URL is paired with the
                    // selected drawable.
                    ImageLoadHelper.getInstance(this).displayImage(scanCodeImageUrl, scanCodeTabIcon, R.drawable.tab_scan_code_icon_selected);
                    Glide.with(getCurrentActivity()).load(Integer.valueOf(R.drawable.tab_quanguosong_icon_unselected_mini)).centerCrop().into(allsendTabSign);

                }

            } else {
                // Same mapping as above but with bundled drawables only; this is the path before
                // any config arrives.
                if (selectedTab == 0) {
                    mainTab.setBackgroundColor(getResources().getColor(R.color.soil_yellow));
                    cartTab.setBackgroundColor(getResources().getColor(R.color.white));
                    allsendTab.setBackgroundColor(getResources().getColor(R.color.white));
                    meTab.setBackgroundColor(getResources().getColor(R.color.white));
                    scanCodeTab.setBackgroundColor(getResources().getColor(R.color.white));

                    mainTabIcon.setImageResource(R.drawable.tab_main_icon_selected);
                    cartTabIcon.setImageResource(R.drawable.tab_shopping_cart_icon_unselected);
                    allsendTabIcon.setImageResource(R.drawable.tab_quanguosong_icon_unselected);
                    meTabIcon.setImageResource(R.drawable.tab_me_icon_unselected);
                    scanCodeTabIcon.setImageResource(R.drawable.tab_scan_code_icon_unselected);
                    Glide.with(getCurrentActivity()).load(Integer.valueOf(R.drawable.tab_quanguosong_icon_unselected_mini)).centerCrop().into(allsendTabSign);
                } else if (selectedTab == 1) {
                    mainTab.setBackgroundColor(getResources().getColor(R.color.white));
                    allsendTab.setBackgroundColor(getResources().getColor(R.color.soil_yellow));
                    cartTab.setBackgroundColor(getResources().getColor(R.color.white));
                    meTab.setBackgroundColor(getResources().getColor(R.color.white));
                    scanCodeTab.setBackgroundColor(getResources().getColor(R.color.white));

                    mainTabIcon.setImageResource(R.drawable.tab_main_icon_unselected);
                    allsendTabIcon.setImageResource(R.drawable.tab_quanguosong_icon_selected);
                    cartTabIcon.setImageResource(R.drawable.tab_shopping_cart_icon_unselected);
                    meTabIcon.setImageResource(R.drawable.tab_me_icon_unselected);
                    scanCodeTabIcon.setImageResource(R.drawable.tab_scan_code_icon_unselected);
                    Glide.with(getCurrentActivity()).load(Integer.valueOf(R.drawable.tab_quanguosong_icon_selected_mini)).centerCrop().into(allsendTabSign);
                } else if (selectedTab == 2) {
                    mainTab.setBackgroundColor(getResources().getColor(R.color.white));
                    allsendTab.setBackgroundColor(getResources().getColor(R.color.white));
                    cartTab.setBackgroundColor(getResources().getColor(R.color.soil_yellow));
                    meTab.setBackgroundColor(getResources().getColor(R.color.white));
                    scanCodeTab.setBackgroundColor(getResources().getColor(R.color.white));

                    mainTabIcon.setImageResource(R.drawable.tab_main_icon_unselected);
                    allsendTabIcon.setImageResource(R.drawable.tab_quanguosong_icon_unselected);
                    cartTabIcon.setImageResource(R.drawable.tab_shopping_cart_icon_selected);
                    meTabIcon.setImageResource(R.drawable.tab_me_icon_unselected);
                    scanCodeTabIcon.setImageResource(R.drawable.tab_scan_code_icon_unselected);
                    Glide.with(getCurrentActivity()).load(Integer.valueOf(R.drawable.tab_quanguosong_icon_unselected_mini)).centerCrop().into(allsendTabSign);
                } else if (selectedTab == 3) {
                    mainTab.setBackgroundColor(getResources().getColor(R.color.white));
                    cartTab.setBackgroundColor(getResources().getColor(R.color.white));
                    allsendTab.setBackgroundColor(getResources().getColor(R.color.white));
                    meTab.setBackgroundColor(getResources().getColor(R.color.soil_yellow));
                    scanCodeTab.setBackgroundColor(getResources().getColor(R.color.white));

                    mainTabIcon.setImageResource(R.drawable.tab_main_icon_unselected);
                    cartTabIcon.setImageResource(R.drawable.tab_shopping_cart_icon_unselected);
                    allsendTabIcon.setImageResource(R.drawable.tab_quanguosong_icon_unselected);
                    meTabIcon.setImageResource(R.drawable.tab_me_icon_selected);
                    scanCodeTabIcon.setImageResource(R.drawable.tab_scan_code_icon_unselected);
                    Glide.with(getCurrentActivity()).load(Integer.valueOf(R.drawable.tab_quanguosong_icon_unselected_mini)).centerCrop().into(allsendTabSign);
                } else if (selectedTab == 4) {
                    mainTab.setBackgroundColor(getResources().getColor(R.color.white));
                    cartTab.setBackgroundColor(getResources().getColor(R.color.white));
                    allsendTab.setBackgroundColor(getResources().getColor(R.color.white));
                    meTab.setBackgroundColor(getResources().getColor(R.color.white));
                    scanCodeTab.setBackgroundColor(getResources().getColor(R.color.soil_yellow));

                    mainTabIcon.setImageResource(R.drawable.tab_main_icon_unselected);
                    cartTabIcon.setImageResource(R.drawable.tab_shopping_cart_icon_unselected);
                    allsendTabIcon.setImageResource(R.drawable.tab_quanguosong_icon_unselected);
                    meTabIcon.setImageResource(R.drawable.tab_me_icon_unselected);
                    scanCodeTabIcon.setImageResource(R.drawable.tab_scan_code_icon_selected);
                    Glide.with(getCurrentActivity()).load(Integer.valueOf(R.drawable.tab_quanguosong_icon_unselected_mini)).centerCrop().into(allsendTabSign);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * 底部栏弹出隐藏
     *
     * @param shown
     */

    @Override
    public void setBottomBarShown(boolean shown) {
        // Showing starts only when the container is GONE. Hiding starts only when it is VISIBLE
        // and the current page is main or all-freight, so other pages never lose the bar through
        // this call.
        if (shown) {
            if (bottomContainer != null && bottomContainer.getVisibility() == View.GONE) {
                bottomContainer.startAnimation(createShowBottomAnimation());
                if (allFreightFragment != null && !allFreightFragment.isHidden()) {
                    // When the all-freight page is visible, it is told over the bus whether the
                    // bar went up or down.
                    EventBus.getInstance().post("zhangsan", "up");
                }
            }
        } else {
            if (bottomContainer != null && bottomContainer.getVisibility() == View.VISIBLE) {
                if (currentFragment instanceof MainFragment || currentFragment instanceof AllFreightFragments) {
                    bottomContainer.startAnimation(createHideBottomAnimation());
                    if (allFreightFragment != null && !allFreightFragment.isHidden())
                        EventBus.getInstance().post("zhangsan", "down");
                }
            }
        }
    }

    public DrawerLayout getDrawerLayout() {

        return drawerLayout;
    }

    /**
     * Selects tab 0 and creates the main fragment again only if the field is null. It counts the
     * switch and unlocks the drawer, which only the main page allows.
     */
    public void showMainPage(int bottomBarHeight) {
        selectedTab = 0;
        if (mainFragment == null) {
            mainFragment = new MainFragment(this, bottomBarHeight, cartTab);
        }
        // Example: coming from the cart (count 0) sets 1 and keeps the scroll position; a second
        // main or all-freight switch sets 2, wraps to 0 and calls saveScrollPosition(0).
        switchCount++;
        if (switchCount >= 2) {
            switchCount = 0;
            mainFragment.saveScrollPosition(0);
        }
        switchFragment(mainFragment, "goodsFragment");
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Selects tab 1, creating the fragment with the cart icon view if the field is null, and
     * shares the switch counter with the main page.
     */
    public void showAllFreightPage(int bottomBarHeight) {
        selectedTab = 1;
        if (allFreightFragment == null) {
            allFreightFragment = new AllFreightFragments(this, bottomBarHeight, cartTabIcon);
        }
        switchCount++;
        if (switchCount >= 2) {
            switchCount = 0;
            allFreightFragment.saveTabCount(0);
        }
        // The link is attached as an argument only before the fragment's first add, and only when
        // the config has an all-freight section.
        if (configImg != null && configImg.getAllsend() != null && !allFreightFragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("link", configImg.getAllsend().getLink());
            allFreightFragment.setArguments(bundle);
        }
        switchFragment(allFreightFragment, "allFreightFragment");
        // The drawer is locked closed on every page except main.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Records a statistics event on each visit to this page.
        StatisticsHelper.onEvent(getCurrentActivity(), "QuanGuoSong");
    }

    /**
     * 切换到购物车页
     */
    public void showShoppingCartPage() {
        // The cart refresh notice goes out only when arriving from another tab, so tapping the
        // cart tab again does not trigger it.
        if (selectedTab != 2) {
            ShoppingCartMonitor.getInstance().notifyChange(Monitor.ShoppingCartEnum.UPDATE_THE_SHOPPING_CART, null);
        }
        selectedTab = 2;
        // Resets the counter shared by the main and all-freight pages.
        switchCount = 0;
        if (shoppingCartFragment == null) {
            shoppingCartFragment = new ShoppingCartFragment();
        }
        switchFragment(shoppingCartFragment, "shoppingCartFragment");
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Selects tab 3, resets the switch counter and locks the drawer closed, as the cart page does.
     */
    public void showPersonalCenterPage() {
        selectedTab = 3;
        switchCount = 0;
        if (personalCenterFragment == null) {
            personalCenterFragment = new PersonalCenterFragement();
        }
        switchFragment(personalCenterFragment, "personalCenterFragement");
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }


    /**
     * Counts cart items for the stored user (id "0" when none) by summing each row's amount, not
     * the number of rows. Example: rows with amounts 2 and 3 show "5" with a one-second bounce
     * sliding in from 40 px to the left, and hide the cart sign. A total of zero or less shows the
     * sign and hides the badge. An empty or null result only hides the badge.
     */
    public void updateCartBadge() {
        List<ShoppingCartGoodsEntity> _goods = shoppingCartDb.queryByUserId(PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "0"));
        if ((_goods != null) && (!_goods.isEmpty())) {
            int size = 0;
            for (ShoppingCartGoodsEntity good : _goods) {
                size += good.getAmount();
            }
            if (size <= 0) {

                cartTabSign.setVisibility(View.VISIBLE);
                cartBadge.hide();
            } else {
                cartTabSign.setVisibility(View.GONE);
                cartBadge.setText(size + "");
                TranslateAnimation animation = new TranslateAnimation(-40, 0, 0, 0);
                animation.setInterpolator(new BounceInterpolator());
                animation.setDuration(1000);
                cartBadge.show(animation, null);
            }
        } else {
            cartBadge.hide();
        }
    }

    public void switchFragment(Fragment fragment, String tag) {
        try {
            // Every switch restores the bottom bar, even if scrolling had hidden it.
            bottomContainer.setVisibility(View.VISIBLE);
            // Until initFragments sets currentFragment, nothing is switched and the tabs are not
            // repainted.
            if (currentFragment == null) {
                return;
            }
            // The advert flag follows the fragment being left: true when leaving main, false
            // otherwise.
            if (mainFragment != null && currentFragment instanceof MainFragment) {
                mainFragment.setShowAdvert(true);
            } else {
                mainFragment.setShowAdvert(false);
            }
            // Switching to the fragment already shown skips the transaction but still repaints the
            // tabs below.
            if (currentFragment != fragment) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (!fragment.isAdded()) { // 先判断是否被add过
                    // Each fragment is added once and afterwards only hidden and shown, so it
                    // keeps its view and state. commitAllowingStateLoss avoids an exception if the
                    // activity state has already been saved.
                    fragmentTransaction.hide(currentFragment).add(R.id.rl_tab_fragment_container, fragment, tag).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
                } else {
                    fragmentTransaction.hide(currentFragment).show(fragment).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
                }
                // currentFragment changes only when a transaction actually ran.
                currentFragment = fragment;
            }
            this.registerMessageListener();
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragments() {

        // All four tab fragments are created now, but only the main fragment is added; the others
        // are added on their first switchFragment.
        mainFragment = new MainFragment(this, bottomBarHeight, cartTabIcon);
        allFreightFragment = new AllFreightFragments(this, bottomBarHeight, cartTabIcon);
        shoppingCartFragment = new ShoppingCartFragment();
        personalCenterFragment = new PersonalCenterFragement();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.rl_tab_fragment_container, mainFragment, "mainFragment");
        transaction.commitAllowingStateLoss();
        // Setting currentFragment here is what lets switchFragment work from now on.
        currentFragment = mainFragment;
        selectedTab = 0;
        // Paints the tabs for main before any config has arrived, so bundled drawables are used.
        registerMessageListener();
    }

    /**
     * 初始化侧拉Fragment
     */
    private void initSideFragments() {

        fruitFragment = new SlidingLeftFruitFragment();
        foodFragment = new SlidingLeftFoodFragment();
        // The side fragments share this activity's support fragment manager with the tab fragments
        // but sit in their own drawer container.
        fragmentManager = getSupportFragmentManager();

        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.rl_tab_fragment, fruitFragment);
        fragmentTransaction.add(R.id.rl_tab_fragment, foodFragment);
        // Both are added up front; fruit starts visible and food hidden, matching the selected
        // state set on the tab views below.
        fragmentTransaction.hide(foodFragment);
        fragmentTransaction.commit();
        fruitTab.setSelected(true);
        fruitTabText.setSelected(true);
        foodTab.setSelected(false);
        foodTabText.setSelected(false);


    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bus subscriptions are released only when all four exist. The monitors are always
        // unregistered by the class-name key used at registration.
        if (switchPageSubject != null && cartCountSubject != null && mainActivitySubject != null && allFragmentSubject != null) {
            EventBus.getInstance().unregister("switch_page_key", switchPageSubject);
            EventBus.getInstance().unregister("count_number_of_shopping_cart_key", cartCountSubject);
            EventBus.getInstance().unregister("MAIN_ACTIVITY", mainActivitySubject);
            EventBus.getInstance().unregister("allfragmentmasking", allFragmentSubject);
        }

        ConfigMonitor.getInstance().unregister(MainActivity.class.getName());
        ShoppingCartMonitor.getInstance().unregister(MainActivity.class.getName());
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On the main page, back closes an open drawer or starts the double-press exit; on any
        // other page it returns to main. The method always returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentFragment != null && currentFragment instanceof MainFragment) {
                if (drawerOpened) {
                    drawerLayout.closeDrawers();
                } else {
                    exitOnBackPressed();
                }

            } else {
                showMainPage(bottomBarHeight);
            }
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intnet) {
        super.onNewIntent(intnet);
        // setIntent keeps getIntent in step with the newest intent.
        setIntent(intnet);
        int tabItem = intnet.getIntExtra("tabItem", 0);
        // tabItem 1 opens all-freight, and a transferType equal to USERCENTER opens the personal
        // center. Both are checked, so an intent carrying both ends on the personal center.
        if (tabItem == 1) {
            showAllFreightPage(bottomBarHeight);
        }
        int type = intnet.getIntExtra("transferType", -1);
        if (type == BannerType.USERCENTER.getValue()) {
            showPersonalCenterPage();
        }


    }


    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The cart fragment is told it is hidden while the activity is paused, and onResume
            // refreshes it through the monitor.
            if (currentFragment != null && currentFragment instanceof ShoppingCartFragment && shoppingCartFragment != null) {
                shoppingCartFragment.onHiddenChanged(true);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (currentFragment != null && currentFragment instanceof ShoppingCartFragment) {
                ShoppingCartMonitor.getInstance().notifyChange(Monitor.ShoppingCartEnum.UPDATE_THE_SHOPPING_CART, null);
            } else if (currentFragment != null && currentFragment instanceof PersonalCenterFragement) {
                // Asks the personal center to reload when the activity returns to it.
                EventBus.getInstance().post("refresh_personal_center", "refresh_personal_center");
            }
        } catch (Exception e) {
        }
    }

    /**
     * super is not called, so no fragment or view state is written to the bundle, and onCreate
     * always creates new fragments.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {

    }

    /**
     * Dispatches on the clicked view's id: the four page tabs, the scan-code tab, and the two
     * drawer tabs that swap side fragments.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_tab_shopping_cart:
                showShoppingCartPage();
                break;
            case R.id.ll_tab_main:
                showMainPage(bottomBarHeight);
                break;
            case R.id.ll_tab_allsend:
                showAllFreightPage(bottomBarHeight);
                break;
            case R.id.ll_tab_me:
                showPersonalCenterPage();
                break;
            case R.id.ll_tab_scan_code:
                // Request code 4; the scanner opens when the camera permission is granted and a
                // toast appears when it is denied. This tab switches no fragment.
                requestPermissionWithCallback(4, "申请相机权限", Manifest.permission.CAMERA, new Runnable() {
                    @Override
                    public void run() {
                        Navigator.toScanCode(getCurrentActivity());
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(MyAppLication.getInstance(), "访问相机权限被禁止,可以在“设置-应用-优果-权限管理”中修改");
                    }
                });
                break;
            case R.id.rl_tab_fruit:  //水果

                // Switches only when fruit is hidden and neither side fragment is mid-animation,
                // so quick taps cannot start overlapping transitions. Both fragments get the same
                // animation style before the transaction.
                if (fruitFragment.isHidden() && fruitFragment.isAnimationDone() && foodFragment.isAnimationDone()) {
                    fruitFragment.setAnimationStyle(4);
                    foodFragment.setAnimationStyle(4);
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.show(fruitFragment).hide(foodFragment);
                    fragmentTransaction.commit();
                    fruitTab.setSelected(true);
                    fruitTabText.setSelected(true);
                    foodTab.setSelected(false);
                    foodTabText.setSelected(false);
                }
                break;
            case R.id.rl_tab_food:  //食品

                // Mirror of the fruit case, using style 3 and showing food.
                if (foodFragment.isHidden() && fruitFragment.isAnimationDone() && foodFragment.isAnimationDone()) {
                    foodFragment.setAnimationStyle(3);
                    fruitFragment.setAnimationStyle(3);

                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.show(foodFragment).hide(fruitFragment);
                    fragmentTransaction.commit();
                    fruitTab.setSelected(false);
                    fruitTabText.setSelected(false);
                    foodTab.setSelected(true);
                    foodTabText.setSelected(true);


                }
                break;

            default:
                break;
        }

    }


    public void exitOnBackPressed() {

        // Example: a first press at 10000 ms shows the toast and stores 10000. A press at 11500 is
        // 1500 ms later, within 2000, so every tracked activity is finished along with this one. A
        // press at 12500 would only show the toast again.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            ToastUtil.show(getCurrentActivity(), "再按一次返回键退出优果");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            ActivityStack.getInstance().finishAll(MyAppLication.getInstance());
            getCurrentActivity().finish();
        }

    }


    /**
     * 设置底部点击出现和隐藏动画
     */

    public TranslateAnimation createHideBottomAnimation() {
        // Slides the container down from its place by its own height over 300 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Visibility becomes GONE as soon as the animation starts, so setBottomBarShown
                // sees the hidden state at once and ignores a second hide call.
                bottomContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        return translateAnimation;
    }

    public TranslateAnimation createShowBottomAnimation() {
        // Slides up into place from one own height below over 300 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility becomes VISIBLE only when the slide ends, so during those 300 ms
                // setBottomBarShown still sees GONE.
                bottomContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        return translateAnimation;
    }

    @Override
    public void showBottomBar() {

        // Shows the bar at once without animation.
        bottomContainer.setVisibility(View.VISIBLE);
    }


}

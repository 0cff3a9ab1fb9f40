/*
 * Drives a personal-center screen fragment. onCreateView inflates the root layout plus separate
 * header, zoom and content layouts, then runs initParams, initViews, initListeners and initData in
 * that order, because each step uses fields the one before it fills. refreshUserInfo is the
 * central reload path: it runs on creation, when the fragment is shown again, and on refresh,
 * share, payment and user-change notifications, and it fires two or three independent POST
 * requests whose callbacks fill the header, the order row and the function and activity grids.
 * Red-dot state is kept in step across redDotViews, redDotStates and the application's per-key
 * read flags by the server responses, the news event and hideRedDot. The recharge-card flow runs
 * in an animated top panel: submitRechargeCard looks up a card and keeps its amount on the confirm
 * text view's tag, and confirmRecharge posts the recharge, adds that amount to the cached balance
 * and plays the success animations.
 */
package com.fenlazo.market.fragment.personalcenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.alibaba.fastjson.JSON;
import com.jalvazo.customerview.autolayout.AutoRelativeLayout;
import com.jalvazo.customerview.bus.EventBus;
import com.jalvazo.customerview.pulltozoomview.PullToZoomScrollViewEx;
import com.jalvazo.customerview.pulltozoomview.ScrollChangedListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;
import com.easyandroidanimations.library.b_2;
import com.easyandroidanimations.library.f;
import com.google.android.flexbox.FlexboxLayout;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseFragment;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.DateUtil;
import com.fenlazo.market.appbase.util.LogUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ScreenUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.router.ClickRouter;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.entity.CardInfoEntity;
import com.fenlazo.market.presentation.entity.NewsEntity;
import com.fenlazo.market.presentation.entity.PayResultEntity;
import com.fenlazo.market.presentation.entity.PersonalCenterBottom;
import com.fenlazo.market.presentation.entity.PersonalCenterHead;
import com.fenlazo.market.presentation.entity.PersonalCenterMiddle;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.helper.AssetReader;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.monitor.Monitor;
import com.fenlazo.market.presentation.monitor.MonitorDispatcher;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.schedulers.Schedulers;

public class PersonalCenterFragement extends BaseFragment implements View.OnClickListener {

    /**
     * Scroll offset at which the floating title bar becomes fully opaque and shows its avatar; 200
     * is only the starting value, because updateHeaderHeight overwrites it after every layout
     * pass. Being static, the value is shared by every instance of this fragment class.
     */
    private static int scrollThreshold = 200;

    private ImageView xuxianbiNotifyIcon;
    /**
     * Header View
     */
    private RelativeLayout suspendTitleLayout;
    private ImageView suspendAvatar, suspendSettingIcon;
    private ImageView suspendVipIcon;
    private RelativeLayout suspendAvatarContainer;
    private TextView suspendTitle;

    /**
     * Last measured header height, captured in updateHeaderHeight and used there to derive
     * scrollThreshold.
     */
    private int headerHeight;

    /**
     * Cached user, reloaded from userManager on each refresh, then changed by the head response
     * and by a successful recharge before being written back with saveUser.
     */
    private UserEntity userEntity;
    private UserManager userManager;

    private View zoomView;
    /**
     * Content layout inflated on its own in onCreateView and handed to the pull-to-zoom view; the
     * order row, both grids and the recharge panel are all looked up inside it.
     */
    private ViewGroup contentView;

    /**
     * 订单
     */
    private LinearLayout orderContainer;

    /**
     * 红点
     */
    private HashMap<String, ImageView> redDotViews;
    /**
     * For each shown red dot that came with a flag, redDotStates holds the server's forever
     * string, and redDotViews maps the same keys to their icon views. hideRedDot only clears
     * entries whose value is "no", so a "yes" entry keeps this map non-empty and the tab-level dot
     * is never asked to hide.
     */
    private HashMap<String, String> redDotStates;
    private RelativeLayout orderNoPayContainer, orderNoPickContainer, orderOverContainer, orderRefundContainer, allOrderContainer;

    /**
     * Grid of feature tiles, first filled from a bundled JSON asset in setupLayout and rebuilt
     * from the bottom response; each rebuild removes all earlier tiles.
     */
    private FlexboxLayout functionContainer;


    /**
     * Holds the activity banners; showActivityBlocks clears and refills it only when the response
     * has at least one block, so an empty list leaves the earlier banners in place.
     */
    private FlexboxLayout activityContainer;

    private ImageView orderNoPayLogo;
    private TextView orderNoPayTitle;
    private TextView orderNoPayPointText;
    private ImageView orderNoPickLogo;
    private TextView orderNoPickTitle;
    private TextView orderNoPickPointText;
    private ImageView orderRefundLogo;
    private TextView orderRefundTitle;
    private TextView orderRefundPointText;
    private ImageView orderOverLogo;
    private TextView orderOverTitle;
    private TextView orderOverPointText;
    private ImageView allOrderLogo;
    private TextView allOrderTitle;
    private TextView allOrderPointText;
    /**
     * Made visible by showFunctionModules and hidden again by showActivityBlocks, so it stays
     * visible only when no activity block arrives.
     */
    private ImageView defaultBottomImage;

    /**
     * 充值
     */
    private ScaleAnimation showAnimation;
    /**
     * Scale animations for opening and closing the recharge panel, built once in setupLayout and
     * reused for every open and close.
     */
    private ScaleAnimation hideAnimation;
    /**
     * Slide-in and slide-out of the recharge-success view; the end of the in animation schedules
     * the out animation, so a recharge plays them as a pair.
     */
    private TranslateAnimation rechargeSuccessInAnimation, rechargeSuccessOutAnimation;
    private ImageView rechargeIcon, rechargeCloseIcon, purchaseCardIcon;
    private EditText cardCodeEdit;
    private ImageView rechargeSuccessSignal;
    private ImageView rechargeConfirmIcon;
    /**
     * Besides the confirm prompt, its tag carries the card amount string set by
     * submitRechargeCard; confirmRecharge reads that tag to know how much to add to the balance.
     */
    private TextView rechargeConfirmMoneyText;
    /**
     * Root layout from createContentView; its global-layout listener recomputes scrollThreshold.
     */
    private View rootView;
    private View headerView;
    private PullToZoomScrollViewEx pullToZoomView;
    private ImageView headImage;
    private ImageView settingNotifyIcon;
    private ImageView vipLogo, vipNotifyIcon;
    /**
     * Starts shifted 500 pixels left by prepareRechargeSuccessIn and is slid in and out only after
     * a recharge whose status passes the check.
     */
    private ImageView rechargeSuccessView;
    private ImageView balanceLogo, balanceNotifyIcon;
    private ImageView couponLogo, couponNotifyIcon;
    private ImageView xuxianbiLogo;

    private RelativeLayout balanceContainer;
    private RelativeLayout couponContainer;
    private RelativeLayout xuxianbiContainer;
    private RelativeLayout rechargeCloseContainer;

    private RelativeLayout advanceRootLayout;

    private RelativeLayout vipEndDateContainer;
    private TextView nameText;
    private TextView vipEndDateText;
    private TextView balanceDescText;
    private TextView couponDescText;
    private TextView xuxianbiDescText;
    private TextView balanceMoneyText;
    private TextView couponValueText;
    private TextView xuxianbiValueText;
    private int pageIndex = 0;

    /**
     * Code-entry part of the recharge panel; the card lookup swaps it for
     * rechargeConfirmContainer, and closing or a successful recharge swaps them back.
     */
    private RelativeLayout rechargeContainer;
    private RelativeLayout rechargeTopContainer;
    private RelativeLayout rechargeConfirmContainer;

    private LinearLayout vipContainer;

    /**
     * Last top offset received by updateTitleAlpha.
     */
    private int scrollY;

    /**
     * Event-bus streams registered in initListeners; the stored references are what onDestroyView
     * passes back to unregister under the same keys.
     */
    private Observable<String> shareSubject;
    private Observable<Object> newsSubject;
    private Observable<String> refreshSubject;
    private Observable<PayResultEntity> payResultSubject;

    /**
     * True while hideAnimation runs; hideRechargeTop checks it so a second close request during
     * the 500 ms animation does not restart it.
     */
    private boolean isRechargeAnimating = false;
    /**
     * Balance shown before a recharge count-up starts; each animation frame adds the animated
     * amount to this base.
     */
    private double balanceValue;

    /**
     * Latest unpaid and unpicked order counts from the middle response, passed unchanged to the
     * order list screen; they stay "" until a numeric count arrives and keep their old value when
     * a later count is not numeric.
     */
    private String noPayCount = "";
    private String noPickCount = "";

    /**
     * Looks up every widget. The header and content layouts are inflated on their own in
     * onCreateView, so their children are found through headerView and contentView rather than the
     * root view, and both must already be inflated when this runs.
     */
    @Override
    protected void initViews(View view) {
        advanceRootLayout = (RelativeLayout) view.findViewById(R.id.arl_personal_center_advance_root);
        pullToZoomView = (PullToZoomScrollViewEx) view.findViewById(R.id.pzsv_person_center_new);
        nameText = (TextView) headerView.findViewById(R.id.tv_fragment_personal_center_new_header_name);
        headImage = (ImageView) headerView.findViewById(R.id.iv_personal_center_new_header_head);
        vipContainer = (LinearLayout) headerView.findViewById(R.id.arl_personal_center_new_header_vip_container);
        vipLogo = (ImageView) headerView.findViewById(R.id.iv_personal_center_vip_logo);
        vipNotifyIcon = (ImageView) headerView.findViewById(R.id.iv_account_open_vip_notify);
        settingNotifyIcon = (ImageView) view.findViewById(R.id.iv_personal_center_setting_notify);

        vipEndDateText = (TextView) headerView.findViewById(R.id.tv_user_vip_end_date);
        vipEndDateContainer = (RelativeLayout) headerView.findViewById(R.id.rl_user_vip_end_date);

        balanceContainer = (RelativeLayout) headerView.findViewById(R.id.all_personal_center_new_header_balance_container);
        balanceLogo = (ImageView) headerView.findViewById(R.id.iv_personal_center_new_header_balance_logo);
        balanceNotifyIcon = (ImageView) headerView.findViewById(R.id.iv_account_balance_notify);
        rechargeSuccessSignal = (ImageView) headerView.findViewById(R.id.iv_account_balance_recharge_success_sygnal);
        balanceDescText = (TextView) headerView.findViewById(R.id.tv_personal_center_new_header_balance_desc);
        balanceMoneyText = (TextView) headerView.findViewById(R.id.tv_personal_center_new_header_balance_money);

        couponContainer = (RelativeLayout) headerView.findViewById(R.id.all_personal_center_new_header_conpon_container);
        couponLogo = (ImageView) headerView.findViewById(R.id.iv_personal_center_new_header_conpon_logo);
        couponDescText = (TextView) headerView.findViewById(R.id.tv_personal_center_new_header_conpon_desc);
        couponValueText = (TextView) headerView.findViewById(R.id.tv_personal_center_new_header_conpon_value);
        couponNotifyIcon = (ImageView) headerView.findViewById(R.id.iv_account_header_coupons_notify);

        xuxianbiContainer = (RelativeLayout) headerView.findViewById(R.id.all_personal_center_new_header_xuxianbi_container);
        xuxianbiLogo = (ImageView) headerView.findViewById(R.id.iv_personal_center_new_header_xuxianbi_logo);
        xuxianbiDescText = (TextView) headerView.findViewById(R.id.tv_personal_center_new_header_xuxianbi_desc);
        xuxianbiValueText = (TextView) headerView.findViewById(R.id.tv_personal_center_new_header_xuxianbi_value);
        xuxianbiNotifyIcon = (ImageView) headerView.findViewById(R.id.iv_account_header_xuxianbi_notify);

        // The floating title bar with its avatar, VIP icon, setting icon and title lives in the
        // root layout, outside the scrolling header, so it stays in place while the header
        // scrolls.
        suspendTitleLayout = (RelativeLayout) view.findViewById(R.id.arl_personal_center_suspend_title);
        suspendAvatar = (ImageView) view.findViewById(R.id.iv_personal_center_suspend_avtar);
        suspendVipIcon = (ImageView) view.findViewById(R.id.iv_personal_center_suspend_vip);
        suspendSettingIcon = (ImageView) view.findViewById(R.id.iv_personal_center_suspend_setting);
        suspendAvatarContainer = (RelativeLayout) view.findViewById(R.id.arl_personal_center_suspend_avtar_container);
        suspendTitle = (TextView) view.findViewById(R.id.tv_personal_center_suspend_title);

        orderContainer = (LinearLayout) contentView.findViewById(R.id.al_personal_center_advance_content_order_container);

        orderNoPayContainer = (RelativeLayout) contentView.findViewById(R.id.all_personal_center_advance_content_order_no_pay_container);
        orderNoPayLogo = (ImageView) contentView.findViewById(R.id.iv_personal_center_advance_content_order_no_pay_logo);
        orderNoPayTitle = (TextView) contentView.findViewById(R.id.tv_personal_center_advance_content_order_no_pay);
        orderNoPayPointText = (TextView) contentView.findViewById(R.id.tv_personal_center_advance_content_order_no_pay_point);

        orderNoPickContainer = (RelativeLayout) contentView.findViewById(R.id.all_personal_center_advance_content_order_no_pick_container);
        orderNoPickLogo = (ImageView) contentView.findViewById(R.id.iv_personal_center_advance_content_order_no_pick_logo);
        orderNoPickTitle = (TextView) contentView.findViewById(R.id.tv_personal_center_advance_content_order_no_pick);
        orderNoPickPointText = (TextView) contentView.findViewById(R.id.tv_personal_center_advance_content_order_no_pick_point);

        orderOverContainer = (RelativeLayout) contentView.findViewById(R.id.all_personal_center_advance_content_order_over_container);
        orderOverLogo = (ImageView) contentView.findViewById(R.id.iv_personal_center_advance_content_order_over_logo);
        orderOverTitle = (TextView) contentView.findViewById(R.id.tv_personal_center_advance_content_order_over);
        orderOverPointText = (TextView) contentView.findViewById(R.id.tv_personal_center_advance_content_order_over_point);

        orderRefundContainer = (RelativeLayout) contentView.findViewById(R.id.all_personal_center_advance_content_order_refund_container);
        orderRefundLogo = (ImageView) contentView.findViewById(R.id.iv_personal_center_advance_content_order_refund_logo);
        orderRefundTitle = (TextView) contentView.findViewById(R.id.tv_personal_center_advance_content_order_refund);
        orderRefundPointText = (TextView) contentView.findViewById(R.id.tv_personal_center_advance_content_order_refund_point);

        allOrderContainer = (RelativeLayout) contentView.findViewById(R.id.all_personal_center_advance_content_order_all_container);
        allOrderLogo = (ImageView) contentView.findViewById(R.id.iv_personal_center_advance_content_all_order_logo);
        allOrderTitle = (TextView) contentView.findViewById(R.id.tv_personal_center_advance_content_all_order);
        allOrderPointText = (TextView) contentView.findViewById(R.id.tv_personal_center_advance_content_order_all_point);

        functionContainer = (FlexboxLayout) contentView.findViewById(R.id.fbl_fragment_personal_center_advance_content_function_container);
        activityContainer = (FlexboxLayout) contentView.findViewById(R.id.fbl_fragment_personal_center_advance_content_activity_container);
        defaultBottomImage = (ImageView) contentView.findViewById(R.id.iv_personal_center_advance_content_bottom_default);
        /**
         * 充值Views
         */
        rechargeTopContainer = (RelativeLayout) contentView.findViewById(R.id.arl_personal_center_recharge_top_container);
        // The recharge panel's views sit inside the content layout, in the same scroll area as the
        // function grid.
        rechargeConfirmContainer = (RelativeLayout) contentView.findViewById(R.id.arl_personal_center_recharge_confirm_container);

        rechargeConfirmIcon = (ImageView) contentView.findViewById(R.id.iv_personal_center_recharge_confirm);
        rechargeConfirmMoneyText = (TextView) contentView.findViewById(R.id.tv_personal_center_recharge_confirm_money);

        rechargeContainer = (RelativeLayout) contentView.findViewById(R.id.arl_personal_center_recharge_contaner);
        cardCodeEdit = (EditText) contentView.findViewById(R.id.et_personal_center_recharge_delivery_code);
        purchaseCardIcon = (ImageView) contentView.findViewById(R.id.iv_personal_center_parchase_card);
        rechargeIcon = (ImageView) contentView.findViewById(R.id.iv_personal_center_recharge);
        rechargeCloseIcon = (ImageView) contentView.findViewById(R.id.iv_personal_center_recharge_close);
        rechargeSuccessView = (ImageView) contentView.findViewById(R.id.iv_fragment_personal_center_advance_recharge_success);
        rechargeCloseContainer = (RelativeLayout) contentView.findViewById(R.id.arl_personal_center_recharge_close);
    }

    /**
     * Left empty; onCreateView still calls it first, before initViews.
     */
    @Override
    protected void initParams() {

    }

    /**
     * Wires clicks, scrolling and event subscriptions; it must follow initViews because it
     * dereferences the views found there.
     */
    @Override
    protected void initListeners() {
        // Runs after every layout pass, so scrollThreshold follows the header's measured height
        // instead of staying at its starting 200.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateHeaderHeight();
            }
        });
        suspendSettingIcon.setOnClickListener(this);
        balanceContainer.setOnClickListener(this);
        couponContainer.setOnClickListener(this);
        xuxianbiContainer.setOnClickListener(this);
        headImage.setOnClickListener(this);
        nameText.setOnClickListener(this);
        allOrderContainer.setOnClickListener(this);
        orderNoPayContainer.setOnClickListener(this);
        orderNoPickContainer.setOnClickListener(this);
        orderRefundContainer.setOnClickListener(this);
        orderOverContainer.setOnClickListener(this);
        nameText.setOnClickListener(this);
        rechargeCloseIcon.setOnClickListener(this);
        rechargeCloseContainer.setOnClickListener(this);
        rechargeIcon.setOnClickListener(this);
        purchaseCardIcon.setOnClickListener(this);
        vipEndDateContainer.setOnClickListener(this);
        vipLogo.setOnClickListener(this);
        rechargeConfirmIcon.setOnClickListener(this);
        suspendTitle.setOnClickListener(this);
        suspendAvatar.setOnClickListener(this);
        suspendVipIcon.setOnClickListener(this);

        // The separately inflated layouts become the pull view's header, zoom and scroll content;
        // zooming itself is switched off.
        pullToZoomView.setHeaderView(headerView);
        pullToZoomView.setZoomView(zoomView);
        pullToZoomView.setScrollContentView(contentView);
        pullToZoomView.setZoomEnabled(false);
        pullToZoomView.setOnCustomScrollViewChangedListener(new ScrollChangedListener() {
            @Override
            public void onScrollStateChanged(int i) {

            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                LogUtil.debug("top",t+"");
                LogUtil.debug("oldt",oldt+"");
                // Every vertical scroll position goes to updateTitleAlpha, which fades the
                // floating title bar in as the header scrolls away; the two log calls only record
                // the new and old offsets.
                PersonalCenterFragement.this.updateTitleAlpha(t);
            }
        });

        // A click listener on the header and on the content lets a tap anywhere outside the
        // panel's own controls close the recharge panel through hideRechargeTop.
        headerView.setClickable(true);
        headerView.setFocusable(true);
        contentView.setFocusable(true);
        contentView.setFocusable(true);

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRechargeTop();
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRechargeTop();
            }
        });

        ((ScrollView)pullToZoomView.getPullRootView()).setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);

        // 刷新
        refreshSubject = EventBus.getInstance().register("refresh_personal_center", String.class);
        // Any non-empty string posted under "refresh_personal_center" reloads the whole screen on
        // the main thread; an empty or null payload is ignored.
        refreshSubject.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(String s) {
                if (!TextUtils.isEmpty(s)) {
                    refreshUserInfo();
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
        // User changes reported by MonitorDispatcher reload the screen, but only while getActivity
        // is non-null.
        MonitorDispatcher.getInstance().register(new MonitorDispatcher.MonitorListener() {
            @Override
            public void onUserChanged(Monitor.UserEnum userEnum, UserEntity user) {
                if (getActivity() != null) {
                    refreshUserInfo();
                }
            }
        }, PersonalCenterFragement.class.getName());

        // 分享
        shareSubject = EventBus.getInstance().register("share_key", String.class);
        // Unlike the other subscriptions there is no observeOn here, so onNext runs on whichever
        // thread posts the event; only the exact string "share_success" triggers a reload.
        shareSubject.subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(String s) {
                if (TextUtils.equals(s, "share_success") && getActivity() != null) {
                    refreshUserInfo();
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
        // 充值
        payResultSubject = EventBus.getInstance().register("REFRESH_PAY_METHOD_KEY",PayResultEntity.class);
        // Payment results are delivered on the main thread; any non-null result whose pay type is
        // not -8 reloads the user data, whatever its pay state.
        payResultSubject.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new rx.functions.Action1<PayResultEntity>() {
            @Override
            public void call(PayResultEntity payResultEntity) {
                if (getActivity() != null && payResultEntity != null) {
                    int payState = payResultEntity.mPayState;
                    if (payResultEntity.mPayType != -8) {
                        refreshUserInfo();
                    }
                }
            }
        });

        // 红点
        newsSubject = EventBus.getInstance().register("notify_news_key", Object.class);
        // The payload is cast unchecked to a list of NewsEntity. Each key is first marked unread
        // in the application, so later rebuilds show those dots again, and then any dot already
        // registered for the key is shown at once.
        newsSubject.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Object obj) {
                List<NewsEntity> news = (List<NewsEntity>) obj;
                // 清除对应的标志位
                clearNewsFlags(news);
                // 显示对应的红点
                showNewsRedDots(news);
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    /**
     * The red-dot maps are created before setupLayout because the asset-based grid it builds
     * already registers keys in them; refreshUserInfo then starts the network loads.
     */
    @Override
    protected void initData() {
        redDotStates = new HashMap<>();
        redDotViews = new HashMap<>();
        userManager = new UserManager(getContext());
        setupLayout();
        refreshUserInfo();
    }

    /**
     * The three extra layouts are inflated with no parent and attached later through the
     * pull-to-zoom view; the init steps then run in the order their field use requires.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createContentView(R.layout.fragment_personal_center_advance, inflater, container, savedInstanceState);
        headerView = inflater.inflate(R.layout.fragment_personal_center_new_header, null);
        zoomView = inflater.inflate(R.layout.fragment_personal_center_advance_zoom_view, null);
        contentView = (ViewGroup) inflater.inflate(R.layout.fragment_personal_center_advance_content, null);
        initParams();
        initViews(rootView);
        initListeners();
        initData();
        return rootView;
    }

    /**
     * Fills the five order entries from the middle response. An entry whose bean is null is
     * skipped; its icon and title are replaced only when the server sends a non-empty value, and
     * its badge follows the count rules below.
     */
    private void bindOrderData(PersonalCenterMiddle.PersonalCenterMiddleDataBean middleDataBean) {
        if (middleDataBean.getOrder() != null) {
            if (!TextUtils.isEmpty(middleDataBean.getOrder().getIcon())) {
                Glide.with(this)
                        .load(middleDataBean.getOrder().getIcon())
                        .placeholder(R.drawable.ic_order_all)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(R.drawable.ic_order_all)
                        .centerCrop()
                        .into(allOrderLogo);
            }
            if (!TextUtils.isEmpty(middleDataBean.getOrder().getTitle())) {
                allOrderTitle.setText(middleDataBean.getOrder().getTitle());
            }
            // The all-orders badge shows any non-empty count string as it is, with no numeric
            // check, and is hidden otherwise.
            if (!TextUtils.isEmpty(middleDataBean.getOrder().getCount())) {
                allOrderPointText.setVisibility(View.VISIBLE);
                allOrderPointText.setText(middleDataBean.getOrder().getCount());
            } else {
                // 全部订单不显示红点
                allOrderPointText.setVisibility(View.GONE);
            }
        }
        if (middleDataBean.getOrder_no_pay() != null) {
            if (!TextUtils.isEmpty(middleDataBean.getOrder_no_pay().getIcon())) {
                Glide.with(this)
                        .load(middleDataBean.getOrder_no_pay().getIcon())
                        .placeholder(R.drawable.ic_order_no_pay)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(R.drawable.ic_order_no_pay)
                        .centerCrop()
                        .into(orderNoPayLogo);
            }
            if (!TextUtils.isEmpty(middleDataBean.getOrder_no_pay().getTitle())) {
                orderNoPayTitle.setText(middleDataBean.getOrder_no_pay().getTitle());
            }
            // A badge shows only for a count that StringUtil.isNumeric accepts and that is above
            // zero. Example: "3" shows 3; "0" hides the badge yet still stores "0" in noPayCount;
            // an empty or non-numeric string hides it and leaves noPayCount at its previous value.
            if (!TextUtils.isEmpty(middleDataBean.getOrder_no_pay().getCount()) && StringUtil.isNumeric(middleDataBean.getOrder_no_pay().getCount())) {
                if (Integer.valueOf(middleDataBean.getOrder_no_pay().getCount())>0) {
                    orderNoPayPointText.setVisibility(View.VISIBLE);
                    orderNoPayPointText.setText(middleDataBean.getOrder_no_pay().getCount());
                } else {
                    orderNoPayPointText.setVisibility(View.GONE);
                }
                noPayCount = middleDataBean.getOrder_no_pay().getCount();
            } else {
                orderNoPayPointText.setVisibility(View.GONE);
            }
        }
        if (middleDataBean.getOrder_no_pick() != null) {
            if (!TextUtils.isEmpty(middleDataBean.getOrder_no_pick().getIcon())) {
                Glide.with(this)
                        .load(middleDataBean.getOrder_no_pick().getIcon())
                        .placeholder(R.drawable.ic_order_no_pick)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(R.drawable.ic_order_no_pick)
                        .centerCrop()
                        .into(orderNoPickLogo);
            }
            if (!TextUtils.isEmpty(middleDataBean.getOrder_no_pick().getTitle())) {
                orderNoPickTitle.setText(middleDataBean.getOrder_no_pick().getTitle());
            }
            // Same rule as the unpaid badge, with noPickCount updated whenever the count is
            // numeric.
            if (!TextUtils.isEmpty(middleDataBean.getOrder_no_pick().getCount()) && StringUtil.isNumeric(middleDataBean.getOrder_no_pick().getCount())) {
                if (Integer.valueOf(middleDataBean.getOrder_no_pick().getCount())>0) {
                    orderNoPickPointText.setVisibility(View.VISIBLE);
                    orderNoPickPointText.setText(middleDataBean.getOrder_no_pick().getCount());
                } else {
                    orderNoPickPointText.setVisibility(View.GONE);
                }
                noPickCount = middleDataBean.getOrder_no_pick().getCount();
            } else {
                orderNoPickPointText.setVisibility(View.GONE);
            }
        }
        if (middleDataBean.getOrder_over() != null) {
            if (!TextUtils.isEmpty(middleDataBean.getOrder_over().getIcon())) {
                Glide.with(this)
                        .load(middleDataBean.getOrder_over().getIcon())
                        .placeholder(R.drawable.ic_order_refund)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(R.drawable.ic_order_refund)
                        .centerCrop()
                        .into(orderOverLogo);
            }
            if (!TextUtils.isEmpty(middleDataBean.getOrder_over().getTitle())) {
                orderOverTitle.setText(middleDataBean.getOrder_over().getTitle());
            }
            // The finished and refund badges use the same numeric rule but keep no count field.
            if (!TextUtils.isEmpty(middleDataBean.getOrder_over().getCount()) && StringUtil.isNumeric(middleDataBean.getOrder_over().getCount())) {
                if (Integer.valueOf(middleDataBean.getOrder_over().getCount())>0) {
                    orderOverPointText.setVisibility(View.VISIBLE);
                    orderOverPointText.setText(middleDataBean.getOrder_over().getCount());
                } else {
                    orderOverPointText.setVisibility(View.GONE);
                }
            } else {
                orderOverPointText.setVisibility(View.GONE);
            }
        }
        if (middleDataBean.getOrder_refund() != null) {
            if (!TextUtils.isEmpty(middleDataBean.getOrder_refund().getIcon())) {
                Glide.with(this)
                        .load(middleDataBean.getOrder_refund().getIcon())
                        .placeholder(R.drawable.ic_order_refund)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(R.drawable.ic_order_refund)
                        .centerCrop()
                        .into(orderRefundLogo);
            }
            if (!TextUtils.isEmpty(middleDataBean.getOrder_refund().getTitle())) {
                orderRefundTitle.setText(middleDataBean.getOrder_refund().getTitle());
            }

            if (!TextUtils.isEmpty(middleDataBean.getOrder_refund().getCount()) && StringUtil.isNumeric(middleDataBean.getOrder_refund().getCount())) {
                if (Integer.valueOf(middleDataBean.getOrder_refund().getCount())>0) {
                    orderRefundPointText.setVisibility(View.VISIBLE);
                    orderRefundPointText.setText(middleDataBean.getOrder_refund().getCount());
                } else {
                    orderRefundPointText.setVisibility(View.GONE);
                }
            } else {
                orderRefundPointText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Second step of the card recharge: posts the card code and, when the status passes, credits
     * the amount stored on rechargeConfirmMoneyText's tag. It relies on submitRechargeCard having
     * set that tag for the same card, because the success path casts the tag to String and parses
     * it.
     */
    public void confirmRecharge() {
        String cardCode = cardCodeEdit.getText().toString().trim();
        // An empty code shows a toast and sends nothing.
        if (TextUtils.isEmpty(cardCode)) {
            ToastUtil.show(MyAppLication.getInstance(), "充值卡号不能为空");
        } else {
            // User id and site id come from preferences, defaulting to "0" and 0; the remaining
            // recharge arguments are fixed at 0, "" and 0.
            String userId = PreferenceUtil.getString(MyAppLication.getInstance(), "USER_ID", "0");
            int siteId = PreferenceUtil.getInt(MyAppLication.getInstance(), "site_id", 0);
            AbRequestParams params = RequestParamsBuilder.getInstance(MyAppLication.getInstance()).rechargeParams(userId, cardCode, siteId,0, "", 0);
            AbHttpUtil.getInstance(MyAppLication.getInstance()).postAndParsedBean(ApiUrls.CARD_RECHARGE, params, StatusAndPageEntity.class, new IHttpResponseCallBack() {
                @Override
                public void EndToParse() {
                    hideState();
                }

                @Override
                public void FailedParseBean(String message) {
                    showNetworkError();
                    // On failure the retry button re-runs the whole confirmRecharge, which
                    // re-reads whatever the code field holds at that moment.
                    getRetryButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmRecharge();
                        }
                    });
                }

                @Override
                public void StartToParse() {
                    showLoadingWithText(null);
                }

                @Override
                public void SucceedParseBean(Object result) {
                    handleStatus((StatusAndPageEntity) result);
                }

                // Hides the loading state and the panel, then toasts the server message for any
                // non-null result; only a status that StatusChecker.check accepts changes the
                // balance.
                public void handleStatus(StatusAndPageEntity result) {
                    hideState();
                    hideRechargeTop();
                    if (result != null) {
                        ToastUtil.show(MyAppLication.getInstance(), result.getStatus().getMessage());
                        if (StatusChecker.check(getActivity(), false, true, result.getStatus())) {
                            // Puts the panel back on the code-entry view for the next recharge.
                            rechargeContainer.setVisibility(View.VISIBLE);
                            rechargeConfirmContainer.setVisibility(View.GONE);
                            // Worked example: tag "50.00" gives 50, and since intValue truncates,
                            // "50.80" would also give 50; a cached balance "120.5" then becomes
                            // 170.5, stored back as the string "170.5" and persisted.
                            int currentBalance = Double.valueOf((String) rechargeConfirmMoneyText.getTag()).intValue();
                            double currentBalanceDouble = Double.valueOf(userEntity.getBalance());
                            double updateBalance = currentBalanceDouble + currentBalance;
                            userEntity.setBalance("" + updateBalance);
                            userManager.saveUser(userEntity);
                            showRechargeSuccess();
                            // animateBalance parses the balance text, which still shows the old
                            // value, so in the example above the count runs from 120.5 up to 170.5
                            // while the success view slides in and the gif signal plays.
                            animateBalance(currentBalance);
                            rechargeSuccessSignal.setVisibility(View.VISIBLE);
                            Glide.with(PersonalCenterFragement.this).load(R.drawable.ic_personal_center_header_balance_success).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(rechargeSuccessSignal);
                        }
                    }
                }
            });
        }
    }

    /**
     * Clears a one-time red dot after its entry is opened. It acts only when the key is tracked
     * with the value "no": it hides the icon, drops the key, marks the key read in the application
     * so later rebuilds keep it hidden, and once no tracked dot remains posts to "MAIN_ACTIVITY"
     * asking it to hide the personal-center dot. Keys tracked as "yes", or not tracked at all, are
     * left as they are.
     */
    private void hideRedDot(String key, ImageView imageView) {
        if (redDotStates != null && redDotStates.containsKey(key) && TextUtils.equals(redDotStates.get(key), "no")) {
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            redDotStates.remove(key);
            MyAppLication.getInstance().setNewsRead(key, true);
            if (redDotStates.isEmpty()) {
                EventBus.getInstance().post("MAIN_ACTIVITY", "hide_personal_center_red_dot");
            }
        }
    }

    /**
     * Rebuilds the activity area from the bottom response; a null or empty list returns without
     * touching the container, leaving the earlier banners and the default image as they were.
     */
    private void showActivityBlocks(String title, List<PersonalCenterBottom.PersonalCenterBottomData.ActivityEntity.ActivityBlockEntity> saleEntities) {
        if (saleEntities != null && !saleEntities.isEmpty()) {
            float screenWidth = ScreenUtil.getScreenWidth(MyAppLication.getInstance());
            activityContainer.removeAllViews();
            defaultBottomImage.setVisibility(View.GONE);
            // One layout-params object, full screen width by wrap-content, is shared by the title
            // row and every banner.
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams((int) screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The title row is added only for a non-empty title.
            if (!TextUtils.isEmpty(title)) {
                View header = View.inflate(getContext(), R.layout.item_personal_center_sale_title, null);
                TextView headerName = (TextView) header.findViewById(R.id.tv_item_personal_center_sale_name);
                headerName.setText(title + "");
                layoutParams.b = 1.0f;
                activityContainer.addView(header, layoutParams);
            }
            for (final PersonalCenterBottom.PersonalCenterBottomData.ActivityEntity.ActivityBlockEntity entity : saleEntities) {
                View bottomItemView = View.inflate(getContext(), R.layout.item_personal_center_sale, null);
                if (entity != null) {
                    ImageView image = (ImageView) bottomItemView.findViewById(R.id.iv_item_personal_center_sale);
                    // Only blocks with a non-empty image url are added to the container.
                    if (!TextUtils.isEmpty(entity.url)) {
                        Glide.with(this).load(entity.url).placeholder(R.drawable.default_newimg).error(R.drawable.default_newimg).into(image);
                        activityContainer.addView(bottomItemView, layoutParams);
                    }
                    if (entity.description != null) {
                        bottomItemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // direction_type 27 opens the recharge panel in place; every other
                                // type closes the panel first and hands type and value to
                                // ClickRouter.
                                if (entity.description.direction_type == 27) {
                                    showRechargePanel();
                                } else {
                                    hideRechargeTop();
                                    ClickRouter.route(getActivity(), entity.description.direction_type, entity.description.value, "");
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Shows the dot of each news key that a tile or header entry has already registered in
     * redDotViews and records its forever flag, so hideRedDot can clear it later when the flag is
     * "no". Keys with no registered view are ignored, and nothing happens before any view is
     * registered.
     */
    private void showNewsRedDots(List<NewsEntity> news) {
        if (redDotViews != null && !redDotViews.isEmpty()) {
            for (NewsEntity newsEntity : news) {
                if (redDotViews.containsKey(newsEntity.key)) {
                    ImageView imageView = redDotViews.get(newsEntity.key);
                    if (imageView != null) {
                        imageView.setVisibility(View.VISIBLE);
                        redDotStates.put(newsEntity.key, newsEntity.forever);
                    }
                }
            }
        }
    }

    /**
     * Closes the panel at once without the scale animation; it is used when the fragment pauses or
     * its hidden state changes, and a false argument or an already hidden panel does nothing.
     */
    private void hideRechargePanel(boolean isHide) {
        if (rechargeTopContainer.getVisibility() == View.VISIBLE && isHide) {
            rechargeTopContainer.clearAnimation();
            rechargeTopContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Fades the floating title bar's background from transparent to opaque as the content scrolls
     * up to scrollThreshold.
     */
    private void updateTitleAlpha(int y) {
        scrollY = y;
        // At or past the threshold the bar is fully opaque and shows its avatar, VIP icon and
        // title.
        if (y >= scrollThreshold) {
            suspendVipIcon.setVisibility(View.VISIBLE);
            suspendAvatar.setVisibility(View.VISIBLE);
            suspendTitle.setVisibility(View.VISIBLE);
            suspendTitleLayout.setBackgroundColor(Color.argb(255, 255, 208, 64));
            suspendAvatarContainer.setVisibility(View.VISIBLE);
        } else {
            suspendAvatarContainer.setVisibility(View.GONE);
            // Below the threshold alpha is the fraction of the way there: with a threshold of 200,
            // y = 100 gives 0.5 and an alpha byte of 127, and y = 0 gives a transparent bar.
            // Math.abs makes an offset of -100 look the same as 100.
            float alpha = Math.abs(y) / (float) scrollThreshold;
            suspendTitleLayout.setBackgroundColor(Color.argb((int) (alpha * 255), 255, 208, 64));
        }
    }

    /**
     * Marks every key in the news list unread in the application, so the forever-"no" checks in
     * handleHead and showFunctionModules show those dots again on the next rebuild; a null or
     * empty list does nothing.
     */
    private void clearNewsFlags(List<NewsEntity> news) {
        if (news != null && !news.isEmpty()) {
            int size = news.size();
            for (int i = 0; i < size; i++) {
                MyAppLication.getInstance().setNewsRead(news.get(i).key, false);
            }
        }
    }

    /**
     * Counts the displayed balance up by currentBalance over three seconds.
     */
    private void animateBalance(int currentBalance) {
        // Parses the current text after removing the unit suffix the rest of the class appends;
        // what remains must be a plain number such as "120.5", or Double.valueOf throws
        // NumberFormatException.
        String balance = balanceMoneyText.getText().toString().trim().replace("元", "");
        balanceValue = Double.valueOf(balance);
        ValueAnimator animator = ValueAnimator.ofInt(0, currentBalance);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int updateValue = (Integer) animation.getAnimatedValue();

                // Each frame shows the base plus the animated integer, so only whole steps appear:
                // from 120.5 with 50, the text moves through values such as 130.5 and ends at
                // 170.5.
                balanceMoneyText.setText("" + (balanceValue + updateValue + "" + "元"));
            }
        });
        animator.setDuration(3000);
        animator.start();
    }

    /**
     * Any hide or show drops the recharge panel immediately; becoming visible again while attached
     * reloads all user data.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        hideRechargePanel(true);
        if (!hidden && getActivity() != null) {
            refreshUserInfo();
        }
    }

    /**
     * Shared handler for the header, order, recharge and floating-title views; isFastDoubleClick
     * filters rapid repeat taps before any case runs, and most cases close the recharge panel
     * first.
     */
    @Override
    public void onClick(final View v) {

        if (!ViewUtil.isFastDoubleClick()) {
            switch (v.getId()) {

                case R.id.rl_user_vip_end_date:
                    hideRechargeTop();
                    if (userManager.isLogin()) {
                        // hideRedDot acts here only if the head response tracked this dot under
                        // the literal key "vipendtime" with forever "no".
                        hideRedDot("vipendtime", vipNotifyIcon);
                        Navigator.toVipRenewal(getActivity());
                    } else {
                        Navigator.toLogin(getActivity());
                    }
                    break;
                // All four avatar and name targets open user info with the cached userEntity when
                // logged in, otherwise the login screen.
                case R.id.iv_personal_center_suspend_avtar://顶部头像
                case R.id.tv_personal_center_suspend_title://顶部文字
                case R.id.iv_personal_center_new_header_head: // 头像
                case R.id.tv_fragment_personal_center_new_header_name: // 名称
                    hideRechargeTop();
                    if (userManager.isLogin()) {
                        Navigator.toUserInfo(getActivity(),userEntity);
                    } else {
                        Navigator.toLogin(getActivity());
                    }
                    break;
                case R.id.iv_personal_center_suspend_vip://顶部VIP
                case R.id.iv_personal_center_vip_logo:
                    if (userManager.isLogin()) {
                        Navigator.toVipCenter(getActivity());
                    } else {
                        Navigator.toLogin(getActivity());
                    }
                    break;
                // hideRedDot and the move to settings run inside the b_2 callback passed to f
                // rather than directly in onClick, while the panel is closed right away.
                case R.id.iv_personal_center_suspend_setting: // 设置
                    hideRechargeTop();
                    f figure11 = new f(v).a(100);
                    figure11.a(new b_2() {
                        @Override
                        public void a(com.easyandroidanimations.library.a_2 animation) {
                            hideRedDot("setting", settingNotifyIcon);
                            Navigator.toSetting(getActivity());
                        }
                    });
                    figure11.a();

                    break;
                // The container's String view tag is passed to toOrderList together with the last
                // stored unpaid and unpicked counts; the login check runs inside the callback, and
                // the panel is closed right after the callback is set up.
                case R.id.all_personal_center_advance_content_order_no_pay_container:
                case R.id.all_personal_center_advance_content_order_no_pick_container:
                case R.id.all_personal_center_advance_content_order_over_container:
                case R.id.all_personal_center_advance_content_order_refund_container:
                case R.id.all_personal_center_advance_content_order_all_container:
                    new f(v).a(new b_2() {
                        @Override
                        public void a(com.easyandroidanimations.library.a_2 animation) {
                            if (userManager.isLogin()) {
                                String tag = (String) v.getTag();
                                Navigator.toOrderList(getActivity(),tag,noPayCount,noPickCount);
                            } else {
                                Navigator.toLogin(getActivity());
                            }
                        }
                    }).a(100).a();
                    hideRechargeTop();
                    break;
                // Closing resets the panel fully: the code is cleared, the panel is hidden
                // directly as well as through the animated close, and the code-entry view is
                // restored in place of the confirm view.
                case R.id.arl_personal_center_recharge_close:
                case R.id.iv_personal_center_recharge_close:
                    hideRechargeTop();
                    cardCodeEdit.setText("");
                    rechargeTopContainer.setVisibility(View.GONE);
                    rechargeContainer.setVisibility(View.VISIBLE);
                    rechargeConfirmContainer.setVisibility(View.GONE);
                    break;
                // Sends the recharge for the code still in the field, using the amount kept from
                // the earlier card lookup.
                case R.id.iv_personal_center_recharge_confirm:
                    confirmRecharge();
                    break;
                // First step for a logged-in user: the code is looked up with submitRechargeCard.
                case R.id.iv_personal_center_recharge:
                    if (userManager.isLogin()) {
                        submitRechargeCard();
                    } else {
                        Navigator.toLogin(getActivity());
                    }
                    break;
                case R.id.iv_personal_center_parchase_card:
                    hideRechargeTop();
                    Navigator.toCardPurchase(getActivity(), "144", "");
                    break;
                // For balance, coupon and xuxianbi the dot keys passed to hideRedDot are the
                // literals "balance", "coupon" and "xianpin"; a dot tracked under a different
                // server key stays as it is.
                case R.id.all_personal_center_new_header_balance_container:
                    new f(v).a(100).a(new b_2() {
                        @Override
                        public void a(com.easyandroidanimations.library.a_2 animation) {
                            hideRedDot("balance", balanceNotifyIcon);
                            if (userManager.isLogin()) {
                                Navigator.toBalance(getActivity(), userEntity);
                            } else {
                                Navigator.toLogin(getActivity());
                            }
                        }
                    }).a();
                    hideRechargeTop();
                    break;
                case R.id.all_personal_center_new_header_conpon_container:
                    hideRechargeTop();
                    new f(v).a(100).a(new b_2() {
                        @Override
                        public void a(com.easyandroidanimations.library.a_2 animation) {
                            hideRedDot("coupon", couponNotifyIcon);
                            if (userManager.isLogin()) {
                                Navigator.toCoupon(getActivity());
                            } else {
                                Navigator.toLogin(getActivity());
                            }
                        }
                    }).a();
                    break;
                case R.id.all_personal_center_new_header_xuxianbi_container:
                    hideRechargeTop();
                    new f(v).a(100).a(new b_2() {
                        @Override
                        public void a(com.easyandroidanimations.library.a_2 animation) {
                            hideRedDot("xianpin", xuxianbiNotifyIcon);
                            if (userManager.isLogin()) {
                                Navigator.toPoint(getActivity());
                            } else {
                                Navigator.toLogin(getActivity());
                            }
                        }
                    }).a();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One-time layout work run from initData: sizing the header, preparing all four recharge
     * animations, and building a first function grid from a bundled asset so the grid has tiles
     * before the bottom response arrives.
     */
    private void setupLayout() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // The header keeps a 16:9.5 ratio to the screen width: 1080 pixels wide gives 1080 / 16 =
        // 67.5, times 9.5 = 641.25, truncated to 641.
        int screenH = (int) (9.5f * (screenW / 16.0f));
        LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(screenW, screenH);
        pullToZoomView.setHeaderLayoutParams(localObject);
        // The animations must exist before any click can reach showRechargePanel, hideRechargeTop
        // or showRechargeSuccess.
        prepareShowRechargeAnimation();
        prepareHideRechargeAnimation();

        prepareRechargeSuccessIn();
        prepareRechargeSuccessOut();

        // The asset is parsed with fastjson into the same bottom-data type the server sends; a
        // null result or an empty module list leaves the grid empty until the network response.
        String functionFromFile = AssetReader.read(getContext(), "personal_center_function.json");
        PersonalCenterBottom.PersonalCenterBottomData bottomData = JSON.parseObject(functionFromFile, PersonalCenterBottom.PersonalCenterBottomData.class);
        if (bottomData != null) {
            List<PersonalCenterBottom.PersonalCenterBottomData.ModularEntity> modularEntities = bottomData.modular;
            if (modularEntities != null && !modularEntities.isEmpty()) {
                showFunctionModules(modularEntities);
            }
        }
        // Fake bold draws the name in bold without needing a bold font.
        nameText.getPaint().setFakeBoldText(true);
    }

    /**
     * Rebuilds the feature grid: one tile per module, each a quarter of the screen wide, with a
     * label, an icon that fades and bounces in, a red dot registered under the module key, and a
     * click that opens the recharge panel for "top_up" or routes by the module's description.
     */
    private void showFunctionModules(List<PersonalCenterBottom.PersonalCenterBottomData.ModularEntity> modularEntities) {
        if (modularEntities != null && !modularEntities.isEmpty()) {
            // Glide calls this on the icon view when it shows the loaded image: the view starts at
            // half alpha and half size, then alpha goes from 0 to 1 and both scales from 0.5 to 1
            // with a bounce, each over 2.5 seconds.
            final ViewPropertyAnimation.Animator target = new ViewPropertyAnimation.Animator() {
                @Override
                public void animate(View v) {

                    v.setAlpha(0.5f);
                    v.setScaleX(0.5f);
                    v.setScaleY(0.5f);

                    ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(v, "alpha", new float[]{0, 1.0f});
                    alphaAnimation.setDuration(2500);
                    alphaAnimation.start();

                    ObjectAnimator scaleAnimationX = ObjectAnimator.ofFloat(v, "scaleX", new float[]{0.5f, 1.0f});
                    scaleAnimationX.setDuration(2500);
                    scaleAnimationX.setInterpolator(new BounceInterpolator());
                    scaleAnimationX.start();

                    ObjectAnimator scaleAnimationY = ObjectAnimator.ofFloat(v, "scaleY", new float[]{0.5f, 1.0f});
                    scaleAnimationY.setDuration(2500);
                    scaleAnimationY.setInterpolator(new BounceInterpolator());
                    scaleAnimationY.start();
                }
            };
            defaultBottomImage.setVisibility(View.VISIBLE);
            functionContainer.removeAllViews();
            for (final PersonalCenterBottom.PersonalCenterBottomData.ModularEntity item : modularEntities) {
                // Each tile is a quarter of the screen width, for example 270 pixels on a
                // 1080-pixel screen.
                float screenWidth = ScreenUtil.getScreenWidth(MyAppLication.getInstance());
                float itemWidth = screenWidth / 4;
                View bottomItemView = View.inflate(getContext(), R.layout.item_personal_center_function, null);
                final TextView itemNameText = (TextView) bottomItemView.findViewById(R.id.tv_item_personal_center_function_name);
                final ImageView itemLogoImage = (ImageView) bottomItemView.findViewById(R.id.iv_item_personal_center_function_logo);
                final ImageView itemNotifyIcon = (ImageView) bottomItemView.findViewById(R.id.iv_personal_center_function_notify);
                FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams((int) itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.b = 1.0f;
                functionContainer.addView(bottomItemView, layoutParams);

                if (!TextUtils.isEmpty(item.title)) {
                    itemNameText.setText(item.title);
                }
                // With an icon url the server image is loaded, and for the known keys the matching
                // built-in icon serves as placeholder and error image; without a url the built-in
                // icon for the key is loaded directly, and an unknown key then gets no icon.
                if (!TextUtils.isEmpty(item.icon)) {
                    Glide.with(this).load(item.icon).animate(target).into(itemLogoImage);
                    if (TextUtils.equals(item.key, "top_up")) {
                        Glide.with(this).load(item.icon).placeholder(R.drawable.ic_personal_center_top_up).error(R.drawable.ic_personal_center_top_up).animate(target).into(itemLogoImage);
                    } else if (TextUtils.equals(item.key, "xianpin")) {
                        Glide.with(this).load(item.icon).placeholder(R.drawable.ic_personal_center_xian_pin).error(R.drawable.ic_personal_center_xian_pin).animate(target).into(itemLogoImage);
                    } else if (TextUtils.equals(item.key, "allsend_order")) {
                        Glide.with(this).load(item.icon).placeholder(R.drawable.ic_personal_center_all_send).error(R.drawable.ic_personal_center_all_send).animate(target).into(itemLogoImage);
                    } else if (TextUtils.equals(item.key, "point")) {
                        Glide.with(this).load(item.icon).placeholder(R.drawable.ic_personal_center_point).error(R.drawable.ic_personal_center_point).animate(target).into(itemLogoImage);
                    } else if (TextUtils.equals(item.key, "vip")) {
                        Glide.with(this).load(item.icon).placeholder(R.drawable.ic_personal_center_vip).error(R.drawable.ic_personal_center_vip).animate(target).into(itemLogoImage);
                    } else if (TextUtils.equals(item.key, "address")) {
                        Glide.with(this).load(item.icon).placeholder(R.drawable.ic_personal_center_address).error(R.drawable.ic_personal_center_address).animate(target).into(itemLogoImage);
                    } else if (TextUtils.equals(item.key, "invite")) {
                        Glide.with(this).load(item.icon).placeholder(R.drawable.ic_personal_center_invite).error(R.drawable.ic_personal_center_invite).animate(target).into(itemLogoImage);
                    } else if (TextUtils.equals(item.key, "call_center")) {
                        Glide.with(this).load(item.icon).placeholder(R.drawable.ic_personal_center_call_center).error(R.drawable.ic_personal_center_call_center).animate(target).into(itemLogoImage);
                    }
                } else {
                    if (TextUtils.equals(item.key, "top_up")) {
                        Glide.with(this).load(R.drawable.ic_personal_center_top_up).animate(target).into(itemLogoImage);
                    } else if (TextUtils.equals(item.key, "xianpin")) {
                        Glide.with(this).load(R.drawable.ic_personal_center_xian_pin).animate(target).into(itemLogoImage);
                    } else if (TextUtils.equals(item.key, "allsend_order")) {
                        Glide.with(this).load(R.drawable.ic_personal_center_all_send).animate(target).into(itemLogoImage);
                    } else if (TextUtils.equals(item.key, "point")) {
                        Glide.with(this).load(R.drawable.ic_personal_center_point).animate(target).into(itemLogoImage);
                    } else if (TextUtils.equals(item.key, "vip")) {
                        Glide.with(this).load(R.drawable.ic_personal_center_vip).animate(target).into(itemLogoImage);
                    } else if (TextUtils.equals(item.key, "address")) {
                        Glide.with(this).load(R.drawable.ic_personal_center_address).animate(target).into(itemLogoImage);
                    } else if (TextUtils.equals(item.key, "invite")) {
                        Glide.with(this).load(R.drawable.ic_personal_center_invite).animate(target).into(itemLogoImage);
                    } else if (TextUtils.equals(item.key, "call_center")) {
                        Glide.with(this).load(R.drawable.ic_personal_center_call_center).animate(target).into(itemLogoImage);
                    }
                }
                // Every keyed tile registers its dot, so showNewsRedDots can light it later even
                // when new_type is not 1.
                if (!TextUtils.isEmpty(item.key)) {
                    redDotViews.put(item.key, itemNotifyIcon);
                }
                // Only new_type 1 can show a dot here. Example: forever "no" and already read
                // hides it; forever "no" and unread, or forever "yes" in any case, shows it and
                // tracks the key, and of these only the "no" dot is cleared by a tap.
                if (item.new_type == 1) {
                    if (TextUtils.equals(item.forever, "no") && MyAppLication.getInstance().isNewsRead(item.key)) {
                        itemNotifyIcon.setVisibility(View.GONE);
                    } else {
                        itemNotifyIcon.setVisibility(View.VISIBLE);
                        redDotStates.put(item.key, item.forever);
                    }
                } else {
                    itemNotifyIcon.setVisibility(View.GONE);
                }
                bottomItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ViewUtil.isFastDoubleClick()) {
                            f figure = new f(v).a(100);
                            figure.a(new b_2() {
                                @Override
                                public void a(com.easyandroidanimations.library.a_2 animation) {
                                    // Clears this tile's one-time dot before acting, even when the
                                    // user then has to log in.
                                    hideRedDot(item.key, itemNotifyIcon);
                                    // top_up needs a login; any other tile routes only when its
                                    // description exists and its direction_type is numeric,
                                    // otherwise the tap does nothing beyond clearing the dot.
                                    if (TextUtils.equals(item.key, "top_up")) {
                                        if (userManager.isLogin()) {
                                            showRechargePanel();
                                        } else {
                                            Navigator.toLogin(getActivity());
                                        }

                                    } else if (item.description != null && (StringUtil.isNumeric(item.description.direction_type))) {
                                        ClickRouter.route(getActivity(), (Integer.valueOf(item.description.direction_type)), item.description.value, "");
                                    }
                                }
                            });
                            figure.a();
                        }
                    }
                });
            }
            // After all tiles are added, the recharge panel is given the height the function grid
            // reported at its most recent measure pass.
            AutoRelativeLayout.LayoutParams layoutParams = (AutoRelativeLayout.LayoutParams) rechargeTopContainer.getLayoutParams();

            layoutParams.height = functionContainer.getMeasuredHeight();
            rechargeTopContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Logged-out header: placeholder name and floating title, zero balance, coupon and xuxianbi
     * values, the default avatar for both avatar views, and the locked VIP logo.
     */
    private void showDefaultHeader() {
        // resume default values
        nameText.setText("登录|注册");
        suspendTitle.setText("登录|注册");
        balanceMoneyText.setText("0.00元");
        couponValueText.setText("0张");
        xuxianbiValueText.setText("0个");
        // CenterCrop runs before MaskTransformation, so the image is first cropped to the view's
        // bounds and then cut to the shape of the mask drawable.
        Glide.with(this).load(R.drawable.ic_personal_center_default_logo)
                .placeholder(R.drawable.ic_personal_center_default_logo)
                .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(getContext()), new jp.wasabeef.glide.transformations.MaskTransformation(getContext(), R.drawable.ic_person_center_head_modle)})
                .into(headImage);
        Glide.with(this).load(R.drawable.ic_personal_center_default_logo)
                .placeholder(R.drawable.ic_personal_center_default_logo)
                .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(getContext()), new jp.wasabeef.glide.transformations.MaskTransformation(getContext(), R.drawable.ic_person_center_head_modle)})
                .into(suspendAvatar);
        Glide.with(this).load(R.drawable.ic_personal_center_vip_logo_lock)
                .placeholder(R.drawable.ic_personal_center_vip_logo_lock)
                .error(R.drawable.ic_personal_center_vip_logo_lock)
                .into(vipLogo);
        vipEndDateText.setText("   开通会员  ");
    }

    /**
     * Central reload: it re-reads the user, fills the header from the cache and the server when
     * logged in or with defaults otherwise, and always requests the order row and the bottom
     * grids. The requests run independently and all drive the same loading, error and retry
     * display of the base fragment.
     */
    private void refreshUserInfo() {
        userEntity = userManager.getUser();
        if (userManager.isLogin()) {
            bindUserHeader();
            loadHeadInfo();
        } else {
            showDefaultHeader();
        }
        loadMiddleInfo();
        loadBottomInfo();
    }

    /**
     * Animated close; it is ignored when the panel is not visible or a close is already running,
     * and the panel only becomes GONE when hideAnimation ends.
     */
    private void hideRechargeTop() {
        if (rechargeTopContainer.getVisibility() == View.VISIBLE && !isRechargeAnimating) {
            rechargeTopContainer.startAnimation(hideAnimation);
        }
    }

    /**
     * Moves the success view 500 pixels to the left once, then builds a one-second slide from -500
     * to +100 pixels in x, as absolute deltas, that keeps its end position.
     */
    private void prepareRechargeSuccessIn() {
        ViewCompat.offsetLeftAndRight(rechargeSuccessView, -500);
        rechargeSuccessInAnimation = new TranslateAnimation(-500, 100, 0, 0);
        rechargeSuccessInAnimation.setFillAfter(true);
        rechargeSuccessInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // One second after the slide-in ends, the gif signal next to the balance is hidden
                // and the slide-out starts, giving about one second in, one held and one out.
                MyAppLication.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rechargeSuccessSignal.setVisibility(View.GONE);
                        hideRechargeSuccess();
                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rechargeSuccessInAnimation.setDuration(1000);
    }

    private void prepareRechargeSuccessOut() {
        // Reverses the move from +100 back to -500 over one second; at the end the view is set
        // GONE.
        rechargeSuccessOutAnimation = new TranslateAnimation(100, -500, 0, 0);
        rechargeSuccessOutAnimation.setFillAfter(true);
        rechargeSuccessOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rechargeSuccessView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rechargeSuccessOutAnimation.setDuration(1000);
    }

    private void prepareShowRechargeAnimation() {
        // Grows the panel from zero to full size around its own top-left corner over 500 ms; the
        // panel is made visible at start and end, and the code-entry view is shown at the end.
        showAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        showAnimation.setDuration(500);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                rechargeTopContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rechargeTopContainer.setVisibility(View.VISIBLE);
                rechargeContainer.setVisibility(View.VISIBLE);
                // Clearing the finished animation leaves no scale animation attached to the panel
                // before the next close.
                rechargeTopContainer.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void prepareHideRechargeAnimation() {
        // Shrinks the panel toward the same top-left corner over 500 ms, holding
        // isRechargeAnimating true while it runs and hiding the panel when it ends.
        hideAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        hideAnimation.setDuration(500);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isRechargeAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isRechargeAnimating = false;
                rechargeTopContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Leaving the screen closes the panel without animation.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideRechargePanel(true);
    }

    /**
     * Unregisters the four event-bus streams with the keys and objects used in initListeners,
     * which runs again for each new view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister("refresh_personal_center", refreshSubject);
        EventBus.getInstance().unregister("share_key", shareSubject);
        EventBus.getInstance().unregister("REFRESH_PAY_METHOD_KEY", payResultSubject);
        EventBus.getInstance().unregister("notify_news_key", newsSubject);
    }

    /**
     * 绑定用户基本信息
     */
    private void bindUserHeader() {
        // Fills the header at once from the cached user before the head request returns: masked
        // avatars when a head icon url exists, the name if set, the unlocked VIP logo and an
        // expiry line for group ids above 4, otherwise the locked logo, and the balance with its
        // unit suffix.
        userEntity = userManager.getUser();
        if (!TextUtils.isEmpty(userEntity.getHead_ico())) {
            Glide.with(this).load(userEntity.getHead_ico())
                    .placeholder(R.drawable.ic_personal_center_default_logo)
                    .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(getContext()), new jp.wasabeef.glide.transformations.MaskTransformation(getContext(), R.drawable.ic_person_center_head_modle)})
                    .into(
                            headImage
                    );
            Glide.with(this).load(userEntity.getHead_ico())
                    .placeholder(R.drawable.ic_personal_center_default_logo).bitmapTransform(
                    new com.bumptech.glide.load.Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(getContext()), new jp.wasabeef.glide.transformations.MaskTransformation(getContext(), R.drawable.ic_person_center_head_modle)}
            ).into(
                    suspendAvatar
            );
        } else {
            Glide.with(this).load(R.drawable.ic_personal_center_default_logo).placeholder(R.drawable.ic_personal_center_default_logo).error(R.drawable.ic_personal_center_default_logo).into(headImage);
            Glide.with(this).load(userEntity.getHead_ico()).placeholder(R.drawable.ic_personal_center_default_logo).into(suspendAvatar);
        }
        if (!TextUtils.isEmpty(userEntity.getUsername())) {
            nameText.setText(userEntity.getUsername());
        }
        if (userEntity.getGroup_id() > 4) {
            Glide.with(this).load(R.drawable.ic_personal_center_vip_logo).error(R.drawable.ic_personal_center_vip_logo).placeholder(R.drawable.ic_personal_center_vip_logo).into(vipLogo);
            if (!StringUtil.isEmpty(userEntity.getVipendtime())) {
                vipEndDateText.setText(userEntity.getVipendtime() + "到期" + "  续费");
            }
        } else {
            Glide.with(this).load(R.drawable.ic_personal_center_vip_logo_lock).error(R.drawable.ic_personal_center_vip_logo_lock).placeholder(R.drawable.ic_personal_center_vip_logo_lock).into(vipLogo);
            vipEndDateText.setText("   开通会员  ");
        }
        if (!TextUtils.isEmpty(userEntity.getBalance())) {
            balanceMoneyText.setText(userEntity.getBalance() + "元");
        }
    }

    /**
     * First step of the card flow: an empty field only shakes the input three times at 100 ms
     * each; otherwise the card is looked up and, depending on its type, the panel switches to the
     * confirm view or the card-exchange screen opens.
     */
    private void submitRechargeCard() {
        String cardCode = cardCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(cardCode)) {
            new com.easyandroidanimations.library.ShakeAnimation(cardCodeEdit).setNumOfShakes(3).setDuration(100).animate();
        } else {
            String userId = PreferenceUtil.getString(getContext(), "USER_ID", "0");
            int siteId = PreferenceUtil.getInt(getContext(), "site_id", 0);
            AbRequestParams params = RequestParamsBuilder.getInstance(getContext()).cardInfoParams(userId, cardCode, siteId);
            AbHttpUtil.getInstance(getContext()).postAndParsedBean(ApiUrls.CARD_INFO, params, CardInfoEntity.class, new IHttpResponseCallBack() {
                @Override
                public void EndToParse() {
                    hideState();
                }

                @Override
                public void FailedParseBean(String message) {
                    showNetworkError();
                    getRetryButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submitRechargeCard();
                        }
                    });
                }

                @Override
                public void StartToParse() {
                    showLoading();
                }

                @Override
                public void SucceedParseBean(Object result) {
                    handleCardInfo((CardInfoEntity) result);
                }

                public void handleCardInfo(CardInfoEntity result) {
                    hideState();
                    if (result != null) {
                        // The card is handled only when StatusChecker.check accepts the status and
                        // data is present.
                        if (StatusChecker.check(getActivity(), true, false, result.getStatus()) && result.getData() != null) {
                            // Type 1 with an amount switches to the confirm view: the prompt shows
                            // the amount in colour through Html.fromHtml, and the raw amount
                            // string is kept as the text view's tag for confirmRecharge.
                            if ((result.getData().getCard_type() == 1 && !TextUtils.isEmpty(result.getData().getAcount_amount()))) {
                                rechargeContainer.setVisibility(View.GONE);
                                rechargeConfirmContainer.setVisibility(View.VISIBLE);
                                Spanned value = Html.fromHtml("<font>确认充值</font><font color='#ff602c'>" + result.getData().getAcount_amount() + "</font><font>吗？</font>");
                                rechargeConfirmMoneyText.setText(value);
                                rechargeConfirmMoneyText.setTag(result.getData().getAcount_amount());
                            }
                            // Type 2 leaves the panel as it is and opens card exchange with the
                            // card data; any other type only hides the loading state.
                            if (result.getData().getCard_type() == 2) {
                                Navigator.toCardExchange(getActivity(), result.getData(), "from_balance_card_exchange_page", "");
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Example: a measured header of 641 pixels and a title bar 150 pixels tall give a threshold of
     * 491, so the bar turns opaque once the header has scrolled up by all but the title bar's
     * height.
     */
    private void updateHeaderHeight() {
        headerHeight = headerView.getMeasuredHeight();
        scrollThreshold = headerHeight - suspendTitleLayout.getHeight();

    }

    /**
     * Clears the previous prompt and code before the panel grows in; the amount tag on the prompt
     * is left as it was.
     */
    private void showRechargePanel() {
        rechargeConfirmMoneyText.setText("");
        cardCodeEdit.setText("");
        rechargeTopContainer.setVisibility(View.VISIBLE);
        rechargeTopContainer.startAnimation(showAnimation);
    }

    /**
     * Starts the slide-in, whose end listener schedules hideRechargeSuccess one second later.
     */
    private void showRechargeSuccess() {
        rechargeSuccessView.setVisibility(View.VISIBLE);
        rechargeSuccessView.startAnimation(rechargeSuccessInAnimation);
    }

    private void hideRechargeSuccess() {
        rechargeSuccessView.startAnimation(rechargeSuccessOutAnimation);
    }

    /**
     * @desc 获取顶部个人信息
     */

    private void loadHeadInfo() {
        // Sends user id, city id, site id (default -1) and token from preferences; it is only
        // called for a logged-in user, and its handler writes the result into userEntity and the
        // header views.
        String userId = PreferenceUtil.getString(getContext(), "USER_ID", "0");
        String cityId = PreferenceUtil.getString(getContext(), "city_id", "");
        String siteId = "" + PreferenceUtil.getInt(getContext(), "site_id", -1);
        String token = PreferenceUtil.getString(getContext(), "USER_TOKEN", "");
        AbRequestParams params = RequestParamsBuilder.getInstance(getContext()).personalCenterParams(userId, cityId, siteId, token);
        AbHttpUtil.getInstance(getContext()).postAndParsedBean(ApiUrls.PERSONAL_CENTER_HEAD, params, PersonalCenterHead.class, new IHttpResponseCallBack() {
            @Override
            public void EndToParse() {
                hideState();
            }

            @Override
            public void FailedParseBean(String message) {
                showNetworkError();
                getRetryButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadHeadInfo();
                    }
                });
            }

            @Override
            public void StartToParse() {
                showLoading();
            }

            @Override
            public void SucceedParseBean(Object result) {
                handleHead((PersonalCenterHead) result);
            }

            public void handleHead(PersonalCenterHead result) {
                hideState();
                if (result != null && result.getStatus() != null) {
                    // Only status code 0 with data is applied; any other response leaves the
                    // header as bindUserHeader or the previous load left it.
                    if (result.getStatus().getCode() == 0) {
                        PersonalCenterHead.DataBean dataBean = result.getData();
                        if (dataBean != null) {
                            // Profile fields are copied into the cached user first; the whole
                            // entity is saved once at the end of this handler.
                            userEntity.setUserid(dataBean.getUserid());
                            userEntity.setPhone(dataBean.getPhone());
                            userEntity.setPayment("" + dataBean.getPayment());
                            userEntity.setEmail(dataBean.getEmail());
                            userEntity.setBirthday(dataBean.getBirthday());
                            userEntity.setSex(dataBean.getSex());
                            userEntity.setOccupation(dataBean.getOccupation());
                            userEntity.setSchool(dataBean.getSchool());
                            userEntity.setInterest(dataBean.getInterest());
                            userEntity.setPush_count(dataBean.getPush_count());
                            userEntity.setPush_link(dataBean.getPush_link());
                            userEntity.setExp(dataBean.getExp());
                            userEntity.setPay_pwd(dataBean.getPay_pwd());
                            // An empty server name falls back to a placeholder label in both the
                            // header and the floating title.
                            if (!TextUtils.isEmpty(dataBean.getUsername())) {
                                nameText.setText(dataBean.getUsername());
                                suspendTitle.setText(dataBean.getUsername());
                                userEntity.setUsername(dataBean.getUsername());
                            } else {
                                nameText.setText("注册|登录");
                                suspendTitle.setText("注册|登录");
                            }
                            // VIP data is applied only when vipendtime_new exists and group_id is
                            // numeric; otherwise the VIP views and their dot keep their earlier
                            // state.
                            if (dataBean.getVipendtime_new() != null && StringUtil.isNumeric(dataBean.getGroup_id())) {
                                vipEndDateContainer.setVisibility(View.VISIBLE);
                                vipLogo.setVisibility(View.VISIBLE);
                                int vipLevel = Integer.valueOf(dataBean.getGroup_id());

                                userEntity.setGroup_id(vipLevel);
                                // Above 4 both VIP icons unlock and a non-empty expiry value is
                                // formatted as yyyy-MM-dd for the cached user and the renewal
                                // text; at 4 or below both icons show the locked logo.
                                if (vipLevel > 4) {
                                    Glide.with(PersonalCenterFragement.this).load(R.drawable.ic_personal_center_vip_logo).error(R.drawable.ic_personal_center_vip_logo).placeholder(R.drawable.ic_personal_center_vip_logo).into(vipLogo);
                                    Glide.with(PersonalCenterFragement.this).load(R.drawable.ic_personal_center_vip_logo).error(R.drawable.ic_personal_center_vip_logo).placeholder(R.drawable.ic_personal_center_vip_logo).into(suspendVipIcon);
                                    if (!TextUtils.isEmpty(dataBean.getVipendtime_new().getValue())) {
                                        String vipEndTime = DateUtil.formatTime(dataBean.getVipendtime_new().getValue(), "yyyy-MM-dd");
                                        userEntity.setVipendtime(vipEndTime);
                                        vipEndDateText.setText(vipEndTime + "到期" + "  续费");
                                    }
                                } else {
                                    Glide.with(PersonalCenterFragement.this).load(R.drawable.ic_personal_center_vip_logo_lock).error(R.drawable.ic_personal_center_vip_logo_lock).placeholder(R.drawable.ic_personal_center_vip_logo_lock).into(vipLogo);
                                    Glide.with(PersonalCenterFragement.this).load(R.drawable.ic_personal_center_vip_logo_lock).error(R.drawable.ic_personal_center_vip_logo_lock).placeholder(R.drawable.ic_personal_center_vip_logo_lock).into(suspendVipIcon);
                                    vipEndDateText.setText("   开通会员  ");
                                }
                                if (!TextUtils.isEmpty(dataBean.getVipendtime_new().getKey())) {
                                    redDotViews.put(dataBean.getVipendtime_new().getKey(), vipNotifyIcon);
                                }
                                // A "yes" dot is shown but not tracked in redDotStates, so a tap
                                // never hides it; a "no" dot is shown and tracked only while its
                                // key is unread.
                                if (dataBean.getVipendtime_new().getNew_type() == 1) {
                                    if ((TextUtils.equals(dataBean.getVipendtime_new().getForever(), "yes"))) {
                                        vipNotifyIcon.setVisibility(View.VISIBLE);
                                    } else if ((TextUtils.equals(dataBean.getVipendtime_new().getForever(), "no") && !MyAppLication.getInstance().isNewsRead(dataBean.getVipendtime_new().getKey()))) {
                                        vipNotifyIcon.setVisibility(View.VISIBLE);
                                        redDotStates.put(dataBean.getVipendtime_new().getKey(), dataBean.getVipendtime_new().getForever());
                                    } else {
                                        vipNotifyIcon.setVisibility(View.GONE);
                                    }
                                } else {
                                    vipNotifyIcon.setVisibility(View.GONE);
                                }
                            }
                            // A head icon url updates the cached user and both masked avatars; the
                            // large avatar also caches the source image on disk.
                            if (!TextUtils.isEmpty(dataBean.getHead_ico())) {
                                userEntity.setHead_ico(dataBean.getHead_ico());
                                Glide.with(PersonalCenterFragement.this).load(dataBean.getHead_ico()).placeholder(R.drawable.ic_personal_center_default_logo).bitmapTransform(
                                        new com.bumptech.glide.load.Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(getActivity()), new jp.wasabeef.glide.transformations.MaskTransformation(getContext(), R.drawable.ic_person_center_head_modle)}).diskCacheStrategy(DiskCacheStrategy.SOURCE).

                                        into(headImage);
                                Glide.with(PersonalCenterFragement.this).load(dataBean.getHead_ico()).placeholder(R.drawable.ic_personal_center_default_logo).bitmapTransform(
                                        new com.bumptech.glide.load.Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(getActivity()), new jp.wasabeef.glide.transformations.MaskTransformation(getContext(), R.drawable.ic_person_center_head_modle)}).into(
                                        suspendAvatar);
                            } else {
                                Glide.with(PersonalCenterFragement.this).load(R.drawable.ic_personal_center_default_logo).placeholder(R.drawable.ic_personal_center_default_logo).error(R.drawable.ic_personal_center_default_logo).into(headImage);
                                Glide.with(PersonalCenterFragement.this).load(dataBean.getHead_ico()).placeholder
                                        (R.drawable.ic_personal_center_default_logo).into
                                        (suspendAvatar);
                            }

                            // Balance, coupon, xuxianbi and setting follow one pattern: optional
                            // icon and title, a value with its unit suffix where a missing value
                            // shows zero, the key registered in redDotViews, and a dot that only
                            // new_type 1 can show and that stays hidden once a "no" key is read.
                            PersonalCenterHead.DataBean.BalanceNewBean balanceNewBean = dataBean.getBalance_new();
                            if (balanceNewBean != null) {
                                if (!TextUtils.isEmpty(balanceNewBean.getTitle())) {
                                    balanceDescText.setText("" + balanceNewBean.getTitle());
                                }
                                if (!TextUtils.isEmpty(balanceNewBean.getIcon())) {
                                    Glide.with(PersonalCenterFragement.this).load(balanceNewBean.getIcon()).placeholder(R.drawable.ic_personal_center_balance_logo).error(R.drawable.ic_personal_center_balance_logo).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(balanceLogo);
                                }
                                // Only a non-empty balance updates the cached user; an empty one
                                // shows 0.00 on screen but keeps the cached value.
                                if (!TextUtils.isEmpty(balanceNewBean.getValue())) {
                                    userEntity.setBalance(balanceNewBean.getValue());
                                    balanceMoneyText.setText(balanceNewBean.getValue() + "元");
                                } else {
                                    balanceMoneyText.setText("0.00" + "元");
                                }
                                if (!TextUtils.isEmpty(balanceNewBean.getKey())) {
                                    redDotViews.put(balanceNewBean.getKey(), balanceNotifyIcon);
                                }
                                if (balanceNewBean.getNew_type() == 1) {
                                    if ((TextUtils.equals(balanceNewBean.getForever(), "no") && MyAppLication.getInstance().isNewsRead(balanceNewBean.getKey()))) {
                                        balanceNotifyIcon.setVisibility(View.GONE);
                                    } else {
                                        balanceNotifyIcon.setVisibility(View.VISIBLE);
                                        redDotStates.put(balanceNewBean.getKey(), balanceNewBean.getForever());
                                    }
                                } else {
                                    balanceNotifyIcon.setVisibility(View.GONE);
                                }
                            }
                            PersonalCenterHead.DataBean.CouponNewBean couponNewBean = dataBean.getCoupon_new();
                            if (couponNewBean != null) {

                                if (!TextUtils.isEmpty(couponNewBean.getIcon())) {
                                    Glide.with(PersonalCenterFragement.this).load(couponNewBean.getIcon()).placeholder(R.drawable.ic_personal_center_copoun_bg).error(R.drawable.ic_personal_center_copoun_bg).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(couponLogo);
                                }
                                if (!TextUtils.isEmpty(couponNewBean.getTitle())) {
                                    couponDescText.setText(couponNewBean.getTitle());
                                }
                                if (!TextUtils.isEmpty(couponNewBean.getValue())) {
                                    couponValueText.setText(couponNewBean.getValue() + "张");
                                } else {
                                    couponValueText.setText("0" + "张");
                                }
                                if (!TextUtils.isEmpty(couponNewBean.getKey())) {
                                    redDotViews.put(couponNewBean.getKey(), couponNotifyIcon);
                                }
                                if (couponNewBean.getNew_type() == 1) {
                                    if ((TextUtils.equals(couponNewBean.getForever(), "no") && MyAppLication.getInstance().isNewsRead(couponNewBean.getKey()))) {
                                        couponNotifyIcon.setVisibility(View.GONE);
                                    } else {
                                        redDotStates.put(couponNewBean.getKey(), couponNewBean.getForever());
                                        couponNotifyIcon.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    couponNotifyIcon.setVisibility(View.GONE);
                                }
                            }
                            PersonalCenterHead.DataBean.XuxianbiNewBean xuxianbiNewBean = dataBean.getXuxianbi_new();
                            if (xuxianbiNewBean != null) {
                                if (!TextUtils.isEmpty(xuxianbiNewBean.getIcon())) {
                                    Glide.with(PersonalCenterFragement.this).load(xuxianbiNewBean.getIcon()).placeholder(R.drawable.ic_personal_center_fenlazo_point_logo).error(R.drawable.ic_personal_center_fenlazo_point_logo).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(xuxianbiLogo);
                                }
                                if (!TextUtils.isEmpty(xuxianbiNewBean.getTitle())) {
                                    xuxianbiDescText.setText(xuxianbiNewBean.getTitle());
                                }
                                if (!TextUtils.isEmpty(xuxianbiNewBean.getValue())) {
                                    // The value must be an integer string because Integer.valueOf
                                    // parses it for the cached point count: "12" works, "12.5"
                                    // throws NumberFormatException.
                                    userEntity.setPoint(Integer.valueOf(xuxianbiNewBean.getValue()));
                                    xuxianbiValueText.setText(xuxianbiNewBean.getValue() + "个");
                                } else {
                                    xuxianbiValueText.setText("0" + "个");
                                }
                                if (!TextUtils.isEmpty(xuxianbiNewBean.getKey())) {
                                    redDotViews.put(xuxianbiNewBean.getKey(), xuxianbiNotifyIcon);
                                }
                                if (xuxianbiNewBean.getNew_type()== 1) {
                                    if ((TextUtils.equals(xuxianbiNewBean.getForever(), "no") && MyAppLication.getInstance().isNewsRead(xuxianbiNewBean.getKey()))) {
                                        xuxianbiNotifyIcon.setVisibility(View.GONE);
                                    } else {
                                        redDotStates.put(xuxianbiNewBean.getKey(), xuxianbiNewBean.getForever());
                                        xuxianbiNotifyIcon.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    xuxianbiNotifyIcon.setVisibility(View.GONE);
                                }
                            }
                            // The setting section has no value; its icon replaces the floating
                            // bar's setting icon.
                            PersonalCenterHead.DataBean.SettingNewBean settingNewBean = dataBean.getSetting_new();
                            if (settingNewBean != null) {
                                if (!TextUtils.isEmpty(settingNewBean.getIcon())) {
                                    Glide.with(PersonalCenterFragement.this).load(settingNewBean.getIcon()).placeholder(R.drawable.ic_personal_center_setting).error(R.drawable.ic_personal_center_setting).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(suspendSettingIcon);
                                }
                                if (!TextUtils.isEmpty(settingNewBean.getKey())) {
                                    redDotViews.put(settingNewBean.getKey(), settingNotifyIcon);
                                }
                                if (settingNewBean.getNew_type() == 1) {
                                    if ((TextUtils.equals(settingNewBean.getForever(), "no") && MyAppLication.getInstance().isNewsRead(settingNewBean.getKey()))) {
                                        settingNotifyIcon.setVisibility(View.GONE);
                                    } else {
                                        settingNotifyIcon.setVisibility(View.VISIBLE);
                                        redDotStates.put(settingNewBean.getKey(), settingNewBean.getForever());
                                    }
                                } else {
                                    settingNotifyIcon.setVisibility(View.GONE);
                                }
                            }
                            // Saving here makes the merged profile the one returned by the next
                            // getUser call, for example in bindUserHeader on the next refresh.
                            userManager.saveUser(userEntity);
                        }
                    }
                }
            }
        });
    }

    /**
     * Same request parameters as loadHeadInfo, sent to the middle endpoint; a status code of 0
     * with data fills the order row, and anything else leaves it unchanged.
     */
    private void loadMiddleInfo() {
        String userId = PreferenceUtil.getString(getContext(), "USER_ID", "0");
        String cityId = PreferenceUtil.getString(getContext(), "city_id", "");
        String siteId = "" + PreferenceUtil.getInt(getContext(), "site_id", -1);
        String token = PreferenceUtil.getString(getContext(), "USER_TOKEN", "");
        AbRequestParams params = RequestParamsBuilder.getInstance(getContext()).personalCenterParams(userId, cityId, siteId, token);
        AbHttpUtil.getInstance(getContext()).postAndParsedBean(ApiUrls.PERSONAL_CENTER_MIDDLE, params, PersonalCenterMiddle.class, new IHttpResponseCallBack() {
            @Override
            public void EndToParse() {
                hideState();
            }

            @Override
            public void FailedParseBean(String message) {
                showNetworkError();
                getRetryButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMiddleInfo();
                    }
                });
            }

            @Override
            public void StartToParse() {
                showLoading();
            }

            @Override
            public void SucceedParseBean(Object result) {

                handleMiddle((PersonalCenterMiddle) result);
            }

            public void handleMiddle(PersonalCenterMiddle result) {
                hideState();
                if (result != null && result.getStatus() != null) {
                    if (result.getStatus().getCode() == 0) {
                        PersonalCenterMiddle.PersonalCenterMiddleDataBean data = result.getData();
                        if (data != null) {
                            bindOrderData(data);
                        }
                    }
                }
            }
        });
    }

    /**
     * Same parameters, sent to the bottom endpoint; a status code of 0 with data rebuilds the
     * function grid and activity banners, data that is missing or any other code shows the base
     * fragment's no-data message, and a null result or status does nothing.
     */
    private void loadBottomInfo() {
        String userId = PreferenceUtil.getString(getContext(), "USER_ID", "0");
        String cityId = PreferenceUtil.getString(getContext(), "city_id", "");
        String siteId = "" + PreferenceUtil.getInt(getContext(), "site_id", -1);
        String token = PreferenceUtil.getString(getContext(), "USER_TOKEN", "");
        AbRequestParams params = RequestParamsBuilder.getInstance(getContext()).personalCenterParams(userId, cityId, siteId, token);
        AbHttpUtil.getInstance(getContext()).postAndParsedBean(ApiUrls.PERSONAL_CENTER_BOTTOM, params, PersonalCenterBottom.class, new IHttpResponseCallBack() {
            @Override
            public void EndToParse() {
                hideState();
            }

            @Override
            public void FailedParseBean(String message) {
                showNetworkError();
                getRetryButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadBottomInfo();
                    }
                });
            }

            @Override
            public void StartToParse() {
                showLoading();
            }

            @Override
            public void SucceedParseBean(Object result) {

                handleBottom((PersonalCenterBottom) result);
            }

            public void handleBottom(PersonalCenterBottom result) {
                hideState();
                if (result != null && result.getStatus() != null) {
                    if (result.getStatus().getCode() == 0) {
                        PersonalCenterBottom.PersonalCenterBottomData data = result.data;
                        if (data != null) {
                            List<PersonalCenterBottom.PersonalCenterBottomData.ModularEntity> modularEntities = data.modular;
                            List<PersonalCenterBottom.PersonalCenterBottomData.ActivityEntity.ActivityBlockEntity> activityBlockEntities = null;
                            String title = "";
                            // The activity title and blocks stay "" and null when my_activity is
                            // missing, and a null block list leaves the banners untouched.
                            if (data.my_activity != null) {
                                title = data.my_activity.title;
                                activityBlockEntities = data.my_activity.my_activity_block;
                            }
                            // Functions go first because showFunctionModules makes the default
                            // bottom image visible and showActivityBlocks hides it again only when
                            // blocks exist.
                            showFunctionModules(modularEntities);
                            showActivityBlocks(title, activityBlockEntities);
                        } else {
                            showNoData("没有更多数据");
                        }
                    } else {
                        showNoData("没有更多数据");
                    }
                }
            }
        });
    }
}

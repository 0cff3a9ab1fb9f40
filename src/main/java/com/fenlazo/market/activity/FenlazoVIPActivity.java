/*
 * Shows a VIP membership screen: a header with the user's avatar, level name, experience bar and
 * circular progress, a collapsible grid of group privileges, and a RecyclerView of activity goods
 * below it. onCreate builds the views in a fixed order. initData then posts the stored user id to
 * the VIP info endpoint and fills the header, the privilege grid and the goods adapter from the
 * FenlaZoVIP response. Clicks on privilege cells, the assign icon and the right title area start
 * further requests or open pages, and a successful assign fades the assign container out and
 * reloads everything through initData. The activity fields hold the header views, the current user
 * and the grid's expanded state, which these callbacks share.
 */
package com.fenlazo.market.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.DialogUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ScreenUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.appbase.view.progress.AbCircleProgressBar;
import com.fenlazo.market.presentation.adapter.GoodsAdapter2;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.common.DividerDecoration2;
import com.fenlazo.market.presentation.dao.ShoppingCartDao2;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.entity.GoodsListEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.entity.StatusEntity;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.entity.FenlaZoVIP;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.view.widgets.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener only for the arrow beside the privilege grid; every other click
 * target gets its own listener object.
 */
public class FenlazoVIPActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView userHeadImage;
    private ImageView arrowView;
    private TextView groupNameView;
    private TextView usernameView;  //名称
    private TextView expView;   //经验值
    private ProgressBar progressBar;//水平进度条
    private LinearLayout groupContainer;
    private RelativeLayout vipAssignedContainer;
    private LinearLayout privilegeLayout;//头部特权
    private ImageView vipAssignIcon;
    private AbCircleProgressBar circleProgressBar;//圆形进度条
    private GridView privilegeGrid;//特权gridView
    /**
     * Inflated separately in registerMessageListener and handed to each GoodsAdapter2 as its
     * header, so the header fields above are found inside it rather than in the content view.
     */
    private View headerView;
    /**
     * Filled once in initViews and used for every proportional size: progress bar insets, label
     * offsets, grid cell sizes and the collapsed grid height of screenWidth / 5.
     */
    private int screenWidth, screenHeight;//屏幕宽度高度
    private GroupAdapter groupAdapter;

    private UserManager userManager;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private GoodsAdapter2 goodsAdapter;
    /**
     * Set from the user in each successful VIP info response; the assign icon's click handler
     * reads it, and the same object is given to groupAdapter to decide each cell's state.
     */
    private UserEntity currentUser = null;
    /**
     * False means collapsed; toggleGrid flips it before animating, so after the flip it describes
     * where the grid is heading.
     */
    private boolean gridExpanded;

    /**
     * Makes the container visible so the effect is seen, then runs a fade from opaque to
     * transparent together with a 200 px upward slide, both over 2000 ms; when the set ends the
     * container is hidden and the screen is reloaded.
     */
    private void fadeOutAndHide(final RelativeLayout view) {
        view.setVisibility(View.VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(2000);

        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -200);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(2000);
        view.setAnimation(animationSet);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The cleanup runs only while the view is still showing, so a view that is already
                // hidden does not trigger a second reload.
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    view.clearAnimation();
                    // handleVipInfo appends one TextView per group to this container on every
                    // load, so it must be emptied before initData runs again or the level names
                    // would be shown twice.
                    groupContainer.removeAllViews();  //清除
                    initData();//重新请求数据
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Fetches the given URL with GET and parses a StatusAndPageEntity; a non-zero status code
     * shows the server message and stops, while code 0 starts the fade-out that later reloads the
     * screen.
     */
    private void onMessage(String url) {
        AbHttpUtil.getInstance(FenlazoVIPActivity.this).getAndParsedBean(url, StatusAndPageEntity.class, new IHttpResponseCallBack() {
            @Override
            public void StartToParse() {
                showLoading2("");
            }

            @Override
            public void EndToParse() {
                dismissLoading();
            }

            @Override
            public void SucceedParseBean(Object bean) {
                StatusAndPageEntity statusAndPageEntity = (StatusAndPageEntity) bean;
                handleStatus(statusAndPageEntity);
            }

            private void handleStatus(StatusAndPageEntity statusAndPageEntity) {
                if (statusAndPageEntity != null) {
                    if (statusAndPageEntity.getStatus() != null) {
                        // Any code other than 0 counts as a failure: the server message goes into
                        // a dialog and the icon is left as it was.
                        if (statusAndPageEntity.getStatus().getCode() != 0) {
                            DialogUtil.showDialog(getCurrentActivity(), "", statusAndPageEntity.getStatus().getMessage(), true, null);
                            return;
                        }
                        fadeOutAndHide(vipAssignedContainer);

                    }
                    // Reached when the status code is 0 or when no status object came back; in
                    // both cases the icon switches to the assigned drawable and a dialog is shown.
                    vipAssignIcon.setImageResource(R.drawable.ic_vip_assigned);
                    DialogUtil.showDialog(getCurrentActivity(), "", "", true,null);
                }
            }

            @Override
            public void FailedParseBean(String errorMsg) {
                dismissLoading();
                ToastUtil.show(MyAppLication.getAppContext(), "网络不给力,请稍后再试");
            }
        });
    }

    /**
     * Posts the user id and site id to the VIP activity endpoint and hands the raw response text
     * to Navigator to open; an empty reply shows a toast, and a failed request gives no feedback.
     */
    private void requestAction(String userId, int siteId) { //领取礼包
        AbRequestParams params = RequestParamsBuilder.getInstance(FenlazoVIPActivity.this).buildUserSiteParams(userId, siteId);
        AbHttpUtil.getInstance(FenlazoVIPActivity.this).postAndGetJsonStr(ApiUrls.VIP_ACTIVITY, params, new IHttpResponseCallBack() {
            @Override
            public void StartToParse() {
                showLoading2(null);
            }

            @Override
            public void EndToParse() {
                dismissLoading();
            }

            @Override
            public void SucceedParseBean(Object bean) {
                // The body arrives as a String because postAndGetJsonStr is used rather than a
                // parsing call.
                handleResponse((String) bean);
            }

            private void handleResponse(String url){
                if(!TextUtils.isEmpty(url)){
                    Navigator.openFromResponse(FenlazoVIPActivity.this, url);
                } else {
                    ToastUtil.show(MyAppLication.getAppContext(), "");
                }
            }

            @Override
            public void FailedParseBean(String errorMsg) {}
        });
    }

    /**
     * Posts the same user and site parameters to the VIP activity endpoint, reads the JSON by hand
     * to pick one activity's goods, and rebuilds the goods adapter around the shared header view.
     */
    private void loadGoodsList(String userId, int siteId, final RecyclerView recyclerView) { //加载 已经加入的活动商品
        AbRequestParams params = RequestParamsBuilder.getInstance(FenlazoVIPActivity.this).buildUserSiteParams(userId, siteId);
        AbHttpUtil.getInstance(FenlazoVIPActivity.this).postAndGetJsonStr(ApiUrls.VIP_ACTIVITY, params, new IHttpResponseCallBack() {
            // Hold the outcome of the parse and are handed to the new adapter; they stay null when
            // no activity name matches.
            private List<GoodsListEntity> goodsList;
            private String selectedActName;
            private ShoppingCartDao2 shoppingCartDao;

            @Override
            public void StartToParse() {
                showDefaultLoading();
            }

            @Override
            public void EndToParse() {

            }

            @Override
            public void SucceedParseBean(Object bean) {
                handleGoodsResponse((String) bean);
            }

            private void handleGoodsResponse(String response) {
                // Loading states are cleared first, and a new ShoppingCartDao2 is created for each
                // response and given to the adapter.
                hideAllStates();
                shoppingCartDao = new ShoppingCartDao2(FenlazoVIPActivity.this);
                Map<String, List<GoodsListEntity>> actMap = new HashMap<>();
                if (!StringUtil.isEmpty(response)) {
                    JSONObject jsonObject = JSONObject.parseObject(response);

                    // A status object with code 1 ends processing here and leaves the adapter that
                    // is already on the list.
                    if (jsonObject.containsKey("status")) {
                        Object ob = jsonObject.get("status");
                        StatusEntity statusEntity = JSONObject.parseObject(ob.toString(), StatusEntity.class);
                        if (statusEntity != null && statusEntity.getCode() == 1) {
                            return;
                        }
                    }

                    JSONObject dataObject = null;
                    if (jsonObject.containsKey("data")) {
                        dataObject = jsonObject.getJSONObject("data");
                    }

                    /** 全部参加的活动 **/
                    String actNames = null;
                    // actname is a comma-separated list of keys into data. The first non-empty
                    // name is used, as long as the data block exists, because of the break. For
                    // example, ",vip,extra" yields "" and then "vip", which is parsed and kept.
                    if (jsonObject.containsKey("actname")) {
                        actNames = jsonObject.getString("actname");
                    }
                    if (actNames != null) {
                        String[] s = actNames.split(",");
                        int len = s.length;
                        for (int i = 0; i < len; i++) {
                             selectedActName = s[i];
                            if (!StringUtil.isEmpty(selectedActName)
                                    && dataObject != null) {
                                String goodsListData = dataObject
                                        .getString(selectedActName);
                                goodsList = JSONArray.parseArray(goodsListData,
                                        GoodsListEntity.class);
                                actMap.put(selectedActName, goodsList);
                                break;
                            }
                        }

                    }
                    GoodsListEntity goodsListEntity = new GoodsListEntity();
                    progressBar.setVisibility(View.VISIBLE);
                    headerView.setVisibility(View.VISIBLE);
                    // A new adapter replaces the one built in handleVipInfo and now carries the
                    // goods list and the chosen activity name.
                    goodsAdapter = new GoodsAdapter2(FenlazoVIPActivity.this);
                    goodsAdapter.setHeaderView(headerView);
                    goodsAdapter.setGoodsList(goodsList);
                    goodsAdapter.setGoodsEntity(goodsListEntity);
                    goodsAdapter.setActName(selectedActName);
                    goodsAdapter.setShoppingCartDao(shoppingCartDao);
                    // The outer field is named explicitly because the method parameter of the same
                    // name hides it; both refer to the same list when the call comes from
                    // checkGroupPrivilege.
                    FenlazoVIPActivity.this.recyclerView.setAdapter(goodsAdapter);
                    // With the span count of 1 set in registerMessageListener, both branches give
                    // a span of 1; the lookup only matters if the span count is raised.
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return goodsAdapter.isFullSpanItem(position)?gridLayoutManager.getSpanCount():1;//通过判断item type来设置属于几个Span,这里1是type_goods
                        }
                    });
                } else {
                    ToastUtil.show(FenlazoVIPActivity.this, "");
                }
            }

            @Override
            public void FailedParseBean(String errorMsg) {
                // On failure the goods list is hidden entirely, along with the header it carries.
                hideAllStates();
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Caches the views of one privilege cell; getView builds them in code and stores the holder as
     * the cell's tag for reuse.
     */
    class GroupViewHolder {
        ImageView iconView;
        TextView titleView;
        LinearLayout rootLayout;
    }

    @Override
    protected void initParams() {
        // Title and right text are empty; handleVipInfo later binds the right click area for
        // experience entries with is_click 2.
        setDefaultStatusBar();
        setCenterTitle("");
        setRightText("");
    }

    // 触发特权
    private void checkGroupPrivilege(List<FenlaZoVIP.DataEntity.GroupInfoEntity> groupInfo, UserEntity currentUser) {
        // Loads privilege goods only when group_info has an entry with group id 4 and the user's
        // group id is at least 4; the break limits this to one request, and the site id falls back
        // to 0 when none is stored.
        if (groupInfo == null || groupInfo.isEmpty() || currentUser == null)
            return;

        for (FenlaZoVIP.DataEntity.GroupInfoEntity groupInfoEntity : groupInfo) {
            if (groupInfoEntity.getGroup_id() == 4 && groupInfoEntity.getGroup_id() <= currentUser.getGroup_id()) {
                int siteId = PreferenceUtil.getInt(FenlazoVIPActivity.this, "site_id", 0);
                loadGoodsList(currentUser.getUserid(), siteId, recyclerView); //加载特权活动
                break;
            }
        }
    }

    /**
     * GETs the privilege URL and, whatever the status code, shows the returned message in a
     * dialog; unlike onMessage it does not reload the screen.
     */
    private void handleSidebarAd(String url) {
        AbHttpUtil.getInstance(FenlazoVIPActivity.this).getAndParsedBean(url, StatusAndPageEntity.class, new IHttpResponseCallBack() {
            @Override
            public void StartToParse() {
                showLoading2("");
            }

            @Override
            public void EndToParse() {
                dismissLoading();
            }

            @Override
            public void SucceedParseBean(Object bean) {
                StatusAndPageEntity statusAndPageEntity = (StatusAndPageEntity) bean;
                handleSidebarStatus(statusAndPageEntity);
            }

            private void handleSidebarStatus(StatusAndPageEntity statusAndPageEntity) {

                if (statusAndPageEntity.getStatus() != null) {
                    DialogUtil.showDialog(getCurrentActivity(), "", statusAndPageEntity.getStatus().getMessage(), true,null);
                }
            }

            @Override
            public void FailedParseBean(String errorMsg) {
                dismissLoading();
                ToastUtil.show(MyAppLication.getAppContext(), "网络不给力,请稍后再试");
            }
        });
    }

    @Override
    protected void initViews() {
        // Must run after registerMessageListener, because every lookup except privilegeLayout goes
        // through headerView, which that method inflates.
        screenWidth = ScreenUtil.getScreenWidth(MyAppLication.getAppContext()); //获得屏幕的宽度
        screenHeight = ScreenUtil.getScreenHeight(MyAppLication.getAppContext());//获得屏幕的高度
        userHeadImage = (CircleImageView) headerView.findViewById(R.id.iv_img_user);
        groupNameView = (TextView) headerView.findViewById(R.id.tv_group_name);
        usernameView = (TextView) headerView.findViewById(R.id.tv_username);
        expView = (TextView) headerView.findViewById(R.id.tv_jingyanzhi);
        progressBar = (ProgressBar) headerView.findViewById(R.id.progressBar);
        arrowView = (ImageView) headerView.findViewById(R.id.iv_vip_arror);
        vipAssignedContainer = (RelativeLayout) headerView.findViewById(R.id.rl_vip_assigned_container);
        vipAssignIcon = (ImageView) headerView.findViewById(R.id.iv_vip_head_assign);
        // 将水平进度条横向左右各缩进1/15进行补间
        RelativeLayout.LayoutParams projectBarParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        // On a 1080 px wide screen each margin is 72 px, which leaves 936 px, or 13/15 of the
        // width, for the bar; the experience label offset in handleVipInfo uses the same 1/15 and
        // 13/15 split.
        projectBarParams.leftMargin = screenWidth / 15;
        projectBarParams.rightMargin = screenWidth / 15;
        //用户等级名称的container div
        groupContainer = (LinearLayout) headerView.findViewById(R.id.tv_name_grand);
        //头部特权
        privilegeLayout = (LinearLayout) findViewById(R.id.ll_privilege);
        //绑定经验值进度条
        circleProgressBar = (AbCircleProgressBar) headerView.findViewById(R.id.circleProgressBar);

        //绑定头部特权gridview
        privilegeGrid = (GridView) headerView.findViewById(R.id.gv_grid_head_privilige);
        // The grid is then sized through ViewUtil to a fifth of the screen width, the collapsed
        // height that toggleGrid animates from and back to.
        privilegeGrid.getLayoutParams().height = 0;//先给高度值为0的样式
        // Built with the application context; the cells it creates use that context, while its
        // Glide calls use the current activity.
        groupAdapter = new GroupAdapter(MyAppLication.getAppContext());
        ViewUtil.setLayoutSize(privilegeGrid, screenWidth, (screenWidth / 5));
    }

    @Override
    protected void initListeners() {

        // Only the arrow is routed through this activity's onClick, which maps its id to
        // toggleGrid.
        arrowView.setOnClickListener(this);

        //头像
        userHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openUserInfo(FenlazoVIPActivity.this);
            }
        });

    }

    @Override
    protected void initData() {
        // Runs again after an assign (from fadeOutAndHide) or a retry, so it first makes the list
        // visible in case an earlier failure hid it.
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setMax(100); //设置进度条最大100
        progressBar.setIndeterminate(false);//设置是否为不确定进度条
        circleProgressBar.setMax(100);
        // The user id is read from preferences and defaults to "0" when none is stored.
        String UserId = PreferenceUtil.getString(MyAppLication.getAppContext(), "USER_ID", "0");// 用户id
        AbRequestParams requestParams = RequestParamsBuilder.getInstance(MyAppLication.getAppContext()).buildUserParams(UserId);

        // Parses the response into FenlaZoVIP; on success handleVipInfo fills the header and
        // adapters, and on failure the network error state offers a retry that calls initData
        // again.
        AbHttpUtil.getInstance(this).postAndParsedBean(ApiUrls.VIP_INFO, requestParams, FenlaZoVIP.class, new IHttpResponseCallBack() {
            @Override
            public void StartToParse() {
                //显示进度条
                showDefaultLoading();
            }

            @Override
            public void EndToParse() {

            }

            @Override
            public void SucceedParseBean(Object bean) {
                FenlaZoVIP fenlaZoVIP = (FenlaZoVIP) bean;
                handleVipInfo(fenlaZoVIP);

            }

            private void handleVipInfo(FenlaZoVIP fenlaZoVIP) {

                hideAllStates();

                // A null bean, a null status or a null data block leaves the screen with its
                // loading states hidden and nothing else changed.
                if (fenlaZoVIP == null) return;

                if (fenlaZoVIP.getStatus() != null) {
                    if (fenlaZoVIP.getStatus().getCode() == 0) {
                        if (fenlaZoVIP.getData() == null) {
                            return;
                        }

                        /*
                         * 处理用户信息
                         */
                        int exp = 0;
                        int groupId = 0;
                        // When a user is present it becomes currentUser and is passed to
                        // groupAdapter before setGroupList notifies, so the grid's first draw
                        // already knows the user's group.
                        if (fenlaZoVIP.getData().getUser() != null) {

                            currentUser = fenlaZoVIP.getData().getUser();
                            groupAdapter.setCurrentUser(currentUser);
                            exp = currentUser.getExp();
                            groupId = currentUser.getGroup_id();
                            String headImgUrl = currentUser.getHead_ico();
                            String realName = currentUser.getUsername();
                            ViewUtil.initImageView(userHeadImage);
                            // The avatar loads as a bitmap into a SimpleTarget that sets it on the
                            // circular view, with the default head icon as placeholder and on
                            // error.
                            Glide
                                    .with((Activity) getCurrentActivity())
                                    .load(headImgUrl)
                                    .asBitmap()
                                    .placeholder(R.drawable.default_head_icon)
                                    .error(R.drawable.default_head_icon)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                                            userHeadImage.setImageBitmap(bitmap);
                                        }
                                    });
                            usernameView.setText(realName);
                            usernameView.setTextSize(15);
                            // Level 1 marks the gift as already assigned; the same test decides
                            // what the assign icon's click does further down.
                            if (currentUser.getLevel() == 1) {
                                vipAssignIcon.setImageResource(R.drawable.ic_vip_assigned);
                            } else {
                                vipAssignIcon.setImageResource(R.drawable.ic_vip_not_assigned);
                            }
                        }

                        List<FenlaZoVIP.DataEntity.GroupInfoEntity> groupInfo = fenlaZoVIP.getData().getGroup_info();

                        if (fenlaZoVIP.getData().getGroup_info() != null) {
                            groupAdapter.setGroupList(groupInfo);
                        }
                        // The adapter is attached even when group_info is null, in which case its
                        // count is 0 and the grid stays empty.
                        privilegeGrid.setAdapter(groupAdapter);
                        if (fenlaZoVIP.getData().getGroup() != null) {
                            if (!fenlaZoVIP.getData().getGroup().isEmpty()) {
                                List<FenlaZoVIP.DataEntity.GroupEntity> group = fenlaZoVIP.getData().getGroup();
                                int len = group.size();
                                // Each group adds a label to groupContainer; only the group whose
                                // parsed id equals the user's group id also sets the level name,
                                // the progress values and the experience label position.
                                for (int i = 0; i < len; i++) {
                                    FenlaZoVIP.DataEntity.GroupEntity groupEntity = group.get(i);
                                    String groupName = groupEntity.getGroup_name();
                                    String id = groupEntity.getId();
                                    int maxExp = groupEntity.getMaxexp();
                                    int minExp = groupEntity.getMinexp();
                                    Log.i("group_name", groupName);
                                    TextView tvGroupName = new TextView(getApplicationContext());
                                    tvGroupName.setText(groupName);
                                    tvGroupName.setTextColor(Color.BLACK);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    params.weight = 1;
                                    // Each label has weight 1, so the row's spare width is shared
                                    // equally between the group names.
                                    groupContainer.addView(tvGroupName, params);
                                    //设置左边距为屏幕宽度的1/15,与进度条对齐
                                    LinearLayout.LayoutParams groupContainerParams = (LinearLayout.LayoutParams) groupContainer.getLayoutParams();
                                    groupContainerParams.leftMargin = screenWidth / 15;

                                    // The group id arrives as a string and is parsed so it can be
                                    // compared with the user's int group id.
                                    int groupIdTemp = Integer.valueOf(id);
                                    if (groupIdTemp == groupId) {
                                        //默认自带居中,故需默认减20
                                        groupNameView.setText(groupName);
                                        groupNameView.setLeft(screenWidth / 2 - 20);
                                        //计算progressBar初始进度值(设置进度值)
                                        if (exp <= maxExp) {
                                            // Each group owns an equal slice of 100, and the
                                            // user's position inside the current slice is added to
                                            // the slices below it. Example: len 5, groupId 2, exp
                                            // 150, minExp 100, maxExp 300 gives 100/5=20,
                                            // 20*50=1000, 1000/200=5, plus 20*1=20, so 25. The
                                            // integer math runs left to right, so the slice is
                                            // truncated first.
                                            int expProgress = 100 / len * (exp - minExp) / (maxExp - minExp) + (100 / len) * (groupId - 1);
                                            animateProgress(expProgress);
                                            //circleProgressBar初始进度值
                                            int percent = exp * 100 / maxExp;
                                            animateCircleProgress(percent);
                                        }
                                        // Set whether or not the animations above ran, which
                                        // happens only when exp is within maxExp; it reads as
                                        // current over the group maximum, for example "150/300".
                                        expView.setText(exp + "/" + maxExp);
                                        expView.setTextSize(11);

                                        //经验值文字移到当前等级的位置
                                        RelativeLayout.LayoutParams expTextParams = (RelativeLayout.LayoutParams) expView.getLayoutParams();
                                        // Places the label at the start of group i's share of the
                                        // 13/15 bar width, after the 1/15 inset. With width 1080,
                                        // i 1 and len 5: 14040/15=936, 936*1/5=187, plus 72 gives
                                        // 259 px.
                                        expTextParams.leftMargin = 13 * screenWidth / 15 * i / len + (screenWidth / 15);
                                    }
                                }
                            }
                        }
                        if (fenlaZoVIP.getData().getGetexp() != null) {

                            List<FenlaZoVIP.DataEntity.GetexpEntity> getexp = fenlaZoVIP.getData().getGetexp();
                            if (!getexp.isEmpty()) {

                                int len = getexp.size();
                                // Entries are handled in order, so for is_click 1 a later entry's
                                // listener replaces an earlier one on the assign icon, and
                                // is_click 2 likewise rebinds the right title area.
                                for (int i = 0; i < len; i++) {
                                    final FenlaZoVIP.DataEntity.GetexpEntity getexpEntity = getexp.get(i);
                                    if (getexpEntity.getIs_click() == 1) {
                                        vipAssignIcon.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // currentUser is read at click time, so it reflects
                                                // the latest load; level 1 shows a dialog and hides
                                                // the container at once, and any other level sends
                                                // the entry URL through onMessage.
                                                if (currentUser != null) {
                                                    if (currentUser.getLevel() == 1) {
                                                        DialogUtil.showDialog(getCurrentActivity(), "", "", true,null);
                                                        vipAssignedContainer.setVisibility(View.GONE);
                                                    } else {
                                                        onMessage(getexpEntity.getUrl());
                                                    }
                                                }
                                            }
                                        });
                                    } else if (getexpEntity.getIs_click() == 2) {
                                        getRightClickLayout().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Opens the entry URL as a web page with an empty
                                                // title.
                                                Navigator.openWebPage(FenlazoVIPActivity.this, getexpEntity.getUrl(), "", true);
                                            }
                                        });
                                    }
                                }
                            }
                        }

                        // An adapter holding only the header is set first so the screen shows
                        // right away; checkGroupPrivilege may then replace it with one that holds
                        // goods.
                        GoodsListEntity goodsListEntity = new GoodsListEntity();
                        progressBar.setVisibility(View.VISIBLE);
                        headerView.setVisibility(View.VISIBLE);
                        goodsAdapter = new GoodsAdapter2(FenlazoVIPActivity.this);
                        goodsAdapter.setHeaderView(headerView);
                        goodsAdapter.setGoodsEntity(goodsListEntity);
                        recyclerView.setAdapter(goodsAdapter);

                        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                return goodsAdapter.isFullSpanItem(position)?gridLayoutManager.getSpanCount():1;//通过判断item type来设置属于几个Span,这里1是type_goods
                            }
                        });
                        // The privilege check uses the user held by userManager, not currentUser
                        // from this response.
                        UserEntity userInfo = userManager.getUser();
                        checkGroupPrivilege(groupInfo, userInfo);



                    } else {
                        // A non-zero code hides the list and shows the server message in the empty
                        // state.
                        recyclerView.setVisibility(View.GONE);
                        showNoData(fenlaZoVIP.getStatus().getMessage());
                    }
                }
            }

            @Override
            public void FailedParseBean(String errorMsg) {

                // The list is hidden, and the retry button reruns the whole load.
                recyclerView.setVisibility(View.GONE);
                showNetworkError();
                getRetryButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initData();
                    }
                });
            }
        });
    }


    /**
     * Feeds the privilege GridView from group_info and decides for each cell, from the user's
     * group id, whether it shows the active or the back image and whether it is enabled.
     */
    private class GroupAdapter extends BaseAdapter {
        private List<FenlaZoVIP.DataEntity.GroupInfoEntity> groupList = null;
        private Context context;
        private LayoutInflater inflater;
        private UserEntity currentUser;

        public GroupAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context); //获取LayoutInflater
        }

        /** 设置当前用户 */
        public void setCurrentUser(UserEntity currentUser) {
            this.currentUser = currentUser;
        }

        /** 设置数据源，通过这个方法给整个Adapter填充数据 */
        public void setGroupList(List<FenlaZoVIP.DataEntity.GroupInfoEntity> groupList) {
            this.groupList = groupList;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list, as before setGroupList is first called, gives an empty grid.
            return groupList != null ? groupList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupViewHolder holder = null; //ViewHolder

            // New cells are built in code: a vertical, horizontally centred LinearLayout padded by
            // 1/25 of the screen width, holding a square icon 1/6 of the screen width wide and a
            // centred title of the same width.
            if (convertView == null) {
                holder = new GroupViewHolder();
                holder.rootLayout = new LinearLayout(context);
                holder.iconView = new ImageView(context);
                holder.iconView.setScaleType(ImageView.ScaleType.FIT_XY); //ImageView按屏幕宽高填充控件
                holder.titleView = new TextView(context);
                convertView = holder.rootLayout;
                //将两个控件垂直排列，并居中显示
                holder.rootLayout.setPadding(screenWidth / 25, screenWidth / 25, screenWidth / 25, screenWidth / 25);
                holder.rootLayout.setOrientation(LinearLayout.VERTICAL);
                holder.rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                holder.rootLayout.addView(holder.iconView);
                holder.rootLayout.addView(holder.titleView);
                //布局调整
                ViewUtil.setLayoutSize(holder.iconView, (screenWidth / 6), (screenWidth / 6));
                ViewUtil.setLayoutSize(holder.titleView, (screenWidth / 6), ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.titleView.setGravity(Gravity.CENTER);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            FenlaZoVIP.DataEntity.GroupInfoEntity group = groupList.get(position);
            String imgTitle = group.getImg_title();
            String imgBack = group.getImg_back();
            int isExtends = group.getIs_extends();
            // Three cases by group id. A cell above the user's group, or any cell when no user is
            // known, is disabled with img_back. The user's own group is enabled with img_title. A
            // lower group is enabled with img_title only when is_extends is 0, and otherwise
            // disabled with img_back.
            if (currentUser == null || currentUser.getGroup_id() < group.getGroup_id()) {
                // A disabled view does not run its click listener, so only enabled cells reach
                // GroupClickListener.
                convertView.setEnabled(false);
                Glide
                        .with((Activity)getCurrentActivity())
                        .load(imgBack)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.default_newimg)
                        .into(holder.iconView);

            } else if (currentUser.getGroup_id() == group.getGroup_id()) {
                convertView.setEnabled(true);
                Glide
                        .with((Activity)getCurrentActivity())
                        .load(imgTitle)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.default_newimg)
                        .into(holder.iconView);

            } else if (currentUser.getGroup_id() > group.getGroup_id()) {
                if (isExtends == 0) {
                    convertView.setEnabled(true);
                    Glide
                            .with((Activity)getCurrentActivity())
                            .load(imgTitle)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.default_newimg)
                            .into(holder.iconView);
                } else {
                    convertView.setEnabled(false);
                    Glide
                            .with((Activity)getCurrentActivity())
                            .load(imgBack)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.default_newimg)
                            .into(holder.iconView);
                }

            }
            holder.titleView.setText(group.getName());
            // The cell's view id is set to its position, and a fresh GroupClickListener bound to
            // this group's entity is attached on every bind, so recycled cells act on their
            // current data.
            convertView.setId(position);
            convertView.setOnClickListener(new GroupClickListener(group));
            return convertView;

        }
    }

    /**
     * Animates the circular bar's progress toward the given value over 2000 ms and pushes each
     * animated int into the bar; initData sets its max of 100.
     */
    public void animateCircleProgress(int of) {
        ValueAnimator progressAnimator = ValueAnimator.ofInt(of);
        progressAnimator.setDuration(2000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                circleProgressBar.setProgress(progress);
            }
        });
        progressAnimator.start(); //开始动画
    }

    /**
     * Chooses the action for a privilege cell. Id 4 posts the VIP activity request. Otherwise,
     * is_click 1 or 2 with info_status 0 calls handleSidebarAd or opens the URL as a web page
     * titled with the group name, and info_status 1 reports the privilege as already claimed.
     */
    public class GroupClickListener implements View.OnClickListener {
        private FenlaZoVIP.DataEntity.GroupInfoEntity groupInfo;

        public GroupClickListener(FenlaZoVIP.DataEntity.GroupInfoEntity groupInfo) {
            this.groupInfo = groupInfo;
        }


        @Override
        public void onClick(View v) {

            // The id 4 branch is tested first, so that entry never reaches the is_click cases; it
            // needs a stored user and uses the stored site id, which defaults to 0.
            if (groupInfo.getId() == 4) {
                UserEntity userInfo = userManager.getUser();
                if (userInfo != null) {
                    int siteId = PreferenceUtil.getInt(MyAppLication.getAppContext(), "site_id", 0);
                    requestAction(userInfo.getUserid(), siteId);
                }
            } else if (groupInfo.getIs_click() == 1) {
                if (groupInfo.getInfo_status() == 0) {
                    handleSidebarAd(groupInfo.getUrl());
                } else if (groupInfo.getInfo_status() == 1) {
                    DialogUtil.showDialog(getCurrentActivity(), "", "您已经领取过该特权", true,null);
                }

            } else if (groupInfo.getIs_click() == 2) {
                if (groupInfo.getInfo_status() == 0) {
                    Navigator.openWebPage(FenlazoVIPActivity.this, groupInfo.getUrl(), groupInfo.getName(), false);
                } else if (groupInfo.getInfo_status() == 1) {
                    DialogUtil.showDialog(getCurrentActivity(), "", "您已经领取过该特权", true,null);
                }
            }
        }
    }

    /**
     * Measures the grid at its current width and at most 1300 px tall and returns the height it
     * asks for, which toggleGrid uses as the expanded height.
     */
    private int clearUserInfo() {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(privilegeGrid.getWidth(), View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(1300, View.MeasureSpec.AT_MOST);
        privilegeGrid.measure(widthMeasureSpec, heightMeasureSpec);
        return privilegeGrid.getMeasuredHeight();
    }

    @SuppressLint("NewApi")
    private void toggleGrid() {
        // Animates the grid height over 500 ms between the collapsed height screenWidth / 5 and
        // the measured full height, taking the direction from gridExpanded.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) privilegeGrid.getLayoutParams();
        int rowCount;
        if (privilegeGrid.getCount() / 4 * 4 < privilegeGrid.getCount()) {
            rowCount = privilegeGrid.getCount() / 4 + 1;
        } else {
            rowCount = privilegeGrid.getCount() / 4;
        }


        // Both ends are chosen before the flip: a collapsed grid goes from screenWidth / 5 to the
        // measured height, and an expanded grid goes back.
        final int initialHeight = gridExpanded ? clearUserInfo() : screenWidth / 5;
        final int finalHeight = gridExpanded ? screenWidth / 5 : clearUserInfo();
        gridExpanded = !gridExpanded;

        ValueAnimator valueAnimator = ValueAnimator.ofInt(initialHeight, finalHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // Writing the height into the same params object and setting it again makes the
                // grid lay out anew at each frame.
                layoutParams.height = value;
                int topMargin = layoutParams.topMargin;
                privilegeGrid.setLayoutParams(layoutParams);
                //让GridView的高度跟随动画变化,并按比例旋转箭头
                if (Build.VERSION.SDK_INT >= 11) {
                    // The arrow angle is the progress between the two heights scaled to 180
                    // degrees: collapsed 216, full 648 and value 432 give 216*180/432 = 90. The
                    // division is integer, so the angle moves in whole degrees.
                    float offset = (value - (screenWidth / 5)) * 180 / (clearUserInfo() - (screenWidth / 5));
                    privilegeGrid.requestLayout();
                    arrowView.setRotation(offset); //旋转角度
                }
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The grid is disabled for the length of the animation and enabled again in
                // onAnimationEnd.
                privilegeGrid.setEnabled(false); //禁止再次操作
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Below API 11 the arrow is not rotated, so its image is swapped once the
                // animation ends, based on the already flipped gridExpanded.
                if (Build.VERSION.SDK_INT < 11) { //3.0版本以下运行
                    if (gridExpanded) {
                        arrowView.setImageResource(R.drawable.arrow_up);

                    } else {
                        arrowView.setImageResource(R.drawable.arrow_down);
                    }

                }
                privilegeGrid.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start(); //开始动画
    }


    /**
     * Follows the same pattern as animateCircleProgress but drives the horizontal bar, whose max
     * of 100 and determinate mode initData sets before the load.
     */
    private void animateProgress(int of) {
        ValueAnimator progressAnimator = ValueAnimator.ofInt(of);
        progressAnimator.setDuration(2000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                progressBar.setProgress(progress);
            }
        });
        progressAnimator.start(); //开始动画
    }


    @Override
    public void onClick(View v) {
        // Only the arrow registers this listener, so its id is the only case.
        switch (v.getId()) {
            case R.id.iv_vip_arror:
                toggleGrid();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: registerMessageListener sets the content view and inflates the header,
        // initViews reads views from that header, initListeners needs those views, and initData
        // fills them.
        super.onCreate(savedInstanceState);
        registerMessageListener();
        initParams();
        initViews();
        initListeners();
        initData();
    }

    /**
     * Creates userManager, inflates and sets the content view, inflates the header with the
     * application context, and sets up the RecyclerView with a divider and a one-column
     * GridLayoutManager.
     */
    private void registerMessageListener() {
        userManager = new UserManager(MyAppLication.getAppContext());
        View view = View.inflate(this, R.layout.activity_xu_xian_vip, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rcl_xu_xian_vip);
        setContentView(view);
        headerView = LayoutInflater.from(MyAppLication.getAppContext()).inflate(R.layout.activity_gridviewhead_layout, null);
        //添加间隔到Recyclerview中
        recyclerView.addItemDecoration(new DividerDecoration2(this, 1));
        // Tells RecyclerView that its own size does not change with the adapter's content.
        recyclerView.setHasFixedSize(true);
        // One span, so every item, whether header or goods, fills its row; the span lookups in the
        // load callbacks build on this count.
        gridLayoutManager = new GridLayoutManager(this,1);
        recyclerView.setLayoutManager(gridLayoutManager);
    }
}

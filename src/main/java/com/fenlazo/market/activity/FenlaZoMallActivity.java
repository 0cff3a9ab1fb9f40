/*
 * Shows a two-column grid of mall items fetched from the server and lets the user pull down to
 * reload it. onCreate runs initParams, initViews, initListeners and initData in that order;
 * initData must create and attach the adapter before calling loadMallData, because the response
 * handler writes into that adapter and ends the refresh layout's animation. loadMallData reads the
 * user, site and city IDs from preferences on every call, so a pull-down refresh or a retry picks
 * up values that changed since the last load. Loading more pages is always refused.
 */
package com.fenlazo.market.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvazo.customerview.refreshlayout.RefreshViewHolder;
import com.jalvazo.customerview.refreshlayout.XRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.presentation.adapter.IntegralMallAdapter;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.entity.IntegralMallEntity;
import com.fenlazo.market.presentation.navigation.Navigator;

import java.util.List;

/**
 * Implementing RefreshDelegate lets refreshLayout call back into onBeginRefreshing and
 * onBeginLoadingMore once initListeners registers this activity.
 */
public class FenlaZoMallActivity extends BaseActivity implements
        XRefreshLayout.RefreshDelegate {
    /**
     * Used as the page name for both MobclickAgent.onPageStart and onPageEnd, so the start and end
     * events carry the same name.
     */
    private final String logTag = "FenlaZoMallActivity";

    private XRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private IntegralMallAdapter adapter;

    /**
     * Posts to INTEGRAL_MALL and parses the reply into IntegralMallEntity; a missing user ID is
     * sent as "" and a missing site ID as 0.
     */
    private void loadMallData() {
        String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID",
                "");
        int siteId = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
        String cityId = PreferenceUtil.getString(getCurrentActivity(), "city_id");

        AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity())
                .getIntegralMallParams(userId, cityId, siteId);

        AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.INTEGRAL_MALL,
                params, IntegralMallEntity.class, new IHttpResponseCallBack() {
                    @Override
                    public void StartToParse() {
                        // The loading view is shown only when getState() returns 111; in any other
                        // state the request runs without it.
                        if (getState() == 111) {
                            showDefaultLoading();
                        }
                    }

                    @Override
                    public void SucceedParseBean(Object bean) {
                        handleResponse((IntegralMallEntity) bean);
                    }

                    @Override
                    public void FailedParseBean(String message) {
                        // The retry button's listener is replaced on each failure, so one tap
                        // starts exactly one new loadMallData call.
                        showNetworkError();
                        getRetryButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadMallData();
                            }
                        });
                    }

                    @Override
                    public void EndToParse() {

                    }

                    public void handleResponse(IntegralMallEntity entity) {
                        // State views are cleared and the refresh animation stopped before any
                        // early return, so both also end when the entity is null or fails the
                        // status check.
                        hideAllStates();
                        refreshLayout.endRefreshing();

                        if (null == entity || entity.getStatus() == null) {
                            return;
                        }

                        // 状态验证
                        if (!StatusChecker.check(getCurrentActivity(), true,
                                false, entity.getStatus())) {
                            return;
                        }

                        List<IntegralMallEntity.DataEntity> dataList = entity.getData();
                        // A null list leaves the adapter unchanged, while an empty list replaces
                        // the old items with nothing.
                        if (dataList != null) {
                            adapter.setData(dataList);
                        }

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(logTag);
        MobclickAgent.onResume(getCurrentActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(logTag);
        MobclickAgent.onPause(getCurrentActivity());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initListeners needs refreshLayout from initViews, and initData needs
        // recyclerView.
        setContentView(R.layout.fragment_integral_mall);
        initParams();
        initViews();
        initListeners();
        initData();
    }

    /**
     * 初始化参数
     */
    public void initParams() {
        setDefaultStatusBar();
        setCenterTitle("");

        setRightTextVisible(true);
        setRightText("");
        // Tapping the right side of the title bar opens the mall records screen.
        getRightClickLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openMallRecords(getCurrentActivity());
            }
        });
    }

    /**
     * 初始化View
     */
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_fenlazo_mall);
        refreshLayout = (XRefreshLayout) findViewById(R.id.bla_fenlazo_mall);
    }

    /**
     * 初始化事件监听
     */
    protected void initListeners() {
        refreshLayout.setDelegate(this);
        refreshLayout
                .setRefreshViewHolder(new RefreshViewHolder(getCurrentActivity(), true));
    }

    /**
     * 加载数据
     */
    protected void initData() {

        adapter = new IntegralMallAdapter(this);
        // Two spans per row, so items are laid out in pairs.
        recyclerView.setLayoutManager(new GridLayoutManager(MyAppLication.getAppContext(), 2));

        recyclerView.setAdapter(adapter);

        loadMallData();
    }

    @Override
    public void onBeginRefreshing(XRefreshLayout refreshLayout) {
        // A pull-down reruns the full load; handleResponse later calls endRefreshing to finish the
        // animation.
        loadMallData();
    }

    @Override
    public boolean onBeginLoadingMore(XRefreshLayout refreshLayout) {
        // Load-more is not supported: returns false without starting any request.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

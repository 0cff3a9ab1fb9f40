/*
 * Shows the current user's group-buy orders from TEAM_ORDER_LIST in a paged RecyclerView with
 * pull-to-refresh and load-more. onCreateView runs the base setup steps, and initData installs the
 * adapter and starts the first load. loadData stores one of three states, 111 for first load, 222
 * for load-more and 333 for refresh, and posts the user id and page. The callback reads that state
 * back on arrival to pick the full-screen loading, error or empty views, or to end the layout's
 * spinners. pageNo is shared: refresh sets it to 1, load-more increments it, and failures or empty
 * pages decrement it.
 */
package com.fenlazo.market.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvazo.customerview.decoration.SpaceItemDecoration;
import com.jalvazo.customerview.refreshlayout.RefreshViewHolder;
import com.jalvazo.customerview.refreshlayout.XRefreshLayout;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseFragment;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.listener.DataLoadListener;
import com.fenlazo.market.presentation.adapter.XianPinOrderAdapter;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.entity.PinTuanOrderEntity;
import com.fenlazo.market.presentation.entity.StatusEntity;
import com.fenlazo.market.presentation.entity.TeamOrderEntity;

import java.util.List;

public class XianPinOrderFragment extends BaseFragment implements
        XRefreshLayout.RefreshDelegate,DataLoadListener{

    private RecyclerView recyclerView;
    private XianPinOrderAdapter adapter;
    private XRefreshLayout refreshLayout;
    /**
     * Page last requested; onRefresh, onLoadMore and the response callbacks all change it.
     */
    private int pageNo = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base setup steps run in order so initListeners and initData find the views already
        // looked up.
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = createContentView(R.layout.fragment_xianpin_order_layout,
                inflater, container, savedInstanceState);
        initParams();
        initViews(contentView);
        initListeners();
        initData();
        return contentView;
    }

    @Override
    protected void initViews(View contentView) {
        recyclerView = (RecyclerView) contentView.findViewById(
                R.id.rcv_xianpin_order_list);
        refreshLayout = (XRefreshLayout) contentView.findViewById(
                R.id.bla_fragment_xianpin_order);
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initListeners() {
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(getActivity(),true));
    }

    @Override
    protected void initData() {
        // The adapter must exist before the first load, because handleEntity calls setData and
        // addData on it.
        adapter = new XianPinOrderAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(20));
        recyclerView.setAdapter(adapter);
        loadData(pageNo,111);
    }

    private void endRefreshing(){

        // Ends both the refresh and the load-more indicator, whichever one is running.
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }

    // state: 111 first load, 222 load more, 333 refresh
    public void loadData(final int page,int state){
        // The state is kept on the fragment and read back when the response arrives, so an
        // overlapping later call changes how an earlier response is handled.
        setState(state);
        // The user id comes from preferences, with "0" when none is stored.
        String userId = PreferenceUtil.getString(getActivity(),
                "USER_ID","0");
        AbRequestParams params = RequestParamsBuilder.getInstance(MyAppLication.getInstance())
                .getTeamOrderParams(userId,page);
        AbHttpUtil.getInstance(MyAppLication.getInstance()).postAndParsedBean(
                ApiUrls.TEAM_ORDER_LIST,
                params,
                TeamOrderEntity.class,
                new IHttpResponseCallBack() {
                    @Override
                    public void StartToParse() {
                        // On first load, both the list and the refresh layout are hidden behind
                        // the full-screen loading view; refresh and load-more rely on the layout's
                        // indicator.
                        if (getState() == 111) {
                            recyclerView.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.GONE);
                            showLoading();
                        }
                    }

                    @Override
                    public void EndToParse() {

                    }

                    @Override
                    public void SucceedParseBean(Object object) {
                        // The cast matches TeamOrderEntity.class, which was passed as the parse
                        // target.
                        TeamOrderEntity entity = (TeamOrderEntity) object;
                        handleEntity(entity);
                    }

                    @Override
                    public void FailedParseBean(String failinfo) {
                        // On first-load failure, the list stays hidden, the network error view is
                        // shown, and retry resets pageNo to 1 and reloads.
                        if (getState() == 111) {
                            recyclerView.setVisibility(View.GONE);
                            showNetworkError();
                            getRetryButton().setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            pageNo = 1;
                                            loadData(pageNo,111);
                                        }
                                    });
                        }else if (getState() == 222){
                            // A failed load-more rolls back the increment, so the same page is
                            // requested again: 3 goes back to 2, and the next load-more asks for
                            // 3.
                            endRefreshing();
                            pageNo = pageNo-1;
                            ToastUtil.showToast(MyAppLication.getInstance(),"加载失败");
                        }else if (getState() == 333) {
                            // A failed refresh only stops the spinner and shows a toast; pageNo
                            // stays 1 and the current rows remain.
                            endRefreshing();
                            ToastUtil.showToast(MyAppLication.getInstance(),"刷新失败");
                        }
                    }

                    public void handleEntity(TeamOrderEntity entity){
                        // The overlay and both spinners are cleared before any checks, so even a
                        // null entity stops the indicators.
                        hideState();
                        endRefreshing();
                        if (entity == null){
                            return;
                        }else {
                            StatusEntity statusEntity = entity.getStatus();
                            List<PinTuanOrderEntity> dataList = entity.getData();
                            // Status code 1 shows the no-data view with the server message only on
                            // first load; in the other states, the response goes on to the data
                            // checks.
                            if (statusEntity != null && statusEntity.getCode() == 1
                                    && getState() == 111){
                                showNoData(statusEntity.getMessage());
                            }else {
                                // An empty page decrements pageNo in every state, including first
                                // load and refresh: 1 becomes 0, and the next load-more then
                                // requests page 1. On an empty first load, the list stays hidden.
                                if (dataList == null || dataList.isEmpty()){
                                    pageNo = pageNo-1;
                                    return;
                                }

                                // The list and refresh layout become visible only once a non-empty
                                // page has arrived.
                                recyclerView.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.VISIBLE);
                                // First load and refresh replace the rows; load-more appends them.
                                if (getState() == 111){
                                    adapter.setData(dataList);
                                }else if (getState() == 333){
                                    adapter.setData(dataList);
                                }else if (getState() == 222){
                                    adapter.addData(dataList);
                                }
                            }

                        }

                    }
                });
    }

    @Override
    public void onRefresh(XRefreshLayout refreshLayout) {

        // Refresh restarts paging at page 1, and a successful response replaces the rows.
        pageNo = 1;
        loadData(pageNo,333);
    }

    @Override
    public boolean onLoadMore(XRefreshLayout refreshLayout) {

        // The page is incremented before the request; the callbacks decrement it on failure or an
        // empty page.
        pageNo ++;
        loadData(pageNo,222);
        return true;
    }

    @Override
    public void onDataLoaded() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}

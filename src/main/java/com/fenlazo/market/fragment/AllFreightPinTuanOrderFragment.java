/*
 * Lazy-loaded fragment that lists all freight group-buy orders in a pull-to-refresh list with
 * pull-up paging. The view is built and the context cached when the content view is created, and
 * the adapter and first request are set up when data is first loaded, so that order must hold.
 * Refresh and load-more adjust the shared page counter and call loadOrders with a mode code (111,
 * 222 or 333). The HTTP callback reads that mode back to pick state views, replace or append rows,
 * and roll back the page counter when a page fails or comes back empty.
 */
package com.fenlazo.market.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvazo.customerview.decoration.SpaceItemDecoration;
import com.jalvazo.customerview.refreshlayout.BGARefreshViewHolder;
import com.jalvazo.customerview.refreshlayout.XRefreshLayout;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.presentation.adapter.FreightOrderAdapter2;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.entity.AllSendOrderXpEntity;

import java.util.List;

//全部货运拼团订单
// 页面状态：111 首次加载，222 加载更多，333 下拉刷新
@SuppressLint("ValidFragment")
public class AllFreightPinTuanOrderFragment extends LazyLoadFragment implements XRefreshLayout.RefreshDelegate {
    private RecyclerView recyclerView;
    private XRefreshLayout refreshLayout;
    private FreightOrderAdapter2 adapter;
    /**
     * Next page number to request; starts at 1, raised before a load-more, lowered again on a
     * failed or empty load-more, reset to 1 on refresh or retry.
     */
    private int page = 1;
    private Context context;

    /**
     * pageIndex is the mode code, not a page number; the page sent to the server comes from the
     * page field.
     */
    private void loadOrders(final int pageIndex) {
        // Stored in the base class so the async callbacks below can read the mode through
        // getPageIndex.
        this.setPageIndex(pageIndex);

        String userId = PreferenceUtil.getString(context, "USER_ID");
        AbRequestParams params = RequestParamsBuilder.with(context).orderParams(userId, page);

        AbHttpUtil.getInstance(context).postAndParsedBean(ApiUrls.ALL_FREIGHT_PINTUAN_ORDER, params, AllSendOrderXpEntity.class,
                new IHttpResponseCallBack() {

                    @Override
                    public void StartToParse() {
                        // Only the first load hides the list behind the loading view; refresh and
                        // load-more keep the list showing with their own indicators.
                        if (getPageIndex() == 111) {
                            showLoading();
                            refreshLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void SucceedParseBean(Object o) {
                        AllSendOrderXpEntity bean = (AllSendOrderXpEntity) o;
                        parseOrders(bean);
                    }

                    @Override
                    public void FailedParseBean(String errorMsg) {
                        // Both indicators are stopped whatever the mode, since only one of them
                        // can be active.
                        finishRefreshing();

                        if (getPageIndex() == 111) {
                            showError();
                            getRetryButton().setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Retry starts again from page 1 through the first-load path,
                                    // so the error view is replaced by the loading view.
                                    page = 1;
                                    loadOrders(111);
                                }
                            });
                        } else if (getPageIndex() == 222) {
                            // Undoes the increment made in onLoadMore, so the next pull-up asks
                            // for the same page again.
                            page--;
                            ToastUtil.show(context, "加载失败");
                        } else if (getPageIndex() == 333) {
                            ToastUtil.show(context, "刷新失败");
                        }
                    }

                    @Override
                    public void EndToParse() {
                    }

                    public void parseOrders(AllSendOrderXpEntity bean) {
                        hideState();
                        finishRefreshing();
                        if (bean != null) {
                            // Rows are used only when the status check passes; otherwise the
                            // branch at the end handles the reply.
                            if (StatusChecker.check(context, false, false, bean.getStatus())) {
                                List<AllSendOrderXpEntity.DataEntity> data = bean.getData();
                                if (data != null && !data.isEmpty()) {
                                    refreshLayout.setVisibility(View.VISIBLE);

                                    // First load and refresh replace the list, while load-more
                                    // appends. Example: on page 2 a pull-up sets page to 3 and the
                                    // new rows are added below.
                                    if (getPageIndex() == 111 || getPageIndex() == 333) {
                                        adapter.setData(data);
                                    } else if (getPageIndex() == 222) {
                                        adapter.addData(data);
                                    }
                                } else {
                                    // An empty first load or refresh clears old rows and shows the
                                    // server message as the empty state. An empty load-more means
                                    // no further pages, so page goes back, e.g. from 3 to 2.
                                    if (getPageIndex() == 111 || getPageIndex() == 333) {
                                        page = 1;
                                        adapter.clear();
                                        if (bean.getStatus() != null) {
                                            showEmpty(bean.getStatus().getMessage());
                                        }
                                    } else if (getPageIndex() == 222) {
                                        page--;
                                    }
                                }
                            } else {
                                // When the status fails, a first load shows the message and a
                                // load-more rolls back the page. A refresh leaves the current rows
                                // unchanged.
                                if (getPageIndex() == 111 && bean.getStatus() != null) {
                                    showEmpty(bean.getStatus().getMessage());
                                } else if (getPageIndex() == 222) {
                                    page--;
                                }
                            }
                        }

                    }
                });
    }

    private void bindStateViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_all_freight_pintuan_order);
        refreshLayout = (XRefreshLayout) view.findViewById(R.id.bla_all_freight_pintuan_order);
    }

    private void setupRefresh() {
        refreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGARefreshViewHolder refreshViewHolder = new BGARefreshViewHolder(this.getActivity(), true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    private void finishRefreshing() {
        refreshLayout.stopRefresh();
        refreshLayout.stopLoadMore();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = this.createContentView(R.layout.fragment_all_freight_pintuan_order, inflater, container,
                savedInstanceState);

        // Cached for preference reads, requests and toasts made later inside the callbacks.
        context = this.getActivity();

        bindStateViews(contentView);
        setupRefresh();

        return contentView;
    }

    @Override
    protected void onLoadData() {
        // The adapter is created here, not with the view, so parseOrders can only run after this
        // method.
        adapter = new FreightOrderAdapter2(this.getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(20));
        recyclerView.setAdapter(adapter);

        loadOrders(111);
    }

    @Override
    public void onRefresh(XRefreshLayout refreshLayout) {
        page = 1;
        loadOrders(333);
    }

    @Override
    public boolean onLoadMore(XRefreshLayout refreshLayout) {
        // The increment comes before the request, because loadOrders reads the page field; failure
        // paths undo it.
        page++;
        loadOrders(222);
        // Always true, so every pull-up starts a request, even after an empty page.
        return true;
    }
}

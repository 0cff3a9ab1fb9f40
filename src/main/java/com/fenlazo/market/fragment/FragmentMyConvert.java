/*
 * Shows the current user's exchange records in a pull-to-refresh, load-more list. It uses the same
 * balance list endpoint and layout as the balance screen but passes type "0". onCreateView sets up
 * views, the refresh delegate and the adapter, then initData requests page 1 in state 111.
 * onRefresh uses 333 and onLoadMore uses 222. responseCallback reads that state to replace or
 * append rows, or to undo the page step on empty or failed results.
 */
package com.fenlazo.market.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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
import com.fenlazo.market.presentation.adapter.ConvertAdapter;
import com.fenlazo.market.presentation.entity.ConvertEntity;
import com.fenlazo.market.presentation.entity.GetMyConvertEntity;

import java.util.List;

/**
 *我的兑换
 */

public class FragmentMyConvert extends BaseFragment implements XRefreshLayout.RefreshDelegate {

    private XRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * This is the 1-based page last requested. It is shared by requestData callers and by the
     * callback, which decrements it when a page brings nothing.
     */
    private int page = 1;
    private ConvertAdapter adapter;

    private void requestData(int page){
        // The user id is read from preferences on each request, with "0" when absent. Type "0"
        // distinguishes exchange records from the balance list's "1".
        String Uid = PreferenceUtil.getString(getActivity(), "USER_ID", "0");
        AbRequestParams params = RequestParamsBuilder.getInstance(getActivity()).getBalanceListParams(Uid, page, "0");
        AbHttpUtil.getInstance(getActivity()).postAndParsedBean(ApiUrls.BALANCE_LIST, params, GetMyConvertEntity.class, responseCallback);
    }
    private IHttpResponseCallBack<GetMyConvertEntity> responseCallback = new IHttpResponseCallBack() {

        @Override
        public void StartToParse() {
            // The full loading view appears only on the first load; refresh and load-more rely on
            // the refresh layout's indicators.
            if (getState() == 111) {
                listView.setVisibility(View.GONE);
                showLoading();
            }
        }

        @Override
        public void SucceedParseBean(Object baseEntity) {
            onEntityParsed((GetMyConvertEntity) baseEntity);
        }

        public void onEntityParsed(GetMyConvertEntity entity) {
            // Loading indicators end before any check, so a null or message-only response still
            // stops them.
            hideState();
            listView.setVisibility(View.VISIBLE);
            hideLoading();
            if (entity == null) {
                return;
            }
            // Status code 1 means the server sent a message instead of rows. It is shown as the
            // no-data view on first load or as a toast on load-more.
            if (entity.getStatus() != null && entity.getStatus().getCode() == 1) {
                if (getState() == 111) {
                    showNoData(entity.getStatus().getMessage());
                } else if (getState() == 222) {
                    ToastUtil.show(getActivity(), entity.getStatus().getMessage());
                }
                return;
            }
            List<ConvertEntity> list = entity.getData();
            // An empty result undoes the page step. For example, if a load-more for page 4 is
            // empty, page goes back to 3, so a later load-more asks for 4 again.
            if (list == null || list.isEmpty()) {
                page -= 1;
                return;
            }
            // First load and refresh replace the rows, and load-more appends them.
            if (getState() == 111) {
                adapter.setData(list);
            } else if (getState() == 222) {
                adapter.appendData(list);
            } else if (getState() == 333) {
                adapter.setData(list);
            }
        }

        @Override
        public void EndToParse() {
        }

        @Override
        public void FailedParseBean(String failedMsg) {
            hideLoading();
            // A first-load failure hides the list and shows the network-error view, whose retry
            // starts over at page 1.
            if (getState() == 111) {
                listView.setVisibility(View.GONE);
                showNetworkError();
                getRetryButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        page = 1;
                        requestData(page);
                    }
                });
            } else if (getState() == 222) {
                // Gives back the page onLoadMore added, so the failed page is requested again next
                // time.
                page -= 1;
                ToastUtil.show(getActivity(), "加载失败");
            } else if (getState() == 333) {
                hideLoading();
                ToastUtil.show(getActivity(), "刷新失败");
            }
        }

    };
    private void hideLoading() {
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }

    @Override
    protected void initViews(View v) {
        refreshLayout = (XRefreshLayout) v.findViewById(R.id.bla_my_order);
        listView = (ListView) v.findViewById(R.id.lv_balance_list);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh(XRefreshLayout refreshLayout) { //下拉刷新
        page = 1;
        setState(333);
        requestData(page);
    }

    @Override
    public boolean onLoadMore(XRefreshLayout refreshLayout) {
        // This returns true without any page limit. Running past the last page is caught by the
        // empty-list rollback in the callback.
        setState(222);
        page = page + 1;
        requestData(page);
        return true;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initParams() {
    }

    @Override
    protected void initListeners() {
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(getActivity(), true));
    }

    @Override
    protected void initData() {
        adapter = new ConvertAdapter(getActivity());
        listView.setAdapter(adapter);
        // 111: 首次加载  222: 加载更多  333: 下拉刷新
        setState(111);
        requestData(page);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = createContentView(R.layout.activity_balance_list_layout, inflater, container, savedInstanceState);
        // Runs setup in dependency order: views first, then the delegate and adapter, and only
        // then the first request.
        initParams();
        initViews(v);
        initListeners();
        initData();
        return v;
    }
}

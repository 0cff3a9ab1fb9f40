/*
 * Shows a paged list fetched from XIANPIN_LIST in a RecyclerView with pull-to-refresh and
 * load-more. onCreateView runs the base setup steps, and initData installs the adapter and starts
 * the first load. loadData records one of three states, 111 for first load, 222 for load-more and
 * 333 for refresh, and posts the request with the stored site id and a page number. The callback
 * reads that state back to choose between the full-screen loading, error or empty views and the
 * layout's spinners. pageNo is shared: refresh resets it to 1, load-more increments it, and failed
 * or empty load-more responses roll it back.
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
import com.fenlazo.market.presentation.adapter.XianPinAdapter;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.entity.XianPinList;

import java.util.List;

public class XianPinFragment extends BaseFragment implements
        View.OnClickListener,XRefreshLayout.RefreshDelegate,DataLoadListener{

    /**
     * Found in initViews; its visibility is toggled around the first load.
     */
    private RecyclerView recyclerView;
    private XianPinAdapter adapter;

    private XRefreshLayout refreshLayout;
    /**
     * Page last requested; onRefresh resets it, onLoadMore increments it, and the callbacks roll
     * it back.
     */
    private int pageNo = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views must be found before listeners are attached and data is loaded, because
        // initListeners and initData dereference them.
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = createContentView(R.layout.fragment_xianpin,
                inflater, container, savedInstanceState);
        initParams();
        initViews(contentView);
        initListeners();
        initData();
        return contentView;
    }


    /**
     * Ends both the refresh and the load-more indicator, whichever one is running.
     */
    private void endRefreshing(){
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }

    // state: 111 first load, 222 load more, 333 refresh
    public void loadData(int pageIndex,int state){
        // The state is stored on the fragment and read back when the response arrives, not
        // captured per request, so a later loadData call changes how an earlier response is
        // handled.
        setState(state);
        // The site id comes from preferences and defaults to 0 if none was saved.
        int siteId = PreferenceUtil.getInt(MyAppLication.getInstance(),"site_id",0);
        AbRequestParams params = RequestParamsBuilder.getInstance(MyAppLication.getInstance())
                .getXianPinListParams(siteId,pageIndex);
        AbHttpUtil.getInstance(MyAppLication.getInstance()).postAndParsedBean(ApiUrls.XIANPIN_LIST,
                params,
                XianPinList.class,
                new IHttpResponseCallBack() {
                    @Override
                    public void StartToParse() {
                        // Only the first load hides the list and shows the full-screen loading
                        // view; refresh and load-more rely on the layout's own indicator.
                        if (getState() == 111) {
                            recyclerView.setVisibility(View.GONE);
                            showLoading();
                        }
                    }

                    @Override
                    public void EndToParse() {

                    }

                    @Override
                    public void SucceedParseBean(Object object) {
                        // The cast matches XianPinList.class, which was passed as the parse
                        // target.
                        XianPinList list = (XianPinList) object;
                        handleList(list);
                    }

                    @Override
                    public void FailedParseBean(String failinfo) {
                        // On first-load failure, the network error view is shown and its retry
                        // button resets pageNo to 1 and repeats the first load.
                        if (getState() == 111) {
                            showNetworkError();
                            getRetryButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pageNo = 1;
                                    loadData(pageNo,111);
                                }
                            });
                        }else {
                            // A failed load-more rolls back the increment from onLoadMore, so the
                            // next attempt asks for the same page: 3 goes back to 2, and the next
                            // load-more requests 3 again. A failed refresh leaves pageNo at 1.
                            if (getState() == 222) {
                                pageNo--;
                            }
                            ToastUtil.showMessage(MyAppLication.getInstance(),"刷新失败");
                            endRefreshing();
                        }
                    }

                    public void handleList(XianPinList list){
                        // Any loading or error overlay is cleared before the response is examined.
                        hideState();
                        if (list == null || list ==null){
                            return;
                        }
                        List<XianPinList.DataEntity> dataEntities = list.getData();
                        XianPinList.StatusEntity statusEntity = list.getStatus();
                        // Status code 1 shows the no-data view with the server message only on
                        // first load; on refresh or load-more, the same response falls through to
                        // the list branch.
                        if (statusEntity != null && statusEntity.getCode() == 1 && getState() == 111) {
                            showNoData(statusEntity.getMessage());
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            if (getState() == 111) {
                                // An empty first load returns with the list visible but the
                                // adapter unchanged.
                                if (dataEntities == null || dataEntities.isEmpty()) {
                                    return;
                                }else {
                                    adapter.setData(dataEntities);
                                }
                            }else if (getState() == 222){
                                // An empty load-more page is treated like a failure for paging:
                                // pageNo is rolled back, so the same page is requested next time.
                                if (dataEntities == null || dataEntities.isEmpty()) {
                                    pageNo--;
                                }else {
                                    adapter.addData(dataEntities);
                                }
                                endRefreshing();
                            }else if (getState() == 333){
                                // A refresh replaces the rows only when data came back; an empty
                                // refresh keeps the current rows.
                                if (dataEntities != null && !dataEntities.isEmpty()){
                                    adapter.setData(dataEntities);
                                }
                                endRefreshing();
                            }
                        }
                    }
                });
    }

    @Override
    protected void initViews(View contentView) {

        recyclerView = (RecyclerView) contentView.findViewById(
                R.id.rcv_xianpin_list);
        refreshLayout = (XRefreshLayout) contentView
                .findViewById(R.id.bla_xian_pin);
    }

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
        // The adapter must exist before the first load, because handleList calls setData and
        // addData on it.
        adapter = new XianPinAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(20));
        recyclerView.setAdapter(adapter);

        // pageNo is still 1 here, so the first request asks for page 1.
        loadData(pageNo,111);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void onRefresh(XRefreshLayout refreshLayout) {
        // Restarting at page 1 lets handleList replace the rows through setData.
        pageNo = 1;
        loadData(pageNo,333);
    }

    @Override
    public boolean onLoadMore(XRefreshLayout refreshLayout) {
        // The page is incremented before the request; the callbacks undo it on failure or an empty
        // page.
        pageNo++;
        loadData(pageNo,222);
        return true;
    }
}

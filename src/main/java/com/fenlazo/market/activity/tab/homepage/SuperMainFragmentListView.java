/*
 * Home list screen: a banner pager sits in the list header above a pinned-section goods list,
 * under a custom action bar that shows the chosen city and store. Loads start from init (first
 * load, monitor-driven reload, or hourly reload on resume) or from onRefresh (pull to refresh).
 * Both run MainAsyncTask with the stored city_id and site_id, which fetches banner and goods data
 * and fills the pager and list adapter. The loading status, 111 from init and 333 from onRefresh,
 * decides how onPostExecute reports the outcome. A goods id saved under "goods" is opened in the
 * detail screen once the list holds that item, and is then cleared.
 */
package com.fenlazo.market.activity.tab.homepage;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.alibaba.fastjson.JSONException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.LoginActivity;
import com.fenlazo.market.activity.supers.SuperFragment;
import com.fenlazo.market.activity.tab.TabMainFragmentActivity;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.util.AbToastUtil;
import com.fenlazo.market.appbase.util.AbViewUtil;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.libraries.util.ScreenUtils;
import com.fenlazo.market.libraries.util.monitor.ListMonitor;
import com.fenlazo.market.libraries.util.monitor.MainMonitor;
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.DetailsDb;
import com.fenlazo.market.presentation.model.entity.BannerDto;
import com.fenlazo.market.presentation.model.entity.BaseListDto;
import com.fenlazo.market.presentation.model.entity.DetailsDto;
import com.fenlazo.market.presentation.view.adapter.HeadViewPagerAdapter;
import com.fenlazo.market.presentation.view.adapter.SimpleAdapterListView;
import com.fenlazo.market.presentation.view.listview.XPinnedSectionListView;
import com.fenlazo.market.presentation.view.viewpage.BannerViewPager;
import com.fenlazo.market.presentation.view.widgets.ActivityStateView;

import java.util.List;

public class SuperMainFragmentListView extends SuperFragment implements XPinnedSectionListView.IXListViewListener {

    public XPinnedSectionListView pinnedSectionListView;
    private SimpleAdapterListView mAdapter;

    private View mainView;

    private TabMainFragmentActivity tabMainFragmentActivity;
    private ActionBar actionBar;
    private View bar_view_layout;
    private LinearLayout ll_bar_main_store;
    private TextView tv_bar_main_city_name, tv_bar_main_store_name;
    private ImageView iv_bar_main_classification;

    private View headView;
    private BannerViewPager vp_headimage;
    private ViewGroup group;
    private HeadViewPagerAdapter headViewPagerAdapter;
    private ActivityStateView emptyview_state;

    /**
     * Screen width from ScreenUtils, read in onCreateView; the banner size is derived from it.
     */
    private int width;

    public void setSelection(final int position) {
        pinnedSectionListView.setSelection(position);

    }

    /**
     * With this constructor tabMainFragmentActivity and actionBar start null. onCreateView
     * recovers the bar, but the tab activity stays null when it is passed to
     * headViewPagerAdapter.setBaseList.
     */
    public SuperMainFragmentListView() {

    }

    public SuperMainFragmentListView(TabMainFragmentActivity tabMainFragmentActivity, ActionBar actionBar) {
        this.tabMainFragmentActivity = tabMainFragmentActivity;
        this.actionBar = actionBar;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads when at least 3,600,000 ms have passed since the stored load time. For example,
        // a resume 3,540,000 ms after the last save does not reload, while one at 3,600,000 ms
        // does. With nothing stored the default 0 makes the gap the whole current epoch time, so a
        // reload runs.
        long time = PreferencesUtils.loadPrefLong(getActivity(), TIMING, 0L);
        if (System.currentTimeMillis() - time >= 60 * 60 * 1000) {
            init();
        }
        // A pending goods id is opened here only if an earlier load kept list data; otherwise the
        // task's onPostExecute checks for it after loading.
        int id = PreferencesUtils.loadPrefInt(getActivity(), "goods", 0);
        if(id!=0&&listBaseListDto!=null&&!listBaseListDto.isEmpty()){
            setGoodsDetails(listBaseListDto, id);
        }
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
                                          android.os.Bundle savedInstanceState) {

        // initTitleBar uses actionBar directly, so it needs a bar either from the constructor or
        // from a SherlockFragmentActivity host.
        if (actionBar == null && getActivity() instanceof SherlockFragmentActivity) {
            actionBar = ((SherlockFragmentActivity) getActivity()).getSupportActionBar();
        }

        width = ScreenUtils.getScreenWidth(getActivity());

        // The header and bar layouts are inflated first. initTitleBar fills bar_view_layout,
        // initfindViewById adds headView to the list, setListener uses the bar views, and init
        // uses emptyview_state, so the calls below must keep this order.
        mainView = inflater.inflate(R.layout.fragment_main_listview, container, false);
        headView = inflater.inflate(R.layout.item_main_viewheader_layout2, null);

        // Inflated without a parent because it becomes the action bar's custom view.
        bar_view_layout = inflater.inflate(R.layout.bar_main_layout, null);
        initTitleBar();
        initViewPage(headView);
        initfindViewById(mainView);
        setListener();
        init();
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initViewPage(View headView) {
        vp_headimage = (BannerViewPager) headView.findViewById(R.id.vp_headimage);
        // The banner is as wide as the screen and half as tall; for example, a width of 1080 gives
        // 1080 by 540.
        AbViewUtil.setViewWH(vp_headimage, width, width / 2);
        group = (ViewGroup) headView.findViewById(R.id.viewGroup);

        headViewPagerAdapter = new HeadViewPagerAdapter(getActivity());
        vp_headimage.setAdapter(headViewPagerAdapter);
        // Auto-play starts with no images yet; the adapter gets its data in MainAsyncTask's
        // onPostExecute.
        vp_headimage.startPlay();

    }

    @Override
    protected void initfindViewById(View view) {
        emptyview_state = (ActivityStateView) view.findViewById(R.id.emptyview_state);
        // The state view starts visible in state 1 and covers the list until the first result
        // arrives.
        emptyview_state.setVisibility(View.VISIBLE);
        emptyview_state.setState(1);

        pinnedSectionListView = (XPinnedSectionListView) view.findViewById(R.id.main_list);

        pinnedSectionListView.setPullLoadEnable(false);
        pinnedSectionListView.setPullRefreshEnable(true);
        pinnedSectionListView.setXListViewListener(this);
        // Image loading pauses only while the list is flung, not during ordinary scrolling.
        pinnedSectionListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        pinnedSectionListView.addHeaderView(headView);
        mAdapter = new SimpleAdapterListView(getActivity());
        pinnedSectionListView.setAdapter(mAdapter);

    }

    private DetailsDb detailsDb;

    @Override
    protected void setListener() {
        // Created here, before the callbacks and tasks that read it through setGoodsDetails and
        // setBaseList.
        detailsDb = new DetailsDb(getActivity());
        BarOnClickListener barOnClickListener = new BarOnClickListener();
        ll_bar_main_store.setOnClickListener(barOnClickListener);
        iv_bar_main_classification.setOnClickListener(barOnClickListener);

        // Both monitors are registered under this class's name. The ListMonitor callback only
        // redraws rows from the adapter's current data and ignores num and position.
        ListMonitor.getInstance().register(new ListMonitor.ListMonitorCallback() {
            @Override
            public void AppOperation(int num, int position) {
                //刷新更新商品
                mAdapter.notifyDataSetChanged();
            }
        }, SuperMainFragmentListView.class.getName());

        // Hides the list, reloads with the current preferences and refreshes the store and city
        // names in the bar; the off flag is not read.
        MainMonitor.getInstance().register(new MainMonitor.MainMonitorCallback() {
            @Override
            public void AppOperation(boolean off) {
                pinnedSectionListView.setVisibility(View.GONE);
                init();
                String site_name = PreferencesUtils.loadPrefString(getActivity(), "site_name", "");
                String city_name = PreferencesUtils.loadPrefString(getActivity(), "city_name", "");
                tv_bar_main_store_name.setText(site_name);
                tv_bar_main_city_name.setText(city_name);

            }
        }, SuperMainFragmentListView.class.getName());
    }

    /**
     * Preference key holding the time of the last load whose status was not 1; onResume compares
     * it with the clock.
     */
    private final String TIMING = "timing";

    @Override
    protected void init() {
        emptyview_state.setVisibility(View.VISIBLE);
        emptyview_state.setState(1);
        setLoadingStatus(111);
        String city_id = PreferencesUtils.loadPrefString(getActivity(), "city_id");
        int id = PreferencesUtils.loadPrefInt(getActivity(), "site_id", 0);
        new MainAsyncTask(getActivity(), null).execute(city_id, String.valueOf(id));
    }

    @Override
    protected void initTitleBar() {
        // setDisplayOptions replaces all display flags, so only the custom view is shown, without
        // title or home.
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.green));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        ll_bar_main_store = (LinearLayout) bar_view_layout.findViewById(R.id.ll_bar_main_store);
        iv_bar_main_classification = (ImageView) bar_view_layout.findViewById(R.id.iv_bar_main_classification);
        tv_bar_main_city_name = (TextView) bar_view_layout.findViewById(R.id.tv_bar_main_city_name);
        tv_bar_main_store_name = (TextView) bar_view_layout.findViewById(R.id.tv_bar_main_store_name);
        ll_bar_main_store.setBackgroundResource(R.drawable.btn_store_selector);
        actionBar.setCustomView(bar_view_layout);

        String site_name = PreferencesUtils.loadPrefString(getActivity(), "site_name", "");
        String city_name = PreferencesUtils.loadPrefString(getActivity(), "city_name", "");
        tv_bar_main_store_name.setText(site_name);
        tv_bar_main_city_name.setText(city_name);
    }

    /**
     * Puts this fragment's custom view back on the shared action bar.
     */
    public void setBarShow() {
        actionBar.setCustomView(bar_view_layout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private class MainAsyncTask extends AnimAsyncTask<String, Void, Object[]> {

        public MainAsyncTask(Activity context, String loadingText) {
            super(context, loadingText);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs the banner request and then the goods request on the background thread. The pair is
         * returned only when both are non-null, and any JSON or HTTP failure leaves the result
         * null. onPostExecute relies on index 0 being banner and index 1 being goods.
         */
        @Override
        protected Object[] doInBackground(String... params) {
            Object[] result = null;
            try {
                String city_id = params[0];
                String mSiteId = params[1];
                ResultData<BannerDto> bannData = IssNetLib.getInstance(SuperMainFragmentListView.this.getActivity()).getBanner(city_id);
                ResultData<BaseListDto> baseData = IssNetLib.getInstance(SuperMainFragmentListView.this.getActivity()).getMain(mSiteId, MyAppLication.getInstance().getLocalVersion());
                if (bannData == null || baseData == null) {
                    result = null;
                } else {
                    result = new Object[]{bannData, baseData};
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (HttpRequestException e) {
                e.printStackTrace();
            }
            return result;
        }

        // can use UI thread here
        @Override
        protected void onPostExecute(Object[] result) {
            super.onPostExecute(result);
            if (getActivity() == null) return;// 界面已销毁
            if (result != null) {
                ResultData<BannerDto> bannData = (ResultData<BannerDto>) result[0];
                ResultData<BaseListDto> baseData = (ResultData<BaseListDto>) result[1];
                if (bannData == null || baseData == null) return;

                // Status code 1 shows the empty view in state 2 with the server's message; a pull
                // refresh is also completed in this branch.
                if (baseData.getStatus() != null && baseData.getStatus().getCode() == 1) {
                    pinnedSectionListView.setVisibility(View.GONE);
                    emptyview_state.setNoDataText(baseData.getStatus().getMessage());
                    emptyview_state.setVisibility(View.VISIBLE);
                    emptyview_state.setState(2);
                    if (getLoadingStatus() == 333) {
                        pinnedSectionListView.onCompleteRefresh();
                    }
                } else {
                    // The banner is rebuilt only when images came back; an empty banner list
                    // leaves the previous images in place.
                    if (bannData.getDataList() != null && !bannData.getDataList().isEmpty()) {
                        group.removeAllViews();
                        vp_headimage.addImage(bannData.getDataList().size(), group);
                        headViewPagerAdapter.setData(bannData.getDataList());
                        vp_headimage.setCurrentItem(0);
                    }
                    // Saved for any status other than 1, even when the goods lists turn out empty,
                    // so the hourly reload counts from this point.
                    PreferencesUtils.savePrefLong(SuperMainFragmentListView.this.getActivity(), TIMING, System.currentTimeMillis());
                    // Both the main list and the title list must be non-empty before the adapter
                    // changes. listBaseListDto is kept so onResume can look up a pending goods id.
                    if (baseData.getMainList()!=null&&!baseData.getMainList().isEmpty()&&baseData.getTitleList()!=null&&!baseData.getTitleList().isEmpty()){
                        listBaseListDto = baseData.getMainList();
                        pinnedSectionListView.setVisibility(View.VISIBLE);
                        emptyview_state.setVisibility(View.GONE);
                        mAdapter.setData(baseData.getMainList(), baseData.getTitleList());
                        mAdapter.notifyDataSetChanged();
                        headViewPagerAdapter.setBaseList(baseData.getMainList(), detailsDb, tabMainFragmentActivity);
                        if (getLoadingStatus() == 333) {
                            AbToastUtil.showToast(SuperMainFragmentListView.this.getActivity(), "商品更新成功");
                        }
                        int id = PreferencesUtils.loadPrefInt(SuperMainFragmentListView.this.getActivity(), "goods", 0);
                        if(id!=0){
                            setGoodsDetails(baseData.getMainList(), id);
                        }
                    }
                    // For status 111 the state view is hidden even if no goods arrived; for status
                    // 333 the list's refresh is completed instead.
                    if (getLoadingStatus() != 333) {
                        emptyview_state.setVisibility(View.GONE);
                    } else {
                        pinnedSectionListView.onCompleteRefresh();
                    }
                }
            } else {
                // A null result means a request failed or returned nothing. A refresh completes
                // with a failure toast. Otherwise the view shows state 3, with a prompt to choose
                // a pickup point when no site_id is stored. Tapping it then retries init, or opens
                // the site chooser if still no site_id is stored.
                if (getLoadingStatus() == 333) {
                    pinnedSectionListView.onCompleteRefresh();
                    AbToastUtil.showToast(SuperMainFragmentListView.this.getActivity(), "商品更新失败");
                } else {
                    int id = PreferencesUtils.loadPrefInt(SuperMainFragmentListView.this.getActivity(), "site_id", 0);
                    if (id != 0) {
                        emptyview_state.setState(3);
                    } else {
                        emptyview_state.setState(3, "点击屏幕,选择提货点");
                    }
                    emptyview_state.setVisibility(View.VISIBLE);
                    pinnedSectionListView.setVisibility(View.GONE);
                    emptyview_state.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            int id = PreferencesUtils.loadPrefInt(SuperMainFragmentListView.this.getActivity(), "site_id", 0);
                            if (id != 0) {
                                init();
                            }else{
                                ActivityUtil.startShopLocationActivity(SuperMainFragmentListView.this.getActivity());
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Status 333 makes onPostExecute complete the refresh and report the outcome with a toast.
        setLoadingStatus(333);
        pinnedSectionListView.stopRefresh();
        String city_id = PreferencesUtils.loadPrefString(getActivity(), "city_id");
        int id = PreferencesUtils.loadPrefInt(getActivity(), "site_id", 0);

        new MainAsyncTask(getActivity(), null).execute(city_id, String.valueOf(id));
    }

    /**
     * Empty because pull-to-load is disabled in initfindViewById.
     */
    @Override
    public void onLoadMore() {
    }

    public class BarOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_bar_main_store:
                    ActivityUtil.startShopLocationActivity(getActivity());
                    break;
                case R.id.iv_bar_main_classification:
                    ActivityUtil.startClassifyActivity(getActivity());
                    break;
                default:
                    break;

            }
        }

    }

    /**
     * Goods rows from the last successful load, nested three levels as the server returns them;
     * null until then.
     */
    private List<List<List<BaseListDto>>> listBaseListDto;
    /**
     * Scans the outer, middle and inner levels in order for the first item with the given id. On a
     * match it reads the saved count and row id for the current user (user id "0" if none) from
     * DetailsDb, opens the detail screen and resets "goods" to 0, so the item opens once. If
     * nothing matches, the id stays saved and is tried again on the next resume or load. For
     * example, id 42 stored at [1][0][3] opens that item.
     */
    public void setGoodsDetails(List<List<List<BaseListDto>>> baseListDto, int id) {
        for (int q = 0; q < baseListDto.size(); q++) {
            for (int w = 0; w < baseListDto.get(q).size(); w++) {
                for (int e = 0; e < baseListDto.get(q).get(w).size(); e++) {
                    if (baseListDto.get(q).get(w).get(e).getId() == id) {
                        DetailsDto detailsDto = detailsDb.queryOneData(PreferencesUtils.loadPrefString(getActivity(), LoginActivity.USER_ID, "0"), baseListDto.get(q).get(w).get(e).getId());
                        // Both stay 0 when DetailsDb has no row for this user and item.
                        int count=0,_id=0;
                        if(detailsDto!=null){
                           _id = detailsDto.get_id();
                              count=detailsDto.getCount();
                        }
                        ActivityUtil.startDetailsActivity(getActivity(), baseListDto.get(q).get(w).get(e),count,_id);
                        PreferencesUtils.savePrefInt(getActivity(), "goods", 0);
                        return;
                    }
                }
            }
        }
    }
}

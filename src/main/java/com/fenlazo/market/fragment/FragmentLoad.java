/*
 * Shows one forum's threads as a paged list, with a header carousel built from the forum's
 * slideshow threads. onCreateView wires the views and then starts the first request. loadData
 * sends each request, and the shared responseCallback handles every response. The state code set
 * before each request (first load, load more or pull refresh) tells the callback whether to
 * replace the list or append to it, and how to report a failure. The page and totalPage fields
 * carry the paging position between onLoadMore, onRefresh and the callback.
 */
package com.fenlazo.market.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalvazo.customerview.infiniteviewpager.BannerImageListener;
import com.jalvazo.customerview.infiniteviewpager.CarouseView;
import com.jalvazo.customerview.refreshlayout.RefreshViewHolder;
import com.jalvazo.customerview.refreshlayout.XRefreshLayout;
import com.bumptech.glide.Glide;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.ForumListActivity;
import com.fenlazo.market.activity.base.BaseFragment;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.DialogUtil;
import com.fenlazo.market.appbase.util.HashUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.entity.CardListEntity;
import com.fenlazo.market.presentation.entity.CardListEntity.DataEntity;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.monitor.PublishMonitor;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.view.adapter.ThreadAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class FragmentLoad extends BaseFragment implements XRefreshLayout.RefreshDelegate {

    private ListView listView;
    private CarouseView carousel;
    private XRefreshLayout refreshLayout;
    /**
     * The 1-based page number that the next loadData sends; onRefresh resets it to 1 and
     * onLoadMore advances it.
     */
    private int page = 1;
    /**
     * The last page number reported by the server; it stays 0 until the first successful response,
     * and onLoadMore refuses to go past it.
     */
    private int totalPage = 0;
    private ThreadAdapter adapter;
    /**
     * userId stays empty for a guest and is hashed into every request URL.
     */
    private String forumId = "",userId="";
    private int listType;
    // 当前登录用户
    private UserEntity currentUser;
    private UserManager userHelper;

    public FragmentLoad() {
    }

    /**
     * The forum id is stored for the request URL and for thread navigation; listType is stored but
     * not read anywhere in this class.
     */
    public FragmentLoad(String FId, int listType){
        this.forumId = FId;
        this.listType = listType;
    }

    /**
     * Must run after initViews has found listView and before initData calls setAdapter, so that
     * the header is in place before the list gets its adapter.
     */
    private void initHeader() {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_load_header, null);//自定义头的布局
        carousel = (CarouseView) header.findViewById(R.id.cv_load_header);
        listView.addHeaderView(header);
    }

    private void loadData() {
        // The URL combines forumId, the current page and a hash of userId, so page must already be
        // set correctly before this call.
        String api = ApiUrls.getThreadListUrl(forumId, page,HashUtil.hash(userId));
        AbHttpUtil.getInstance(getActivity()).getAndParsedBean(api, CardListEntity.class, responseCallback);
    }

    private IHttpResponseCallBack<CardListEntity> responseCallback = new IHttpResponseCallBack() {

        @Override
        public void StartToParse() {
            // The full-screen loading view appears only for the first load; pull refresh and load
            // more rely on the refresh layout's own indicators.
            if (getState() == 111) {
                showLoading();
            }
        }

        @Override
        public void SucceedParseBean(Object baseEntity) {
            onCardListParsed((CardListEntity) baseEntity);
        }

        public void onCardListParsed(CardListEntity cardListEntity) {
            hideState();
            hideLoading();
            // A null entity leaves the list hidden; listView becomes visible only after a non-null
            // response.
            if (cardListEntity != null) {
                listView.setVisibility(View.VISIBLE);
                int ret = cardListEntity.getRet();
                String msg = cardListEntity.getMsg();
                // A nonzero ret means the server rejected the request, and its msg is shown in a
                // dialog instead of changing the list.
                if (ret != 0) {
                    DialogUtil.showMessageDialog(getActivity(),"", msg, true, null);
                } else {
                    // 请求成功
                    final DataEntity entity = cardListEntity.getData();
                    if (entity != null) {
                        // Recorded on every successful response, so onLoadMore always checks
                        // against the latest page count.
                        totalPage = entity.getTotalpage();
                        final List<DataEntity.SlideShowThreadListEntity> list = entity.getSlideshowThreadList();
                        if (list != null && !list.isEmpty()) {
                            List<String> arr = new ArrayList<String>();
                            int mSize = list.size();
                            if (mSize > 0) {
                                for (int i = 0; i < mSize; i++) {
                                    DataEntity.SlideShowThreadListEntity threadListEntity = list.get(i);
                                    String tid = threadListEntity.getTid();
                                    List<List<String>> img = threadListEntity.getImg();
                                    // Only the first image of the first image group of each
                                    // slideshow thread is used as its carousel picture.
                                    String surfacePlot = img.get(0).get(0);
                                    arr.add(surfacePlot.toString());
                                }
                                carousel.setVisibility(View.VISIBLE);
                            /* 设置轮播图延迟的时间 */
                                carousel.setCarouseDelayTime(5000L);
                            /* 轮播图循环播放显示速度 */
                                carousel.setCarouseCycleSpeed(200);
                            /* 轮播图启播动放页面 */
                                carousel.setIsCarouseAutoPlay(true);
                                carousel.setImageResources(arr, new BannerImageListener() {
                                    @Override
                                    public void onItemClick(int position, View view) {
                                        // The carousel position indexes the same slideshow list
                                        // that built arr, so position i opens the thread whose
                                        // image was added at index i.
                                        String tid = list.get(position).getTid();
                                        // Login is checked at click time instead of using the
                                        // cached currentUser, so a login made after the fragment
                                        // opened is taken into account.
                                        if (userHelper.getCurrentUser() != null) {
                                            Navigator.toThreadDetail(getContext(), tid, forumId);
                                        } else {
                                            Navigator.toLogin(getContext());
                                        }
                                    }

                                    @Override
                                    public void loadImage(String url, ImageView imageView) {
                                        /* glide 加载图片简单用法 */
                                        Glide.with(getActivity()).load(url).centerCrop().placeholder(R.drawable.default_newimg).into(imageView);
                                    }
                                });
                                carousel.startCarouse();
                            }
                        }
                        List<DataEntity.ThreadDbEntity> list2 = entity.getThreaddb();
                        // A first load or a pull refresh replaces the adapter contents, with
                        // leading topped threads marked; a load-more response is appended without
                        // marking.
                        if (getState() == 111 || getState() == 333) {
                            adapter.setData(markToppedThreads(list2));
                        } else {
                            adapter.appendData(list2);
                        }
                    }
                }
            }
        }

        @Override
        public void EndToParse() {
        }

        @Override
        public void FailedParseBean(String failedMsg) {
            // On first load, the error view's retry button re-sends the same request; page has not
            // changed, so it asks for page 1 again.
            if (getState() == 111) {
                showNetworkError();
                getRetryButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            } else {
                if (getState() == 222) {
                    // This undoes the page++ that onLoadMore made, so the next load-more asks for
                    // the same page again.
                    page -= 1;
                }
                hideLoading();
                ToastUtil.show(MyAppLication.getAppContext(),"加载失败");
            }
        }

    };

    /**
     * Ends both indicators, because any one request may have come from either a refresh or a
     * load-more.
     */
    private void hideLoading() {
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }

    //判断头部置顶帖子
    public List<DataEntity.ThreadDbEntity> markToppedThreads(List<DataEntity.ThreadDbEntity> threadList) {
        // Marks the leading run of topped threads (type 1) and stops at the first thread that is
        // not topped or that repeats the tid just before it. Example: topped flags 1,1,0,1 mark
        // indices 0 and 1, then stop at index 2. The loop bound is size - 1, so the last element
        // is never checked.
        int size = threadList.size();
        String tid = "";
        for (int i = 0; i < size - 1; i++) {
            if (threadList.get(i).getTopped().equals("1") && !threadList.get(i).getTid().equals(tid)) {
                threadList.get(i).setType(1);
                tid = threadList.get(i).getTid();
            } else {
                break;
            }
        }
        return threadList;
    }

    @Override
    protected void initViews(View v) {
        listView = (ListView) v.findViewById(R.id.lv_forum_list);
        refreshLayout = (XRefreshLayout) v.findViewById(R.id.bla_forum_list);
    }

    @Override
    public void onRefresh(XRefreshLayout refreshLayout) { //下拉刷新
        // Pull refresh restarts from page 1, and the response then replaces the list instead of
        // appending to it.
        setState(333);
        page = 1;
        loadData();
    }

    @Override
    public boolean onLoadMore(XRefreshLayout refreshLayout) {
        // Example: with totalPage 3 and page 3, page becomes 4, which is over the limit, so it
        // goes back to 3 and the method returns false without sending a request.
        page++;
        if (page > totalPage) {
            hideLoading();
            page -= 1;
            return false;
        } else {
            // The state is set only when a request is actually sent, so a failure can undo this
            // increment.
            setState(222);
            loadData();
            return true;
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initParams() {
    }

    @Override
    protected void initListeners() {
        // The monitor callback is registered under the ForumListActivity class name; onDestroy
        // removes it with that same key. It reloads page 1 only for a logged-in user. userHelper
        // is first assigned in initData, which runs right after this method.
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(getActivity(), true));
        PublishMonitor.getInstance().register(new PublishMonitor.Callback() {
            @Override
            public void onStateChanged(boolean isNeedRefresh) {
                if (userHelper.getCurrentUser() != null) {//已登录
                    setState(333);
                    page = 1;
                    loadData();
                }
            }
        }, ForumListActivity.class.getName());
    }

    @Override
    protected void initData() {
        // The list stays hidden until the first response arrives, so the state views show in its
        // place.
        listView.setVisibility(View.GONE);
        adapter = new ThreadAdapter(getActivity());
        listView.setAdapter(adapter);

        userHelper = new UserManager(getActivity());
        // The user is read once here to set userId; later requests keep using this userId even if
        // the login state changes.
        currentUser = userHelper.getCurrentUser();
        if (currentUser != null) {//已登录
            userId = currentUser.getUserid();
        }
        // 111: 首次加载  222: 加载更多  333: 下拉刷新
        setState(111);
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The call order matters: views are found first, then the header is added and listeners
        // set, and initData starts the first request last.
        View v = createContentView(R.layout.activity_forum_list_layout, inflater, container, savedInstanceState);
        initParams();
        initViews(v);
        initHeader();
        initListeners();
        initData();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PublishMonitor.getInstance().unregister(ForumListActivity.class.getName());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The carousel is null until onCreateView has run initHeader; this check skips the
        // carousel and Glide calls until then.
        if (carousel != null) {
            carousel.startCarouse();
            Glide.with(getActivity()).resumeRequests();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the carousel and pauses Glide requests while the fragment is not visible; onStart
        // starts them again.
        if (carousel != null) {
            carousel.stopCarouse();
            Glide.with(getActivity()).pauseRequests();
        }
    }
}

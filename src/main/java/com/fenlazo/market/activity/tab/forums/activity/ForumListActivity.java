/*
 * Shows one forum's thread list, with a banner carousel as the list header, and fetches the list
 * page by page through IssNetLib in a background task. The forum comes from the launching intent
 * and the user from UserDb; a request is only sent when both are present. Each request first sets
 * a loading status: 111 for the first load, 333 for a refresh or a monitor callback, and 222 for
 * loading more. When a response arrives, that status decides whether the page replaces the list or
 * is appended to it. The totalpage value from the last successful response limits how far
 * onLoadMore can go.
 */
package com.fenlazo.market.activity.tab.forums.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.appbase.util.AbStrUtil;
import com.fenlazo.market.appbase.util.AbToastUtil;
import com.fenlazo.market.appbase.util.AbTokenUtil;
import com.fenlazo.market.appbase.util.AbViewUtil;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.ScreenUtils;
import com.fenlazo.market.libraries.util.monitor.ForumListMonitor;
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.entity.ForumList;
import com.fenlazo.market.presentation.model.entity.Forums;
import com.fenlazo.market.presentation.entity.ForumsViewPageEntity;
import com.fenlazo.market.presentation.model.entity.UserDto;
import com.fenlazo.market.presentation.view.adapter.ForumsListAdapter;
import com.fenlazo.market.presentation.view.adapter.ForumsViewPagerAdapter;
import com.fenlazo.market.presentation.view.listview.FenlaZoListView;
import com.fenlazo.market.presentation.view.viewpage.BannerViewPager;
import com.fenlazo.market.presentation.view.widgets.ActivityStateView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as the list's pull listener, so pulling down calls onRefresh and pulling up calls
 * onLoadMore.
 */
public class ForumListActivity extends SuperSherlockActivity implements FenlaZoListView.IXListViewListener {
    private FenlaZoListView lv_forum_list;
    private ForumsListAdapter forumsListAdapter;
    private ViewGroup group;
    private BannerViewPager vp_headimage;
    /**
     * Read from the intent in init; the post button and every request use its fid.
     */
    private Forums forums;
    private UserDb userDb;
    private UserDto userDto;
    // 当前页码
    private int currentPage = 1;
    // 总页码
    private int totalpage = 0;

    private ActivityStateView emptyview_state;
    /**
     * Holds only the most recently started request, so onDestroy cancels just that one.
     */
    private NetworkAsyncTask forumListAsyncTask;

    private ForumsViewPagerAdapter forumsViewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initfindViewById must run before initViewPage, which adds the header to lv_forum_list.
        // initViewPage must run before init, which passes the user to forumsViewPagerAdapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_list_layout);
        initTitleBar();
        initfindViewById();
        initViewPage();
        setListener();
        init();
    }

    private void initViewPage() {
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_main_viewheader_layout2, null);
        vp_headimage = (BannerViewPager) headView.findViewById(R.id.vp_headimage);
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // The banner is 0.4 times the screen width, so a 1080 px wide screen gives a 1080 x 432
        // banner.
        int viewpageWidth = (int) (screenWidth * 0.4);
        AbViewUtil.setViewWH(vp_headimage, screenWidth, viewpageWidth);
        group = (ViewGroup) headView.findViewById(R.id.viewGroup);
        forumsViewPagerAdapter = new ForumsViewPagerAdapter(getActivity());
        vp_headimage.setAdapter(forumsViewPagerAdapter);
        lv_forum_list.addHeaderView(headView);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initTitleBar() {
        getIv_bar_right_icon().setVisibility(View.VISIBLE);
        getIv_bar_right_icon().setBackgroundResource(R.drawable.fatie_icon);
        setRightTitle("发帖");
        ScreenUtils.getStatusHeight(getActivity());
        getIv_bar_right_icon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the posting screen for the forum loaded in init.
                ActivityUtil.startForumListReleaseActivity(getActivity(), forums.getFid(), forums.getName());
            }
        });
    }

    @Override
    protected void initfindViewById() {
        lv_forum_list = (FenlaZoListView) findViewById(R.id.lv_forum_list);
        lv_forum_list.setPullLoadEnable(true);
        lv_forum_list.setPullRefreshEnable(true);
        lv_forum_list.setXListViewListener(this);
        // 空的页面状态加载
        this.emptyview_state = (ActivityStateView) findViewById(R.id.emptyview_state);
        // Shows state 1 until the first response arrives; the retry handler sets the same state
        // before it requests again.
        emptyview_state.setVisibility(View.VISIBLE);
        emptyview_state.setState(1);
    }

    @Override
    protected void setListener() {
        // Registers under this class name; each callback reloads currentPage with status 333, so
        // that page replaces the list.
        ForumListMonitor.getInstance().register(new ForumListMonitor.ForumListMonitorCallback() {
            @Override
            public void AppOperation(boolean isforumList) {
                boolean a = forums != null;
                boolean b = userDto != null;
                if (a & b) {
                    setLoadingStatus(333);
                    forumListAsyncTask = new NetworkAsyncTask(getActivity(), null);
                    forumListAsyncTask.execute(forums.getFid(), currentPage, AbTokenUtil.getToken(userDto.getUserid()));
                }
            }
        }, ForumListActivity.class.getName());
    }

    @Override
    protected void init() {
        lv_forum_list.setVisibility(View.GONE);
        forumsListAdapter = new ForumsListAdapter(getActivity());
        lv_forum_list.setAdapter(forumsListAdapter);
        userDb = new UserDb(getActivity());
        userDto = userDb.queryData();
        forumsViewPagerAdapter.setUserDto(userDto);

        // 获取传递的数据
        Intent intent_get = getIntent();
        // Both bundle keys must match the ones the launching screen used, otherwise getBundleExtra
        // returns no bundle here.
        forums = (Forums) intent_get.getBundleExtra("indent_bundle_key").getSerializable("indent_intent_key");
        boolean a = forums != null;
        boolean b = userDto != null;
        // Without both the forum and a user, no request is sent, and the list stays hidden behind
        // the state view.
        if (a & b) {
            setTitle(forums.getName());
            setLoadingStatus(111);
            forumListAsyncTask = new NetworkAsyncTask(getActivity(), null);
            forumListAsyncTask.execute(forums.getFid(), currentPage, AbTokenUtil.getToken(userDto.getUserid()));
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * Marks the leading run of pinned threads (topped "1") with type 1 and stops at the first
     * unpinned thread or the first repeat of the previous tid. For example, topped values
     * "1","1","0","1" mark only the first two. The loop stops one short of the end, so the last
     * element is never marked, and a list of zero or one item comes back unchanged.
     */
    public List<ForumList> setForumList(List<ForumList> list) {
        int length = list.size();
        String tid = "";
        for (int i = 0; i < length - 1; i++) {
            if (list.get(i).getTopped().equals("1") && !list.get(i).getTid().equals(tid)) {
                list.get(i).setType(1);
                tid = list.get(i).getTid();
            } else {
                break;
            }
        }
        return list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (forumListAsyncTask != null) {
            forumListAsyncTask.cancel(true);
        }
    }

    /**
     * 网络访问的异步类
     */
    private class NetworkAsyncTask extends AnimAsyncTask<Object, Void, String> {

        public NetworkAsyncTask(Activity activity, String loadingText) {
            super(activity, loadingText);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            String result = null;
            try {
                // Parameters must come in the order fid, page number and token, as every execute
                // call passes them.
                String params_fid = (String) params[0];
                int params_currentPage = (Integer) params[1];
                String params_token = (String) params[2];
                // On a JSON or HTTP error the result stays null, which onPostExecute handles as a
                // failed load.
                result = IssNetLib.getInstance(getActivity()).getForumList(params_fid, params_currentPage, params_token);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (HttpRequestException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An empty result means the request failed; the else branch handles that case.
            if (!AbStrUtil.isEmpty(result)) {
                try {
                    lv_forum_list.setVisibility(View.VISIBLE);
                    JSONObject json = JSONObject.parseObject(result);
                    // A nonzero ret is a server error; its msg is shown in a dialog, and the pull
                    // indicators are stopped.
                    int errorCode = json.getInteger("ret");


                    int sub = json.getInteger("sub");
                    String msg = json.getString("msg");
                    if (errorCode != 0) {
                        AbDialogUtil.showDialog(getActivity(), msg, true);
                        emptyview_state.setVisibility(View.GONE);
                        onLoad();
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    int postNeedLogin = data.getIntValue("postNeedLogin");
                    int page = data.getIntValue("page");
                    int perpage = data.getIntValue("perpage");
                    int count = data.getIntValue("count");
                    // Kept for onLoadMore, which stops paging once currentPage would pass this
                    // value.
                    totalpage = data.getIntValue("totalpage");

                    //解析帖子列表
                    String forumList = data.get("threaddb").toString();
                    /**
                     * 解析
                     * 顶部图片轮播 slideshowThreadList
                     * */
                    List<ForumsViewPageEntity> vp_List = new ArrayList<>();
                    JSONArray vp_jsonArray = data.getJSONArray("slideshowThreadList");
                    int length = vp_jsonArray.size();
                    for (int i = 0; i < length; i++) {
                        JSONObject temp = vp_jsonArray.getJSONObject(i);
                        String tid = temp.getString("tid");
                        JSONArray picData = temp.getJSONArray("img");
                        // Each slide's image URL is the first item of the first inner array of its
                        // img field.
                        String imageUrl = picData.getJSONArray(0).get(0).toString();
                        ForumsViewPageEntity viewPage = new ForumsViewPageEntity(tid, imageUrl);
                        vp_List.add(viewPage);
                    }


                    // threaddb is re-serialised above and parsed here into ForumList items.
                    List<ForumList> forums_list = JSONArray.parseArray(forumList, ForumList.class);

                    // Clears the old indicator dots and restarts the carousel from slide 0, so the
                    // banner is rebuilt on every successful response, page loads included.
                    group.removeAllViews();
                    vp_headimage.stopPlay();
                    vp_headimage.addImage(vp_List.size(), group);
                    forumsViewPagerAdapter.setData(vp_List);
                    vp_headimage.setCurrentItem(0);
                    vp_headimage.startPlay();

                    // Status 222 (load more) appends the page. Statuses 111 and 333 replace the
                    // list with the page, after its pinned threads are marked.
                    if (getLoadingStatus() != 111 && getLoadingStatus() != 333) {
                        forumsListAdapter.addData(forums_list);
                    } else {
                        forumsListAdapter.setData(setForumList(forums_list));
                    }
                } catch (Exception e) {
                }
                // Runs even when parsing throws, since the empty catch above swallows the error,
                // so the indicators always stop and the state view hides.
                onLoad();
                emptyview_state.setVisibility(View.GONE);
            } else {
                // Only a failed first load shows error state 3. Tapping it retries the current
                // page and keeps status 111, so a second failure shows the same error again.
                if (getLoadingStatus() == 111) {
                    emptyview_state.setVisibility(View.VISIBLE);
                    emptyview_state.setState(3);
                    emptyview_state.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            boolean b = userDto != null;
                            if (b) {
                                emptyview_state.setVisibility(View.VISIBLE);
                                emptyview_state.setState(1);
                                boolean a = forums != null;
                                boolean b1 = userDto != null;
                                if (a & b1) {
                                    forumListAsyncTask = new NetworkAsyncTask(getActivity(), null);
                                    forumListAsyncTask.execute(forums.getFid(), currentPage, AbTokenUtil.getToken(userDto.getUserid()));
                                }
                            }
                        }
                    });
                } else {
                    // A failed refresh or page load keeps the list as it is, stops the indicators
                    // and shows a "load failed" toast.
                    onLoad();
                    AbToastUtil.showToast(getActivity(), "加载失败");
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        boolean a = forums != null;
        boolean b = userDto != null;
        if (a & b) {
            setLoadingStatus(333);
            // Goes back to page 1, so status 333 makes the first page replace everything loaded so
            // far.
            currentPage = 1;
            forumListAsyncTask = new NetworkAsyncTask(getActivity(), null);
            forumListAsyncTask.execute(forums.getFid(), currentPage, AbTokenUtil.getToken(userDto.getUserid()));
        }
    }

    @Override
    public void onLoadMore() {
        // Advances the page before checking it. If totalpage is 3 and currentPage is 3, it becomes
        // 4, fails the check and is set back to 3. Until a response has set totalpage (initially
        // 0), every load-more goes back in this way.
        currentPage = ++currentPage;
        if (currentPage <= totalpage) {
            boolean a = forums != null;
            boolean b = userDto != null;
            if (a & b) {
                setLoadingStatus(222);
                forumListAsyncTask = new NetworkAsyncTask(getActivity(), null);
                forumListAsyncTask.execute(forums.getFid(), currentPage, AbTokenUtil.getToken(userDto.getUserid()));
            }
        } else {
            onLoad();
            // Undoes the increment so that a later refresh or callback still uses the last valid
            // page.
            currentPage = --currentPage;
            AbToastUtil.showToast(getActivity(), "没有更多");
        }

    }

    private void onLoad() {
        // Stops both indicators because one helper serves refresh, load-more and error paths
        // alike.
        lv_forum_list.stopRefresh();
        lv_forum_list.stopLoadMore();
        lv_forum_list.setRefreshTime(new Date().toLocaleString());
    }
}

/*
 * Shows one forum thread as a list: the header shows the first post (avatar, author, time, title,
 * counts and an HTML body in a WebView), and the rows show the replies. It also lets the user post
 * a reply. onCreate runs initTitleBar, initfindViewById, setListener and init in that order, and
 * init starts the first NetworkAsyncTask using the "tid" extra and the stored user. The task
 * either fetches one page of the thread (mode 0) or posts a reply (mode 1); after a reply it
 * reloads page one. currentPage, totalpage, pid and csrf_token are shared by the list callbacks,
 * the click handler and the task, and the loading status set before each request tells
 * onPostExecute whether to replace or append rows.
 */
package com.fenlazo.market.activity.tab.forums.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.util.AbDateUtil;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.appbase.util.AbStrUtil;
import com.fenlazo.market.appbase.util.AbToastUtil;
import com.fenlazo.market.appbase.util.AbTokenUtil;
import com.fenlazo.market.appbase.util.AbViewUtil;
import com.fenlazo.market.libraries.util.monitor.ForumReplyMonitor;
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.entity.ForumListDetails;
import com.fenlazo.market.presentation.model.entity.UserDto;
import com.fenlazo.market.presentation.view.adapter.ForumsListReplyAdapter;
import com.fenlazo.market.presentation.view.listview.FenlaZoListView;
import com.fenlazo.market.presentation.view.widgets.ActivityStateView;

import java.util.Date;
import java.util.List;

/**
 * 帖子详情
 */
public class ForumListDetailsActivity extends SuperSherlockActivity implements FenlaZoListView.IXListViewListener, View.OnClickListener {
    // 控件
    private FenlaZoListView lv_forum_list_details; // 列表视图
    private EditText et_forum_list_details_doreply_content; // 回复期刊内容
    private Button btn_forum_list_details_doreply; // 回复期刊
    private ActivityStateView emptyview_state; // 显示状态
    private ImageView iv_forum_details_head_user_head;
    private TextView tv_forum_details_head_name;
    private TextView tv_forum_details_head_date;
    private TextView tv_forum_details_head_replies;
    private TextView tv_forum_details_head_title;
    private TextView tv_forum_details_head_hits_number;
    private TextView tv_forum_details_head_replies_number;
    /**
     * Lives inside the inflated header view, not the activity layout; onDestroy destroys it.
     */
    private WebView wv_forum_details_content;
    private TextView tv_forum_details_head_all_replies_number;
    private ImageView iv_forum_details_head_top;
    /**
     * Reply bar holding the input and send button; its visibility decides what the back key does
     * in onKeyUp.
     */
    private LinearLayout ll_forum_list_details_doreply_content;
    // 对象
    private UserDb userDb;
    private UserDto userDto;
    /**
     * Holds only the most recently started task, so onDestroy can cancel that one and no earlier
     * one.
     */
    private NetworkAsyncTask forumListDetailsAsyncTask;
    private ForumsListReplyAdapter forumsListReplyAdapter;
    private InputMethodManager inputManager;
    // 成员变量
    private String tid;
    /**
     * Target post id for a reply; null until the ForumReplyMonitor callback sets it, and reset to
     * "" after any non-empty reply response.
     */
    private String pid;
    /**
     * Copied from every successful page response and sent with the next reply, so it is null until
     * a page has loaded.
     */
    private String csrf_token;  //回复用
    // 分页
    private int currentPage = 1;
    /**
     * Total page count from the last successful response; while it is 0, load-more moves to page
     * 2, which exceeds 0, and is rolled back.
     */
    private int totalpage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_list_details_layout);
        initTitleBar();
        initfindViewById();
        setListener();
        init();
    }

    /**
     * 标题栏
     */
    @Override
    @SuppressLint("ResourceAsColor")
    protected void initTitleBar() {
    }
    
    /**
     * 描述：填充头部资料
     * @param forumListDetails
     * @param size
     *
     */
    public void initTopData(ForumListDetails forumListDetails, int size) {
        // 作者头像
        ImageLoader.getInstance().displayImage(forumListDetails.getUser_avatar(),
                iv_forum_details_head_user_head, forumsListReplyAdapter.getOptions().build());
        // 作者名字
        tv_forum_details_head_name.setText(forumListDetails.getCreated_username());
        // 发表时间
        String date = AbDateUtil.getStringByFormat(new Date(forumListDetails.getCreated_time() * 1000L), "yyyy-MM-dd HH:mm");
        // The date above treats getCreated_time as seconds and multiplies by 1000L in long
        // arithmetic so large values don't overflow int; 60 becomes 60000 ms.
        tv_forum_details_head_date.setText(date);
        // 标题
        tv_forum_details_head_title.setText(forumListDetails.getSubject());
        // 点击率
        tv_forum_details_head_hits_number.setText(forumListDetails.getHits());
        // 回复数
        tv_forum_details_head_replies_number.setText(forumListDetails.getReplies());
        // 全部回复
        tv_forum_details_head_all_replies_number.setText("全部评论" + "  (" + size + ")");
        // JavaScript is enabled for the post body, and the cache mode uses cached content before
        // going to the network.
        wv_forum_details_content.getSettings().setJavaScriptEnabled(true);
        wv_forum_details_content.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wv_forum_details_content.requestFocus();
        // The body is loaded as an HTML string with a base URL so relative links and images in it
        // resolve against that base.
        wv_forum_details_content.loadDataWithBaseURL("http://bbs.forum.example", forumListDetails.getContent(), "text/html", "utf-8", null);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initfindViewById() {
        // 列表视图
        lv_forum_list_details = (FenlaZoListView) findViewById(R.id.lv_forum_list_details);
        // Both pull gestures are enabled, and this activity receives onRefresh and onLoadMore.
        lv_forum_list_details.setPullLoadEnable(true);
        lv_forum_list_details.setPullRefreshEnable(true);
        lv_forum_list_details.setXListViewListener(this);
        // 显示状态
        emptyview_state = (ActivityStateView) findViewById(R.id.emptyview_state);
        emptyview_state.setVisibility(View.VISIBLE);
        // The state view shows state 1 until a response hides it or switches it to the retry
        // state.
        emptyview_state.setState(1);
        ll_forum_list_details_doreply_content = (LinearLayout) findViewById(R.id.ll_forum_list_details_doreply_content);
        // 回复期刊内容
        et_forum_list_details_doreply_content = (EditText) findViewById(R.id.et_forum_list_details_doreply_content);
        // 回复期刊
        btn_forum_list_details_doreply = (Button) findViewById(R.id.btn_forum_list_details_doreply);
        // Kept so the keyboard can be shown when the reply bar opens and hidden when it closes.
        inputManager = (InputMethodManager)et_forum_list_details_doreply_content.getContext()  
                .getSystemService(Context.INPUT_METHOD_SERVICE);  
 
       	// The header is inflated with no parent, so its children must be looked up on headview;
       	// findViewById on the activity would not find them.
       	View headview = View.inflate(getActivity(), R.layout.item_forum_details_head_layout, null);
       	iv_forum_details_head_user_head = (ImageView) headview.findViewById(R.id.iv_forum_details_head_user_head);
       	tv_forum_details_head_name = (TextView) headview.findViewById(R.id.tv_forum_details_head_name);
       	tv_forum_details_head_date = (TextView) headview.findViewById(R.id.tv_forum_details_head_date);
       	tv_forum_details_head_replies = (TextView) headview.findViewById(R.id.tv_forum_details_head_replies);
       	tv_forum_details_head_title = (TextView) headview.findViewById(R.id.tv_forum_details_head_title);
       	tv_forum_details_head_hits_number = (TextView) headview.findViewById(R.id.tv_forum_details_head_hits_number);
       	tv_forum_details_head_replies_number = (TextView) headview.findViewById(R.id.tv_forum_details_head_replies_number);
       	wv_forum_details_content = (WebView) headview.findViewById(R.id.wv_forum_details_content);
       	tv_forum_details_head_all_replies_number = (TextView) headview.findViewById(R.id.tv_forum_details_head_all_replies_number);
       	iv_forum_details_head_top = (ImageView) headview.findViewById(R.id.iv_forum_details_head_top);
       	
       	int screenWidth = MyAppLication.getInstance().getScreenWidth(); 
       	// Makes the avatar a square one sixth of the screen width; a 1080 px screen gives 180 x
       	// 180.
       	AbViewUtil.setViewWH(iv_forum_details_head_user_head, screenWidth/6, screenWidth/6);
        // The header is added here, before init sets the adapter, which relies on onCreate calling
        // initfindViewById before init.
        lv_forum_list_details.addHeaderView(headview);
    }

    /**
     * 设置事件监听器
     */
    @Override
    protected void setListener() {
        // 是否加载更多
        lv_forum_list_details.setPullLoadEnable(true);
        // 回复期刊
        btn_forum_list_details_doreply.setOnClickListener(this);
        // 回复
        tv_forum_details_head_replies.setOnClickListener(this);
        // Registered under this class name. When the monitor fires, the callback opens the reply
        // bar with the keyboard; a non-null post also sets pid and a hint naming its author, while
        // null keeps the current pid.
        ForumReplyMonitor.getInstance().register(new ForumReplyMonitor.ForumReplyeMonitorCallback () {
			@Override
			public void AppOperation(ForumListDetails forumListDetails) {
				et_forum_list_details_doreply_content.setFocusable(true);  
				et_forum_list_details_doreply_content.setFocusableInTouchMode(true);  
				et_forum_list_details_doreply_content.requestFocus();
				inputManager.showSoftInput(et_forum_list_details_doreply_content, 0);  
				ll_forum_list_details_doreply_content.setVisibility(View.VISIBLE);
				if (forumListDetails != null) {
					pid = forumListDetails.getPid();
					et_forum_list_details_doreply_content.setHint("回复" + forumListDetails.getCreated_username());
				}
			}
		}, ForumListDetailsActivity.class.getName());
    }

    /**
     * 初始化数据
     */
    @Override
    protected void init() {
        // 列表视图
        lv_forum_list_details.setVisibility(View.GONE);
        // The list stays hidden until the first page response makes it visible in onPostExecute.
        forumsListReplyAdapter = new ForumsListReplyAdapter(getActivity());
        lv_forum_list_details.setAdapter(forumsListReplyAdapter);
        forumsListReplyAdapter.setScreenWidth(MyAppLication.getInstance().getScreenWidth());
        // 数据库
        userDb = new UserDb(getActivity());
        // 用户表
        userDto = userDb.queryData();
        // Without a non-empty tid and a stored user, no request is made and the loading state
        // stays on screen.
        tid = getIntent().getExtras().getString("tid");
        // 帖子详情网络请求
        if (!AbStrUtil.isEmpty(tid) && userDto != null) {
            // Status 111 marks a first load, so the result fills the header and replaces the rows.
            setLoadingStatus(111);
            this.forumListDetailsAsyncTask = new NetworkAsyncTask(getActivity(), null);
            this.forumListDetailsAsyncTask.execute(tid, currentPage, AbTokenUtil.getToken(userDto.getUserid()));
        }
    }

    @Override
    protected Activity getActivity() {
        // Returns the activity itself as the Context for dialogs, toasts, the adapter and the
        // database.
        return this;
    }

    @Override
    public void onRefresh() {
        // 帖子详情网络请求
        if (!AbStrUtil.isEmpty(tid) && userDto != null) {
            // Status 333 and page 1 make the result replace the rows and refill the header instead
            // of appending.
            setLoadingStatus(333);
            currentPage = 1;
            this.forumListDetailsAsyncTask = new NetworkAsyncTask(getActivity(), null);
            this.forumListDetailsAsyncTask.execute(tid, currentPage, AbTokenUtil.getToken(userDto.getUserid()));
        }
    }

    @Override
    public void onLoadMore() {
        // The page is increased before the check. With totalpage 3 and currentPage 3, page 4 fails
        // the check, so the indicators stop, the page returns to 3 and a toast appears.
        currentPage++;
        if (currentPage <= totalpage) {
            if (!AbStrUtil.isEmpty(tid) && userDto != null) {
                // Status 222 makes onPostExecute append the page to the adapter.
                setLoadingStatus(222);
                this.forumListDetailsAsyncTask = new NetworkAsyncTask(getActivity(), null);
                this.forumListDetailsAsyncTask.execute(tid, currentPage, AbTokenUtil.getToken(userDto.getUserid()));
            }
        } else {
            onLoad();
            currentPage--;
            AbToastUtil.showToast(getActivity(), "没有更多");
        }
    }

    /**
     * 描述：刷新停止方法
     */
    private void onLoad() {
        // Ends both pull indicators; every response path calls this so the list does not stay in a
        // loading state.
        lv_forum_list_details.stopRefresh();
        lv_forum_list_details.stopLoadMore();
        lv_forum_list_details.setRefreshTime(new Date().toLocaleString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onPostExecute from touching views after the activity is gone.
        if (forumListDetailsAsyncTask != null) {
            forumListDetailsAsyncTask.cancel(true);
        }
        if (wv_forum_details_content != null) {
			// The WebView is hidden and then destroyed to release it along with the activity.
			wv_forum_details_content.setVisibility(View.GONE); 
            wv_forum_details_content.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 回复期刊
            case R.id.btn_forum_list_details_doreply:
                if (!AbStrUtil.isEmpty(tid) && userDto != null) {
                	// The second check overrides the first: empty text also has length 0, which is
                	// less than 8, so it ends with the length message; "abc" (3 characters) is
                	// rejected too.
                	String content = "";
                	if(AbStrUtil.isEmpty(et_forum_list_details_doreply_content.getText().toString())){
                		content = "回复内容不能为空";
                	}
                	if(et_forum_list_details_doreply_content.getText().toString().length() < 8) {
                		content = "内容不能少于8个字";
                	}
                	if (AbStrUtil.isEmpty(content)) {
                        // Status 111 stays set while the reply runs, so the page-one reload
                        // started by the reply response replaces the rows and header.
                        setLoadingStatus(111);
                        this.forumListDetailsAsyncTask = new NetworkAsyncTask(getActivity(), "正在加载...", 1);
                        // The argument order must match the mode-1 indexes in doInBackground: tid,
                        // pid, content, csrf_token, token.
                        this.forumListDetailsAsyncTask.execute(tid, pid, et_forum_list_details_doreply_content.getText().toString(), csrf_token,
                        		AbTokenUtil.getToken(userDto.getUserid()));
                	} else {
                		AbToastUtil.showToast(getActivity(), content);
                	}
                }
                break;
            // 回复
            case R.id.tv_forum_details_head_replies:
            	// Opens the reply bar for a reply to the thread itself; pid is not changed here.
            	et_forum_list_details_doreply_content.setHint("回复帖子");
            	et_forum_list_details_doreply_content.setFocusable(true);  
            	et_forum_list_details_doreply_content.setFocusableInTouchMode(true);  
            	et_forum_list_details_doreply_content.requestFocus();
                inputManager.showSoftInput(et_forum_list_details_doreply_content, 0);  
            	ll_forum_list_details_doreply_content.setVisibility(View.VISIBLE);
            	break;
            default:
            	break;
        }
    }
    
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open reply bar and its keyboard; only when the bar is hidden
			// does it finish the activity.
			if (ll_forum_list_details_doreply_content.getVisibility() == View.VISIBLE) {
				inputManager.hideSoftInputFromWindow(et_forum_list_details_doreply_content.getWindowToken(), 0);
				ll_forum_list_details_doreply_content.setVisibility(View.GONE);
			} else {
				getActivity().finish();
			}
		}
		// Returns false in both cases, so the event is not marked handled.
		return false;
	}
    
    /**
     * 
     * 描述：帖子详情网络请求
     */
    private class NetworkAsyncTask extends AnimAsyncTask<Object, Void, String> {
        private UserDto user;
        /**
         * 0 fetches a thread page and 1 posts a reply; the two-argument constructor leaves 0.
         */
        private int IssNetLibType = 0;

        // 网络访问类型 0 = 帖子详情; 1 = 帖子回复
        public NetworkAsyncTask(Activity activity, String loadingText) {
            super(activity, loadingText);
        }
        
        public NetworkAsyncTask(Activity activity, String loadingText, int IssNetLibType) {
            super(activity, loadingText);
            // Used by the reply click, which passes loading text so a loading message is shown.
            this.IssNetLibType = IssNetLibType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            // Stays null if a caught exception occurs, and onPostExecute treats a null or empty
            // result as a failure.
            String jsonData = null;
            try {
                if (IssNetLibType == 0) {
                	// params are read by position and cast; a different order from execute would
                	// throw ClassCastException.
                	String tid = (String)params[0];
                	// The int passed to execute arrives boxed as Integer and is unboxed here.
                	int page = (Integer)params[1];
                	String token = (String)params[2];
                    jsonData = IssNetLib.getInstance(getActivity()).getForumListDetails(tid, page, token);
                } else if (IssNetLibType == 1) {
                	String tid = (String)params[0];
                	String pid = (String)params[1];
                	String atc_content = (String)params[2];
                	String csrf_token = (String)params[3];
                	String token = (String)params[4];
                	jsonData = IssNetLib.getInstance(getActivity()).postDoreply(tid, pid, atc_content, csrf_token, token);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (HttpRequestException e) {
                e.printStackTrace();
            }
            return jsonData;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Mode 0 handles a thread page; mode 1 below handles a reply response.
            if (IssNetLibType == 0) {
                // 返回数据非空，显示
                if (!AbStrUtil.isEmpty(result)) {
                    try {
                    	// The list is shown as soon as any non-empty response arrives, even if
                    	// parsing fails later.
                    	lv_forum_list_details.setVisibility(View.VISIBLE);
                        JSONObject json = JSONObject.parseObject(result);
                        // getInteger is unboxed, so a missing "ret" or "sub" throws inside the
                        // try; the catch is empty, and onLoad at the end still runs.
                        int ret = json.getInteger("ret");
                        int sub = json.getInteger("sub");
                        String msg = json.getString("msg");
                        // ret == 0为成功，ret != 0 为失败
                        if (ret == 0) {
                            JSONObject jsonData = json.getJSONObject("data");
                            int page = jsonData.getIntValue("page");
                            int perpage = jsonData.getIntValue("perpage");
                            int count = jsonData.getIntValue("count");
                            // totalpage and csrf_token are refreshed from every successful page,
                            // so load-more limits and replies use the latest values.
                            totalpage = jsonData.getIntValue("totalpage");
                            csrf_token = jsonData.getString("csrf_token");
                            // 获取列表数据
                            String response_jsonData = jsonData.get("readdb").toString();
                            // "readdb" holds the posts of this page; an empty or missing list
                            // leaves the adapter unchanged.
                            List<ForumListDetails> forumListsDetails = JSONArray.parseArray(response_jsonData, ForumListDetails.class);
                            if (forumListsDetails != null && !forumListsDetails.isEmpty()) {
                                if (getLoadingStatus() == 111 || getLoadingStatus() == 333) {
                                    // The first entry is the thread post, so the reply count is
                                    // size minus one: 11 entries show 10. The whole list,
                                    // including that first entry, goes to setData.
                                    initTopData(forumListsDetails.get(0), forumListsDetails.size() - 1);
                                    forumsListReplyAdapter.setData(forumListsDetails);
                                } else {
                                    forumsListReplyAdapter.addData(forumListsDetails);
                                }
                            }
                        } else {
                            // A non-zero ret shows the server message, hides the state view, stops
                            // the indicators and returns early, skipping the shared end steps.
                            AbDialogUtil.showDialog(getActivity(), msg, true);
                            emptyview_state.setVisibility(View.GONE);
                            onLoad();
                            return;
                        }
                    } catch (Exception e) {
                        
                    }
                    onLoad();
                    emptyview_state.setVisibility(View.GONE);
                } else {
                    // An empty result on a first load (status 111) shows state 3, and a tap on it
                    // retries page 1; other statuses only stop the indicators and show a toast.
                    if (getLoadingStatus() == 111) {
                        emptyview_state.setVisibility(View.VISIBLE);
                        emptyview_state.setState(3);
                        emptyview_state.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (userDto != null) {
                                    emptyview_state.setVisibility(View.VISIBLE);
                                    emptyview_state.setState(1);
                                    if (!AbStrUtil.isEmpty(tid) && userDto != null) {
                                        // The retry keeps status 111, so a successful retry
                                        // refills the header and replaces the rows.
                                        currentPage = 1;
                                        forumListDetailsAsyncTask = new NetworkAsyncTask(getActivity(), null);
                                        forumListDetailsAsyncTask.execute(tid, currentPage, AbTokenUtil.getToken(userDto.getUserid()));
                                    }
                                }
                            }
                        });
                    } else {
                        onLoad();
                        AbToastUtil.showToast(getActivity(), "加载失败");
                    }
                }
            } else if (IssNetLibType == 1) {
                if (!AbStrUtil.isEmpty(result)) {
                	try {
                	// pid is cleared so the next reply targets no post unless the monitor callback
                	// sets one again.
                	pid = "";
                	// Scrolls to the last row, then page 1 is reloaded whatever ret turns out to
                	// be.
                	lv_forum_list_details.setSelection(forumsListReplyAdapter.getCount() - 1);
                	if (!AbStrUtil.isEmpty(tid) && userDto != null)
                	{
                        currentPage = 1;
                        forumListDetailsAsyncTask = new NetworkAsyncTask(getActivity(), null);
                        forumListDetailsAsyncTask.execute(tid, currentPage, AbTokenUtil.getToken(userDto.getUserid()));
                	}
                	inputManager.hideSoftInputFromWindow(et_forum_list_details_doreply_content.getWindowToken(), 0);
                	JSONObject json = JSONObject.parseObject(result);
                    int ret = json.getInteger("ret");
                    int sub = json.getInteger("sub");
                    // The typed text is cleared only when ret is 0; otherwise it stays so it can
                    // be sent again, and the server message is shown either way.
                    if (ret == 0) {
                        et_forum_list_details_doreply_content.setText("");
                    }
                    String msg = json.getString("msg");
                    AbToastUtil.showToast(getActivity(), msg);
                	} catch (Exception e) {
                       
                    }
                	// The reply bar closes after any non-empty response; a null result leaves it
                	// open with its text.
                	ll_forum_list_details_doreply_content.setVisibility(View.GONE);
                }
            }
        }
    }
}

/*
 * Shows one forum thread, with its opening post in a list header and its replies paged below, and
 * lets the user reply with text, emoji and uploaded images. initData reads the ids from the
 * intent, builds the emoji pages and calls loadForumPage, which starts a ForumRequestTask of type
 * 0. Its handleResponse fills the header through renderDetail and either replaces or extends the
 * reply list, depending on the state set before the request. Sending a reply runs a type 1 task
 * with the token saved from the last page load. A camera or gallery image passes through a crop
 * screen and is uploaded by a type 2 task, whose returned thumbnail is added to imageStore. The
 * task reads currentPage, totalPages, orderByTime and replyPid, which are fields shared with the
 * activity.
 */
package com.fenlazo.market.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jalvazo.customerview.refreshlayout.RefreshViewHolder;
import com.jalvazo.customerview.refreshlayout.XRefreshLayout;
import com.jalvazo.customerview.viewutils.AvatarTransformation;
import com.bumptech.glide.Glide;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.api.ApiClient;
import com.fenlazo.market.api.BaseRequestTask;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.photo.adapter.PhotoGridAdapter;
import com.fenlazo.market.appbase.photo.manager.PhotoManager;
import com.fenlazo.market.appbase.photo.event.PhotoEventBus;
import com.fenlazo.market.appbase.photo.upload.MultipartUploader;
import com.fenlazo.market.appbase.photo.entity.ImageItemEntity;
import com.fenlazo.market.appbase.util.DateUtil;
import com.fenlazo.market.appbase.util.DialogUtil;
import com.fenlazo.market.appbase.util.HashUtil;
import com.fenlazo.market.appbase.util.LogUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ScreenUtil;
import com.fenlazo.market.appbase.util.SdCardUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.easemob.chatuidemo.adapter.ExpressionPagerAdapter;
import com.fenlazo.market.easemob.chatuidemo.adapter.ExpressionAdapter;
import com.fenlazo.market.easemob.chatuidemo.adapter.SmileAdapter;
import com.fenlazo.market.easemob.chatuidemo.utils.SmileUtils;
import com.fenlazo.market.easemob.chatuidemo.widget.ExpandGridView;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.entity.ForumListDetailsEntity;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.helper.ImagePathResolver;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.monitor.Monitor;
import com.fenlazo.market.presentation.monitor.PublishMonitor;
import com.fenlazo.market.presentation.monitor.ReplyMonitor;
import com.fenlazo.market.presentation.view.adapter.ForumDetailsAdapter;
import com.fenlazo.market.presentation.view.widgets.textview.TypeFaceTextView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own clicks and the refresh layout's pull-to-refresh and load-more callbacks;
 * onCreate must run initParams, initViews, initListeners and initData in that order.
 */
public class ForumListDetailsActivity extends BaseActivity implements View.OnClickListener, XRefreshLayout.RefreshDelegate {

    private XRefreshLayout refreshLayout;

    private ListView forumListView;

    private Button sendButton;

    private EditText messageEditText;

    private View moreView;

    private LayoutInflater inflater;

    private LinearLayout buttonContainer;

    private Button moreButton;

    private ImageView emoticonsButton;

    private GridView photoGridView;

    private ViewPager viewPager;

    private LinearLayout faceContainer;

    private LinearLayout tipsLayout;

    private InputMethodManager inputMethodManager;

    private SmileAdapter smileAdapter;

    /**
     * Number of emoji pages in viewPager; set in initData and used to wrap page positions for the
     * indicator dots.
     */
    private int pageCount;

    /**
     * Emoji names used as SmileUtils field names; filled by buildPageNumbers before the pages are
     * created.
     */
    private List<String> expressionNames;

    /**
     * One dot per emoji page, added to tipsLayout; exactly one has the focused drawable at a time.
     */
    private ImageView[] pageIndicators;

    private ForumDetailsAdapter detailsAdapter;

    private ImageView headAvatar;

    private TextView authorName;

    private TypeFaceTextView dateText;

    private TextView repliesText;

    private TextView titleText;

    private TypeFaceTextView hitsText;

    private TypeFaceTextView repliesCountText;

    private TextView allRepliesText;

    private ImageView topIcon;

    private PhotoGridAdapter photoAdapter;

    /**
     * Holds the images picked for the next reply; its list feeds the photo grid and the [img] tags
     * sent with a reply.
     */
    private PhotoManager imageStore;

    private File cameraFile;

    /**
     * Folder for camera shots; set from SdCardUtil in showImagePicker before
     * registerMessageListener builds cameraFile in it.
     */
    private File storageDir = null;

    private String imageFileName;

    private UserEntity currentUser;

    /**
     * Last started request task; onDestroy cancels it, and each new request replaces it without
     * cancelling the previous one.
     */
    private ForumRequestTask currentTask;

    /**
     * Reused buffer for the [img] tags; it is emptied before each send so tags from an earlier
     * send do not pile up.
     */
    private StringBuffer imageTags = new StringBuffer();

    /**
     * Page of replies last requested; starts at 1, rises on load-more and returns to 1 on refresh.
     */
    private int currentPage = 1;

    /**
     * Page count from the last successful load; it stays 0 until a response arrives, so onLoadMore
     * refuses every attempt before then.
     */
    private int totalPages = 0;

    private String forumId = "";

    /**
     * Post id that the next reply targets; onReply sets it, and a reply response resets it to
     * empty.
     */
    private String replyPid = "";

    private String threadId = "";

    private String userId = "";

    private LinearLayout contentLayout;

    private UserManager userManager;

    /**
     * Token from the last successful page load, sent with each reply; it is null if no page has
     * loaded yet.
     */
    private String formHash;

    /**
     * When true, pages are requested with the extra created_time ordering argument; the header's
     * right-hand button toggles it.
     */
    private boolean orderByTime = false;

    /**
     * Reply input panel; back closes it before it closes the screen.
     */
    private LinearLayout replyLayout;

    /**
     * 获取表情
     * 
     * @param i 1,获取第一页的,2,获取第2页的
     */
    private View createExpressionPage(int i) {
        // 根据从SmileUtils中得到的表情数据来得到gridview
        View view = View.inflate(this, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView)view.findViewById(R.id.gridview);
        List<String> emojiconList = new ArrayList<String>();
        // Page 1 takes names 0 to 19 and page 2 takes the rest. With the 35 names built in
        // initData, page 2 holds 15. Any other value of i gives a page with only the delete key.
        if (1 == i) {
            emojiconList.addAll(expressionNames.subList(0, 20));
        } else if (2 == i) {
            emojiconList.addAll(expressionNames.subList(20, expressionNames.size()));
        }
        // The delete key is added last, so it sits in the final cell of each page.
        emojiconList.add("delete_expression");
        final ExpressionAdapter adapter = new ExpressionAdapter(this, 1, emojiconList);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = (String)adapter.getItem(position);
                try {
                    // Any cell except the delete key inserts an emoji; the delete key removes text
                    // before the cursor.
                    if (filename != "delete_expression") { // 不是删除键，显示表情
                        // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                        Class clz = Class.forName("com.fenlazo.market.easemob.chatuidemo.utils.SmileUtils");
                        // The emoji name is looked up as a public static field of SmileUtils, and
                        // the field's value is turned into styled text. An unknown name throws,
                        // and the empty catch below leaves the input unchanged.
                        Field field = clz.getField(filename);
                        messageEditText.append(SmileUtils.getSmiledText(ForumListDetailsActivity.this, (String)field.get(null)));
                    } else { // 删除文字或者表情
                        if (!TextUtils.isEmpty(messageEditText.getText())) {
                            // Deleting only happens when the cursor is after at least one
                            // character; a cursor at 0 does nothing.
                            int selectionStart = messageEditText.getSelectionStart();// 获取光标的位置
                            if (selectionStart > 0) {
                                String body = messageEditText.getText().toString().substring(0, selectionStart);
                                // From the last '[' before the cursor, the code checks whether
                                // that span is a known emoji key. If so, the whole token is
                                // removed in one step. If not, only one character goes: for text
                                // ab[xy with the cursor at the end and [xy not a key, only y is
                                // deleted.
                                int tempPosition = body.lastIndexOf("[");// 获取最后一个表情的位置
                                if (tempPosition != -1) {
                                    CharSequence tempString = body.substring(tempPosition, selectionStart).toString();
                                    if (SmileUtils.containsKey(tempString.toString())) {
                                        messageEditText.getEditableText().delete(tempPosition, selectionStart);
                                    } else {
                                        messageEditText.getEditableText().delete(selectionStart - 1, selectionStart);
                                    }
                                } else {
                                    messageEditText.getEditableText().delete(selectionStart - 1, selectionStart);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        return view;
    }

    /**
     * Gives the focused drawable to index select and the unfocused one to every other dot; a
     * select outside the array leaves no dot focused.
     */
    private void updatePageIndicator(int select) {
        int length = pageIndicators.length;
        for (int i = 0; i < length; i++) {
            if (i == select) {
                pageIndicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                pageIndicators[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
        }
    }

    /**
     * Stops both the pull-to-refresh and the load-more spinners; it is called after every page
     * response and when load-more runs past the last page.
     */
    private void clearUserInfo() {
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }

    /**
     * The camera is launched only when external storage reports mounted; otherwise a toast is
     * shown and nothing starts.
     */
    private void checkStorageAndCapture() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            registerMessageListener();
        } else {
            ToastUtil.show(getCurrentActivity(), "没有可用的存储卡");
        }
    }

    /**
     * 加载指定页
     * @param page
     */
    public void loadForumPage(int page, int requestState) {
        // The state is set before the task is built, because onPreExecute and handleResponse read
        // it to decide on the loading view and on replacing versus appending. With an empty
        // forumId nothing is sent and the state is left as it was. The task reads orderByTime
        // again in the background, so the number of arguments passed here must match its branch
        // there.
        if (!orderByTime) {
            if (!StringUtil.isEmpty(forumId)) {
                setState(requestState);
                currentTask = new ForumRequestTask(getCurrentActivity(), null, 0);
                currentTask.execute(forumId, page, HashUtil.hash(userId));
            }
        } else {
            if (!StringUtil.isEmpty(forumId)) {
                setState(requestState);
                currentTask = new ForumRequestTask(getCurrentActivity(), null, 0);
                currentTask.execute(forumId, page, HashUtil.hash(userId),"created_time");
            }
        }
    }

    @Override
    public void onRefresh(XRefreshLayout refreshLayout) {
        // Pull-to-refresh goes back to page 1 with state 333, which handleResponse treats like
        // 111: it re-renders the header and replaces the list, but shows no full-screen loading.
        this.currentPage = 1;
        loadForumPage(this.currentPage, 333);
    }

    public void renderDetail(ForumListDetailsEntity forumListDetailsEntity, int replyCount) {
        Glide.with(this).load(forumListDetailsEntity.getUser_avatar()).placeholder(R.drawable.default_head_icon)
            .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new AvatarTransformation(this)})
            .into(headAvatar);
        authorName.setText(forumListDetailsEntity.getCreated_username());
        // The creation time is in seconds and Date needs milliseconds, so it is multiplied by
        // 1000: 1,500,000,000 seconds becomes 1,500,000,000,000 ms.
        String dateText = DateUtil.format(new Date(forumListDetailsEntity.getCreated_time() * 1000L), "yyyy-MM-dd HH:mm");
        this.dateText.setText(dateText);
        titleText.setText(forumListDetailsEntity.getSubject());
        hitsText.setText(forumListDetailsEntity.getHits());
        repliesCountText.setText(forumListDetailsEntity.getReplies());
        // replyCount is passed in as the number of entities minus one, because the first entity is
        // the thread's own post.
        allRepliesText.setText(""+replyCount+")");
        // 获取内容
        int screenWidth = ScreenUtil.getScreenWidth(getCurrentActivity());
        // Clearing first stops a refresh from stacking a second copy of the content under the
        // first.
        contentLayout.removeAllViews();
        // The content is a JSON array of strings. Each one is either plain text or a JSON object
        // with height, width and url that describes an image.
        JSONArray json = JSONArray.parseArray(forumListDetailsEntity.getContent());
        int size = json.size();
        for (int index = 0; index < size; index++) {
            String obj = json.getString(index);
            JSONObject parseObject = null;
            try {
                // Only strings that contain "{" are tried as objects. A parse failure leaves
                // parseObject null, so text that merely contains braces is still shown as text.
                parseObject = obj.contains("{") ? JSONObject.parseObject(obj) : null;
            } catch (JSONException e) {
                // 文字里的花括号
            }
            if (parseObject == null) {
                obj = obj.replaceAll("", "");
                final TextView tv = new TextView(getCurrentActivity());
                tv.setText(obj);
                tv.setTextSize(18);
                tv.setTextColor(Color.parseColor("#333333"));
                contentLayout.addView(tv);
            } else {
                // Missing or non-numeric size fields, or a width of 0, throw here. The exception
                // reaches the catch in handleResponse, so the remaining content and the list
                // update are skipped.
                String height = parseObject.getString("height");
                String width = parseObject.getString("width");
                String urls = parseObject.getString("url");
                final int h = Integer.parseInt(height);
                final int w = Integer.parseInt(width);
                final ImageView iv = new ImageView(getCurrentActivity());
                // The image fills the screen width and its height keeps the aspect ratio using
                // integer math: on a 1080 px screen, a 600x400 image gets 1080*400/600 = 720 px.
                iv.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (screenWidth * h / w)));
                Glide.with(this).load(urls).centerCrop().placeholder(R.drawable.default_newimg).into(iv);
                contentLayout.addView(iv);
            }
        }
    }
    
    /**
     * Builds the names ee_1 through ee_count in order; a count of 0 or less gives an empty list.
     * These names must match SmileUtils field names for the emoji lookup to work.
     */
    public List<String> buildPageNumbers(int count){
        List<String> result = new ArrayList<String>();
        for (int i=1;i<=count;i++) {
            result.add("ee_"+i);
        }
        return result;
    }

    @Override
    public boolean onLoadMore(XRefreshLayout refreshLayout) {
        // The page is raised before the check and rolled back if it passes totalPages. For
        // example, with totalPages 3 and currentPage 3 the value becomes 4, the spinner stops, it
        // goes back to 3 and false is returned. A page within range loads with state 222, so its
        // replies are appended.
        currentPage = currentPage + 1;
        if (currentPage <= totalPages) {
            loadForumPage(currentPage, 222);
            return true;
        } else {
            clearUserInfo();
            currentPage = currentPage -1;
        }
        return false;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void initParams() {
        // Sets up the title bar; its right-hand area becomes the ordering toggle.
        setCenterTitle("");
        setRightTextVisible(true);
        setRightText("");
        // 切换排序方式后重新加载
        getRightClickLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the ordering and reloads page 1 with state 111. onPreExecute disables this
                // area until handleResponse enables it again, which blocks a second toggle while
                // the load runs.
                if (!orderByTime) {
                    orderByTime = true;
                    setRightText("");
                }else{
                    orderByTime = false;
                    setRightText("");
                }
                loadForumPage(1, 111);
            }
        });
    }

    public void editClick(View view) { // 定义EditText的单击事件
        // Tapping the input hides the more panel, the emoji pages and their dots, leaving only the
        // keyboard.
        buttonContainer.setVisibility(View.GONE);
        faceContainer.setVisibility(View.GONE);
        tipsLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        // Views of the reply bar and the list come from the activity layout.
        forumListView = (ListView)findViewById(R.id.lv_forum_list_details);
        refreshLayout = (XRefreshLayout)findViewById(R.id.bla_forum_list_details);
        replyLayout = (LinearLayout)findViewById(R.id.ll_forum_list_details_doreply_content);
        moreButton = (Button)findViewById(R.id.btn_more);
        emoticonsButton = (ImageView)findViewById(R.id.iv_emoticons_normal);
        viewPager = (ViewPager)findViewById(R.id.vPager);
        faceContainer = (LinearLayout)findViewById(R.id.ll_face_container);
        tipsLayout = (LinearLayout)findViewById(R.id.ll_tips);
        moreView = findViewById(R.id.more);
        buttonContainer = (LinearLayout)findViewById(R.id.ll_btn_container);
        messageEditText = (EditText)findViewById(R.id.et_sendmessage);
        sendButton = (Button)findViewById(R.id.btn_send);
        photoGridView = (GridView)findViewById(R.id.noScrollgridview);
        inputMethodManager = (InputMethodManager)messageEditText.getContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The thread header is a separately inflated view, and renderDetail writes into its
        // children.
        View headView = View.inflate(getCurrentActivity(),
            R.layout.item_forum_details_head_layout, null);
        headAvatar = (ImageView)headView
            .findViewById(R.id.iv_forum_details_head_user_head);
        authorName = (TextView)headView
            .findViewById(R.id.tv_forum_details_head_name);
        dateText = (TypeFaceTextView)headView
            .findViewById(R.id.tv_forum_details_head_date);
        repliesText = (TextView)headView
            .findViewById(R.id.tv_forum_details_head_replies);
        titleText = (TextView)headView
            .findViewById(R.id.tv_forum_details_head_title);
        hitsText = (TypeFaceTextView)headView
            .findViewById(R.id.tv_forum_details_head_hits_number);
        repliesCountText = (TypeFaceTextView)headView
            .findViewById(R.id.tv_forum_details_head_replies_number);
        contentLayout = (LinearLayout)headView
            .findViewById(R.id.ll_forum_content);
        allRepliesText = (TextView)headView
            .findViewById(R.id.tv_forum_details_head_all_replies_number);
        topIcon = (ImageView)headView
            .findViewById(R.id.iv_forum_details_head_top);
        int screenWidth = ScreenUtil.getScreenWidth(getCurrentActivity());
        // The avatar is a square one sixth of the screen width: 180 px on a 1080 px screen.
        ViewUtil.setSize(headAvatar, screenWidth / 6, screenWidth / 6);
        // The header is added here, before initData calls setAdapter, because older ListView
        // versions reject addHeaderView once an adapter is set.
        forumListView.addHeaderView(headView);
    }

    @Override
    protected void initListeners() {
        // Makes this activity receive onRefresh and onLoadMore.
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(getCurrentActivity(), true));
        moreButton.setOnClickListener(this);
        emoticonsButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        repliesText.setOnClickListener(this);
        // 回复某条帖子时，弹出输入框
        ReplyMonitor.getInstance().register(new ReplyMonitor.ReplyListener() {

            @Override
            public void onReply(ForumListDetailsEntity forumListDetailsEntity) {
                // A reply request from a list item focuses the input, opens the keyboard and shows
                // the reply panel. The listener is registered under this class name, which
                // onDestroy uses to unregister it.
                messageEditText.setFocusable(true);
                messageEditText.setFocusableInTouchMode(true);
                messageEditText.requestFocus();
                inputMethodManager.showSoftInput(messageEditText, 0);
                replyLayout.setVisibility(View.VISIBLE);
                // With an entity, later sends target its post id and the hint names its author. A
                // null entity only opens the panel and keeps the previous replyPid.
                if (forumListDetailsEntity != null) {
                    replyPid = forumListDetailsEntity.getPid();
                    messageEditText.setHint("" + forumListDetailsEntity.getCreated_username());
                }
            }
        }, ForumListDetailsActivity.class.getName());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The modulo keeps the dot index within pageCount; with 2 pages, position 1 gives
                // dot 1.
                updatePageIndicator(position % pageCount);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // Only the CONFIRM action is handled: the grid receives the confirmed image list. Other
        // actions are ignored.
        PhotoEventBus.getInstance().register(new PhotoEventBus.PhotoEventListener() {

            @Override
            public void onPhotoEvent(Monitor.PhotoEnum action, List<ImageItemEntity> imageLoaders) {
                switch (action) {
                    case CONFIRM:
                        photoAdapter.setData(imageLoaders);
                        break;
                }
            }
        }, ForumListDetailsActivity.class.getName());
        photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid shows the selected images followed by one extra cell, so a position
                // equal to the count means that extra cell.
                List<ImageItemEntity> imageLoaders = imageStore.getSelectedImages();
                if (position == imageLoaders.size()) {
                    if (imageLoaders != null) {
                        // The extra cell opens the picker only while fewer than 9 images are
                        // selected. With 3 selected, position 3 opens it and positions 0 to 2
                        // preview the chosen image.
                        if (imageLoaders.size() < 9) {
                            showImagePicker();
                        } else {
                            ToastUtil.show(getCurrentActivity(), "最多上传9张图片");
                        }
                    }
                } else {
                    // 预览已选图片
                    Navigator.openImagePreview(getCurrentActivity(), position);
                }
            }
        });
    }

    @Override
    protected void initData() {
        imageStore = new PhotoManager(getCurrentActivity());
        // getExtras() must not be null here, or initData fails before anything loads.
        threadId = getIntent().getExtras().getString("");
        forumId = getIntent().getExtras().getString("");
        

        // 35 names give two pages: 20 emoji on the first and 15 on the second, each followed by
        // the delete key.
        expressionNames = buildPageNumbers(35);
        
        List<View> views = new ArrayList<View>();
        View gv1 = createExpressionPage(1);
        View gv2 = createExpressionPage(2);
        views.add(gv1);
        views.add(gv2);
        viewPager.setAdapter(new ExpressionPagerAdapter(views));
        smileAdapter = new SmileAdapter(this);
        // One indicator per page. The 10x10 size in the constructor is overwritten to 20x20 with a
        // left margin of 10, and only the first dot starts focused.
        pageCount = views.size();
        pageIndicators = new ImageView[pageCount];
        for (int i = 0; i < pageCount; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            params.leftMargin = 10;
            params.width = 20;
            params.height = 20;
            imageView.setLayoutParams(params);
            pageIndicators[i] = imageView;
            if (i == 0) {
                pageIndicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                pageIndicators[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            tipsLayout.addView(imageView);
        }
        // The list stays hidden until a non-empty page response makes it visible.
        forumListView.setVisibility(View.GONE);
        detailsAdapter = new ForumDetailsAdapter(getCurrentActivity());
        forumListView.setAdapter(detailsAdapter);
        int screenWidth = ScreenUtil.getScreenWidth(getCurrentActivity());
        detailsAdapter.setScreenWidth(screenWidth);
        userManager = new UserManager(getCurrentActivity());
        // Without a stored user, userId stays empty and is still hashed for every request.
        currentUser = userManager.getUser();
        if (currentUser != null) {
            userId = currentUser.getUserid();
        }
        // The first load uses state 111: full-screen loading, a locked ordering toggle, and the
        // header and list set from the response.
        loadForumPage(1, 111);
    }

    public void showImagePicker() {
        String[] items = new String[] {
            "拍照", "从手机里选择"
        };
        // Item 0 starts the camera path; item 1 starts the gallery path.
        AlertDialog.Builder builder = new AlertDialog.Builder(getCurrentActivity());
        builder.setTitle("");
        builder.setItems(items, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // The camera path needs a storage folder; an empty path stops it with a toast.
                    String root = SdCardUtil.getStoragePath(getCurrentActivity());
                    if (StringUtil.isEmpty(root)) {
                        ToastUtil.show(getCurrentActivity(), "存储卡不存在");
                    } else {
                        storageDir = new File(root);
                        checkStorageAndCapture();
                    }
                } else if (which == 1) {
                    try {
                        // The gallery pick returns under request code 3021. A device with no app
                        // for image content throws ActivityNotFoundException, which is shown as a
                        // toast.
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                        intent.setType("image/*");
                        startActivityForResult(intent, 3021);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.show(getCurrentActivity(), "没有找到照片");
                    }
                }
            }
        });
        builder.create().show();
    }

    protected void registerMessageListener() {
        try {
            // The file name comes from the current time in milliseconds, so shots taken at
            // different moments do not overwrite each other.
            imageFileName = System.currentTimeMillis() + ".jpg";
            cameraFile = new File(storageDir, imageFileName);
            // The path is stored in preferences as well as the field, and onActivityResult reads
            // it back from there for the crop step.
            PreferenceUtil.putString(getCurrentActivity(), "path",
                cameraFile.getPath());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            // The camera writes into cameraFile and returns under request code 3023; any failure
            // while building the request falls into the toast below.
            startActivityForResult(intent, 3023);
        } catch (Exception e) {
            ToastUtil.show(getCurrentActivity(), "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3021:
                    // A gallery result is turned into a file path. A usable path goes to the crop
                    // screen under 3022; an empty one shows a toast.
                    Uri selectedImage = data.getData();
                    String imagePath = ImagePathResolver.getPath(getCurrentActivity(), selectedImage);
                    if (!StringUtil.isEmpty(imagePath)) {
                        Intent intent = new Intent(this, CropImageActivity.class);
                        intent.putExtra("PATH", imagePath);
                        startActivityForResult(intent, 3022);
                    } else {
                        ToastUtil.show(getCurrentActivity(), "未在存储卡中找到这个文件");
                    }
                    break;
                // A camera result sends the saved file path to the crop screen, also under 3022.
                case 3023:
                    Intent intent = new Intent(this, CropImageActivity.class);
                    intent.putExtra("PATH", PreferenceUtil.getString(getCurrentActivity(), "path"));
                    startActivityForResult(intent, 3022);
                    break;
                // A cropped image is uploaded as a type 2 task: uid and tid as form fields, the
                // file under img, and the hashed userId as the token. An empty path uploads
                // nothing.
                case 3022:
                    String path = data.getStringExtra("PATH");
                    if (!StringUtil.isEmpty(path)){
                        Map<String, String> params = new HashMap<String, String>();
                        Map<String, File> files = new HashMap<String, File>();
                        params.put("uid", currentUser.getUserid());
                        params.put("tid", threadId);
                        files.put("img", new File(path));
                        currentTask = new ForumRequestTask(getCurrentActivity(), "", 2);
                        currentTask.execute(HashUtil.hash(userId), params, files);
                    }
                    break;
            }
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The emoji panel and its dots replace the more panel and the keyboard.
            case R.id.iv_emoticons_normal: // 点击显示表情框
                faceContainer.setVisibility(View.VISIBLE);
                tipsLayout.setVisibility(View.VISIBLE);
                buttonContainer.setVisibility(View.GONE);
                inputMethodManager.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
                break;
            // The more panel hides the emoji panel and the keyboard. Each opening makes a new grid
            // adapter filled with the current selection.
            case R.id.btn_more: // 点击更多时
                buttonContainer.setVisibility(View.VISIBLE);
                faceContainer.setVisibility(View.GONE);
                inputMethodManager.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
                tipsLayout.setVisibility(View.GONE);
                photoAdapter = new PhotoGridAdapter(getCurrentActivity());
                photoGridView.setAdapter(photoAdapter);
                photoAdapter.setData(imageStore.getSelectedImages());
                break;
            case R.id.btn_send: // 点击发送按钮(发送文本)
                if (!StringUtil.isEmpty(forumId)) {
                    String hint = "";
                    boolean canSend = false;
                    // The empty check is followed by the length check, which wins: empty text ends
                    // with the 8-character hint instead. For example, 5 characters are refused and
                    // 8 are sent.
                    if (StringUtil.isEmpty(messageEditText.getText().toString())) {
                        hint = "回复内容不能为空";
                        canSend = false;
                    }else{
                        canSend = true;
                    }
                    if (messageEditText.getText().toString().length()<8) {
                        hint = "内容不能少于8个字";
                        canSend = false;
                    }
                    if (canSend) {
                        String imagePath = "";
                        List<ImageItemEntity> images = imageStore.getSelectedImages();
                        if (images != null && !images.isEmpty()) {
                            // Each selected image adds its thumbnail path wrapped as
                            // [img]path[img]. The joined tags are sent in the attachid slot, or an
                            // empty string when nothing is selected.
                            imageTags.setLength(0);
                            for (int i = 0; i < images.size(); i++) {
                                imageTags.append("[img]" + images.get(i).getThumbnailPath() + "[img]");
                            }
                            imagePath = imageTags.toString();
                        }
                        LogUtil.debug(getCurrentActivity(), ""
                            + imagePath);
                        
                        // State 111 is set before the reply task so that, when the reply's
                        // response reloads page 1, the reload shows full-screen loading and
                        // replaces the list.
                        setState(111);
                        // The seven arguments must keep this order, because the type 1 branch of
                        // requestInBackground reads them by index.
                        currentTask = new ForumRequestTask(getCurrentActivity(), "", 1);
                        currentTask.execute(forumId,
                            threadId,
                            replyPid,
                            messageEditText.getText().toString(),
                            imagePath,
                            formHash,
                            HashUtil.hash(userId));
                    } else {
                        ToastUtil.show(getCurrentActivity(), hint);
                    }

                }
                break;
            // Replying to the thread itself opens the reply panel with a cleared hint and hides
            // the emoji dots.
            case R.id.tv_forum_details_head_replies:
                messageEditText.setHint("");
                messageEditText.setFocusable(true);
                messageEditText.setFocusableInTouchMode(true);
                messageEditText.requestFocus();
                inputMethodManager.showSoftInput(messageEditText, 0);
                replyLayout.setVisibility(View.VISIBLE);
                tipsLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_list_details_layout);
        inflater = LayoutInflater.from(this);
        // initViews must come before initListeners and initData, which attach to and fill the
        // views it finds; initData comes last because it starts the first load.
        initParams();
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the picked images so they do not carry into a later thread screen.
        imageStore.clear();
        // Cancels the last task with interruption allowed, so an unfinished response does not
        // update a destroyed screen.
        if (currentTask != null) {
            currentTask.cancel(true);
            PublishMonitor.getInstance().unregister(ForumListDetailsActivity.class.getName());
        }
        // Removes the reply listener using the same class-name key it was registered with.
        ReplyMonitor.getInstance().unregister(ForumListDetailsActivity.class.getName());
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press closes the reply panel, keyboard and side panels; a back press
            // with the panel closed finishes the screen. false is returned either way.
            if (replyLayout.getVisibility() == View.VISIBLE) {
                inputMethodManager.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
                replyLayout.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.GONE);
                faceContainer.setVisibility(View.GONE);
            } else {
                getCurrentActivity().finish();
            }
        }
        return false;
    }

    /**
     * 该类首先服务于帖子详情的加载
     */
    private class ForumRequestTask extends BaseRequestTask {

        /**
         * Selects the request the task makes. 0 loads a page of the thread, 1 posts a reply and 2
         * uploads an image, and both the parameter layout and the response handling depend on it.
         */
        private int requestType = 0;

        @Override
        protected Object doInBackground(Object[] params) {
            return requestInBackground(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // The result is null when the request failed with one of the caught exceptions, and
            // handleResponse treats that as an empty response.
            handleResponse((String)result);
        }

        /**
         * errorHint goes to the base class; the type is fixed for the life of the task.
         */
        public ForumRequestTask(Activity activity, String errorHint, int type) {
            super(activity, errorHint);
            this.requestType = type;
        }

        protected String requestInBackground(Object... params) {
            String feeds = null;
            try {
                if (requestType == 0) {
                    // The order argument is read only when orderByTime is true at run time. It
                    // must agree with the argument count loadForumPage passed, or params[3] does
                    // not exist.
                    if (!orderByTime) {
                        String forumId = (String)params[0];
                        int page = (Integer)params[1];
                        String userId = (String)params[2];
                        feeds = ApiClient.getInstance(getApplicationContext()).getForumDetails(forumId, page, userId);
                    }else{
                        String forumId = (String)params[0];
                        int page = (Integer)params[1];
                        String userId = (String)params[2];
                        String order = (String)params[3];
                        feeds = ApiClient.getInstance(getApplicationContext()).getForumDetailsOrdered(forumId, page, userId,order);
                    }
                    
                } else if (requestType == 1) {
                    // Indices 0 to 6 follow the order in which onClick passes the reply fields.
                    String forumId = (String)params[0];
                    String threadId = (String)params[1];
                    String pid = (String)params[2];
                    String content = (String)params[3];
                    String attachid = (String)params[4];
                    String formHash = (String)params[5];
                    String userId = (String)params[6];
                    feeds = ApiClient.getInstance(getApplicationContext()).replyPost(forumId,
                        threadId,
                        pid,
                        content,
                        attachid,
                        formHash,
                        userId);
                } else if (requestType == 2) {
                    // params holds the token, the form fields and the files to send. An
                    // IOException during the upload is printed and leaves the result null.
                    String uid = (String)params[0];
                    Map<String, String> action = (Map<String, String>)params[1];
                    Map<String, File> files = (Map<String, File>)params[2];
                    try {
                        feeds = MultipartUploader.upload("",
                            "http://bbs.market.example/?m=bbs&c=upload&a=dorun&_json=1&token=" + uid,
                            action,
                            files);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (HttpRequestException e) {
                e.printStackTrace();
            }
            // JSON and HTTP request exceptions also leave null; any other exception is not caught
            // here.
            return feeds;
        }

        protected void handleResponse(String response) {
            // Base post-processing runs first, for every request type.
            super.onPostExecute(response);
            if (requestType == 0) {
                // Loading views and both spinners are cleared for every page response, whether or
                // not it succeeded.
                dismissLoading();
                clearUserInfo();
                if (!StringUtil.isEmpty(response)) {
                    try {
                        getRightClickLayout().setEnabled(true);
                        forumListView.setVisibility(View.VISIBLE);
                        // ret decides success; msg is shown to the user when ret is not 0.
                        JSONObject json = JSONObject.parseObject(response);
                        int resultCode = json.getInteger("ret");
                        int detailCode = json.getInteger("sub");
                        String description = json.getString("msg");
    
                        if (0 == resultCode) {
                            JSONObject data = json.getJSONObject("data");
                            int page = data.getIntValue("page");
                            int perPage = data.getIntValue("perpage");
                            int count = data.getIntValue("count");
                            // The page count and the token saved here drive onLoadMore and the
                            // next reply.
                            totalPages = data.getIntValue("totalpage");
                            formHash = data.getString("csrf_token");
                            // dataList
                            String dataList = data.get("readdb").toString();
                            // readdb is the list of posts; the first entity is the thread's own
                            // post.
                            List<ForumListDetailsEntity> entities = JSONArray.parseArray(dataList, ForumListDetailsEntity.class);
                            if (entities != null && !entities.isEmpty()) {
                                // States 111 and 333 render the header from the first entity and
                                // replace the list. Any other state, such as 222 from load-more,
                                // appends the entities.
                                if (getState() == 111 || getState() == 333) {
                                    renderDetail(entities.get(0),entities.size()-1);
                                    detailsAdapter.setData(entities);
                                } else {
                                    detailsAdapter.addData(entities);
                                }
                            }
                        } else {
                            DialogUtil.showDialog(getCurrentActivity(),"",description,true,null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                }else{
                    // An empty response re-enables the ordering toggle. With state 111 it flips
                    // orderByTime and shows the network error view; the retry button reloads page
                    // 1 with the flipped value. Other states only stop the spinners and show a
                    // toast.
                    getRightClickLayout().setEnabled(true);
                    if (getState() == 111) {
                        if (!orderByTime) {
                            orderByTime = true;
                            setRightText("");
                        }else{
                            orderByTime = false;
                            setRightText("");
                        }
                        showNetworkError();
                        getRetryButton().setOnClickListener(
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    loadForumPage(1, 111);
                                }
                            });
                    } else {
                        clearUserInfo();
                        ToastUtil.show(getCurrentActivity(), "");
                    }
                }
            } else if (requestType == 1) {
                if (!StringUtil.isEmpty(response)) {
                    try {
                        // These steps run before parsing, so the reply target is cleared, page 1
                        // reloads and the keyboard hides even when the response cannot be parsed.
                        replyPid = "";
                        loadForumPage(1, 111);
                        inputMethodManager.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
                        JSONObject json = JSONObject.parseObject(response);
                        int resultCode = json.getInteger("ret");
                        int detailCode = json.getInteger("sub");
                        // Only ret 0 clears the typed text, the picked images and the grid;
                        // otherwise the draft stays for another try.
                        if (0 == resultCode) {
                            messageEditText.setText("");
                            if (imageStore != null) {
                                imageStore.clear();
                            }
                            if (photoAdapter != null) {
                                photoAdapter.setData(null);
                            }
                        }
                        String description = json.getString("msg");
                        ToastUtil.show(getCurrentActivity(), description);

                    } catch (Exception e) {
                    }
                    // The reply panel is hidden after any non-empty response, including one whose
                    // parsing failed.
                    replyLayout.setVisibility(View.GONE);
                }
                
            } else if (requestType == 2) {
                // An upload response without a data object adds no image.
                if (!StringUtil.isEmpty(response)) {
                    try {
                            JSONObject json = JSONObject.parseObject(response);
                            if (json.containsKey("data")) {
                                JSONObject data = json.getJSONObject("data");
                                String aid = data.getString("");
                                String path = data.getString("path");
                                String thumbpath = data.getString("thumbpath");
                                ImageItemEntity imageLoader = new ImageItemEntity();
                                // Each uploaded image gets the current time in milliseconds as its
                                // id, and only the thumbnail path is kept. That path later goes
                                // into the [img] tags of a send.
                                imageLoader.setImageId(String.valueOf(System.currentTimeMillis()));
                                imageLoader.setThumbnailPath(thumbpath);
                                if (imageStore == null){
                                    imageStore = new PhotoManager(getCurrentActivity());
                                }
                                // imageStore and photoAdapter are created here when missing, so
                                // the upload result is not lost.
                                imageStore.addImage(imageLoader);
                                if (photoAdapter == null){
                                    photoAdapter = new PhotoGridAdapter(getCurrentActivity());
                                }
                                photoAdapter.setData(imageStore.getSelectedImages());
                                // The message array items are joined into one toast; without a
                                // message array a fixed toast is shown instead.
                                if (json.containsKey("message")){
                                    JSONArray array = json.getJSONArray("message");
                                    StringBuffer sb = new StringBuffer();
                                    int size = array.size();
                                    for(int i=0;i<size;i++){
                                        sb.append(array.get(i));
                                    }
                                    ToastUtil.show(getCurrentActivity(),sb.toString());
                                }else{
                                    ToastUtil.show(getCurrentActivity(), "");
                                }
                            }
                    } catch (Exception e) {
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (requestType == 0) {
                // 加载中
                if (getState() == 111) {
                    // Only page loads with state 111 show full-screen loading and lock the
                    // ordering toggle. Refresh (333) and load-more (222) rely on the refresh
                    // layout's own indicators.
                    showDefaultLoading();
                    getRightClickLayout().setEnabled(false);
                }
            }
        }
    }
}

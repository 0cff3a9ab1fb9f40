package com.fenlazo.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlazo.market.activity.CropImageActivity;
import com.fenlazo.market.activity.ForumListActivity;
import com.fenlazo.market.activity.ForumListDetailsActivity;
import com.fenlazo.market.activity.ForumListReleaseActivity;
import com.fenlazo.market.activity.MainActivity;
import com.fenlazo.market.activity.VerificationCodeLoginActivity;
import com.fenlazo.market.activity.base.ToolBarActivity;
import com.fenlazo.market.activity.tab.TabMainFragmentActivity;
import com.fenlazo.market.appbase.photo.FolderActivity;
import com.fenlazo.market.appbase.photo.GalleryActivity;
import com.fenlazo.market.appbase.photo.ShowAllPhotoActivity;
import com.fenlazo.market.appbase.photo.manager.PhotoManager;
import com.fenlazo.market.fragment.FragmentLoad;
import com.fenlazo.market.server.ShopServer;
import com.valvavia.cyvelix.HelpCenterTypeChildActivity;
import com.valvavia.cyvelix.HelpCenterTypeDetailsActivity;
import com.valvavia.cyvelix.ZaldaRixActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The forum, chat with customer service, the help centre. */
public class ForumTest extends ShopTestCase {

    @Before
    public void setUp() {
        atSite(1, "文三路店", "西湖区");
        new PhotoManager(app).clearImages();
    }

    // ------------------------------------------------------------------ forum

    /**
     * The community tab lists the boards; a board lists its threads (topped first) page by page, or its sub-boards and
     * itself as tabs.
     */
    @Test
    public void boardsAndThreadsPageByPage() throws Exception {
        TabMainFragmentActivity main = build(TabMainFragmentActivity.class);
        ForumListActivity board = openBoard(main, "美食分享");
        assertEquals("美食分享", ((ToolBarActivity) board).getTitleView().getText().toString());
        FragmentLoad tab = tabs(board).get(0);
        ListView threads = (ListView) tab.getView().findViewById(R.id.lv_forum_list);
        waitFor(() -> rows(threads).getCount() == 5);
        assertEquals("【置顶】美食分享版规", rowText(threads, 0, R.id.tv_thread_subject));
        assertEquals(View.VISIBLE, row(threads, 0).findViewById(R.id.iv_thread_top).getVisibility());
        assertEquals("周末做了草莓大福", rowText(threads, 1, R.id.tv_thread_subject));
        assertEquals("1", rowText(threads, rowOf(threads, "车厘子怎么挑"), R.id.tv_thread_replies));
        // the next page, then no more
        assertTrue(tab.onLoadMore(null));
        waitFor(() -> rows(threads).getCount() == 6);
        assertEquals("芒果糯米饭的做法", rowText(threads, 5, R.id.tv_thread_subject));
        assertFalse(tab.onLoadMore(null));
        // its banner asks for a login first; logged in since, the banner opens its thread
        banner(board).performClick();
        nextStarted(VerificationCodeLoginActivity.class);
        saveUser(null);
        banner(board).performClick();
        assertEquals("202", nextStarted(ForumListDetailsActivity.class).getStringExtra(""));

        // a board with sub-boards shows one tab each, then its own
        ForumListActivity fruit = openBoard(main, "水果交流");
        List<FragmentLoad> subs = tabs(fruit);
        assertEquals(3, subs.size());
        ListView imported = (ListView) subs.get(0).getView().findViewById(R.id.lv_forum_list);
        waitFor(() -> rows(imported).getCount() == 2);
        assertEquals("新西兰奇异果推荐", rowText(imported, 0, R.id.tv_thread_subject));

        // the network down as a board opens: the error and its retry
        server.stop();
        ListView boards = (ListView) main.findViewById(R.id.lv_forums);
        row(boards, rowOf(boards, "站务公告")).performClick();
        ForumListActivity notice = next(ForumListActivity.class);
        waitFor(() -> notice.getRetryButton().isShown());
        server.start();
        notice.getRetryButton().performClick();
        assertEquals(1, tabs(notice).size());
    }

    /** A thread read page by page; a reply with text and an emoji; an empty reply is refused by the screen. */
    @Test
    public void readThreadAndReplyWithEmoji() throws Exception {
        saveUser(null);
        ForumListDetailsActivity details = openThread("芒果糯米饭的做法");
        ListView replies = (ListView) details.findViewById(R.id.lv_forum_list_details);
        waitFor(() -> rows(replies).getCount() == 4);
        TextView title = (TextView) replies.findViewById(R.id.tv_forum_details_head_title);
        assertEquals("芒果糯米饭的做法", title.getText().toString());
        assertEquals("看起来好好吃,收藏了!", texts(row(replies, 0)).get(3));
        assertTrue(details.onLoadMore(null));
        waitFor(() -> rows(replies).getCount() == 6);
        assertEquals("7楼", rowText(replies, 5, R.id.tv_reply_floor));
        assertFalse(details.onLoadMore(null));

        // a mistake: sending nothing
        details.findViewById(R.id.btn_send).performClick();
        assertEquals("内容不能少于8个字", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests.contains("?m=api&c=post&a=doreply"));

        // text, then the fifth emoji of the panel
        EditText input = (EditText) details.findViewById(R.id.et_sendmessage);
        input.setText("周末照着做了,真好吃");
        details.findViewById(R.id.iv_emoticons_normal).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_face_container).getVisibility());
        ViewPager faces = (ViewPager) details.findViewById(R.id.vPager);
        GridView page = (GridView) faces.getAdapter().instantiateItem(faces, 0);
        page.performItemClick(page.getAdapter().getView(4, null, page), 4, 4);
        assertEquals("周末照着做了,真好吃[ee_5]", input.getText().toString());
        details.findViewById(R.id.btn_send).performClick();
        waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject reply = last(forum().getJSONArray("posts"));
        assertEquals("202", reply.getString("tid"));
        assertEquals("小鲜", reply.getString("created_username"));
        assertEquals("[\"周末照着做了,真好吃[ee_5]\"]", reply.getString("content"));
        assertEquals("7", thread("202").getString("replies"));
        assertEquals("", input.getText().toString());

        // refused by the server (the thread was deleted meanwhile): the words stay
        forum().getJSONArray("threads").remove(thread("202"));
        input.setText("下次试试加点椰丝");
        details.findViewById(R.id.btn_send).performClick();
        waitFor(() -> "帖子不存在或已被删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下次试试加点椰丝", input.getText().toString());
    }

    /** A reply's words with curly braces show as words among the replies (a photo part is JSON text too). */
    @Test
    public void replyWithBracesShowsAsText() throws Exception {
        saveUser(null);
        ForumListDetailsActivity details = openThread("车厘子怎么挑");
        ListView replies = (ListView) details.findViewById(R.id.lv_forum_list_details);
        waitFor(() -> rows(replies).getCount() == 1);
        ((EditText) details.findViewById(R.id.et_sendmessage)).setText("照着挑了{深红的}真甜");
        details.findViewById(R.id.btn_send).performClick();
        waitFor(() -> rows(replies).getCount() == 2);
        assertTrue(texts(row(replies, 1)).contains("照着挑了{深红的}真甜"));
    }

    /** A photo picked, cropped and uploaded for a reply; previewed in the gallery; the reply carries it. */
    @Test
    public void replyWithPhoto() throws Exception {
        saveUser(null);
        ForumListDetailsActivity details = openThread("车厘子怎么挑");
        ListView replies = (ListView) details.findViewById(R.id.lv_forum_list_details);
        waitFor(() -> rows(replies).getCount() == 1);
        details.findViewById(R.id.btn_more).performClick();
        GridView photos = (GridView) details.findViewById(R.id.noScrollgridview);
        assertEquals(1, photos.getAdapter().getCount());
        clickRow(photos, 0);
        pickPhoto(details);
        waitFor(() -> photos.getAdapter().getCount() == 2);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        JSONObject image = last(forum().getJSONArray("attachments"));
        assertEquals("1001", image.getString("uid"));
        assertEquals("203", image.getString("tid"));
        assertTrue(image.getIntValue("size") > 0);

        // preview the chosen photo
        clickRow(photos, 0);
        GalleryActivity gallery = next(GalleryActivity.class);
        assertEquals("1/1", gallery.getTitleView().getText().toString());
        assertEquals("完成(1/9)", ((TextView) gallery.findViewById(R.id.btn_camera_gallery_complete)).getText().toString());
        gallery.findViewById(R.id.btn_camera_gallery_complete).performClick();
        assertTrue(gallery.isFinishing());

        ((EditText) details.findViewById(R.id.et_sendmessage)).setText("我家也买了这种车厘子");
        details.findViewById(R.id.btn_send).performClick();
        waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray content = JSONArray.parseArray(last(forum().getJSONArray("posts")).getString("content"));
        assertEquals(2, content.size());
        assertEquals(image.getString("thumbpath"), JSONObject.parseObject(content.getString(1)).getString("url"));
        waitFor(() -> photos.getAdapter().getCount() == 1);
    }

    /** Writing a post with a photo: the screen's checks, the upload, the new thread at the top of the list. */
    @Test
    public void writePostWithPhoto() throws Exception {
        saveUser(null);
        TabMainFragmentActivity main = build(TabMainFragmentActivity.class);
        ForumListActivity board = openBoard(main, "美食分享");
        FragmentLoad tab = tabs(board).get(0);
        ListView threads = (ListView) tab.getView().findViewById(R.id.lv_forum_list);
        waitFor(() -> rows(threads).getCount() == 5);
        // paged on first: the list refreshed after the post starts again from its first page
        assertTrue(tab.onLoadMore(null));
        waitFor(() -> rows(threads).getCount() == 6);
        board.getRightClickLayout().performClick();
        ForumListReleaseActivity release = next(ForumListReleaseActivity.class);
        assertEquals("美食分享", release.getTitleView().getText().toString());

        // mistakes: no title, too short
        release.getRightClickLayout().performClick();
        assertTrue(dialogTexts().contains("标题不能为空"));
        ((EditText) release.findViewById(R.id.et_forum_list_release_title)).setText("我的水果早餐");
        ((EditText) release.findViewById(R.id.et_forum_list_release_content)).setText("好吃");
        release.getRightClickLayout().performClick();
        assertTrue(dialogTexts().contains("内容不能少于8个字"));
        assertFalse(server.requests.contains("?m=api&c=post&a=doadd"));

        release.findViewById(R.id.ib_forum_list_release_image).performClick();
        pickPhoto(release);
        GridView images = (GridView) release.findViewById(R.id.gv_forum_list_release_image);
        waitFor(() -> images.getAdapter().getCount() == 1);
        String thumb = last(forum().getJSONArray("attachments")).getString("thumbpath");
        assertEquals("2", last(forum().getJSONArray("attachments")).getString("fid"));
        // a second photo, swiped to in the preview and deleted there: the first stays
        release.findViewById(R.id.ib_forum_list_release_image).performClick();
        pickPhoto(release);
        waitFor(() -> images.getAdapter().getCount() == 2);
        clickRow(images, 0);
        View preview = shadowOf(app).getLatestPopupWindow().getContentView();
        ((ViewPager) preview.findViewById(R.id.vp_preview_image)).setCurrentItem(1);
        preview.findViewById(R.id.btn_preview_image_delete).performClick();
        assertEquals(1, images.getAdapter().getCount());

        ((EditText) release.findViewById(R.id.et_forum_list_release_content)).setText("燕麦酸奶配上蓝莓和香蕉");
        // one more photo still uploading as the post goes: it comes too late for the post and is dropped
        PausedExecutorService uploads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(uploads);
        release.findViewById(R.id.ib_forum_list_release_image).performClick();
        pickPhoto(release);
        release.getRightClickLayout().performClick();
        waitFor(() -> dialogTexts().contains("发帖成功"));
        uploads.runAll();
        idle();
        JSONObject posted = last(forum().getJSONArray("threads"));
        assertEquals("我的水果早餐", posted.getString("subject"));
        assertEquals("1001", posted.getString("created_userid"));
        assertEquals(thumb, posted.getJSONArray("img").getJSONArray(0).getString(0));
        // the board's list is refreshed: the new thread comes right after the topped one
        waitFor(() -> "我的水果早餐".equals(rowText(threads, 1, R.id.tv_thread_subject)));
    }

    /** A thread posted from a board with sub-boards is listed in that board's screen, on its own tab. */
    @Test
    public void postFromBoardWithSubBoards() throws Exception {
        saveUser(null);
        TabMainFragmentActivity main = build(TabMainFragmentActivity.class);
        ForumListActivity fruit = openBoard(main, "水果交流");
        ListView own = (ListView) tabs(fruit).get(2).getView().findViewById(R.id.lv_forum_list);
        waitFor(() -> own.getVisibility() == View.VISIBLE);
        assertEquals(0, rows(own).getCount());
        fruit.getRightClickLayout().performClick();
        ForumListReleaseActivity release = next(ForumListReleaseActivity.class);
        assertEquals("水果交流", release.getTitleView().getText().toString());
        ((EditText) release.findViewById(R.id.et_forum_list_release_title)).setText("水果怎么保存");
        ((EditText) release.findViewById(R.id.et_forum_list_release_content)).setText("香蕉不要放进冰箱里");
        release.getRightClickLayout().performClick();
        waitFor(() -> dialogTexts().contains("发帖成功"));
        assertEquals("1", last(forum().getJSONArray("threads")).getString("fid"));
        waitFor(() -> rows(own).getCount() == 1
                && "水果怎么保存".equals(rowText(own, 0, R.id.tv_thread_subject)));
    }

    /** The server refuses what the screens check, and replies and uploads without a user. */
    @Test
    public void serverRefusesEmptyPostsAndStrangers() throws Exception {
        com.fenlazo.market.net.IssNetLib net = com.fenlazo.market.net.IssNetLib.getInstance(app);
        String token = com.fenlazo.market.appbase.util.AbTokenUtil.getToken("1001");
        assertEquals(1, JSONObject.parseObject(net.postDoadd("1001", "2", "标题", " ", "", token)).getIntValue("ret"));
        assertEquals(1, JSONObject.parseObject(net.postDoadd("1001", "2", "", "内容足足有八个字了", "", token)).getIntValue("ret"));
        assertEquals(1, JSONObject.parseObject(net.postDoadd("1001", "2", "标题", "内容足足有八个字了", "",
                com.fenlazo.market.appbase.util.AbTokenUtil.getToken(""))).getIntValue("ret"));
        JSONObject read = JSONObject.parseObject(net.getForumListDetails("203", 1, token));
        String csrf = read.getJSONObject("data").getString("csrf_token");
        JSONObject empty = JSONObject.parseObject(net.postDoreply("203", "", "", csrf, token));
        assertEquals("回复内容不能为空", empty.getString("msg"));
        JSONObject forged = JSONObject.parseObject(net.postDoreply("203", "", "这条回复没有表单令牌", "x", token));
        assertEquals(1, forged.getIntValue("ret"));
        assertEquals(0, JSONObject.parseObject(net.postDoreply("203", "", "这条回复有表单令牌", csrf, token)).getIntValue("ret"));
        assertEquals(0, JSONObject.parseObject(net.postDoadd("1001", "2", "标题", "内容足足有八个字了", "", token)).getIntValue("ret"));
        assertEquals(8, forum().getJSONArray("posts").size());
        assertEquals(11, forum().getJSONArray("threads").size());
    }

    /**
     * The photo picker (nothing in the app opens it: replies pick through the system's picker): the phone's images by
     * album (MediaStore), choosing, switching album, preview with delete; the choice lands in the reply's photo grid.
     */
    @Test
    public void photoPickerAlbumsAndPreview() throws Exception {
        saveUser(null);
        ForumListDetailsActivity details = openThread("车厘子怎么挑");
        details.findViewById(R.id.btn_more).performClick();
        GridView photos = (GridView) details.findViewById(R.id.noScrollgridview);
        Robolectric.setupContentProvider(MediaRows.class, "media");
        ShowAllPhotoActivity picker = build(ShowAllPhotoActivity.class);
        GridView grid = (GridView) picker.findViewById(R.id.myGrid);
        assertEquals(3, grid.getAdapter().getCount());
        toggle(grid, 0);
        toggle(grid, 2);
        Button confirm = (Button) picker.findViewById(R.id.btn_confirm);
        assertEquals("(2/9)确认", confirm.getText().toString());

        picker.findViewById(R.id.btn_album).performClick();
        FolderActivity folders = next(FolderActivity.class);
        ListView albums = (ListView) folders.findViewById(R.id.listview);
        assertEquals("2张", rowText(albums, rowOf(albums, "Camera"), R.id.tv_photo_folder_count));
        row(albums, rowOf(albums, "Screenshots")).performClick();
        assertTrue(folders.isFinishing());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_photo_grid_check).getVisibility());

        picker.findViewById(R.id.btn_preview).performClick();
        GalleryActivity gallery = next(GalleryActivity.class);
        assertEquals("1/2", gallery.getTitleView().getText().toString());
        gallery.findViewById(R.id.btn_camera_gallery_delete).performClick();
        assertEquals("完成(1/9)", ((Button) gallery.findViewById(R.id.btn_camera_gallery_complete)).getText().toString());
        assertEquals(1, new PhotoManager(app).getSelectedImages().size());
        confirm.performClick();
        assertTrue(picker.isFinishing());
        assertEquals("/sdcard/DCIM/Screenshots/s1.png", new PhotoManager(app).getSelectedImages().get(0).getImagePath());
        assertEquals(2, photos.getAdapter().getCount());
    }

    /** The phone's images as MediaStore answers: two in Camera, one in Screenshots. */
    public static class MediaRows extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
            rows.addRow(new Object[]{1, "/sdcard/DCIM/Camera/c1.jpg", "Camera"});
            rows.addRow(new Object[]{2, "/sdcard/DCIM/Camera/c2.jpg", "Camera"});
            rows.addRow(new Object[]{3, "/sdcard/DCIM/Screenshots/s1.png", "Screenshots"});
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void toggle(GridView grid, int position) {
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.tb_photo_grid_toggle).performClick();
    }

    // ------------------------------------------------------------------ customer service

    /** The home's customer-service icon (logged in) opens the SDK's chat, which shows what is sent; nothing empty. */
    @Test
    public void chatWithCustomerServiceFromHome() throws Exception {
        logIn();
        System.setProperty("sdk.location.city", "杭州");
        MainActivity main = launch();
        idle();
        View icon = main.findViewById(R.id.iv_main_contact_customer_service_icon);
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        ZaldaRixActivity chat = build(ZaldaRixActivity.class, nextStarted(ZaldaRixActivity.class));
        ListView messages = (ListView) chat.findViewByName("kf5_chat_listview");
        EditText input = (EditText) chat.findViewByName("kf5_chat_input");
        chat.findViewByName("kf5_chat_send").performClick();
        assertEquals("不能发送空消息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, messages.getAdapter().getCount());
        input.setText("提货点几点关门");
        chat.findViewByName("kf5_chat_emoji").performClick();
        chat.findViewByName("kf5_chat_send").performClick();
        assertEquals(1, messages.getAdapter().getCount());
        assertEquals("提货点几点关门\uD83D\uDE0A", messages.getAdapter().getItem(0));
        assertEquals("", input.getText().toString());
    }

    // ------------------------------------------------------------------ help centre

    /** The help centre opens with its documents; one opens; a search finds; a category lists its own. */
    @Test
    public void helpCentreOpensWithList() throws Exception {
        HelpCenterTypeChildActivity help = build(HelpCenterTypeChildActivity.class);
        ListView list = (ListView) help.findViewByName("kf5_help_center_listview");
        waitFor(() -> rows(list).getCount() == 6);
        assertEquals("文档列表", ((TextView) help.findViewByName("kf5_title")).getText().toString());
        int row = rowOf(list, "如何查看订单");
        list.performItemClick(list.getAdapter().getView(row + 1, null, list), row + 1, row + 1);
        HelpCenterTypeDetailsActivity doc = next(HelpCenterTypeDetailsActivity.class);
        assertEquals("在我的-订单中可以查看全部订单及状态。",
                ((TextView) doc.findViewByName("kf5_help_center_details_content")).getText().toString());

        help.findViewByName("kf5_serch_reminder_layout").performClick();
        EditText search = (EditText) help.findViewByName("kf5_search_content_edittext");
        search.setText("退款");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> rows(list).getCount() == 1);
        assertEquals("退款多久到账", texts(row(list, 0)).get(0));

        Intent category = new Intent(app, HelpCenterTypeChildActivity.class).putExtra("id", "3").putExtra("title", "支付与退款");
        HelpCenterTypeChildActivity pay = build(HelpCenterTypeChildActivity.class, category);
        ListView payList = (ListView) pay.findViewByName("kf5_help_center_listview");
        waitFor(() -> rows(payList).getCount() == 2);
        assertEquals("支付与退款", ((TextView) pay.findViewByName("kf5_title")).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    private JSONObject forum() {
        return server.db.getJSONObject("forum");
    }

    private JSONObject thread(String tid) {
        for (Object o : forum().getJSONArray("threads")) {
            if (tid.equals(((JSONObject) o).getString("tid"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject last(JSONArray array) {
        return array.getJSONObject(array.size() - 1);
    }

    /** From the old main screen's community tab, the board with this name. */
    private ForumListActivity openBoard(TabMainFragmentActivity main, String name) throws Exception {
        main.findViewById(R.id.btn_tab_community).performClick();
        idle();
        ListView boards = (ListView) main.findViewById(R.id.lv_forums);
        waitFor(() -> boards.getAdapter() != null && boards.getAdapter().getCount() == 3);
        row(boards, rowOf(boards, name)).performClick();
        return next(ForumListActivity.class);
    }

    /** A thread of 美食分享 opened from its list. */
    private ForumListDetailsActivity openThread(String subject) throws Exception {
        TabMainFragmentActivity main = build(TabMainFragmentActivity.class);
        ForumListActivity board = openBoard(main, "美食分享");
        ListView threads = (ListView) tabs(board).get(0).getView().findViewById(R.id.lv_forum_list);
        waitFor(() -> rows(threads).getCount() == 5);
        if (tabs(board).get(0).onLoadMore(null)) {
            waitFor(() -> rows(threads).getCount() == 6);
        }
        row(threads, rowOf(threads, subject)).performClick();
        return next(ForumListDetailsActivity.class);
    }

    /** The banner picture over the board's first list, laid out. */
    private View banner(ForumListActivity board) throws Exception {
        tabs(board);
        for (View view : all(board.findViewById(R.id.cv_load_header))) {
            if (view instanceof ImageView && view.hasOnClickListeners()) {
                return view;
            }
        }
        throw new AssertionError("no banner");
    }

    /** The list fragments of the board's tabs, once the board's request has made them and the pager has laid out. */
    private List<FragmentLoad> tabs(FragmentActivity board) throws Exception {
        List<FragmentLoad> tabs = new ArrayList<>();
        waitFor(() -> {
            View root = board.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            tabs.clear();
            for (Fragment f : fragments(board.getSupportFragmentManager())) {
                if (f instanceof FragmentLoad && f.getView() != null) {
                    tabs.add((FragmentLoad) f);
                }
            }
            return !tabs.isEmpty() && server.requests.contains("?m=api&c=thread");
        });
        return tabs;
    }

    /** Picks a photo from the phone (the system picker answers with a file), crops it and lets the screen upload it. */
    private void pickPhoto(Activity screen) throws Exception {
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choose).clickOnItem(1);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File photo = new File(app.getCacheDir(), "photo_" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(ShopServer.PNG);
        }
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        CropImageActivity crop = build(CropImageActivity.class, cropIntent);
        crop.findViewById(R.id.btn_crop_ok).performClick();
        shadowOf(screen).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }
}

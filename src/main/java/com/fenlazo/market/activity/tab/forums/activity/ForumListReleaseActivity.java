/*
 * Lets the stored user write a forum post with a title, body text and up to nine pictures, then
 * submits it in the background. Each picture is taken with the camera or picked from the gallery,
 * cropped in CropImageActivity, shown at once in the grid and then uploaded on its own. Upload
 * listener callbacks are turned into Messages for the handler, which drives the progress dialog
 * and keeps the server path of each finished upload. Two lists run side by side: addLocalImages
 * holds file URIs for the grid and preview, and addServerimages holds server paths used to build
 * the post. Most actions do nothing when no user was loaded from UserDb in init.
 */
package com.fenlazo.market.activity.tab.forums.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.CropImageActivity;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.appbase.util.AbFileUtil;
import com.fenlazo.market.appbase.util.AbStrUtil;
import com.fenlazo.market.appbase.util.AbToastUtil;
import com.fenlazo.market.appbase.util.AbTokenUtil;
import com.fenlazo.market.appbase.util.AbUploadUtil;
import com.fenlazo.market.appbase.util.AbUploadUtil.OnUploadProcessListener;
import com.fenlazo.market.appbase.util.AbViewUtil;
import com.fenlazo.market.libraries.util.AddPhoto;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.libraries.util.ScreenUtils;
import com.fenlazo.market.libraries.util.monitor.ForumListMonitor;
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.entity.Image;
import com.fenlazo.market.presentation.model.entity.UserDto;
import com.fenlazo.market.presentation.view.adapter.BrowsePicturesAdapter;
import com.fenlazo.market.presentation.view.adapter.GreidViewAdapter;
import com.fenlazo.market.presentation.view.widgets.pop.OperationPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 版块帖子列表-发帖
 * 
 * 
 */
public class ForumListReleaseActivity extends SuperSherlockActivity implements OnClickListener,
        OnUploadProcessListener {

    /**
     * Message code carrying the total upload size in arg1, used as the progress dialog maximum.
     */
    private final static int UPLOAD_INIT_PROCESS = 4;

    /**
     * Message code carrying the local path of a cropped picture to upload.
     */
    protected static final int TO_UPLOAD_FILE = 1;

    /**
     * Message code carrying the upload response text in obj.
     */
    protected static final int UPLOAD_FILE_DONE = 2;

    private ProgressDialog progressDialog;

    /**
     * Message code carrying the upload progress so far in arg1.
     */
    private static final int UPLOAD_IN_PROCESS = 5;

    // 选择一组照片
    public static final int TO_SELECT_PHOTO = 3;

    /**
     * Request code for the gallery picker started from the picture dialog.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;

    /**
     * Request code for CropImageActivity; both picture sources end here.
     */
    private static final int CAMERA_CROP_DATA = 3022;

    /**
     * Request code for the camera capture.
     */
    private static final int CAMERA_WITH_DATA = 3023;

    /** 手机的缓存根目录 */
    private File PHOTO_DIR = null;

    /** 拍照文件 */
    private File mCurrentPhotoFile;

    /**
     * Timestamp file name such as 1700000000000.jpg, so photos taken in a row get distinct names.
     */
    private String mFileName;

    /**
     * Preview popup content, inflated once in initWindow and reused, with its ViewHolder kept as
     * the view tag.
     */
    private View layout;

    /**
     * Kept so onDestroy can cancel a post that is still running.
     */
    private NetworkAsyncTask forumListReleaseAsyncTask;

    private EditText et_forum_list_release_title;

    private EditText et_forum_list_release_content;

    private GridView gv_forum_list_release_image;

    private GreidViewAdapter greidViewAdapter;

    private BrowsePicturesAdapter browsePicturesAdapter;

    /**
     * file-scheme URIs of cropped pictures; an entry is added before its upload ends and removed
     * again if the response cannot be read.
     */
    private List<Image> addLocalImages = new ArrayList<Image>();

    // 存储服务器返回的图片数据
    private List<Image> addServerimages = new ArrayList<Image>();

    /**
     * Rebuilt on every grid tap by initWindow.
     */
    private OperationPopupWindow mWindow;

    private ImageButton ib_forum_list_release_image;

    private UserDb userDb;

    private UserDto userDto;

    /**
     * Forum id from the launching intent, sent with every upload and with the post.
     */
    private String fid;

    private String name;

    /**
     * Created as a field of the activity, so it runs on the thread that builds the activity;
     * upload callbacks go through it before they touch the dialog or the lists.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_INIT_PROCESS:
                    progressDialog.setMax(msg.arg1);
                    break;
                case TO_UPLOAD_FILE:
                    // Path sent from onActivityResult after cropping.
                    String picpath = (String) msg.obj;

                    if(null != userDto){
                        toUploadFile(picpath, AbTokenUtil.getToken(userDto.getUserid()));
                    }

                    break;
                case UPLOAD_FILE_DONE:
                    try {
                        String result = (String) msg.obj;
                        // Only data.path is stored below; it becomes the text inside an [img] tag
                        // when the post is built.
                        JSONObject object = JSONObject.parseObject(result);
                        JSONObject object1 = object.getJSONObject("data");
                        String aid = object1.getString("aid");
                        String path = object1.getString("path");
                        String thumbpath = object1.getString("thumbpath");

                        Image image = new Image(path);
                        addServerimages.add(image);

                        progressDialog.dismiss();
                    } catch (Exception e) {
                        // The failed picture is the last one added, so trimming the tail keeps the
                        // grid in step; three local pictures with a failed third upload leave two.
                        if (!addLocalImages.isEmpty()) {
                            addLocalImages.remove(addLocalImages.size() - 1);
                            greidViewAdapter.setData(addLocalImages);
                        }
                        AbToastUtil.showToast(getActivity(), "图片上传失败");
                    } finally {
                        // Runs on success and on failure, so the dialog never stays open after a
                        // response.
                        progressDialog.dismiss();
                    }

                    break;
                case UPLOAD_IN_PROCESS:
                    // Same scale as the maximum set by UPLOAD_INIT_PROCESS.
                    progressDialog.setProgress(msg.arg1);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initfindViewById must run before setListener and init, which attach a listener and an
        // adapter to the views it finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_list_release_layout);
        initTitleBar();
        initfindViewById();
        setListener();
        init();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initTitleBar() {
        // Reads the "name" extra, so the intent must carry extras.
        setTitle(getIntent().getExtras().getString("name"));
        // The right-hand icon is sized from the status bar height less ten pixels; a 50 px bar
        // gives a 40 by 40 icon.
        int imgWH = ScreenUtils.getStatusHeight(getActivity());
        getSuperTv_bar_right_text().setVisibility(View.VISIBLE);
        getSuperTv_bar_right_text().setText("发帖");
        getSuperTv_bar_right_text().setTextColor(getResources().getColor(R.color.green));
        AbViewUtil.setViewWH(getIv_bar_right_icon(), imgWH - 10, imgWH - 10);

        getSuperTv_bar_right_text().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored user the post button does nothing.
                if(null != userDto){
                	
                    boolean boo = true;
                    
                    String content = null;
                    
                    // The first rule that fails sets the message; length counts characters, so a
                    // seven-character body is rejected and an eight-character one passes.
                    if (AbStrUtil.isEmpty(et_forum_list_release_title.getText().toString())) {
                        boo = false;
                        content = "标题不能为空";

                    }else if(AbStrUtil.isEmpty(et_forum_list_release_content.getText().toString())){
                        boo = false;
                        content = "内容不能为空";
                    }else if(et_forum_list_release_content.getText().toString().length() < 8){
                    	content = "内容不能少于8个字";
                        boo = false;
                    }

                    if (boo) {
                        if (userDto != null) {
                            StringBuffer stringBuffer = new StringBuffer();
                            // Two uploaded paths a and b give "[img]a[/img][img]b[/img]"; pictures
                            // still uploading or failed are not included.
                            if (addServerimages != null && !addServerimages.isEmpty()) {
                                int length = addServerimages.size();
                                for (int i = 0; i < length; i++) {
                                    stringBuffer.append("[img]");
                                    stringBuffer.append(addServerimages.get(i).getImg());
                                    stringBuffer.append("[/img]");
                                }
                            }

                            String img;
                            if (stringBuffer != null && !AbStrUtil.isEmpty(stringBuffer.toString())) {
                                img = stringBuffer.toString();
                            } else {
                                img = "";
                            }

                            forumListReleaseAsyncTask = new NetworkAsyncTask(getActivity(), "正在加载...");

                            // Argument order must match the indices read in doInBackground: uid,
                            // fid, title, content, img, token.
                            forumListReleaseAsyncTask.execute(userDto.getUserid(), fid,
                            		et_forum_list_release_title.getText().toString(),
                            		et_forum_list_release_content.getText().toString(), img,
                                    AbTokenUtil.getToken(userDto.getUserid()));
                        }
                    } else {
                        // Shows the message chosen by the first failing rule.
                        AbDialogUtil.showDialog(getActivity(), content, true);
                    }
                }
            }
        });
    }

    @Override
    protected void initfindViewById() {
    	et_forum_list_release_title = (EditText) findViewById(R.id.et_forum_list_release_title);
    	et_forum_list_release_content = (EditText) findViewById(R.id.et_forum_list_release_content);
        gv_forum_list_release_image = (GridView) findViewById(R.id.gv_forum_list_release_image);
        ib_forum_list_release_image = (ImageButton) findViewById(R.id.ib_forum_list_release_image);

        // The body box takes the full screen width and a third of it as height; a 1080 px screen
        // gives 1080 by 360.
        int imgWH = MyAppLication.getInstance().getScreenWidth();
        AbViewUtil.setViewWH(et_forum_list_release_content, imgWH, imgWH / 3);
    }

    @Override
    protected void setListener() {
        ib_forum_list_release_image.setOnClickListener(this);
        gv_forum_list_release_image.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap opens the preview at that position, but only when there are local
                // pictures.
                if (addLocalImages != null && !addLocalImages.isEmpty()) {
                    initWindow(position);
                    int width = 10;
                    int height = 10;
                    if (!mWindow.isShowing()) {
                        mWindow.showAtLocation(gv_forum_list_release_image, Gravity.CENTER,
                                width, height);
                    }
                }
            }
        });
    }

    @Override
    protected void init() {
        // The adapter must be set before any picture is added; userDto may be null, which turns
        // off posting and uploads.
        greidViewAdapter = new GreidViewAdapter(getActivity());
        gv_forum_list_release_image.setAdapter(greidViewAdapter);
        userDb = new UserDb(getActivity());
        userDto = userDb.queryData();

        fid = getIntent().getExtras().getString("fid");
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /***
     * 图片选择器
     */
    public void initImageDialog() {
        // Item 0 means camera and item 1 means gallery, matching the which values handled below.
        String[] imageItems = {
                "拍照", "从手机里选择"
        };
        AlertDialog.Builder imageBuilder = new AlertDialog.Builder(getActivity());
        imageBuilder.setTitle("选择图片");
        imageBuilder.setItems(imageItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    /** 手机的缓存根目录 */
                    String photo_dir = AbFileUtil.getImageDownloadDir(getActivity());
                    // An empty download directory stops the camera path with a toast.
                    if (AbStrUtil.isEmpty(photo_dir)) {
                        AbToastUtil.showToast(getActivity(), "存储卡不存在");
                    } else {
                        PHOTO_DIR = new File(photo_dir);
                        doPickPhotoAction();
                    }
                } else if (which == 1) {
                    try {
                        // Asks any app that handles GET_CONTENT for an image; without one the
                        // toast below is shown.
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                        intent.setType("image/*");
                        startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
                    } catch (ActivityNotFoundException e) {
                        AbToastUtil.showToast(getActivity(), "没有找到照片");
                    }
                }
            }
        });
        imageBuilder.create().show();
    }

    /**
     * 拍照获取图片
     */
    private void doPickPhotoAction() {
        // The camera is only launched while external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            doTakePhoto();
        } else {
            AbToastUtil.showToast(getActivity(), "没有可用的存储卡");
        }
    }

    protected void doTakePhoto() {
        try {
            // Launch camera to take photo
            mFileName = System.currentTimeMillis() + ".jpg";
            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
            // The photo path is saved to preferences under "path" and read back when the camera
            // returns, instead of being taken from the result intent.
            PreferencesUtils.savePrefString(getActivity(), "path", mCurrentPhotoFile.getPath());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            // EXTRA_OUTPUT asks the camera app to write the full image to this file.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (Exception e) {
            AbToastUtil.showToast(getActivity(), "未找到系统相机程序");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        Intent intent;
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PHOTO_PICKED_WITH_DATA:

                    Uri uri = mIntent.getData();
                    // Turns the picked content URI into a file path; an empty result means no file
                    // could be found.
                    String currentFilePath = AddPhoto.getPath(getActivity(), uri);
                    if (!AbStrUtil.isEmpty(currentFilePath)) {
                        intent = new Intent(this, CropImageActivity.class);
                        intent.putExtra("PATH", currentFilePath);
                        startActivityForResult(intent, CAMERA_CROP_DATA);
                    } else {
                        AbToastUtil.showToast(getActivity(), "未在存储卡中找到这个文件");
                    }

                    break;
                case CAMERA_WITH_DATA:
                    // Sends the saved camera path to the cropper, whose result comes back as
                    // CAMERA_CROP_DATA.
                    intent = new Intent(this, CropImageActivity.class);
                    intent.putExtra("PATH",
                            PreferencesUtils.loadPrefString(getActivity(), "path"));
                    startActivityForResult(intent, CAMERA_CROP_DATA);

                    break;
                case CAMERA_CROP_DATA:
                    // The cropper returns the cropped file path in the "PATH" extra.
                    String path = mIntent.getStringExtra("PATH");

                    if(null != userDto){
                        if (!AbStrUtil.isEmpty(path)) {

                            // The file-scheme URI is only for display; the raw path is what gets
                            // uploaded.
                            String imageUrl = Scheme.FILE.wrap(path);

                            Image image = new Image(imageUrl);
                            // Shown in the grid before the upload finishes; the handler removes it
                            // if the response cannot be read.
                            addLocalImages.add(image);
                            greidViewAdapter.setData(addLocalImages);

                            // Routed through the handler, which starts the upload with a fresh
                            // token.
                            Message msg = Message.obtain();
                            msg.obj = path;
                            msg.what = TO_UPLOAD_FILE;
                            handler.sendMessage(msg);
                        } else {
                            Toast.makeText(this, "上传的文件路径出错", Toast.LENGTH_LONG).show();
                        }
                    }

                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Opens a new horizontal progress dialog for each upload; the file goes in the "img" field
     * with uid and fid as form values, and the token is appended to the query string.
     */
    private void toUploadFile(String picPath, String token) {
        if(null != userDto){
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("提示");
            progressDialog.setMessage("正在上传图片,请稍后...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();

            String fileKey = "img";
            AbUploadUtil uploadUtil = AbUploadUtil.getInstance();
            // This activity receives the size, progress and done callbacks, which the methods
            // below forward to the handler.
            uploadUtil.setOnUploadProcessListener(this);
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", userDto.getUserid());
            params.put("fid", fid);

            String url = "http://bbs.market.example/?m=bbs&c=upload&a=dorun&_json=1" + "&" + "token=" + token;
            uploadUtil.uploadFile(picPath, fileKey, url, params);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the post task if it is still running when the activity goes away.
        if (forumListReleaseAsyncTask != null) {
            forumListReleaseAsyncTask.cancel(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_forum_list_release_image:
                // The limit counts finished uploads only, so pictures still uploading or failed do
                // not count toward nine.
                if (addServerimages != null) {
                    if (addServerimages.size() < 9) {
                        initImageDialog();
                    } else {
                        AbToastUtil.showToast(getActivity(), "最多上传9张图片");
                    }
                }
                break;
        }
    }

    @Override
    public void onUploadDone(int responseCode, String message) {
        Message msg = Message.obtain();
        msg.what = UPLOAD_FILE_DONE;
        msg.arg1 = responseCode;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    @Override
    public void onUploadProcess(int uploadSize) {
        Message msg = Message.obtain();
        msg.what = UPLOAD_IN_PROCESS;
        msg.arg1 = uploadSize;
        handler.sendMessage(msg);
    }

    @Override
    public void initUpload(int fileSize) {
        Message msg = Message.obtain();
        msg.what = UPLOAD_INIT_PROCESS;
        msg.arg1 = fileSize;
        handler.sendMessage(msg);
    }

    /**
     * Reuses the inflated layout and ViewHolder but makes a new popup each call, then resets the
     * pager data and rebinds every listener so they use the given index and the current lists.
     */
    private void initWindow(final int index) {
        final ViewHolder holder;
        if (layout == null) {
            holder = new ViewHolder();
            layout = View.inflate(getActivity(), R.layout.preview_image_window_layout, null);
            holder.btn_preview_image_cancel = (Button) layout
                    .findViewById(R.id.btn_preview_image_cancel);
            holder.btn_preview_image_delete = (Button) layout
                    .findViewById(R.id.btn_preview_image_delete);
            holder.tv_preview_image_number = (TextView) layout
                    .findViewById(R.id.tv_preview_image_number);
            holder.vp_preview_image = (ViewPager) layout.findViewById(R.id.vp_preview_image);
            browsePicturesAdapter = new BrowsePicturesAdapter(getActivity());
            holder.vp_preview_image.setAdapter(browsePicturesAdapter);

            layout.setTag(holder);
        } else {
            holder = (ViewHolder) layout.getTag();
        }
        mWindow = new OperationPopupWindow(getActivity(), layout, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        browsePicturesAdapter.setData(addLocalImages);
        holder.vp_preview_image.setCurrentItem(index);// 设置当前项

        final TextView tv_number = holder.tv_preview_image_number;

        // Shows a one-based counter; index 2 of five pictures reads "3/5", and the modulo keeps
        // the number within the count.
        tv_number.setText(index % browsePicturesAdapter.getCount() + 1 + "/"
                + browsePicturesAdapter.getCount());
        holder.vp_preview_image.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                tv_number.setText(position % browsePicturesAdapter.getCount() + 1 + "/"
                        + browsePicturesAdapter.getCount());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        holder.btn_preview_image_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWindow.isShowing()) {
                    mWindow.dismiss();
                }
            }
        });
        holder.btn_preview_image_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same page index is removed from both lists, so this relies on the lists
                // growing in step, one entry per picture.
                int current = holder.vp_preview_image.getCurrentItem();
                if (addServerimages != null && !addServerimages.isEmpty()) {
                    addServerimages.remove(current);
                }
                addLocalImages.remove(current);
                greidViewAdapter.setData(addLocalImages);
                if (mWindow.isShowing()) {
                    mWindow.dismiss();
                }
            }
        });
    }

    /***
     * 版块帖子列表-发帖
     * 
     * 
     */
    private class NetworkAsyncTask extends AnimAsyncTask<Object, Void, String> {

        /**
         * Posts the thread in the background and reports the server's answer on completion.
         */
        public NetworkAsyncTask(Activity activity, String loadingText) {
            super(activity, loadingText);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            // Stays null when parsing or the HTTP request throws, and onPostExecute then shows
            // nothing.
            String result = null;
            try {
                String uid = (String) params[0];
                String fid = (String) params[1];
                String atc_title = (String) params[2];
                String atc_content = (String) params[3];
                String img = (String) params[4];
                String token = (String) params[5];
                result = IssNetLib.getInstance(ForumListReleaseActivity.this.getActivity()).postDoadd(uid, fid, atc_title,atc_content, img, token);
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

            // A ret of 0 counts as success and tells ForumListMonitor a post was made; the
            // server's msg is shown either way.
            if (!AbStrUtil.isEmpty(result)) {
                try {
                    JSONObject object = JSONObject.parseObject(result);
                    int ret = object.getInteger("ret");
                    int sub = object.getInteger("sub");
                    String msg = object.getString("msg");
                    if (ret == 0) {
                        ForumListMonitor.getInstance().IssuedMonitor(true);
                    }
                    AbDialogUtil.showDialog(ForumListReleaseActivity.this.getActivity(), msg, false);
                } catch (Exception e) {
                }

            }
        }
    }

    /**
     * Caches the preview layout's views so initWindow finds them only once.
     */
    class ViewHolder {
        TextView tv_preview_image_number;
        Button btn_preview_image_cancel;
        Button btn_preview_image_delete;
        ViewPager vp_preview_image;
    }
}

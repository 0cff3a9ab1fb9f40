/*
 * Lets the user write a post in one forum section, with up to nine attached images, and send it.
 * Images come from the camera or the gallery, and both routes pass through CropImageActivity. The
 * cropped file is uploaded at once by UploadTask in mode 1, and the thumbnail path each upload
 * returns is added to imageList and the grid. The publish button checks the title and content,
 * joins the uploaded paths into [img] tags and sends everything through onMessage. A successful
 * post sets imageList to null, which blocks adding more images and drops uploads that finish
 * later. Tapping a grid image opens a full-screen pager preview from which the shown image can be
 * deleted.
 */
package com.fenlazo.market.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiClient;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.BaseRequestTask;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.photo.upload.MultipartUploader;
import com.fenlazo.market.appbase.util.DialogUtil;
import com.fenlazo.market.appbase.util.HashUtil;
import com.fenlazo.market.appbase.util.LogUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ScreenUtil;
import com.fenlazo.market.appbase.util.SdCardUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.entity.ForumListReleaseEntity;
import com.fenlazo.market.presentation.entity.ImageEntity;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.helper.ImagePathResolver;
import com.fenlazo.market.presentation.monitor.ForumRefreshMonitor;
import com.fenlazo.market.presentation.view.adapter.BrowsePicturesAdapter;
import com.fenlazo.market.presentation.view.adapter.ImageGridAdapter;
import com.fenlazo.market.presentation.view.widgets.popup.AdvertPopupWindow;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForumListReleaseActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * Views of the preview popup, kept as the tag of previewView so the popup layout is inflated
	 * only once.
	 */
	class PreviewHolder {
		ViewPager pager;
		Button cancelButton;
		Button deleteButton;
		TextView numberView;
	}

	private EditText titleEdit, contentEdit;
	private GridView imageGrid;
	private ImageButton addImageButton;

	/**
	 * Both stay empty until initData fills them; userId stays empty when no user is stored.
	 */
	private String forumId="", userId="";
	private UserManager userManager;
	private UserEntity user;
	
	/**
	 * Uploaded images in order; its size caps attachments at nine, and its entries become the
	 * [img] tags. It is set to null after a successful post, so its readers check for null first.
	 */
	private List<ImageEntity.DataEntity> imageList = new ArrayList<ImageEntity.DataEntity>();
	private ImageGridAdapter imageAdapter;
	private UploadTask uploadTask;
	/**
	 * Target file for the camera capture; its path is also stored in preferences under "path".
	 */
	private File photoFile;
	private String photoFileName;
	/**
	 * Storage directory picked in showImageSourceDialog; it must be set before
	 * registerMessageListener builds the photo file.
	 */
	private File sdCardDir = null;

	private AdvertPopupWindow previewPopup;
	private View previewView;
	private BrowsePicturesAdapter previewAdapter;

	/**
	 * Posts the title, the content and the image tag string to the release URL built from the
	 * hashed user id. Only a parsed result is handled; the start, failure and end callbacks do
	 * nothing.
	 */
	private void onMessage(String image) {
		String messageUrl = ApiUrls.getForumReleaseUrl(HashUtil.hash(userId));
		AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity())
				.buildForumReleaseParams(userId, forumId, titleEdit.getText().toString(), contentEdit.getText().toString(), image);
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(getCurrentActivity());
		mAbHttpUtil.postAndParsedBean(messageUrl, params, ForumListReleaseEntity.class, new IHttpResponseCallBack() {
			@Override
			public void StartToParse() {
			}

			@Override
			public void SucceedParseBean(final Object obj) {
				handleReleaseEntity((ForumListReleaseEntity) obj);
			}

			@Override
			public void FailedParseBean(String errorMsg) {
			}

			@Override
			public void EndToParse() {
			}

			protected void handleReleaseEntity(final ForumListReleaseEntity entity) {
				if (entity != null) {
					int ret = entity.getRet();
					entity.getSub();
					String msg = entity.getMsg();
					// On success the forum list is flagged for refresh and imageList is emptied
					// and nulled; the server message is shown whatever ret is.
					if(ret == 0){
						ForumRefreshMonitor.getInstance().setNeedRefresh(true);
						if (imageList != null) {
				            imageList.clear();
				            imageList = null;
				        }
					}
					DialogUtil.showDialog(getCurrentActivity(), "", msg, false, null);
				}
			}
		});
	}

	@Override
	@SuppressLint("ResourceAsColor")
	protected void initParams() {
		// The title comes from the "name" extra, so the launching intent must carry extras.
		setCenterTitle(getIntent().getExtras().getString("name"));
		setRightTextVisible(true);
		setRightText("发布");
		getRightClickLayout().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean flag = false;
				String message = null;
				// Checks run in order and only the first problem is reported: empty title, then
				// empty content, then content under 8 characters. For example, a 7-character body
				// is rejected.
				if (StringUtil.isEmpty(titleEdit.getText().toString())) {
					message = "标题不能为空";
				} else if (StringUtil.isEmpty(contentEdit.getText().toString())) {
					message = "内容不能为空";
				} else if (contentEdit.getText().toString().length() < 8) {
					message = "内容不能少于8个字";
				} else {
					flag = true;
				}
				if (flag) {
					StringBuffer buff = new StringBuffer();
					String photo = "";
					// Each image becomes [img]path[/img], joined with no separator; for example,
					// two images give "[img]a[/img][img]b[/img]". With no images an empty string
					// is sent.
					if (imageList != null && !imageList.isEmpty()) {
						int size = imageList.size();
						for (int i = 0; i < size; i++) {
							buff.append("[img]" + imageList.get(i).getImg() + "[/img]");
						}
						photo = buff.toString();
					}
					onMessage(photo);
				} else {
					DialogUtil.showDialog(getCurrentActivity(), "", message, true, null);
				}

			}
		});
	}

	@Override
	protected void initViews() {
		titleEdit = (EditText) findViewById(R.id.et_forum_list_release_title);
		contentEdit = (EditText) findViewById(R.id.et_forum_list_release_content);
		imageGrid = (GridView) findViewById(R.id.gv_forum_list_release_image);
		addImageButton = (ImageButton) findViewById(R.id.ib_forum_list_release_image);

		int screenWidth = ScreenUtil.getScreenWidth(getCurrentActivity());
		// The content box is as wide as the screen and one third as tall; for example, 1080 px
		// wide gives 360 px.
		ViewUtil.setSize(contentEdit, screenWidth, screenWidth / 3);
	}

	@Override
	protected void initListeners() {
		addImageButton.setOnClickListener(this);
		imageGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The preview opens only when images exist; showPreview builds a new popup on
				// every call, so isShowing is checked on that fresh popup.
				if (imageList != null && !imageList.isEmpty()) {
					showPreview(position);
					if (!previewPopup.isShowing()) {
						previewPopup.showAtLocation(imageGrid, Gravity.CENTER, 10, 10);
					}

				}
			}
		});
	}
	
	private void showPreview(final int position){
		PreviewHolder previewHolder = null;
		// The layout and pager adapter are created on the first preview only; later calls reuse
		// them through the tag.
		if (previewView == null) {
			previewHolder = new PreviewHolder();
			previewView = View.inflate(getCurrentActivity(), R.layout.preview_image_window_layout, null);
			previewHolder.cancelButton = (Button) previewView.findViewById(R.id.btn_preview_image_cancel);
			previewHolder.deleteButton = (Button) previewView.findViewById(R.id.btn_preview_image_delete);
			previewHolder.numberView = (TextView) previewView.findViewById(R.id.tv_preview_image_number);
			previewHolder.pager = (ViewPager) previewView.findViewById(R.id.vp_preview_image);

			previewAdapter = new BrowsePicturesAdapter(getCurrentActivity());
			previewHolder.pager.setAdapter(previewAdapter);

			previewView.setTag(previewHolder);
		} else {
			previewHolder = (PreviewHolder) previewView.getTag();
		}
		previewPopup = new AdvertPopupWindow(getCurrentActivity(), previewView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);

		final PreviewHolder finalPreviewHolder = previewHolder;
		// The adapter gets the current list before setCurrentItem, so the pager can move to the
		// tapped position.
		previewAdapter.setData(imageList);
		previewHolder.pager.setCurrentItem(position);
		// The counter shows a 1-based position over the total; for example, position 2 of 5 images
		// reads 3/5.
		finalPreviewHolder.numberView.setText(position % previewAdapter.getCount() + 1 + "/" + previewAdapter.getCount());

		previewHolder.pager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int pageNumber) {
				finalPreviewHolder.numberView.setText(pageNumber % previewAdapter.getCount() + 1 + "/" + previewAdapter.getCount());
			}
		});

		previewHolder.cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (previewPopup.isShowing()) {
					previewPopup.dismiss();
				}
			}
		});
		previewHolder.deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imageList != null && !imageList.isEmpty()) {
					// Removes the page currently shown, which may differ from the one first
					// tapped, then refreshes the grid and closes the preview.
					imageList.remove(finalPreviewHolder.pager.getCurrentItem());
					imageAdapter.setData(imageList);
					if (previewPopup.isShowing()) {
						previewPopup.dismiss();
					}
				}
			}
		});
	}

	@Override
	protected void initData() {
		imageAdapter = new ImageGridAdapter(getCurrentActivity());
		imageGrid.setAdapter(imageAdapter);
		imageAdapter.setData(imageList);
		userManager = new UserManager(getCurrentActivity());
		user = userManager.getUser();
		if (user != null) {
			userId = user.getUserid();
		}
		forumId = getIntent().getExtras().getString("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_forum_list_release_image:
			if (imageList != null) {
				// Nine is the attachment cap; once a post has succeeded and imageList is null, the
				// button does nothing.
				if (imageList.size() < 9) {
					showImageSourceDialog();
				} else {
					ToastUtil.show(getCurrentActivity(), "最多上传9张图片");
				}
			}
			break;
		}
	}

	public void showImageSourceDialog() {
		String[] items = new String[] { "拍照", "从手机里选择" };

		AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(getCurrentActivity());
		mAlertDialog.setTitle("");
		mAlertDialog.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 is the camera and item 1 the gallery; the camera route needs a storage
				// path from SdCardUtil and then mounted external storage before capture starts.
				if (which == 0) {
					String status = SdCardUtil.getStoragePath(getCurrentActivity());
					if (StringUtil.isEmpty(status)) {
						ToastUtil.show(getCurrentActivity(), "存储卡不存在");
						return;
					}
					sdCardDir = new File(status);
					clearUserInfo();
				} else if (which == 1) {
					try {
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
						intent.setType("image/*");
						// A gallery pick returns with request code 3021 and is sent on to
						// cropping.
						startActivityForResult(intent, 3021);
					} catch (ActivityNotFoundException ex) {
						ToastUtil.show(getCurrentActivity(), "没有找到照片");
					}
				}
			}
		});
		mAlertDialog.create().show();
	}
	
	private void clearUserInfo(){
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			registerMessageListener();
		} else {
			ToastUtil.show(getCurrentActivity(), "没有可用的存储卡");
		}
	}
	
	protected void registerMessageListener() {
		try {
			// A name taken from the current time in milliseconds keeps successive captures apart.
			photoFileName = System.currentTimeMillis() + ".jpg";
			photoFile = new File(sdCardDir, photoFileName);
			// The 3023 branch of onActivityResult reads the capture path from this preference
			// rather than from photoFile.
			PreferenceUtil.putString(getCurrentActivity(), "path", photoFile.getPath());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(intent, 3023);
		} catch (Exception e) {
			ToastUtil.show(getCurrentActivity(), "");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored. Codes 3021 (gallery) and 3023 (camera) both
		// lead to 3022, the crop result, which starts the upload.
		if (resultCode == RESULT_OK) {
			String profilePath = "";
			switch (requestCode) {
			case 3021:
				Uri originalUri = data.getData();
				// Resolves the content URI to a file path; an empty path means there is no file to
				// crop.
				profilePath = ImagePathResolver.getPath(getCurrentActivity(), originalUri);
				if (!StringUtil.isEmpty(profilePath)) {
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("PATH", profilePath);
					startActivityForResult(intent, 3022);
				} else {
					ToastUtil.show(getCurrentActivity(), "未在存储卡中找到这个文件");
				}
				break;
			case 3023:
				Intent intent0 = new Intent(this, CropImageActivity.class);
				intent0.putExtra("PATH", PreferenceUtil.getString(getCurrentActivity(), "path"));
				startActivityForResult(intent0, 3022);
				break;
			case 3022:
				String path = data.getStringExtra("PATH");
				if (!StringUtil.isEmpty(path)) {
					Map<String, Object> params = new HashMap<String, Object>();
					Map<String, File> fileMap = new HashMap<String, File>();
					// Sends uid and fid as form fields and the cropped file under "img"; the
					// hashed user id goes first in the task arguments and is appended to the
					// upload address as its token.
					params.put("uid", userId);
					params.put("fid", forumId);
					fileMap.put("img", new File(path));
	
					// Mode 1 selects the multipart image upload in UploadTask.
					uploadTask = new UploadTask(getCurrentActivity(), "", 1);
					uploadTask.execute(HashUtil.hash(userId), params, fileMap);
				} else {
					Toast.makeText(ForumListReleaseActivity.this, "上传的文件路径出错", Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum_list_release_layout);
		initParams();
		initViews();
		initListeners();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Runs one request off the UI thread and handles its text reply on the UI thread; mode decides
	 * both the arguments expected and how the reply is read. Mode 0 takes six strings for a thread
	 * post. Mode 1 takes a token, a field map and a file map for an image upload, and is the only
	 * mode this class creates.
	 */
	private class UploadTask extends  BaseRequestTask {
		private int mode = 0;

		public UploadTask(Activity activity, String title, int mode) {
			super(activity, title);
			this.mode = mode;
		}

		@SuppressWarnings({ "unchecked" })
		protected String runRequest(Object... arg0) {
			String obj = null;
			try {
				if (mode == 0) {
					String userId = (String) arg0[0];
					String fid = (String) arg0[1];
					String title = (String) arg0[2];
					String content = (String) arg0[3];
					String photo = (String) arg0[4];
					String vcode = (String) arg0[5];
					obj = ApiClient.getInstance(getCurrentActivity()).postForumThread(userId, fid, title, content, photo, vcode);
				} else if (mode == 1) {
					String loadUrl = (String) arg0[0];
					Map<String, Object> params = (Map<String, Object>) arg0[1];
					Map<String, File> files = (Map<String, File>) arg0[2];
					try {
						obj = MultipartUploader.post("", "http://bbs.market.example/?m=bbs&c=upload&a=dorun&_json=1&token=" + loadUrl, params, files);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (HttpRequestException e) {
				e.printStackTrace();
			}
			return obj;
		}

		protected void handleResult(String obj) {
			super.onPostExecute(obj);
			// Mode 0 handles the reply like handleReleaseEntity: success flags a refresh and drops
			// imageList, msg is then shown, and any parse error is swallowed.
			if (mode == 0) {
				if (!StringUtil.isEmpty(obj)) {
					try{
						JSONObject jsonObject = JSONObject.parseObject(obj);
						int ret = jsonObject.getInteger("ret");
						int sub = jsonObject.getInteger("sub");
						String msg = jsonObject.getString("msg");
						if(ret == 0){
							ForumRefreshMonitor.getInstance().setNeedRefresh(true);
							if (imageList != null) {
					            imageList.clear();
					            imageList = null;
					        }
						}
						DialogUtil.showDialog(getCurrentActivity(), "", msg, false, null);
					}catch(Exception e){}
				}
			} else if (mode == 1) {
				if (!StringUtil.isEmpty(obj)) {
					try{
						LogUtil.debug(getCurrentActivity(), "" + obj);
						JSONObject jsonObject = JSONObject.parseObject(obj);
						// Only the thumbnail path is kept as the image entry, and that is what the
						// publish step wraps in [img] tags.
						if (jsonObject.containsKey("data")) {
							JSONObject data = jsonObject.getJSONObject("data");
							String status = data.getString("");
							String imagePath = data.getString("path");
							String thumbImage = data.getString("thumbpath");
							ImageEntity.DataEntity entity = new ImageEntity.DataEntity();
							entity.setImg(thumbImage);
							if (imageList != null) {// 发帖成功后才传完的图片不再加入
								imageList.add(entity);
								imageAdapter.setData(imageList);
							}
						}
						// The server's message parts are joined without separators into one toast.
						if (jsonObject.containsKey("message")) {
							JSONArray msgs = jsonObject.getJSONArray("message");
							StringBuffer buffer = new StringBuffer();
							int size = msgs.size();
							for (int j = 0; j < size; j++) {
								buffer.append(msgs.get(j));
							}
							ToastUtil.show(getCurrentActivity(), buffer.toString());
						} else {

							ToastUtil.show(getCurrentActivity(), "");
						}
					}catch(Exception e){}
				}
			}
		}

		@Override
		protected Object doInBackground(Object[] arg0) {
			// Passes the arguments straight to runRequest; onPostExecute likewise casts the result
			// back to String for handleResult.
			return runRequest(arg0);
		}

		@Override
		protected void onPostExecute(Object obj) {
			handleResult((String) obj);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}

/*
 * Runs a camera preview for barcode scanning. The preview surface's lifecycle opens the camera
 * through CameraManager, builds a CaptureActivityHandler to decode frames, and computes cropRect,
 * which maps the on-screen scan frame onto camera pixels. A decoded result reaches handleDecode,
 * which beeps or vibrates and passes the text to ScanResultDispatcher. Each onResume creates a
 * fresh CameraManager and opens the camera either at once, if the surface survived, or later in
 * surfaceCreated. Each onPause stops the handler and closes the camera, so one resume/pause pair
 * owns one camera session.
 */
package com.fenlazo.market.activity;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.util.zxing.AmbientLightManager;
import com.fenlazo.market.appbase.util.zxing.BeepManager;
import com.fenlazo.market.appbase.util.zxing.CameraManager;
import com.fenlazo.market.appbase.util.zxing.CaptureActivityHandler;
import com.fenlazo.market.listener.ScanResultDispatcher;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * 扫描界面
 */
public final class CaptureActivity extends BaseActivity implements
		SurfaceHolder.Callback {

	private static final String TAG = CaptureActivity.class.getSimpleName();

	/**
	 * Non-null only while a camera session is open: it is created in initCamera2 and set back to
	 * null in onPause and onResume.
	 */
	private CaptureActivityHandler handler;// 扫描结果处理Handler
	private CameraManager cameraManager;// 管理相机打开关闭资源
	private RelativeLayout containerView;// 预览界面父容器
	private RelativeLayout cropView;// 扫描框容器
	private ImageView scanLineView;// 扫描线
	private SurfaceView previewView = null;
	/**
	 * Set true in surfaceCreated and false in surfaceDestroyed. onResume uses it to choose between
	 * opening the camera now and waiting for the surface callback.
	 */
	private boolean hasSurface = false;

	/** 截取的二维码图片区域 */
	private Rect cropRect = null;
	private AmbientLightManager ambientLightManager;
	private BeepManager beepManager;

	// 工具栏
	private LinearLayout backButton;// 返回按钮
	private TextView titleText;// 扫描二维码字
	private LinearLayout captureButton;// 闪光灯按钮容器
	private ImageView lightIcon;// 闪光灯图标
	private TextView lightText;// 闪光灯字

	public Handler getHandler() {
		return handler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	/**
	 * Stays null until initCropRect runs after the first successful camera open. Its coordinates
	 * are in camera-resolution pixels, not view pixels.
	 */
	public Rect getCropRect() {
		return cropRect;
	}

	/**
	 * Resumes preview and decoding after a result. Without an active session, for example after
	 * onPause, the handler is null and this does nothing.
	 */
	public void clearUserInfo() {
		if (handler != null) {
			handler.restartPreviewAndDecode();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

		setContentView(R.layout.activity_capture);
		// Views must be bound before initData starts the scan-line animation. initData also
		// creates ambientLightManager and beepManager, which onResume and onPause use.
		initParams();
		initViews();
		initListeners();
		initData();
	}

	@Override
	protected void onDestroy() {
		ambientLightManager.shutdown();
		// Pairs with the ScanResultDispatcher.getInstance(this) call in handleDecode.
		ScanResultDispatcher.release();
		super.onDestroy();
	}

	/**
	 * 按键事件监听
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		// Back finishes the activity on key up, but the event is still reported as unhandled.
		return false;
	}

	@Override
	protected void onPause() {
		// The decoding handler is stopped and dropped before the camera driver is closed, and a
		// new handler is built on the next camera open.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		ambientLightManager.onPause();
		beepManager.close();
		cameraManager.closeDriver();

		// If the surface never appeared, the callback added in onResume is removed, so a late
		// surfaceCreated cannot open the camera after the pause.
		if (!hasSurface) {
			previewView.getHolder().removeCallback(this);
		}
		super.onPause();

	}

	@Override
	protected void onResume() {

		super.onResume();
		// A new manager is created each time because onPause closed the previous one's driver.
		cameraManager = new CameraManager(getApplication());

		handler = null;
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera2(previewView.getHolder());
		} else {
			previewView.getHolder().addCallback(this);
		}
		ambientLightManager.onResume();

	}

	/**
	 * 扫描成功，处理反馈信息
	 * 
	 * @param rawResult
	 * @param bundle
	 */
	public void handleDecode(Result rawResult, Bundle bundle) {
		// Decoding is not restarted here; scanning continues only when clearUserInfo is called.
		ambientLightManager.onActivity();
		beepManager.playBeepSoundAndVibrate();
		ScanResultDispatcher.getInstance(this).dispatch(rawResult.getText());
	}

	public void onMessage(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Retry restarts preview and decoding through clearUserInfo.
				clearUserInfo();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.show();
	}

	/**
	 * 初始化Camera
	 * 
	 * @param surfaceHolder
	 */
	private void initCamera2(SurfaceHolder surfaceHolder) {
		// surfaceCreated only logs a null holder and still calls here, so that case ends with this
		// exception.
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// Guards against opening twice when both onResume and a surface callback reach this
		// method.
		if (cameraManager.isOpen()) {
			Log.w(TAG,
					"initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {

			cameraManager.openDriver(surfaceHolder);
			if (handler == null) {
				handler = new CaptureActivityHandler(this, cameraManager,
						768);
			}

			// Must run after openDriver, because the crop mapping needs the camera resolution.
			initCropRect();
		} catch (IOException ioe) {
			Log.w(TAG, ioe);
			showCameraPermissionDialog();
			cameraManager.closeDriver();
		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializing camera", e);

			showCameraPermissionDialog();
		}
	}

	/**
	 * 显示相机权限禁用提示
	 */
	private void showCameraPermissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage("相机权限被禁止，请在设置中打开");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		builder.show();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (holder == null) {
			Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// Only the first creation after a destroy opens the camera.
		if (!hasSurface) {
			hasSurface = true;
			initCamera2(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * 初始化截取的矩形区域
	 */
	private void initCropRect() {
		// The camera's x and y are swapped, treating the preview as portrait; for example, a
		// 1920x1080 camera resolution gives cameraWidth 1080 and cameraHeight 1920.
		int cameraWidth = cameraManager.getCameraResolution().y;
		int cameraHeight = cameraManager.getCameraResolution().x;

		int[] location = new int[2];
		cropView.getLocationInWindow(location);

		int cropLeft = location[0];
		// The window y position minus the status bar height gives the frame's top. This becomes
		// the raw window y when getStatusBarHeight returns 0.
		int cropTop = location[1] - getStatusBarHeight();

		int cropWidth = cropView.getWidth();
		int cropHeight = cropView.getHeight();

		int containerWidth = containerView.getWidth();
		int containerHeight = containerView.getHeight();

		// Worked example with integer division: a 720x1280 container and a 480x480 frame at (120,
		// 300), against a 1080x1920 camera, give x=120*1080/720=180, y=300*1920/1280=450,
		// width=720 and height=720, so Rect(180, 450, 900, 1170).
		int x = cropLeft * cameraWidth / containerWidth;
		int y = cropTop * cameraHeight / containerHeight;

		int width = cropWidth * cameraWidth / containerWidth;
		int height = cropHeight * cameraHeight / containerHeight;

		cropRect = new Rect(x, y, width + x, height + y);
	}

	/**
	 * Reads the status bar dimension id through reflection and resolves it to pixels. Any
	 * exception is printed and the method returns 0.
	 */
	private int getStatusBarHeight() {
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(o).toString());
			return getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 控件初始化
	 */
	@Override
	protected void initParams() {
		hideTitleBar();
	}

	@Override
	protected void initViews() {
		backButton = (LinearLayout) findViewById(R.id.ll_capture_left_back);
		previewView = (SurfaceView) findViewById(R.id.capture_preview);
		containerView = (RelativeLayout) findViewById(R.id.capture_container);
		cropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
		scanLineView = (ImageView) findViewById(R.id.capture_scan_line);
		lightIcon = (ImageView) findViewById(R.id.iv_capture_light);
		lightText = (TextView) findViewById(R.id.tv_capture_light_text);
		titleText = (TextView) findViewById(R.id.tv_capture_title);
		captureButton = (LinearLayout) findViewById(R.id.ll_capture_container_capture);
	}

	/**
	 * 控件监听
	 */
	@Override
	protected void initListeners() {
		captureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The label text decides which icon and label come next. switchFlashLight runs on
				// every click, even when the label matches neither string.
				if (TextUtils.equals("开灯", lightText.getText())) {
					lightText.setText("关灯");
					lightIcon.setBackgroundResource(R.drawable.flashyellow);
				} else if (TextUtils.equals("关灯", lightText.getText())) {
					lightText.setText("开灯");
					lightIcon.setBackgroundResource(R.drawable.flashgray);
				}
				cameraManager.switchFlashLight();
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 数据初始化
	 */
	@Override
	protected void initData() {
		ambientLightManager = new AmbientLightManager(this);
		beepManager = new BeepManager(this);

		// The scan line moves from the top of its parent to 90% of the parent's height every 4.5
		// s. A repeat count of -1 repeats it forever, restarting from the top each time.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.9f);
		animation.setDuration(4500);
		animation.setRepeatCount(-1);
		animation.setRepeatMode(Animation.RESTART);
		scanLineView.startAnimation(animation);
	}

}

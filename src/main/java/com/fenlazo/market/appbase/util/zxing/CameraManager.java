package com.fenlazo.market.appbase.util.zxing;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 相机管理：打开/关闭相机、预览、闪光灯，按需取一帧预览数据交给解码线程
 */
@SuppressWarnings("deprecation")
public class CameraManager {

	private final Context context;
	private Camera camera;
	private Point cameraResolution;
	private boolean previewing;
	private boolean flashOn;

	public CameraManager(Context context) {
		this.context = context;
	}

	public synchronized boolean isOpen() {
		return camera != null;
	}

	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		Camera theCamera = camera;
		if (theCamera == null) {
			theCamera = Camera.open();
			if (theCamera == null) {
				throw new IOException("无法打开相机");
			}
			camera = theCamera;
		}
		theCamera.setPreviewDisplay(holder);
		Camera.Size size = theCamera.getParameters().getPreviewSize();
		cameraResolution = new Point(size.width, size.height);
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
		}
	}

	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public synchronized void stopPreview() {
		if (camera != null && previewing) {
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * 取下一帧预览数据，以 what 消息(arg1 宽, arg2 高, obj 数据)发给 handler
	 */
	public synchronized void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					if (handler != null) {
						handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, data).sendToTarget();
					}
				}
			});
		}
	}

	public synchronized void switchFlashLight() {
		if (camera == null) {
			return;
		}
		flashOn = !flashOn;
		Camera.Parameters parameters = camera.getParameters();
		parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
		camera.setParameters(parameters);
	}

	public Point getCameraResolution() {
		return cameraResolution;
	}
}

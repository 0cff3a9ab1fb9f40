package com.fenlazo.market.appbase.util.zxing;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.CaptureActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：把相机的一帧预览数据(裁剪到扫描框)解码成条码/二维码
 */
public class DecodeThread extends Thread {

	private final CaptureActivity activity;
	private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
	private final MultiFormatReader reader = new MultiFormatReader();
	private Handler handler;

	public DecodeThread(CaptureActivity activity, int decodeMode) {
		this.activity = activity;
	}

	public Handler getHandler() {
		try {
			handlerInitLatch.await();
		} catch (InterruptedException ie) {
			// continue
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				if (message.what == R.id.decode) {
					decode((byte[]) message.obj, message.arg1, message.arg2);
				} else if (message.what == R.id.quit) {
					Looper.myLooper().quit();
				}
			}
		};
		handlerInitLatch.countDown();
		Looper.loop();
	}

	private void decode(byte[] data, int width, int height) {
		Rect rect = activity.getCropRect();
		if (rect == null || rect.right > width || rect.bottom > height || rect.isEmpty()) {
			rect = new Rect(0, 0, width, height);
		}
		Result rawResult = null;
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
					rect.left, rect.top, rect.width(), rect.height(), false);
			rawResult = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException re) {
			// 这一帧里没有条码
		} finally {
			reader.reset();
		}
		Handler resultHandler = activity.getHandler();
		if (resultHandler == null) {
			return;
		}
		if (rawResult != null) {
			Message message = Message.obtain(resultHandler, R.id.decode_succeeded, rawResult);
			message.setData(new Bundle());
			message.sendToTarget();
		} else {
			Message.obtain(resultHandler, R.id.decode_failed).sendToTarget();
		}
	}
}

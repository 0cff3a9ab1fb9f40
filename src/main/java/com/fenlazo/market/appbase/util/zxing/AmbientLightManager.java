package com.fenlazo.market.appbase.util.zxing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫描页空闲计时：一段时间没有扫到内容就关闭扫描页，省电
 */
public class AmbientLightManager {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finishTask = new Runnable() {
		@Override
		public void run() {
			activity.finish();
		}
	};

	public AmbientLightManager(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	public void onActivity() {
		handler.removeCallbacks(finishTask);
		handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
	}

	public void onResume() {
		onActivity();
	}

	public void onPause() {
		handler.removeCallbacks(finishTask);
	}

	public void shutdown() {
		handler.removeCallbacks(finishTask);
	}
}

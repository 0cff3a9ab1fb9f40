/*
 * Returns the height in pixels of the default display, looked up through the window manager from
 * any context.
 */
package com.fenlazo.market.presentation.view.widgets.fadingactionbarhelper;

import android.content.Context;
import android.view.WindowManager;

public class Utils {
	/**
	 * 获取屏幕高度
	 */
	public static int getDisplayHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int height = wm.getDefaultDisplay().getHeight();
		return height;
	}
}

package com.fenlazo.market.startanimation.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.math.BigDecimal;

/**
 * 屏幕尺寸工具:取屏幕的宽高,按设计稿尺寸算出缩放比例
 */
public class ScreenMetrics {

	/**
	 * 获取屏幕参数
	 */
	public static DisplayMetrics getMetrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	/**
	 * 获取屏幕参数
	 */
	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		return getMetrics(activity);
	}

	/**
	 * 屏幕宽度(像素)
	 */
	public static int getWidth(DisplayMetrics metrics) {
		return metrics.widthPixels;
	}

	/**
	 * 屏幕高度(像素)
	 */
	public static int getHeight(DisplayMetrics metrics) {
		return metrics.heightPixels;
	}

	/**
	 * 屏幕宽度(像素)
	 */
	public static int getScreenWidth(DisplayMetrics metrics) {
		return getWidth(metrics);
	}

	/**
	 * 屏幕高度(像素)
	 */
	public static int getScreenHeight(DisplayMetrics metrics) {
		return getHeight(metrics);
	}

	/**
	 * 相除,保留scale位小数(四舍五入)
	 *
	 * @param size  屏幕尺寸
	 * @param base  设计稿尺寸
	 * @param scale 小数位数
	 */
	public static double divide(int size, double base, int scale) {
		BigDecimal b1 = new BigDecimal(Integer.toString(size));
		BigDecimal b2 = new BigDecimal(Double.toString(base));
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 缩放比例:屏幕尺寸/设计稿尺寸
	 */
	public static double scale(int size, double base, int scale) {
		return divide(size, base, scale);
	}
}

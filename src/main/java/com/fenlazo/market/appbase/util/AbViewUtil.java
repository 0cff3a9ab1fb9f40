package com.fenlazo.market.appbase.util;

import android.view.View;

/**
 * View 尺寸
 */
public class AbViewUtil {

    /** 设置 View 的宽高（像素） */
    public static void setViewWH(View view, int width, int height) {
        ViewUtil.setSize(view, width, height);
    }

    /** 测量 View 的宽度（未布局时也能取到） */
    public static int getViewWidth(View view) {
        return ViewUtil.measureWidth(view);
    }

    /** 测量 View 的高度（未布局时也能取到） */
    public static int getViewHeight(View view) {
        return ViewUtil.measureHeight(view);
    }
}

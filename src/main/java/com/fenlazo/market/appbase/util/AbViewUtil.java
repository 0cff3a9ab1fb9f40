package com.fenlazo.market.appbase.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * View 尺寸
 */
public class AbViewUtil {

    /** 设置 View 的宽高（像素） */
    public static void setViewWH(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    /** 测量 View 的宽度（未布局时也能取到） */
    public static int getViewWidth(View view) {
        measure(view);
        return view.getMeasuredWidth();
    }

    /** 测量 View 的高度（未布局时也能取到） */
    public static int getViewHeight(View view) {
        measure(view);
        return view.getMeasuredHeight();
    }

    private static void measure(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }
}

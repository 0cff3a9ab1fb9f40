package com.fenlazo.market.appbase.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.fenlazo.market.presentation.application.MyAppLication;

/**
 * View 工具：加载布局、测量、设置宽高、防重复点击
 */
public class ViewUtil {

    /** 两次点击的最短间隔 */
    private static final long CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /** 用应用上下文加载布局（不挂到父布局） */
    public static View inflate(int layoutId) {
        return LayoutInflater.from(MyAppLication.getContext()).inflate(layoutId, null);
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 短时间内的重复点击返回 true */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** 同 isFastClick */
    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    public static void setClickable(View view, boolean clickable) {
        view.setClickable(clickable);
    }

    public static void setButtonEnabled(Button button, boolean enabled) {
        button.setEnabled(enabled);
        button.setClickable(enabled);
    }

    /** 清掉上一次显示的图片，回到初始状态 */
    public static void initImageView(ImageView imageView) {
        imageView.setImageDrawable(null);
    }

    /** 设置宽高（像素） */
    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    /** 同 setSize */
    public static void setLayoutSize(View view, int width, int height) {
        setSize(view, width, height);
    }

    /** 同 setSize */
    public static void setViewSize(View view, int width, int height) {
        setSize(view, width, height);
    }

    /** 测量宽度（未布局时也能取到） */
    public static int measureWidth(View view) {
        measure(view);
        return view.getMeasuredWidth();
    }

    /** 测量高度（未布局时也能取到） */
    public static int measureHeight(View view) {
        measure(view);
        return view.getMeasuredHeight();
    }

    public static int getWidth(View view) {
        return measureWidth(view);
    }

    public static int getHeight(View view) {
        return measureHeight(view);
    }

    public static int getViewWidth(View view) {
        return measureWidth(view);
    }

    public static int getViewHeight(View view) {
        return measureHeight(view);
    }

    private static void measure(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }
}

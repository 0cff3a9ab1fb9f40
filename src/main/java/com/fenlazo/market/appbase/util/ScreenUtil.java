package com.fenlazo.market.appbase.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（像素）
 *
 * init/initScreen 从窗口取得实际显示区域并记下，之后 getScreenWidth/getScreenHeight 返回它；
 * 未初始化时取资源的显示参数
 */
public class ScreenUtil {

    private static int screenWidth;
    private static int screenHeight;

    public static void init(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static void initScreen(Activity activity) {
        init(activity);
    }

    public static int getScreenWidth(Context context) {
        return screenWidth > 0 ? screenWidth : context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return screenHeight > 0 ? screenHeight : context.getResources().getDisplayMetrics().heightPixels;
    }
}

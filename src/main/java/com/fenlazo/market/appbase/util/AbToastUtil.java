package com.fenlazo.market.appbase.util;

import android.content.Context;

/**
 * Toast 提示（旧版页面）
 */
public class AbToastUtil {

    public static void showToast(Context context, String text) {
        ToastUtil.show(context, text);
    }

    public static void showToast(Context context, int resId) {
        ToastUtil.show(context, resId);
    }
}

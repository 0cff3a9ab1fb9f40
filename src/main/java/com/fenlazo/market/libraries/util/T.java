package com.fenlazo.market.libraries.util;

import android.content.Context;

import com.fenlazo.market.appbase.util.ToastUtil;

/**
 * 短 Toast
 */
public class T {

    public static void showShort(Context context, String message) {
        ToastUtil.show(context, message);
    }
}

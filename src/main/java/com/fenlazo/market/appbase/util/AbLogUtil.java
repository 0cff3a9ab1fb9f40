package com.fenlazo.market.appbase.util;

import android.content.Context;
import android.util.Log;

/**
 * 日志，tag 取页面类名
 */
public class AbLogUtil {

    public static void i(Context context, String msg) {
        Log.i(context.getClass().getSimpleName(), String.valueOf(msg));
    }
}

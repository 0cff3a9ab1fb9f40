package com.fenlazo.market.appbase.util;

import android.content.Context;
import android.util.Log;

/**
 * 日志：tag 可以是字符串、页面（取类名）或类
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(Context context, String msg) {
        Log.i(context.getClass().getSimpleName(), String.valueOf(msg));
    }

    public static void log(Class<?> clazz, String msg) {
        Log.i(clazz.getSimpleName(), String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(Context context, String msg) {
        Log.d(context.getClass().getSimpleName(), String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(Context context, String msg) {
        Log.d(context.getClass().getSimpleName(), String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

package com.fenlazo.market.appbase.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 提示；在子线程调用时转到主线程显示
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        showText(context, msg);
    }

    public static void show(Context context, int resId) {
        showText(context, context.getString(resId));
    }

    public static void showToast(Context context, String msg) {
        showText(context, msg);
    }

    public static void showMessage(Context context, String msg) {
        showText(context, msg);
    }

    private static void showText(final Context context, final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}

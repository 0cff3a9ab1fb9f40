/*
 * Holds the API level 16 call View.postOnAnimation, which schedules the Runnable for the view's
 * next animation frame.
 */
package com.fenlazo.market.easemob.chatuidemo.widget.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}

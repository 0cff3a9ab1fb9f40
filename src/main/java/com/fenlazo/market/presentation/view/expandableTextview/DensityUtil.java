package com.fenlazo.market.presentation.view.expandableTextview;

import android.content.Context;

import com.fenlazo.market.appbase.util.ViewUtil;

/**
 * dp 与 px 的换算
 */
public class DensityUtil {

    public static int dp2px(Context context, float dpValue) {
        return ViewUtil.dip2px(context, dpValue);
    }
}

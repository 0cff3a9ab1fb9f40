package com.fenlazo.market.presentation.helper;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计事件(友盟)
 */
public class StatisticsHelper {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * 支付成功
     */
    public static void recordPaySuccess(Context context) {
        onEvent(context, "pay_success");
    }
}

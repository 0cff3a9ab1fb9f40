package com.fenlazo.market.presentation.navigation;

import android.content.Context;

/**
 * 标题栏等处的页面请求
 */
public class RequestUtils {

    /**
     * 应用内网页
     */
    public static void openWebPage(Context context, String url, String title, boolean needShare) {
        Navigator.openWebPage(context, url, title, needShare);
    }

    /**
     * 查看会员等级：会员中心
     */
    public static void openVipLevel(Context context) {
        Navigator.toVipCenter(context);
    }

    /**
     * 我的优惠券标题栏右侧：领券中心
     */
    public static void openCouponTitleAction(Context context) {
        Navigator.toReceiveCoupon(context);
    }
}

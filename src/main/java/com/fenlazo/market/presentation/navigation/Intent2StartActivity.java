package com.fenlazo.market.presentation.navigation;

import android.content.Context;

/**
 * 登录页面的跳转
 */
public class Intent2StartActivity {

    /**
     * 主页
     */
    public static void startMain(Context context) {
        Navigator.openMain(context);
    }

    /**
     * 选择门店(尚未选择门店时)
     */
    public static void startSiteSelection(Context context) {
        Navigator.openChooseStore(context);
    }

    /**
     * 注册
     */
    public static void startRegister(Context context) {
        Navigator.openRegister(context);
    }

    /**
     * 找回登录密码：先验证手机号
     */
    public static void startFindPassword(Context context, String from, String phone) {
        Navigator.openPage(context, from, phone);
    }
}

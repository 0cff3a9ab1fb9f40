package com.fenlazo.market.presentation.upapk;

import com.fenlazo.market.presentation.application.MyAppLication;
import com.umeng.update.UmengUpdateAgent;

/**
 * 旧版本的友盟自动更新配置
 */
public class UpdateExampleConfig {

    /**
     * 已设置更新监听时调用：为true时检查更新，结果交给该监听
     */
    public static void setUpdateListener(boolean checkNow) {
        if (checkNow) {
            UmengUpdateAgent.update(MyAppLication.getAppContext());
        }
    }
}

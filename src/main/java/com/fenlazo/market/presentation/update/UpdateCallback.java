package com.fenlazo.market.presentation.update;

/**
 * 检查更新的开始和结束(手动检查时显示加载)
 */
public interface UpdateCallback {

    void onCheckStart();

    void onCheckFinish();
}

package com.fenlazo.market.listener;

/**
 * 标签页的数据加载：再次点击当前标签时重新加载
 */
public interface DataLoadListener {

    /** 重新加载数据 */
    void onDataLoaded();

    /** 再次点击当前标签 */
    default void onTabReselected() {
        onDataLoaded();
    }
}

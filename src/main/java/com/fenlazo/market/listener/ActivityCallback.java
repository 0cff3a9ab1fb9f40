package com.fenlazo.market.listener;

/**
 * 页面(货架、侧栏广告)向主页 MainActivity 的回调：底部 Tab 栏的显示与隐藏
 * <p>
 * 各页面对同两个回调起了不同的名字，默认方法把它们接到 MainActivity 实现的两个方法上。
 */
public interface ActivityCallback {

    /** 显示或收起底部 Tab 栏 */
    void setBottomBarShown(boolean shown);

    /** 显示底部 Tab 栏 */
    void showBottomBar();

    default void setMainTabVisible(boolean visible) {
        setBottomBarShown(visible);
    }

    default void onChangeMainTabVisibility(boolean visible) {
        setBottomBarShown(visible);
    }

    /** 加载更多失败 */
    default void onLoadMoreFailed() {
        showBottomBar();
    }

    /** 货架切换或加载失败 */
    default void onShelfStateChanged() {
        showBottomBar();
    }

    /** 收到侧栏广告 */
    default void onSidebarAdvertReceived() {
        showBottomBar();
    }
}

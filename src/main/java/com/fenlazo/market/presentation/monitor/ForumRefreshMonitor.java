package com.fenlazo.market.presentation.monitor;

/**
 * 论坛内容变化(发帖成功)时通知列表刷新
 */
public class ForumRefreshMonitor {

    private static final ForumRefreshMonitor INSTANCE = new ForumRefreshMonitor();

    public static ForumRefreshMonitor getInstance() {
        return INSTANCE;
    }

    public void setNeedRefresh(boolean needRefresh) {
        PublishMonitor.getInstance().notifyStateChanged(needRefresh);
    }
}

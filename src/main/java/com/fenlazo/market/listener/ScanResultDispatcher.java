package com.fenlazo.market.listener;

import com.fenlazo.market.activity.CaptureActivity;
import com.fenlazo.market.presentation.navigation.Navigator;

/**
 * 扫码结果的分发：网址打开网页，其它内容提示无法识别并可重试
 */
public class ScanResultDispatcher {

    private static ScanResultDispatcher instance;

    private CaptureActivity activity;

    private ScanResultDispatcher(CaptureActivity activity) {
        this.activity = activity;
    }

    public static ScanResultDispatcher getInstance(CaptureActivity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new ScanResultDispatcher(activity);
        }
        return instance;
    }

    /**
     * 扫描界面关闭时释放
     */
    public static void release() {
        if (instance != null) {
            instance.activity = null;
            instance = null;
        }
    }

    /**
     * 分发扫描到的内容
     */
    public void dispatch(String text) {
        String content = text.trim();
        if (content.startsWith("http://") || content.startsWith("https://")) {
            Navigator.openWebPage(activity, content, "", true);
            activity.finish();
        } else {
            activity.onMessage("无法识别的二维码：" + content);
        }
    }
}

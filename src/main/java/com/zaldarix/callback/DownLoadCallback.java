package com.zaldarix.callback;

/**
 * Description 下载结束的回调，result 为 "success" 或 "fail"
 */
public interface DownLoadCallback {
    void onResult(String result);
}

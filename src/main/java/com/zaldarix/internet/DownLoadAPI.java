package com.zaldarix.internet;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;
import com.zaldarix.callback.DownLoadCallback;
import com.zaldarix.model.FileSavePath;

/**
 * Description 下载相关文件的本地接口
 */
public enum DownLoadAPI {
    /**
     * A single-element enum, so all callers share one instance.
     */
    INSTANCE;

    /**
     * 开始下载（图片下载）
     *
     * @param activity 上下文
     * @param url      下载文件对应的URL
     * @param filename 下载文件要保存的文件名
     */
    public void startImageDownLoad(final Context activity, String url, String filename) {
        new FileDownLoadTask(activity, new DownLoadCallback() {
            @Override
            public void onResult(String result) {
                // The toast appears only when the result is exactly "success". Any other result,
                // including null, produces no message.
                if (TextUtils.equals("success", result)) {
                    // FileSavePath.path is read when the result arrives, not when the download
                    // starts.
                    Toast.makeText(activity, "文件保存在:\n" + FileSavePath.path, Toast.LENGTH_LONG).show();
                }
            }
        }).execute(url, filename);

    }


    /**
     * @param activity 上下文
     * @param url      下载文件对应的URL
     * @param filename 下载文件要保存的文件名
     */
    public void startFileDownLoadWithNoToast(Context activity, String url, String filename, DownLoadCallback downLoadCallback) {
        new FileDownLoadTask(activity, downLoadCallback).execute(url, filename);
    }

    /**
     * 开始下载（语音下载）
     *
     * @param activity 上下文
     * @param url      下载文件对应的URL
     * @param filename 下载文件要保存的文件名
     */
    public void startVoiceDownLoad(Context activity, String url, String filename, DownLoadCallback downLoadCallback) {
        // Uses VoiceDownLoadTask instead of FileDownLoadTask, with the same url, filename argument
        // order.
        new VoiceDownLoadTask(activity, downLoadCallback).execute(url, filename);
    }

}

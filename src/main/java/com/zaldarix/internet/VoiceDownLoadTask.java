package com.zaldarix.internet;

import android.content.Context;

import com.zaldarix.callback.DownLoadCallback;

import java.io.File;

/**
 * Description 下载语音：execute(url, filename)，保存到应用缓存的 voice 目录下
 */
public class VoiceDownLoadTask extends FileDownLoadTask {

    public VoiceDownLoadTask(Context context, DownLoadCallback downLoadCallback) {
        super(context, downLoadCallback);
    }

    @Override
    protected File saveDir() {
        return new File(context.getCacheDir(), "voice");
    }
}

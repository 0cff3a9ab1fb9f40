package com.jalvazo.http.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.ResponseBody;

/**
 * 下载文件的回调:响应体保存到 destFileDir/destFileName,回调在主线程执行
 */
public abstract class FileCallback {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /**
     * 下载进度 0~1
     */
    public abstract void inProgress(float progress);

    public abstract void onError(Call call, Exception e);

    /**
     * 下载完成,response为保存的File
     */
    public abstract void onResponse(Object response);

    /**
     * 在后台线程保存响应体,进度(百分比)变化时通过progress报告
     */
    public File saveFile(ResponseBody body, ProgressListener progress) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        long total = body.contentLength();
        long sum = 0;
        int lastPercent = -1;
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                sum += n;
                int percent = total > 0 ? (int) (sum * 100 / total) : -1;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    progress.onProgress(sum * 1.0f / total);
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        return file;
    }

    public interface ProgressListener {
        void onProgress(float progress);
    }
}

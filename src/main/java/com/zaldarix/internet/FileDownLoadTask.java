package com.zaldarix.internet;

import android.content.Context;
import android.os.AsyncTask;

import com.fenlazo.market.appbase.util.StreamUtil;
import com.zaldarix.callback.DownLoadCallback;
import com.zaldarix.model.FileSavePath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Description 下载文件：execute(url, filename)，保存到 FileSavePath.path 下
 */
public class FileDownLoadTask extends AsyncTask<String, Void, String> {
    protected final Context context;
    private final DownLoadCallback downLoadCallback;

    public FileDownLoadTask(Context context, DownLoadCallback downLoadCallback) {
        this.context = context;
        this.downLoadCallback = downLoadCallback;
    }

    /**
     * 保存下载文件的目录
     */
    protected File saveDir() {
        return new File(FileSavePath.path);
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            File dir = saveDir();
            dir.mkdirs();
            connection = (HttpURLConnection) new URL(params[0]).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "fail";
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(new File(dir, params[1]));
            StreamUtil.copy(in, out);
            out.close();
            return "success";
        } catch (Exception e) {
            return "fail";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (downLoadCallback != null) {
            downLoadCallback.onResult(result);
        }
    }
}

package com.fenlazo.market.appbase.util;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 文件上传：multipart/form-data POST，后台线程执行，通过 OnUploadProcessListener 回调进度和结果
 */
public class AbUploadUtil {

    private static AbUploadUtil instance;

    private static final int TIMEOUT = 30 * 1000;
    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";

    private OnUploadProcessListener onUploadProcessListener;

    private AbUploadUtil() {
    }

    public static synchronized AbUploadUtil getInstance() {
        if (instance == null) {
            instance = new AbUploadUtil();
        }
        return instance;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
        this.onUploadProcessListener = onUploadProcessListener;
    }

    /**
     * 上传文件
     *
     * @param filePath   本地文件路径
     * @param fileKey    文件的表单字段名
     * @param requestURL 上传地址
     * @param params     其他表单字段
     */
    public void uploadFile(final String filePath, final String fileKey, final String requestURL,
                           final Map<String, String> params) {
        final OnUploadProcessListener listener = onUploadProcessListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(filePath);
                if (!file.exists()) {
                    notifyDone(listener, -1, "文件不存在");
                    return;
                }
                try {
                    upload(file, fileKey, requestURL, params, listener);
                } catch (IOException e) {
                    notifyDone(listener, -1, "上传失败：" + e.getMessage());
                }
            }
        }).start();
    }

    private void upload(File file, String fileKey, String requestURL, Map<String, String> params,
                        OnUploadProcessListener listener) throws IOException {
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
        conn.setReadTimeout(TIMEOUT);
        conn.setConnectTimeout(TIMEOUT);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Connection", "keep-alive");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(PREFIX).append(boundary).append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
                    sb.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
                    sb.append(LINE_END);
                    sb.append(entry.getValue()).append(LINE_END);
                    out.write(sb.toString().getBytes("UTF-8"));
                }
            }
            StringBuilder sb = new StringBuilder();
            sb.append(PREFIX).append(boundary).append(LINE_END);
            sb.append("Content-Disposition: form-data; name=\"").append(fileKey).append("\"; filename=\"")
                    .append(file.getName()).append("\"").append(LINE_END);
            sb.append("Content-Type: application/octet-stream").append(LINE_END);
            sb.append(LINE_END);
            out.write(sb.toString().getBytes("UTF-8"));

            if (listener != null) {
                listener.initUpload((int) file.length());
            }
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int len;
                int uploaded = 0;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    uploaded += len;
                    if (listener != null) {
                        listener.onUploadProcess(uploaded);
                    }
                }
            } finally {
                in.close();
            }
            out.write(LINE_END.getBytes("UTF-8"));
            out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
            out.flush();
        } finally {
            out.close();
        }

        int code = conn.getResponseCode();
        InputStream response = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        String body = "";
        if (response != null) {
            body = new String(StreamUtil.readAll(response), "UTF-8");
        }
        conn.disconnect();
        notifyDone(listener, code, body);
    }

    private static void notifyDone(OnUploadProcessListener listener, int responseCode, String message) {
        if (listener != null) {
            listener.onUploadDone(responseCode, message);
        }
    }

    /**
     * 上传进度和结果回调（在上传线程中调用）
     */
    public interface OnUploadProcessListener {

        /** 上传结束：responseCode 为 HTTP 状态码（出错时为 -1），message 为服务器返回内容或错误说明 */
        void onUploadDone(int responseCode, String message);

        /** 已上传的字节数 */
        void onUploadProcess(int uploadSize);

        /** 开始上传，fileSize 为文件字节数 */
        void initUpload(int fileSize);
    }
}

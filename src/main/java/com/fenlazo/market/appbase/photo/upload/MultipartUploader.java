package com.fenlazo.market.appbase.photo.upload;

import android.text.TextUtils;

import com.fenlazo.market.appbase.util.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

/**
 * multipart/form-data 上传(论坛图片等),同步执行,需在后台线程调用,返回响应内容
 */
public class MultipartUploader {

    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";

    /**
     * @param charset 表单字段的编码,为空时用UTF-8
     * @param url     上传地址
     * @param params  表单字段
     * @param files   文件字段
     */
    public static String post(String charset, String url, Map<String, Object> params, Map<String, File> files)
            throws IOException {
        return send(charset, url, params, files);
    }

    public static String upload(String charset, String url, Map<String, String> params, Map<String, File> files)
            throws IOException {
        return send(charset, url, params, files);
    }

    private static String send(String charset, String url, Map<String, ?> params, Map<String, File> files)
            throws IOException {
        if (TextUtils.isEmpty(charset)) {
            charset = "UTF-8";
        }
        String boundary = "----MultipartUploader" + System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(60000);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (params != null) {
                for (Map.Entry<String, ?> e : params.entrySet()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(PREFIX).append(boundary).append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"").append(e.getKey()).append('"').append(LINE_END);
                    sb.append("Content-Type: text/plain; charset=").append(charset).append(LINE_END);
                    sb.append(LINE_END);
                    sb.append(e.getValue() == null ? "" : String.valueOf(e.getValue())).append(LINE_END);
                    out.write(sb.toString().getBytes(charset));
                }
            }
            if (files != null) {
                for (Map.Entry<String, File> e : files.entrySet()) {
                    File file = e.getValue();
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    StringBuilder sb = new StringBuilder();
                    sb.append(PREFIX).append(boundary).append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"").append(e.getKey())
                            .append("\"; filename=\"").append(file.getName()).append('"').append(LINE_END);
                    sb.append("Content-Type: ").append(type == null ? "application/octet-stream" : type).append(LINE_END);
                    sb.append(LINE_END);
                    out.write(sb.toString().getBytes(charset));
                    StreamUtil.copy(new FileInputStream(file), out);
                    out.write(LINE_END.getBytes(charset));
                }
            }
            out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes(charset));
            byte[] body = out.toByteArray();
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream os = conn.getOutputStream();
            os.write(body);
            os.close();

            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("upload " + url + " -> " + status);
            }
            return new String(StreamUtil.readAll(conn.getInputStream()), "UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}

package com.fenlazo.market.appbase.httpclient;

import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.httpclient.code.HttpResponse;
import com.fenlazo.market.appbase.httpclient.code.ParameterList;
import com.fenlazo.market.appbase.util.StreamUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步HTTP客户端(基于HttpURLConnection),在调用线程上执行请求
 */
public class NormalHttpClient {

    private int connectionTimeout = 20000;
    private int readTimeout = 20000;

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public ParameterList newParams() {
        return new ParameterList();
    }

    /**
     * GET:参数拼在url的查询串后
     */
    public HttpResponse get(String url, ParameterList params) throws HttpRequestException {
        String query = params == null ? "" : params.urlEncode();
        if (query.length() > 0) {
            url += (url.indexOf('?') >= 0 ? "&" : "?") + query;
        }
        return doRequest("GET", url, null);
    }

    /**
     * POST:参数作为表单体(application/x-www-form-urlencoded)
     */
    public HttpResponse post(String url, ParameterList params) throws HttpRequestException {
        String body = params == null ? "" : params.urlEncode();
        return doRequest("POST", url, body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private HttpResponse doRequest(String method, String url, byte[] body) throws HttpRequestException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(connectionTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setUseCaches(false);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new HttpRequestException(status, method + " " + url + " -> " + status);
            }
            return new HttpResponse(status, StreamUtil.readAll(conn.getInputStream()), charsetOf(conn.getContentType()));
        } catch (IOException e) {
            throw new HttpRequestException(method + " " + url + " failed: " + e.getMessage(), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring(8).replace("\"", "");
                }
            }
        }
        return "UTF-8";
    }
}

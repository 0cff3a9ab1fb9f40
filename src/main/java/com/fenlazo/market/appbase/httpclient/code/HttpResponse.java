package com.fenlazo.market.appbase.httpclient.code;

import java.nio.charset.Charset;

/**
 * HTTP响应:状态码和响应体
 */
public class HttpResponse {

    private final int status;
    private final byte[] body;
    private final String charset;

    public HttpResponse(int status, byte[] body, String charset) {
        this.status = status;
        this.body = body;
        this.charset = charset;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 响应体按响应声明的编码(默认UTF-8)转为字符串
     */
    public String getBodyAsString() {
        if (body == null) {
            return null;
        }
        return new String(body, Charset.forName(charset));
    }
}

package com.fenlazo.market.appbase.httpclient.code;

/**
 * HTTP请求异常(连接失败、读写失败、服务器返回非200)
 */
public class HttpRequestException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * 服务器返回的状态码,没有收到响应时为-1
     */
    private int statusCode = -1;

    public HttpRequestException(String message, Throwable cause) {
        super(message, cause);
    }

    public HttpRequestException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}

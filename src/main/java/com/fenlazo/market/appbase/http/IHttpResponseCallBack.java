/*
 * Callback for parsing an HTTP response into a bean of type T: start, success with the bean or
 * failure with a message, then end.
 */
package com.fenlazo.market.appbase.http;

public interface IHttpResponseCallBack<T> {
    /**
     * 开始解析bean
     */
    void StartToParse();

    /**
     * 解析bean成功
     */
    void SucceedParseBean(T t);

    /**
     * 结束解析bean
     */
    void EndToParse();

    /**
     * 解析bean失败
     */
    void FailedParseBean(String message);
}

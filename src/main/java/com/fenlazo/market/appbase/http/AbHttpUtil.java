package com.fenlazo.market.appbase.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.fenlazo.market.appbase.httpclient.NormalHttpClient;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.httpclient.code.ParameterList;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 异步HTTP请求:请求在后台线程执行,返回的JSON用fastjson解析成bean,
 * 回调({@link IHttpResponseCallBack})在主线程执行。<br>
 * 回调顺序:StartToParse -> SucceedParseBean / FailedParseBean -> EndToParse
 */
public class AbHttpUtil {

    private static AbHttpUtil mAbHttpUtil;

    private final NormalHttpClient mClient;
    private final ExecutorService mExecutor;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private AbHttpUtil() {
        mClient = new NormalHttpClient();
        mClient.setConnectionTimeout(15000);
        mClient.setReadTimeout(15000);
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "AbHttpUtil");
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static synchronized AbHttpUtil getInstance(Context context) {
        if (mAbHttpUtil == null) {
            mAbHttpUtil = new AbHttpUtil();
        }
        return mAbHttpUtil;
    }

    /**
     * POST表单,返回内容解析为clazz(clazz为String时不解析)
     */
    public <T> void postAndParsedBean(String url, AbRequestParams params, Class<T> clazz,
                                      IHttpResponseCallBack<T> callBack) {
        request(true, url, params, clazz, callBack);
    }

    /**
     * 无参数POST
     */
    public <T> void postAndParsedBean(String url, Class<T> clazz, IHttpResponseCallBack<T> callBack) {
        request(true, url, null, clazz, callBack);
    }

    /**
     * GET,参数已在url中
     */
    public <T> void getAndParsedBean(String url, Class<T> clazz, IHttpResponseCallBack<T> callBack) {
        request(false, url, null, clazz, callBack);
    }

    /**
     * POST表单,返回原始JSON字符串
     */
    public void postAndGetJsonStr(String url, AbRequestParams params, IHttpResponseCallBack<String> callBack) {
        request(true, url, params, String.class, callBack);
    }

    private <T> void request(final boolean post, final String url, final AbRequestParams params,
                             final Class<T> clazz, final IHttpResponseCallBack<T> callBack) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callBack.StartToParse();
            }
        });
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                T bean = null;
                String error = null;
                try {
                    ParameterList list = mClient.newParams();
                    if (params != null) {
                        for (Map.Entry<String, String> e : params.getParams().entrySet()) {
                            list.add(new ParameterList.StringParameter(e.getKey(), e.getValue()));
                        }
                    }
                    String body = (post ? mClient.post(url, list) : mClient.get(url, list)).getBodyAsString();
                    bean = parse(body, clazz);
                    if (bean == null) {
                        error = "empty response: " + url;
                    }
                } catch (HttpRequestException e) {
                    error = e.getMessage();
                } catch (RuntimeException e) {
                    // JSON解析失败
                    error = "parse error: " + e.getMessage();
                }
                final T result = bean;
                final String message = error;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (message == null) {
                            callBack.SucceedParseBean(result);
                        } else {
                            callBack.FailedParseBean(message);
                        }
                        callBack.EndToParse();
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String body, Class<T> clazz) {
        if (body == null || body.trim().length() == 0) {
            return null;
        }
        if (clazz == String.class) {
            return (T) body;
        }
        return JSON.parseObject(body.trim(), clazz);
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }
}

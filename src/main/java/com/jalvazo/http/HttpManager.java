package com.jalvazo.http;

import android.os.Handler;
import android.os.Looper;

import com.jalvazo.http.callback.FileCallback;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp封装:HttpManager.get().url(url).build().execute(callback),异步执行,回调在主线程
 */
public class HttpManager {

    private static OkHttpClient sClient;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private String url;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(new Request.Builder().url(url).get().build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /**
         * 下载到文件
         */
        public void execute(final FileCallback callback) {
            client().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("download " + request.url() + " -> " + response.code());
                        }
                        final File file = callback.saveFile(response.body(), new FileCallback.ProgressListener() {
                            @Override
                            public void onProgress(final float progress) {
                                sHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.inProgress(progress);
                                    }
                                });
                            }
                        });
                        sHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(file);
                            }
                        });
                    } catch (final IOException e) {
                        onFailure(call, e);
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}

package com.fenlazo.market.api;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 后台请求任务:子类在 {@link #runRequest} (后台线程)中请求(或直接重写 doInBackground),
 * 重写 onPostExecute 处理结果并调用 super.onPostExecute。<br>
 * 请求失败(结果为null)时提示errorHint(为空则不提示)
 */
public abstract class BaseRequestTask extends AsyncTask<Object, Integer, Object> {

    private final Activity mActivity;
    private final String mErrorHint;

    public BaseRequestTask(Activity activity, String errorHint) {
        this.mActivity = activity;
        this.mErrorHint = errorHint;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return runRequest(params);
    }

    /**
     * 后台线程中执行请求,返回响应内容
     */
    protected Object runRequest(Object... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result == null && !TextUtils.isEmpty(mErrorHint) && mActivity != null && !mActivity.isFinishing()) {
            Toast.makeText(mActivity, mErrorHint, Toast.LENGTH_SHORT).show();
        }
    }
}

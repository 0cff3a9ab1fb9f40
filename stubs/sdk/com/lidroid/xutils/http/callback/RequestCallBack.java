// Stand-in for xUtils 2's com.lidroid.xutils.http.callback.RequestCallBack: told on the main looper when a request
// starts, succeeds (2xx, with the body) or fails.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}

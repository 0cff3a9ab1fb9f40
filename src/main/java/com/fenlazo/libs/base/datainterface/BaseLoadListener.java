package com.fenlazo.libs.base.datainterface;

import com.fenlazo.libs.base.datainterface.impl.support.Result;

/**
 * 请求监听,回调都在主线程:onPrepare -> onComplete / onError
 */
public abstract class BaseLoadListener {

	/**
	 * 开始请求
	 */
	public void onPrepare() {
	}

	/**
	 * 请求失败或解析失败,error.getCode()为错误码
	 */
	public void onError(Result error) {
	}

	/**
	 * 请求完成,数据已解析
	 */
	public void onComplete(IDao.ResultType type) {
	}
}

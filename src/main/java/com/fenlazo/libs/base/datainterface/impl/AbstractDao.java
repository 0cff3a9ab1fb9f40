package com.fenlazo.libs.base.datainterface.impl;

import android.os.Handler;
import android.os.Looper;

import com.fenlazo.libs.base.datainterface.BaseLoadListener;
import com.fenlazo.libs.base.datainterface.CacheLoad;
import com.fenlazo.libs.base.datainterface.IDao;
import com.fenlazo.libs.base.datainterface.impl.support.Result;
import com.fenlazo.libs.core.cache.CacheEntry;
import com.fenlazo.libs.core.http.HttpUtil;
import com.fenlazo.libs.core.thread.Task;
import com.fenlazo.libs.core.thread.impl.HttpActionProxy;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GET/POST Dao的公共部分:在后台线程请求(缓存有效时取缓存),由子类在
 * {@link #onDoInBackgroundProcess} 中解析,结果在主线程回调 {@link BaseLoadListener}
 */
public abstract class AbstractDao implements IDao {

	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	/** 响应缓存,由子类的 {@link #buildCacheLoader()} 创建 */
	protected CacheLoad mCacheLoader;
	/** 本次响应的文本,子类解析 */
	protected String content;
	/** 本次请求的结果,子类解析失败时设置错误码 */
	protected Result mResult = new Result();

	private final String mController;
	private final boolean mPost;
	private final Map<String, Object> mRequestParams = new LinkedHashMap<String, Object>();
	private BaseLoadListener mListener;
	/** 缓存有效时长(毫秒),0为不用缓存 */
	private long mCacheTTL = 0;

	protected AbstractDao(String controller, boolean post) {
		this.mController = controller;
		this.mPost = post;
	}

	protected abstract CacheLoad buildCacheLoader();

	/**
	 * 后台线程中解析响应
	 */
	public abstract void onDoInBackgroundProcess(HttpActionProxy doRequest, HashMap<String, String> hexHeaders);

	@Override
	public void registerListener(BaseLoadListener listener) {
		this.mListener = listener;
	}

	@Override
	public void putParams(String key, String value) {
		mRequestParams.put(key, value);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void putAllParams(Map paramsMap) {
		mRequestParams.putAll(paramsMap);
	}

	public void setCacheTTL(long cacheTTL) {
		this.mCacheTTL = cacheTTL;
	}

	/**
	 * 没有收到响应头时为服务器数据错误
	 */
	protected boolean isServerDataError(HashMap<String, String> headers) {
		if (headers == null) {
			mResult.setCode(Result.SERVER_ERROR);
			return true;
		}
		return false;
	}

	protected String decodeResponse(byte[] data) {
		return new String(data, Charset.forName("UTF-8"));
	}

	protected void _onTaskCancelled() {
	}

	protected void _onTaskFailed(Task.TaskFailed failedReason) {
		mResult.setCode(failedReason == Task.TaskFailed.SERVER_ERROR ? Result.SERVER_ERROR : Result.NETWORK_ERROR);
		deliver(null);
	}

	@Override
	public void asyncDoAPI() {
		final Map<String, Object> params = new LinkedHashMap<String, Object>(mRequestParams);
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onPrepare();
				}
			}
		});
		new Task() {
			@Override
			protected void doInBackground() throws IOException {
				mResult = new Result();
				content = null;
				String key = mController + "?" + HttpUtil.convertParams(params);
				IDao.ResultType type = IDao.ResultType.NETWORK;
				HttpActionProxy action = null;
				if (mCacheTTL > 0 && mCacheLoader != null) {
					CacheEntry cached = mCacheLoader.get(key);
					if (cached != null && !cached.isExpired()) {
						action = new HttpActionProxy(cached);
						type = IDao.ResultType.CACHE;
					}
				}
				if (action == null) {
					action = new HttpActionProxy(mPost, mController, params);
					action.execute();
					if (action.getStatusCode() != HttpURLConnection.HTTP_OK) {
						onTaskFailed(TaskFailed.SERVER_ERROR);
						return;
					}
					if (mCacheTTL > 0 && mCacheLoader != null) {
						CacheEntry entry = action.getCacheEntry();
						entry.expires = System.currentTimeMillis() + mCacheTTL;
						mCacheLoader.put(key, entry);
					}
				}
				onDoInBackgroundProcess(action, action.getHeaders());
				deliver(type);
			}

			@Override
			protected void onTaskCancelled() {
				_onTaskCancelled();
			}

			@Override
			protected void onTaskFailed(TaskFailed reason) {
				_onTaskFailed(reason);
			}
		}.execute();
	}

	/**
	 * 在主线程回调:有错误码时onError,否则onComplete
	 */
	private void deliver(final IDao.ResultType type) {
		final Result result = mResult;
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				if (mListener == null) {
					return;
				}
				if (result.getCode() != 0) {
					mListener.onError(result);
				} else {
					mListener.onComplete(type);
				}
			}
		});
	}

	private static void runOnMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			HANDLER.post(r);
		}
	}
}

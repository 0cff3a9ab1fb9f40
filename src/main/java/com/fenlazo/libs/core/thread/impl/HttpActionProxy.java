package com.fenlazo.libs.core.thread.impl;

import com.fenlazo.libs.core.cache.CacheEntry;
import com.fenlazo.libs.core.http.HttpUtil;
import com.fenlazo.market.appbase.util.StreamUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 执行一次HTTP请求(GET参数拼在url后,POST参数为表单体),响应内容放在 {@link CacheEntry} 中;
 * 也可以直接代表一条缓存
 */
public class HttpActionProxy {

	private final boolean mPost;
	private final String mUrl;
	private final Map<String, Object> mParams;

	private int mStatusCode;
	private final HashMap<String, String> mHeaders = new HashMap<String, String>();
	private CacheEntry mCacheEntry;

	public HttpActionProxy(boolean post, String url, Map<String, Object> params) {
		this.mPost = post;
		this.mUrl = url;
		this.mParams = params;
	}

	/**
	 * 来自缓存
	 */
	public HttpActionProxy(CacheEntry cacheEntry) {
		this(false, null, null);
		this.mStatusCode = HttpURLConnection.HTTP_OK;
		this.mCacheEntry = cacheEntry;
	}

	/**
	 * 同步执行请求
	 */
	public void execute() throws IOException {
		String query = HttpUtil.convertParams(mParams);
		String url = mUrl;
		if (!mPost && query.length() > 0) {
			url += (url.indexOf('?') >= 0 ? "&" : "?") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setUseCaches(false);
			if (mPost) {
				byte[] body = query.getBytes("UTF-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			mStatusCode = conn.getResponseCode();
			for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
				if (e.getKey() != null && !e.getValue().isEmpty()) {
					mHeaders.put(e.getKey().toLowerCase(), e.getValue().get(0));
				}
			}
			if (mStatusCode == HttpURLConnection.HTTP_OK) {
				mCacheEntry = new CacheEntry(StreamUtil.readAll(conn.getInputStream()), 0);
			}
		} finally {
			conn.disconnect();
		}
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	/**
	 * 响应头(名称小写)
	 */
	public HashMap<String, String> getHeaders() {
		return mHeaders;
	}

	public CacheEntry getCacheEntry() {
		return mCacheEntry;
	}
}

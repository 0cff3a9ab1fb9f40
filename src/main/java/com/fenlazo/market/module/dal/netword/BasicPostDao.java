/*
 * Sends a POST request through the inherited request machinery and, on the background thread,
 * parses the decoded response body into typed results held in a ResultData. putParams only fills a
 * local map, and asyncDoAPI merges that map into the parent before the request starts.
 * onDoInBackgroundProcess picks a parse path from the target class and from the data type fixed at
 * construction. The getters then read status, page, a single object or a list from that same
 * ResultData. Decoding and parsing failures are not thrown to callers; they set a result code.
 */
package com.fenlazo.market.module.dal.netword;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.fenlazo.libs.base.datainterface.CacheLoad;
import com.fenlazo.libs.base.datainterface.impl.AbstractPostDao;
import com.fenlazo.libs.core.cache.CacheEntry;
import com.fenlazo.libs.core.cache.CacheLoader;
import com.fenlazo.libs.core.config.Configuration;
import com.fenlazo.libs.core.thread.impl.HttpActionProxy;
import com.fenlazo.market.net.entity.ResultData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 此版本的dao 只支持三种数据类型:普通、某一节点下的单类型列表、JSON串格式无节点<br>
 * <h2>JSON格式</h2>
 * <div style='text-indent:2em;'>
 * 返回JSON格式为以下几种格式：<br>
 * <p>
 * {@link #ARRAY_DATA} ：{"status":{},"page":{},"data":{}}<br>
 * {@link #ARRAY_DATA_LIST} ：{"status":{},"page":{},"data":[]}<br>
 * {@link #DATA} ： {}<br>
 * </p>
 * 当clazz为String时不解析返回内容<br>
 * </div>
 */
public  class BasicPostDao<T> extends AbstractPostDao<T> {
	/**
	 * 数据类型：data节点下的单个对象
	 */
	public static final int ARRAY_DATA = 0;
	/**
	 * 数据类型：data节点下的列表
	 */
	public static final int ARRAY_DATA_LIST = 1;
	/**
	 * 数据类型：整个JSON串解析为单个对象
	 */
	public static final int DATA = 2;

	/**
	 * 数据类型，默认{@link #ARRAY_DATA}
	 */
	private int mDataType = ARRAY_DATA;
	private T t;

	/**
	 * Filled by onDoInBackgroundProcess and read by the getters; every constructor creates it
	 * before any request can run.
	 */
	private ResultData<T> mData;
	/**
	 * Collected by putParams and handed to the parent only when asyncDoAPI runs.
	 */
	private Map<String, Object> mParams = new HashMap<String, Object>();
	/**
	 * Target type for JSON binding; it stays null with the one-argument constructor, and
	 * String.class turns parsing off.
	 */
	private Class<T> clazz;

	/**
	 * 常规设置实现类controller
	 */
	public BasicPostDao(String controller) {
		super(controller);
		mData = new ResultData<T>();
		// The disk-backed loader is built only when the parent has not already supplied one.
		if (mCacheLoader == null) {
			mCacheLoader = buildCacheLoader();
		}
	}

	/**
	 * 此处用于后台动态解析类型
	 * 
	 * @param controller
	 * @param clazz
	 */
	public BasicPostDao(String controller, Class<T> clazz) {
		super(controller);
		this.clazz = clazz;
		mData = new ResultData<T>();
		if (mCacheLoader == null) {
			mCacheLoader = buildCacheLoader();
		}
	}


	/**
	 * 此处用于后台动态解析类型
	 * 
	 * @param controller
	 * @param clazz
	 * @param dataType
	 */
	public BasicPostDao(String controller, Class<T> clazz, int dataType) {
		super(controller);
		this.clazz = clazz;
		mData = new ResultData<T>();
		// Chooses the parse branch: ARRAY_DATA, ARRAY_DATA_LIST or DATA; any other value hits the
		// default case and leaves mData untouched.
		mDataType = dataType;
		if (mCacheLoader == null) {
			mCacheLoader = buildCacheLoader();
		}
	}


	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void putParams(String key, Object value) {
		mParams.put(key,value);
	};



	@Override
	public void putParams(String key, String value) {
		mParams.put(key, value);
	};


	@Override
	public void putAllParams(Map paramsMap) {
		super.putAllParams(paramsMap);
	}

	@Override
	public void putAllParams(Object entity) {
		super.putAllParams(entity);
	}

	@Override
	public void asyncDoAPI() {
		// Merges the locally collected parameters into the parent first, so values given through
		// putParams are part of the request that super.asyncDoAPI starts.
		putAllParams(mParams);
		super.asyncDoAPI();
	}

	@SuppressWarnings({ "unused" })
	@Override
	public void onDoInBackgroundProcess(
			HttpActionProxy doRequest,
			HashMap<String, String> hexHeaders) {
		// When the parent judges the response headers to be an error, the method returns before
		// decoding and mData keeps its previous contents.
		if (isServerDataError(hexHeaders))
			return;
		CacheEntry cache = doRequest.getCacheEntry();
		try {
			content = decodeResponse(cache.data);//转换数据
		} catch (Throwable e) {
			e.printStackTrace();
			mResult.setCode(100091);
		}
		// A null or empty body sets code 100092 and skips all parsing.
		if(TextUtils.isEmpty(content)){
			mResult.setCode(100092);
		}else{
			try {
				content= content.trim();
				// For String.class the trimmed text stays in the inherited content field and mData
				// is not filled.
				if(clazz!=null && clazz.equals(String.class)){
					// String类型不解析
				}else{
					JSONObject jo;
					jo = JSONObject.parseObject(content);
					List<T> dataList;
					T entity;
					switch (mDataType) {
					case ARRAY_DATA:
						if (jo.get("page") != null) {
							mData.setPage(JSONObject.parseObject(jo.get("page").toString(),Page.class));
						}
						if (jo.get("status") != null) {
							mData.setStatus(JSONObject.parseObject(jo.get("status").toString(),Status.class));
						}
						// A data node that serializes as {} counts as absent, so
						// {"status":{...},"data":{}} fills only status and getData returns null.
						if(jo.get("data") != null && !jo.get("data").toString().equals("{}")){
							entity = JSONObject.parseObject(jo.get("data").toString(), clazz);
							mData.setData(entity);
						}
						if(clazz == null){}
						break;

					case ARRAY_DATA_LIST:
						if (jo.get("page") != null) {
							mData.setPage(JSONObject.parseObject(jo.get("page").toString(),Page.class));
						}
						if (jo.get("status") != null) {
							mData.setStatus(JSONObject.parseObject(jo.get("status").toString(),Status.class));
						}
						if(jo.get("data") != null && !jo.get("data").toString().equals("{}")){
							// Binds each element of the data array to clazz; this branch expects
							// data to be a JSON array, not an object.
							dataList = JSONObject.parseArray(jo.get("data").toString(), clazz);
							mData.setDataList(dataList);
						}
						if(clazz == null){}
						break;

					case DATA:
						// DATA binds the whole body rather than a data node, so status and page
						// are never set in this mode.
						entity = JSONObject.parseObject(content, clazz);
						mData.setData(entity);
						break;
					default:
						break;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				mResult.setCode(100092);
			}
		}
	}


	public T getData() {
		return mData.getData();
	}

	public List<T> getList() {
		return mData.getDataList();
	}

	public Status getStatus() {
		return mData.getStatus();
	}

	public Page getPage() {
		return mData.getPage();
	}
	/**
	 * 获得Item
	 * 
	 * @return
	 */
	public T getItem() {
		return t;
	}

	@Override
	protected CacheLoad buildCacheLoader() {
		Configuration config = Configuration.getConfiguration();
		CacheLoad cacheLoad = new CacheLoader(config.getDiskCache());
		return cacheLoad;
	}
}

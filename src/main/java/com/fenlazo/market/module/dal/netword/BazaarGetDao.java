/*
 * Sends paged GET requests and, on the background thread, parses each response into a ResultData
 * using the layout chosen at construction. The layouts are ARRAY_DATA, ARRAY_DATA_CHUNK,
 * ARRAY_DATA_MAIN, CITY_DATA and LOVE; a type with no case, such as LOGIN, leaves the results
 * empty. Parameters collect in a local map that asyncDoAPI pushes to the parent. startTask sets
 * the page parameter to 1, and nextTask raises it by one, at most once per response that reaches
 * JSON parsing, gated by the isNext flag. With clazz set to String.class, the trimmed body is kept
 * for getStringResult instead of being parsed, and failures set result codes rather than throwing.
 */
package com.fenlazo.market.module.dal.netword;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlazo.libs.base.datainterface.CacheLoad;
import com.fenlazo.libs.base.datainterface.impl.AbstractGetDao;
import com.fenlazo.libs.core.cache.CacheEntry;
import com.fenlazo.libs.core.cache.CacheLoader;
import com.fenlazo.libs.core.config.Configuration;
import com.fenlazo.libs.core.thread.Task;
import com.fenlazo.libs.core.thread.impl.HttpActionProxy;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.libraries.util.Tools;
import com.fenlazo.market.presentation.model.entity.BaseListDto;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 走Get方式<br>
 * 按{@link #ARRAY_DATA}、{@link #ARRAY_DATA_CHUNK}、{@link #ARRAY_DATA_MAIN}、
 * {@link #CITY_DATA}、{@link #LOVE}解析返回的JSON<br>
 * 当clazz为String时直接保存返回内容，见{@link #getStringResult()}
 */
public class BazaarGetDao<T> extends AbstractGetDao {

	/**
	 * 返回列表类型 <br/>
	 * 结果具体如下：<br/>
	 * {"status":{},"page":{},"data":[]}
	 */
	public static final int ARRAY_DATA = 0;
	/**
	 * 返回单个对象 <br/>
	 * 结果具体如下：<br/>
	 * {"status":{},"page":{},"data":{}}
	 */
	public static final int ARRAY_DATA_CHUNK = 1;
	/**
	 * 按名称分组的列表 <br/>
	 * 结果具体如下:{"status":{},"page":{},"actname":"a,b","data":{"a":[],"b":[]}} <br/>
	 */
	public static final int ARRAY_DATA_MAIN = 2;
	/**
	 * 城市<br/>
	 * 结果具体如下：<br/>
	 * {"status":{},"data":{"":{"city_name":"","city_list":[{"area_name":"","store_list":[{}]}]}}} <br/>
	 */
	public static final int CITY_DATA = 3;
	/**
	 * 喜爱指数，只解析status和page <br/>
	 */
	public static final int LOVE = 4;
	/**
	 * 登录 <br/>
	 */
	public static final int LOGIN = 5;

	private String mUrl;
	/**
	 * Defaults to 0, which is ARRAY_DATA, when the constructor does not pass a type.
	 */
	private int mDataType;
	private ResultData<T> mData;
	private Map<String, Object> mParams = new HashMap<String, Object>();
	private Class<T> clazz = null;
	/**
	 * Set to true when a response reaches JSON parsing and cleared by nextTask once it schedules
	 * the next page, so repeated nextTask calls before a new response do nothing.
	 */
	private boolean isNext = false;

	private String mStrResult;

	public BazaarGetDao(String controller) {
		super(controller);
		mUrl = controller;
	}

	public BazaarGetDao(String controller, int type) {
		super(controller);
		mUrl = controller;
		this.mDataType = type;
		mData = new ResultData<T>();
	}

	public BazaarGetDao(String controller, Class<T> clazz, int type) {
		super(controller);
		mDataType = type;
		mData = new ResultData<T>();
		mUrl = controller;
		this.clazz = clazz;
		// Only this constructor builds the disk-backed cache loader, and only when the parent has
		// not set one.
		if (mCacheLoader == null) {
			mCacheLoader = buildCacheLoader();
		}
	}

	@Override
	protected void _onTaskCancelled() {
		super._onTaskCancelled();
	}

	@Override
	protected void _onTaskFailed(Task.TaskFailed failedReason) {
		super._onTaskFailed(failedReason);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onDoInBackgroundProcess(final HttpActionProxy doRequest,
			HashMap hexHeaders) {
		// When the parent judges the response headers to be an error, the method returns with no
		// decoding and no result code change.
		if (isServerDataError(hexHeaders)) {
			return;
		}
		
		CacheEntry cache = doRequest.getCacheEntry();
		try {
			content = decodeResponse(cache.data);
		} catch (Throwable e) {
			e.printStackTrace();
			// A decoding failure sets code 100091, and the method still continues to the emptiness
			// check below.
			mResult.setCode(100091);
		}

		// A null or empty body sets code 100092 and skips parsing.
		if (TextUtils.isEmpty(content)) {
			mResult.setCode(100092);

		} else {
			try {
				content = content.trim();
				if (clazz != null && clazz.equals(String.class)) {
					mStrResult = content;
				} else {
					// Set before parsing starts, so a response that later fails to parse still
					// allows one nextTask call.
					isNext = true;
					JSONObject jo = JSONObject.parseObject(content);
					switch (mDataType) {
					case ARRAY_DATA:
						if (jo.get("page") != null) {
							mData.setPage(JSONObject.parseObject(jo.get("page")
									.toString(), Page.class));
						}
						// Unlike page, status must be present: without it, toString throws inside
						// the try and the response ends with code 100092.
						mData.setStatus(JSONObject.parseObject(jo.get("status")
								.toString(), Status.class));
						if (jo.get("data") != null) {
							String str = jo.get("data").toString();
							// A data node of {} leaves the previous list in place instead of
							// replacing it with an empty one.
							if (!str.equals("{}")) {
								List<T> list = com.alibaba.fastjson.JSONArray
										.parseArray(jo.get("data").toString(),
												clazz);
								mData.setDataList(list);
							}

						}
						break;

					case ARRAY_DATA_CHUNK:
						if (jo.get("page") != null) {
							mData.setPage(JSONObject.parseObject(jo.get("page")
									.toString(), Page.class));
						}
						mData.setStatus(JSONObject.parseObject(jo.get("status")
								.toString(), Status.class));
						if (jo.get("data") != null) {
							// Without the {} check used in ARRAY_DATA, even an empty data object
							// is passed on to the binder.
							T his = JSONObject.parseObject(
									jo.get("data").toString(), clazz);
							mData.setData(his);
						}
						break;
					case ARRAY_DATA_MAIN:
						// LinkedHashMap keeps groups in the order they are added, which is the
						// actname order or the key order of the data node.
						Map<String, List<BaseListDto>> mapMap = new LinkedHashMap<String, List<BaseListDto>>();
						if (jo.get("page") != null) {
							mData.setPage(JSONObject.parseObject(jo.get("page")
									.toString(), Page.class));
						}
						mData.setStatus(JSONObject.parseObject(jo.get("status")
								.toString(), Status.class));
						if (jo.get("data") != null) {
							JSONObject dataJsonObject = jo
									.getJSONObject("data");
							// When actname is present it fixes both which groups are read and
							// their order: with actname "a,b" and data
							// {"b":[..],"a":[..],"c":[..]}, the map holds a, then b, and c is
							// ignored; names that Tools.isNull rejects are skipped.
							String act = jo.getString("actname");
							if (act != null) {
								String[] actArr = act.split(",");
								for (int x = 0; x < actArr.length; x++) {
									String get_actname = actArr[x];
									if (!Tools.isNull(get_actname)) {
										String goodsString = dataJsonObject
												.getString(actArr[x]);
										List<BaseListDto> chunk = com.alibaba.fastjson.JSONArray
												.parseArray(goodsString,
														BaseListDto.class);
										mapMap.put(get_actname, chunk);
									}
								}
							} else {
								// Without actname, every key of the data node becomes a group, in
								// that node's own iteration order.
								Set<String> set = dataJsonObject.keySet();// 得到所有key
								// 取值
								Iterator<String> itt = set.iterator();
								while (itt.hasNext()) {
									String get_actname = itt.next().toString();
									if (!Tools.isNull(get_actname)) {
										String goodsString = dataJsonObject
												.getString(get_actname);
										List<BaseListDto> chunk = com.alibaba.fastjson.JSONArray
												.parseArray(goodsString,
														BaseListDto.class);
										mapMap.put(get_actname, chunk);
									}
								}
							}
							// The raw cast lets the BaseListDto map pass through ResultData's
							// setter; getMap casts it back the same way.
							mData.setMainMap((Map) mapMap);
						}
						break;
					case CITY_DATA:
						if (jo.get("page") != null) {
							mData.setPage(JSONObject.parseObject(jo.get("page")
									.toString(), Page.class));
						}
						mData.setStatus(JSONObject.parseObject(jo.get("status")
								.toString(), Status.class));
						// Two-level result: city name, then area name, then the stores bound to
						// clazz. Example: data
						// {"k":{"city_name":"X","city_list":[{"area_name":"A","store_list":[{..}]}]}}
						// yields {X:{A:[store]}}; the outer key k is dropped.
						Map<String, Map<String, List<T>>> mapZeron = new LinkedHashMap<String, Map<String, List<T>>>();
						if (jo.get("data") != null) {
							JSONObject dataJsonObject = jo
									.getJSONObject("data");
							// 所有key
							Set<String> set = dataJsonObject.keySet();
							// 取值
							Iterator<String> itt = set.iterator();
							while (itt.hasNext()) {
								String get_actname = itt.next().toString();
								if (!Tools.isNull(get_actname)) {
									// {"city_name":"","city_list":[{"area_name":"","store_list":[{}]}]}
									String goodsString = dataJsonObject
											.getString(get_actname);
									JSONObject goodsObject = JSONObject
											.parseObject(goodsString);
									String city_name = goodsObject
											.getString("city_name");
									JSONArray city_list = goodsObject
											.getJSONArray("city_list");
									Map<String, List<T>> mapOne = new LinkedHashMap<String, List<T>>();
									// A missing city_list or store_list throws here, and the whole
									// response ends with code 100092.
									for (int i = 0; i < city_list.size(); i++) {
										JSONObject cityObject = city_list
												.getJSONObject(i);
										String area_name = cityObject
												.getString("area_name");
										String area_id = cityObject
												.getString("area_id");
										JSONArray store_list = cityObject
												.getJSONArray("store_list");
										List<T> listft = com.alibaba.fastjson.JSONArray
												.parseArray(
														store_list.toString(),
														clazz);
										// Areas that share an area_name overwrite each other, and
										// so do entries with the same city_name at the outer
										// level.
										mapOne.put(area_name, listft);
									}
									mapZeron.put(city_name, mapOne);
								}
							}
							mData.setSplashMap(mapZeron);
						}
						break;
					case LOVE:
						// LOVE reads only status and page, so no data field is filled.
						mData.setStatus(JSONObject.parseObject(jo.get("status")
								.toString(), Status.class));
						if (jo.get("page") != null) {
							mData.setPage(JSONObject.parseObject(jo.get("page")
									.toString(), Page.class));
						}
						break;
					}
				}
			} catch (Exception e) {
				// Any parse exception is logged and set as code 100092; values already stored in
				// mData stay.
				e.printStackTrace();
				mResult.setCode(100092);
			}
		}
	}

	/**
	 * Overwrites any page value put earlier with 1, and must run before nextTask, which reads this
	 * value back.
	 */
	public void startTask() {
		mParams.put("page", 1);
		asyncDoAPI();
	}

	@Override
	public void asyncDoAPI() {
		putAllParams(mParams);
		super.asyncDoAPI();
	}

	@Override
	public void setCacheTTL(long cacheTTL) {
		super.setCacheTTL(cacheTTL);
	}

	public void nextTask() {
		if (isNext) {
			// The page value must be an Integer; one stored as a String through putParams would
			// fail this cast.
			int page = (Integer) mParams.get("page");
			mParams.put("page", page + 1);
			asyncDoAPI();
			// Example: after startTask and one parsed response, nextTask sends page 2 and clears
			// isNext, so a second call before the next response returns without sending.
			isNext = false;
		}
	}

	public void putParams(String key, Object vlaue) {
		mParams.put(key, vlaue);
	}

	@Override
	public void putParams(String key, String vlaue) {
		mParams.put(key, vlaue);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void putAllParams(Map paramsMap) {
		// The argument is ignored and mParams is always forwarded, so the call from asyncDoAPI and
		// any outside call send the same local parameters.
		super.putAllParams(mParams);
	}

	/**
	 * 获得Item列表
	 * 
	 * @return
	 */
	public List<T> getList() {
		return mData.getDataList();
	}

	/**
	 * 返回得到String类型的
	 * 
	 * @return
	 */
	public String getStringResult() {
		return mStrResult;
	}

	/**
	 * 返回单个对象，对应{@link #ARRAY_DATA_CHUNK}
	 * 
	 * @return
	 */
	public T getData() {
		return mData.getData();
	}

	/**
	 * 获得按名称分组的列表，对应{@link #ARRAY_DATA_MAIN}
	 * 
	 * @return
	 */
	public Map<String, List<BaseListDto>> getMap() {
		// Casts the raw map stored for ARRAY_DATA_MAIN back to its BaseListDto form.
		return (Map) mData.getMainMap();
	}

	/**
	 * 主要返回{@link #CITY_DATA}上
	 * 
	 * @return
	 */
	public Map<String, Map<String, List<T>>> getSplashMap() {
		return mData.getSplashMap();
	}

	public Status getStatus() {
		return mData.getStatus();
	}

	public Page getPage() {
		return mData.getPage();
	}

	@Override
	protected CacheLoad buildCacheLoader() {
		Configuration config = Configuration.getConfiguration();
		CacheLoad cacheLoad = new CacheLoader(config.getDiskCache());
		return cacheLoad;
	}
}

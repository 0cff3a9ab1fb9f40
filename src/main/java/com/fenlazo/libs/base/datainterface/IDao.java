package com.fenlazo.libs.base.datainterface;

/**
 * 数据访问接口:设置参数,注册监听,异步请求
 */
public interface IDao {

	/**
	 * 结果来源
	 */
	enum ResultType {
		/** 来自网络 */
		NETWORK,
		/** 来自缓存 */
		CACHE
	}

	void registerListener(BaseLoadListener listener);

	void putParams(String key, String value);

	void asyncDoAPI();
}

package com.fenlazo.libs.base.datainterface;

import com.fenlazo.libs.core.cache.CacheEntry;

/**
 * 响应缓存
 */
public interface CacheLoad {

	/**
	 * 取缓存,没有时返回null
	 */
	CacheEntry get(String key);

	void put(String key, CacheEntry entry);
}

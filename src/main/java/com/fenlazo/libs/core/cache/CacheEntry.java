package com.fenlazo.libs.core.cache;

/**
 * 一条缓存:响应内容和过期时间
 */
public class CacheEntry {

	/** 响应内容 */
	public byte[] data;

	/** 过期时间(毫秒时间戳) */
	public long expires;

	public CacheEntry(byte[] data, long expires) {
		this.data = data;
		this.expires = expires;
	}

	public boolean isExpired() {
		return System.currentTimeMillis() > expires;
	}
}

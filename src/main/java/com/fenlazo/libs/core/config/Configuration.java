package com.fenlazo.libs.core.config;

import java.io.File;

/**
 * 库的全局配置
 */
public class Configuration {

	private static Configuration configuration;

	private final File mDiskCache;

	private Configuration() {
		// Android上 java.io.tmpdir 为应用的缓存目录
		mDiskCache = new File(System.getProperty("java.io.tmpdir"), "fenlazo_http_cache");
	}

	public static synchronized Configuration getConfiguration() {
		if (configuration == null) {
			configuration = new Configuration();
		}
		return configuration;
	}

	/**
	 * 响应缓存的目录
	 */
	public File getDiskCache() {
		return mDiskCache;
	}
}

package com.fenlazo.libs.core.cache;

import com.fenlazo.libs.base.datainterface.CacheLoad;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 磁盘缓存:每条缓存一个文件(文件名为key的hash),内容为过期时间+响应内容
 */
public class CacheLoader implements CacheLoad {

	private final File mDir;

	public CacheLoader(File diskCacheDir) {
		this.mDir = diskCacheDir;
	}

	private File fileOf(String key) {
		return new File(mDir, Integer.toHexString(key.hashCode()) + "_" + key.length());
	}

	@Override
	public synchronized CacheEntry get(String key) {
		File file = fileOf(key);
		if (!file.exists()) {
			return null;
		}
		DataInputStream in = null;
		try {
			in = new DataInputStream(new FileInputStream(file));
			long expires = in.readLong();
			byte[] data = new byte[in.readInt()];
			in.readFully(data);
			return new CacheEntry(data, expires);
		} catch (IOException e) {
			file.delete();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	@Override
	public synchronized void put(String key, CacheEntry entry) {
		if (!mDir.exists()) {
			mDir.mkdirs();
		}
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(new FileOutputStream(fileOf(key)));
			out.writeLong(entry.expires);
			out.writeInt(entry.data.length);
			out.write(entry.data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}

package com.fenlazo.libs.core.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP工具
 */
public class HttpUtil {

	/**
	 * 参数拼成 k=v&k=v (按UTF-8编码)
	 */
	public static String convertParams(Map<String, Object> params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			Object value = e.getValue();
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(value == null ? "" : URLEncoder.encode(String.valueOf(value), "UTF-8"));
		}
		return sb.toString();
	}
}

// Stand-in for xUtils 2's com.lidroid.xutils.http.RequestParams: the text and file fields of a form body, in the
// order they were added (sent as multipart/form-data by the stand-in HttpUtils).
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	/** 一个表单字段: value 为 String 或 File */
	public static class Part {
		public final String name;
		public final Object value;

		Part(String name, Object value) {
			this.name = name;
			this.value = value;
		}
	}

	private final List<Part> bodyParams = new ArrayList<Part>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new Part(name, value));
	}

	public void addBodyParameter(String name, File file) {
		bodyParams.add(new Part(name, file));
	}

	public List<Part> getBodyParams() {
		return bodyParams;
	}
}

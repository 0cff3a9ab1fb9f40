package com.fenlazo.libs.base.datainterface.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * POST请求的Dao:参数作为表单体
 */
public abstract class AbstractPostDao<T> extends AbstractDao {

	public AbstractPostDao(String controller) {
		super(controller, true);
	}

	/**
	 * 把实体的各字段作为参数
	 */
	public void putAllParams(Object entity) {
		putAllParams((JSONObject) JSON.toJSON(entity));
	}
}

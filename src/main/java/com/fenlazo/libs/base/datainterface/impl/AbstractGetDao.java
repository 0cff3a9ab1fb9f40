package com.fenlazo.libs.base.datainterface.impl;

/**
 * GET请求的Dao:参数拼在url的查询串后
 */
public abstract class AbstractGetDao extends AbstractDao {

	public AbstractGetDao(String controller) {
		super(controller, false);
	}
}

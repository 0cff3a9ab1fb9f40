/*
 * Database access for the homepage BaseListDto rows, opened through a DBInsideHelper created from
 * the given Context. All query methods come from AbDBDaoImpl.
 */
package com.fenlazo.market.presentation.model.dao;

import android.content.Context;

import com.fenlazo.market.appbase.db.orm.dao.AbDBDaoImpl;
import com.fenlazo.market.presentation.db.DBInsideHelper;
import com.fenlazo.market.presentation.model.entity.BaseListDto;

/**
 * 首页表管理
 */
public class MainDao extends AbDBDaoImpl<BaseListDto>{

	public MainDao(Context context) {
		super(new DBInsideHelper(context), BaseListDto.class);
	}

}

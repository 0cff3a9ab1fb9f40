/*
 * DAO over the BaseListDto table in the shared database, using only the inherited AbDBDaoImpl
 * operations.
 */
package com.fenlazo.market.presentation.db;

import android.content.Context;

import com.fenlazo.market.appbase.db.orm.dao.AbDBDaoImpl;
import com.fenlazo.market.presentation.model.entity.BaseListDto;

/**
 * 
 * 首页
 * 
 */
public class MainDb extends AbDBDaoImpl<BaseListDto> {

	public MainDb(Context context) {
		super(new DBInsideHelper(context), BaseListDto.class);
	}

}

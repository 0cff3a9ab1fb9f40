/*
 * Names the app's shared database file and version, and lists the five entity classes handed to
 * the base helper. CouponDb, DetailsDb, MainDb, SplashDb and UserDb each create their own instance
 * and pass it to AbDBDaoImpl.
 */
package com.fenlazo.market.presentation.db;

import android.content.Context;

import com.fenlazo.market.appbase.db.orm.AbDBHelper;
import com.fenlazo.market.presentation.model.entity.BaseListDto;
import com.fenlazo.market.presentation.model.entity.CouponDto;
import com.fenlazo.market.presentation.model.entity.DetailsDto;
import com.fenlazo.market.presentation.model.entity.SplashDto;
import com.fenlazo.market.presentation.model.entity.UserDto;

/**
 * 
 * DB 创建
 * 
 */
public class DBInsideHelper extends AbDBHelper {

	private static final int DBVERSION = 9;
	private static final String DBNAME = "fenlazo.db";

	private static final Class<?>[] clazz = { BaseListDto.class,
			UserDto.class,DetailsDto.class,CouponDto.class,SplashDto.class};

	public DBInsideHelper(Context context) {
		super(context, DBNAME, null, DBVERSION, clazz);
	}

}

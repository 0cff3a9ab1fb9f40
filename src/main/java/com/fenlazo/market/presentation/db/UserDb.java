/*
 * Stores the user as UserDto rows in the shared database, and the first row found is treated as
 * the current user. Each method opens the database, makes one inherited call and closes it in
 * finally, swallowing any exception.
 */
package com.fenlazo.market.presentation.db;

import android.content.Context;

import com.fenlazo.market.appbase.db.orm.dao.AbDBDaoImpl;
import com.fenlazo.market.presentation.model.entity.UserDto;

import java.util.List;

/**
 * 
 * 用户
 * 
 */
public class UserDb extends AbDBDaoImpl<UserDto> {

	public UserDb(Context context) {
		super(new DBInsideHelper(context), UserDto.class);
	}
	
	public void saveData(UserDto ad) {
		startReadableDatabase();
		UserDto dto = ad;
		try {
			insert(dto, false);
		} catch (Exception e) {

		} finally {
			closeDatabase();
		}
	}

	public void deleteAllData() {
		startWritableDatabase(false);
		try {
			deleteAll();
		} catch (Exception e) {

		} finally {
			closeDatabase();
		}
	}

	/**
	 * Returns the inherited update's result, or 0 when it throws. A caller cannot tell a thrown
	 * error from an update that itself returned 0.
	 */
	public int updateData(UserDto cDto) {
		startReadableDatabase();
		UserDto dto = cDto;
		try {
			return update(dto);
		} catch (Exception e) {

		} finally {
			closeDatabase();
		}
		return 0;
	}

	public UserDto queryData() {
		startReadableDatabase();
		UserDto dto = null;
		try {
			List<UserDto> list = queryList();
			if (null != list && list.size() != 0) {
				return list.get(0);
			}
		} catch (Exception e) {

		} finally {
			closeDatabase();
		}
		return dto;
	}
	
	/**
	 * True whenever the table has at least one row, since queryData returns the first row or null.
	 */
	public boolean isLogin(){
		if (queryData()==null) {
			return false;
		}
		return true;
	}
}

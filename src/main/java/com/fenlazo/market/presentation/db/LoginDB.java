/*
 * Reads the stored login user straight from a separate login.db file with raw SQLite, outside the
 * ORM helper used by the other classes. The constructor opens the database and queryData closes
 * it, so each instance serves one query.
 */
package com.fenlazo.market.presentation.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenlazo.market.presentation.model.entity.UserDto;

import java.util.ArrayList;
import java.util.List;

public class LoginDB {
	private SQLiteDatabase db;

	public LoginDB(Context context) {
		db=context.openOrCreateDatabase("login.db",Context.MODE_PRIVATE, null);
	}
	
	/**
	 * 查询
	 */
	public UserDto queryData(){
		// Every row is read into a UserDto, but only the first is returned. An empty table, a
		// missing table or any read error gives null, because exceptions are caught and the list
		// stays empty.
		List<UserDto> userDtos = new ArrayList<UserDto>();
		Cursor c=null;
		try {
			c=db.rawQuery("SELECT * from  logindto", null);
			while (c.moveToNext()) {
				String userid = c.getString(c.getColumnIndex("userid"));
				String phone = c.getString(c.getColumnIndex("phone"));
				String payment = c.getString(c.getColumnIndex("payment"));
				String token = c.getString(c.getColumnIndex("token"));
				String username = c.getString(c.getColumnIndex("username"));
				int developersid=c.getInt(c.getColumnIndex("developersid"));
				String email = c.getString(c.getColumnIndex("email"));
				int point=c.getInt(c.getColumnIndex("point"));
				int sex=c.getInt(c.getColumnIndex("sex"));
				String birthday=c.getString(c.getColumnIndex("birthday"));
				String occupation=c.getString(c.getColumnIndex("occupation"));
				String school=c.getString(c.getColumnIndex("school"));
				String interest=c.getString(c.getColumnIndex("interest"));
				String head_ico=c.getString(c.getColumnIndex("head_ico"));
				UserDto userDto = new UserDto(userid,phone,payment,token,username,developersid,email,point,sex,birthday,occupation,school,interest,head_ico);
				userDtos.add(userDto);
			}
		} catch (Exception e) {
		}finally{
			if(c!=null)
			c.close();
			// Because the database is closed here, a second queryData on the same instance fails
			// inside the try and returns null. Create a new LoginDB for each read.
			if (db.isOpen()) {
				db.close();
			}
		}
		return	userDtos!=null&&userDtos.size()!=0?userDtos.get(0):null;
		
		
	}

}

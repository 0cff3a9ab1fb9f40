/*
 * Opens the local SQLite database file order_tn.db at version 1 and, on first creation, builds
 * ordertntbl with an autoincrement _id and required orderno and tn text columns.
 */
package com.fenlazo.market.module.dal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	public DBOpenHelper(Context context){
		super(context, "order_tn.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// orderno has no unique constraint, so several rows may share one order number.
		String sql = "create table ordertntbl(_id integer primary key autoincrement,orderno text not null,tn text not null)";
		db.execSQL(sql);
	}

	/**
	 * Empty, so a later version number here leaves existing tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}

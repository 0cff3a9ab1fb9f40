/*
 * Data access for ordertntbl, pairing order numbers with tn strings. Each method opens its own
 * database through the helper and closes it before returning, so no connection is held between
 * calls. Rows are matched by orderno, so deletes and updates touch every row sharing that number.
 */
package com.fenlazo.market.module.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenlazo.market.module.dal.entity.OrderTNEntity;

import java.util.ArrayList;

public class OrderTNDao {
	private DBOpenHelper helper;

	public OrderTNDao(Context context){
		helper = new DBOpenHelper(context);
	}

	/**
	 * Reads every row into entities; an empty table gives an empty list, and null is returned only
	 * if the cursor itself is null.
	 */
	public ArrayList<OrderTNEntity> getOrdertn(){
		ArrayList<OrderTNEntity> ordertns = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from ordertntbl", null);
		if(c != null){
			ordertns = new ArrayList<OrderTNEntity>();
			while(c.moveToNext()){
				OrderTNEntity ordertn = new OrderTNEntity();
				ordertn.setId(c.getInt(c.getColumnIndex("_id")));
				ordertn.setOrder_no(c.getString(c.getColumnIndex("orderno")));
				ordertn.setTn(c.getString(c.getColumnIndex("tn")));

				ordertns.add(ordertn);
			}
			c.close();
		}
		db.close();
		return ordertns;
	}

	/**
	 * Returns the new row id, or -1 if the insert fails, for example when orderno or tn is null
	 * and breaks a not-null constraint.
	 */
	public long addOrder(OrderTNEntity ordertn){
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("orderno", ordertn.getOrder_no());
		values.put("tn", ordertn.getTn());
		long rowId = db.insert("ordertntbl", null, values);
		db.close();
		return rowId;
	}

	/**
	 * Deletes every row with this orderno and returns how many went; a null orderno becomes the
	 * text "null" through String.valueOf.
	 */
	public int removeOrdertn(String orderno){
		SQLiteDatabase db = helper.getWritableDatabase();
		int count = db.delete("ordertntbl", "orderno=?", new String[]{String.valueOf(orderno)});
		db.close();
		return count;
	}

	/**
	 * Rewrites tn, and orderno to the same value, on all rows matching the entity's orderno;
	 * returns 0 when none match.
	 */
	public int updateOrdertn(OrderTNEntity ordertn){
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("orderno", ordertn.getOrder_no());
		values.put("tn", ordertn.getTn());

		int count = db.update("ordertntbl", values, "orderno=?", new String[]{String.valueOf(ordertn.getOrder_no())});
		db.close();
		return count;
	}
}

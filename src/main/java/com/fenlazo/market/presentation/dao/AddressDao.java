package com.fenlazo.market.presentation.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.fenlazo.market.presentation.entity.AddressEntity;

/**
 * 选定的收货地址的本地存储(SQLite)，地址以json保存
 */
public class AddressDao {

    private static final String TABLE = "address";

    private final DbHelper helper;

    public AddressDao(Context context) {
        helper = new DbHelper(context.getApplicationContext());
    }

    /**
     * 保存地址(已有则替换)
     */
    public void saveAddress(AddressEntity address) {
        ContentValues values = new ContentValues();
        values.put("id", address.getId());
        values.put("json", JSON.toJSONString(address));
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 修改已保存的地址
     */
    public void update(AddressEntity address) {
        ContentValues values = new ContentValues();
        values.put("json", JSON.toJSONString(address));
        helper.getWritableDatabase().update(TABLE, values, "id = ?", new String[]{String.valueOf(address.getId())});
    }

    /**
     * 是否已保存该地址
     */
    public boolean exists(int id) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"id"}, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * 已保存的地址，没有时为null
     */
    public AddressEntity getAddress(int id) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"json"}, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            return cursor.moveToFirst() ? JSON.parseObject(cursor.getString(0), AddressEntity.class) : null;
        } finally {
            cursor.close();
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, "address.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, json TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}

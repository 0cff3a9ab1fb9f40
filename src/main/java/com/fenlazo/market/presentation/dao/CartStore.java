package com.fenlazo.market.presentation.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车的本地存储(SQLite)：每个用户每件商品一行，商品以json保存。门店与全国送购物车各用一个库
 */
public abstract class CartStore<T> {

    private final String table;
    private final Class<T> type;
    private final DbHelper helper;

    CartStore(Context context, String dbName, String table, Class<T> type) {
        this.table = table;
        this.type = type;
        helper = new DbHelper(context.getApplicationContext(), dbName, table);
    }

    /** 保存(替换)用户的一件商品 */
    void put(String userId, Integer goodsId, T goods) {
        ContentValues values = new ContentValues();
        values.put("userid", key(userId));
        values.put("goods_id", goodsId);
        values.put("json", JSON.toJSONString(goods));
        helper.getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 查询购物车中的一件商品，没有时为null
     */
    public T getGoods(String userId, int goodsId) {
        List<T> list = query("userid = ? AND goods_id = ?", new String[]{key(userId), String.valueOf(goodsId)});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 用户购物车中的所有商品
     */
    public List<T> queryByUserId(String userId) {
        return query("userid = ?", new String[]{key(userId)});
    }

    void remove(String userId, int goodsId) {
        helper.getWritableDatabase().delete(table, "userid = ? AND goods_id = ?",
                new String[]{key(userId), String.valueOf(goodsId)});
    }

    void removeAll() {
        helper.getWritableDatabase().delete(table, null, null);
    }

    /** 未登录(无用户id)时的商品以空串保存 */
    private static String key(String userId) {
        return userId == null ? "" : userId;
    }

    private List<T> query(String selection, String[] args) {
        List<T> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(table, new String[]{"json"}, selection, args,
                null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                list.add(JSON.parseObject(cursor.getString(0), type));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static class DbHelper extends SQLiteOpenHelper {

        private final String table;

        DbHelper(Context context, String name, String table) {
            super(context, name, null, 1);
            this.table = table;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + table + " (userid TEXT NOT NULL, goods_id INTEGER NOT NULL,"
                    + " json TEXT NOT NULL, PRIMARY KEY (userid, goods_id))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
            onCreate(db);
        }
    }
}

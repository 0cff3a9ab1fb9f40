package com.fenlazo.market.presentation.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.fenlazo.market.presentation.entity.AllShoppingCartGoodsEntity;
import com.fenlazo.market.presentation.entity.GoodsListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全国送购物车的本地存储(SQLite)：每个用户每件商品一行，商品以json保存
 */
public class ShoppingCartDao {

    private static final String TABLE = "all_shopping_cart_goods";

    private final DbHelper helper;

    public ShoppingCartDao(Context context) {
        helper = new DbHelper(context.getApplicationContext());
    }

    /**
     * 保存商品到购物车，count为购物车中该商品的数量
     */
    public void saveGoods(GoodsListEntity goods, String userId, int count) {
        AllShoppingCartGoodsEntity entity = new AllShoppingCartGoodsEntity();
        entity.setId(goods.getId());
        entity.setTitle(goods.getTitle());
        entity.setPrice(goods.getPrice());
        entity.setIcon(goods.getIcon());
        entity.setMarket_price(goods.getMarket_price());
        entity.setReal_name(goods.getReal_name());
        entity.setUnit(goods.getUnit());
        entity.setNewimg(goods.getNewimg());
        entity.setUserid(userId);
        entity.setAmount(count);
        entity.setCart_goods_nums(String.valueOf(count));
        insert(entity);
    }

    /**
     * 保存购物车商品(与服务器同步时)
     */
    public void insert(AllShoppingCartGoodsEntity goods) {
        ContentValues values = new ContentValues();
        values.put("userid", key(goods.getUserid()));
        values.put("goods_id", goods.getId());
        values.put("json", JSON.toJSONString(goods));
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 查询购物车中的一件商品，没有时为null
     */
    public AllShoppingCartGoodsEntity getGoods(String userId, int goodsId) {
        List<AllShoppingCartGoodsEntity> list = query("userid = ? AND goods_id = ?",
                new String[]{key(userId), String.valueOf(goodsId)});
        return list.isEmpty() ? null : list.get(0);
    }

    public AllShoppingCartGoodsEntity queryGoods(String userId, Integer goodsId) {
        return getGoods(userId, goodsId);
    }

    /**
     * 用户购物车中的所有商品
     */
    public List<AllShoppingCartGoodsEntity> queryByUserId(String userId) {
        return query("userid = ?", new String[]{key(userId)});
    }

    public List<AllShoppingCartGoodsEntity> getGoodsList(String userId) {
        return queryByUserId(userId);
    }

    /**
     * 清空本地购物车
     */
    public void deleteAll() {
        helper.getWritableDatabase().delete(TABLE, null, null);
    }

    /** 未登录(无用户id)时的商品以空串保存 */
    private static String key(String userId) {
        return userId == null ? "" : userId;
    }

    private List<AllShoppingCartGoodsEntity> query(String selection, String[] args) {
        List<AllShoppingCartGoodsEntity> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"json"}, selection, args,
                null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                list.add(JSON.parseObject(cursor.getString(0), AllShoppingCartGoodsEntity.class));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, "all_shopping_cart.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (userid TEXT NOT NULL, goods_id INTEGER NOT NULL,"
                    + " json TEXT NOT NULL, PRIMARY KEY (userid, goods_id))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}

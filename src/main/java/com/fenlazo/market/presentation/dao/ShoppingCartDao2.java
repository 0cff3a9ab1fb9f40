package com.fenlazo.market.presentation.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.fenlazo.market.presentation.entity.GoodsListEntity;
import com.fenlazo.market.presentation.entity.ShoppingCartGoodsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店购物车的本地存储(SQLite)：每个用户每件商品一行，商品以json保存
 */
public class ShoppingCartDao2 {

    private static final String TABLE = "shopping_cart_goods";

    private final DbHelper helper;

    public ShoppingCartDao2(Context context) {
        helper = new DbHelper(context.getApplicationContext());
    }

    /**
     * 保存商品到购物车，count为购物车中该商品的数量
     */
    public void saveGoods(GoodsListEntity goods, String userId, int count) {
        ShoppingCartGoodsEntity entity = new ShoppingCartGoodsEntity();
        entity.setId(goods.getId());
        entity.setTitle(goods.getTitle());
        entity.setPrice(goods.getPrice());
        entity.setIcon(goods.getIcon());
        entity.setMarket_price(goods.getMarket_price());
        entity.setReal_name(goods.getReal_name());
        entity.setUnit(goods.getUnit());
        entity.setNewimg(goods.getNewimg());
        entity.setMain_name(goods.getMain_name());
        entity.setFromId(goods.getFromId());
        entity.setSelltype(goods.getSelltype());
        entity.setStarttime(goods.getStarttime());
        entity.setEndtime(goods.getEndtime());
        entity.setPhonetips(goods.getPhonetips());
        entity.setTipsimg(goods.getTipsimg());
        entity.setShow(goods.getShow());
        entity.setShow_imgs(goods.getShow_imgs());
        entity.setGoods_type(goods.getGoods_type());
        entity.setStore_nums(goods.getStore_nums());
        entity.setSold_num(goods.getSold_num());
        entity.setUp_time(goods.getUp_time());
        entity.setUserid(userId);
        entity.setAmount(count);
        entity.setCart_goods_nums(String.valueOf(count));
        insert(entity);
    }

    /**
     * 保存购物车商品(与服务器同步时)
     */
    public void insert(ShoppingCartGoodsEntity goods) {
        ContentValues values = new ContentValues();
        values.put("userid", key(goods.getUserid()));
        values.put("goods_id", goods.getId());
        values.put("json", JSON.toJSONString(goods));
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 查询购物车中的一件商品，没有时为null
     */
    public ShoppingCartGoodsEntity findGoods(String userId, int goodsId) {
        List<ShoppingCartGoodsEntity> list = query("userid = ? AND goods_id = ?",
                new String[]{key(userId), String.valueOf(goodsId)});
        return list.isEmpty() ? null : list.get(0);
    }

    public ShoppingCartGoodsEntity getGoods(String userId, Integer goodsId) {
        return findGoods(userId, goodsId);
    }

    /**
     * 用户购物车中的所有商品
     */
    public List<ShoppingCartGoodsEntity> queryGoods(String userId) {
        return query("userid = ?", new String[]{key(userId)});
    }

    public List<ShoppingCartGoodsEntity> queryByUserId(String userId) {
        return queryGoods(userId);
    }

    /**
     * 从购物车删除一件商品
     */
    public void deleteGoods(String userId, int goodsId) {
        helper.getWritableDatabase().delete(TABLE, "userid = ? AND goods_id = ?",
                new String[]{key(userId), String.valueOf(goodsId)});
    }

    /**
     * 清空本地购物车
     */
    public void clear() {
        helper.getWritableDatabase().delete(TABLE, null, null);
    }

    public void clearAll() {
        clear();
    }

    /** 未登录(无用户id)时的商品以空串保存 */
    private static String key(String userId) {
        return userId == null ? "" : userId;
    }

    private List<ShoppingCartGoodsEntity> query(String selection, String[] args) {
        List<ShoppingCartGoodsEntity> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"json"}, selection, args,
                null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                list.add(JSON.parseObject(cursor.getString(0), ShoppingCartGoodsEntity.class));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, "shopping_cart.db", null, 1);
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

package com.fenlazo.market.presentation.dao;

import android.content.Context;

import com.fenlazo.market.presentation.entity.AllShoppingCartGoodsEntity;
import com.fenlazo.market.presentation.entity.GoodsListEntity;

import java.util.List;

/**
 * 全国送购物车的本地存储(SQLite)：每个用户每件商品一行，商品以json保存
 */
public class ShoppingCartDao extends CartStore<AllShoppingCartGoodsEntity> {

    public ShoppingCartDao(Context context) {
        super(context, "all_shopping_cart.db", "all_shopping_cart_goods", AllShoppingCartGoodsEntity.class);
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
        put(goods.getUserid(), goods.getId(), goods);
    }

    public AllShoppingCartGoodsEntity queryGoods(String userId, Integer goodsId) {
        return getGoods(userId, goodsId);
    }

    public List<AllShoppingCartGoodsEntity> getGoodsList(String userId) {
        return queryByUserId(userId);
    }

    /**
     * 清空本地购物车
     */
    public void deleteAll() {
        removeAll();
    }
}

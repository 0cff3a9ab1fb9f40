package com.fenlazo.market.presentation.dao;

import android.content.Context;

import com.fenlazo.market.presentation.entity.GoodsListEntity;
import com.fenlazo.market.presentation.entity.ShoppingCartGoodsEntity;

import java.util.List;

/**
 * 门店购物车的本地存储(SQLite)：每个用户每件商品一行，商品以json保存
 */
public class ShoppingCartDao2 extends CartStore<ShoppingCartGoodsEntity> {

    public ShoppingCartDao2(Context context) {
        super(context, "shopping_cart.db", "shopping_cart_goods", ShoppingCartGoodsEntity.class);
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
        put(goods.getUserid(), goods.getId(), goods);
    }

    public ShoppingCartGoodsEntity findGoods(String userId, int goodsId) {
        return getGoods(userId, goodsId);
    }

    public List<ShoppingCartGoodsEntity> queryGoods(String userId) {
        return queryByUserId(userId);
    }

    /**
     * 从购物车删除一件商品
     */
    public void deleteGoods(String userId, int goodsId) {
        remove(userId, goodsId);
    }

    /**
     * 清空本地购物车
     */
    public void clear() {
        removeAll();
    }

    public void clearAll() {
        clear();
    }
}

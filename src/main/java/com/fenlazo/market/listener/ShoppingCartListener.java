package com.fenlazo.market.listener;

import com.fenlazo.market.presentation.entity.AllShoppingCartGoodsEntity;

/**
 * 全国配购物车列表的操作回调
 */
public interface ShoppingCartListener {

    /** 刷新购物车 */
    void onRefresh();

    /** 商品操作(加、减、删除、选中) */
    void onGoodsAction(String type, AllShoppingCartGoodsEntity goods);

    /** 删除换购商品 */
    void onDeleteExchange(String goodsid, String exchangeGoodsid, String userExchangeInfoId, int cartId);
}

/*
 * Holds the data block of a goods-detail response: one goods item and a list named all, both of
 * type GoodsListEntity and each null until set.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 单个商品详情数据
 */

public class GoodsAllTypeData {

    private List<GoodsListEntity> all;
    private GoodsListEntity goods;

    public List<GoodsListEntity> getAll() {
        return all;
    }

    public GoodsListEntity getGoods() {
        return goods;
    }

    public void setAll(List<GoodsListEntity> all) {
        this.all = all;
    }

    public void setGoods(GoodsListEntity goods) {
        this.goods = goods;
    }
}

/*
 * The outer wrapper of a goods-detail response. Its data is a GoodsAllTypeData, so the single item
 * is reached by getData().getGoods(), with a null check needed at each step.
 */
package com.fenlazo.market.presentation.entity;

/**
 * 商品详情实体类
 */

public class GoodsDetailsEntity {

    private StatusEntity status;
    private GoodsAllTypeData data;

    public GoodsAllTypeData getData() {
        return data;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public void setData(GoodsAllTypeData data) {
        this.data = data;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

}

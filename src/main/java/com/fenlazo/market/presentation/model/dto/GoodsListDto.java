package com.fenlazo.market.presentation.model.dto;

/**
 * 下单商品
 */
public class GoodsListDto {

    private int goodsid;
    private int goodsnum;

    public int getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
    }

    public int getGoodsnum() {
        return goodsnum;
    }

    public void setGoodsnum(int goodsnum) {
        this.goodsnum = goodsnum;
    }
}

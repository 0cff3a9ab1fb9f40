/*
 * Mutable record of one goods entry. Id, price, type and count are held as strings and score as a
 * long. Nothing is parsed or validated, so any string, including null, is stored as given.
 */
package com.fenlazo.market.presentation.entity;

/**
 * 生成订单json 的所有者
 */
public class GenerateGoodsListJsonEntity {
    private String goodsid;
    /**
     * The only numeric field. It defaults to 0 and is not derived from goodsnum or goodsPrice.
     */
    private long score;
    private String goodsPrice;
    private String goodsType;
    private String goodsnum;

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public String getGoodsnum() {
        return goodsnum;
    }

    public long getScore() {
        return score;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public void setGoodsnum(String goodsnum) {
        this.goodsnum = goodsnum;
    }

    public void setScore(long score) {
        this.score = score;
    }
}

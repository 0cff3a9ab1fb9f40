/*
 * Groups one cart section: a section name, the coupon text for it, a price string and the goods
 * rows in that section. It is built either empty and filled through setters, or in one step
 * through the four-argument constructor.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * <p>
 * Description:购物车商品列表实体类
 * 种类名称，可用优惠券，价钱，商品列表
 */
public class CartGoodsEntity {
    private String sectionname;//种类名称
    private String accessabel;//可用优惠券
    /**
     * Price is text, so totalling several sections means parsing each value first.
     */
    private String prices;//价钱
    private List<ShoppingCartGoodsEntity> goodslist;//商品列表

    public CartGoodsEntity() {
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getGoodslist.
     */
    public CartGoodsEntity(String sectionname, String accessabel, String prices, List<ShoppingCartGoodsEntity> goodslist) {
        this.sectionname = sectionname;
        this.accessabel = accessabel;
        this.prices = prices;
        this.goodslist = goodslist;
    }

    public String getAccessabel() {
        return accessabel;
    }

    public List<ShoppingCartGoodsEntity> getGoodslist() {
        return goodslist;
    }

    public String getPrices() {
        return prices;
    }

    public String getSectionname() {
        return sectionname;
    }

    public void setAccessabel(String accessabel) {
        this.accessabel = accessabel;
    }

    public void setGoodslist(List<ShoppingCartGoodsEntity> goodslist) {
        this.goodslist = goodslist;
    }

    public void setPrices(String prices) {
        this.prices = prices;
    }

    public void setSectionname(String sectionname) {
        this.sectionname = sectionname;
    }
}

package com.fenlazo.market.presentation.model.dto;

import java.util.List;

/**
 * 下单参数(以 json 提交)
 */
public class PlaceAnOrdePostDto {

    private String userid;
    private String token;
    private String mobile;
    private int storeid;
    private List<GoodsListDto> goodslist;
    private int pay_type;
    private String coupon;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getStoreid() {
        return storeid;
    }

    public void setStoreid(int storeid) {
        this.storeid = storeid;
    }

    public List<GoodsListDto> getGoodslist() {
        return goodslist;
    }

    public void setGoodslist(List<GoodsListDto> goodslist) {
        this.goodslist = goodslist;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }
}

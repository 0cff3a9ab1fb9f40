/*
 * Mutable holder for the values of an order request, from user and store identifiers through
 * address, timing and payment choices to a list of goods. Most string fields start as empty
 * strings, so their getters return "" rather than null when never set. Setters store values as
 * given, without checks.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;
import java.util.Map;

/**
 * 生成手机所有订单的json
 */
public class GenerateOrderJsonAllFragmentEntity {
    private String userid = "";//用户id
    private String token = "";//token
    private String mobile = "";
    private String storeid = "";//店铺id
    private String freightId = "";//运费id
    private String dis_id = "";//配送单号
    /**
     * Each map is one goods entry of string keys to string values. The field starts null, and
     * setGoodslist keeps the caller's list by reference, so later changes to that list show here.
     */
    private List<Map<String, String>> goodslist;
    private String add_id = "";//地址id
    private String sendtime = "";//配送时间
    private String source = "";//订单来源
    /**
     * A primitive int, so an unset payment type reads as 0. No mapping of values is defined here.
     */
    private int pay_type;//支付方式
    /**
     * Unlike the string fields above, this starts null rather than empty.
     */
    private String youhui_type;//优惠方式

    public String getAdd_id() {
        return add_id;
    }

    public String getDis_id() {
        return dis_id;
    }

    public String getFreightId() {
        return freightId;
    }

    public List<Map<String, String>> getGoodslist() {
        return goodslist;
    }

    public String getMobile() {
        return mobile;
    }

    public int getPay_type() {
        return pay_type;
    }

    public String getSendtime() {
        return sendtime;
    }

    public String getSource() {
        return source;
    }

    public String getStoreid() {
        return storeid;
    }

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    public String getYouhui_type() {
        return youhui_type;
    }

    public void setAdd_id(String add_id) {
        this.add_id = add_id;
    }

    public void setDis_id(String dis_id) {
        this.dis_id = dis_id;
    }

    public void setFreightId(String freightId) {
        this.freightId = freightId;
    }

    public void setGoodslist(List<Map<String, String>> goodslist) {
        this.goodslist = goodslist;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setYouhui_type(String youhui_type) {
        this.youhui_type = youhui_type;
    }
}

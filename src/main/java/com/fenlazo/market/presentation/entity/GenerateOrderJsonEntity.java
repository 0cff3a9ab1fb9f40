/*
 * Holds the fields of an order-creation request, which the client fills in before sending; the
 * field names mirror the request keys described in the comment above the fields. Nine of the
 * String fields start as empty strings, so a request built without calling their setters carries
 * "" for them. youhui_type and goodslist stay null, and pay_type stays 0, until set. No method
 * checks or combines values; each getter returns exactly what the matching setter stored.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 生成订单
 */

public class GenerateOrderJsonEntity {

    /**
     * userid : 用户id
     * token : 用户唯一身份ID
     * mobile	: 商家高级版里 由商主提供 给营业员分配手机号
     * storeid : 商家主键ID
     * youhui_type : 优惠券：
     * 例：
     * ["512::800","518::500","xian::1.2","352::1.3"]
     * “512”为商家ID，”800”为选中的优惠券ID；
     * 当无选择优惠券时为空
     * “xian”为选择为线上订单；
     * “352”为是否使用公益金；为空时为不使用
     * pay_type : 支付方式（2支付宝 1微信APP 3银联 4 余额线下支付）
     * freightId : 配送的所有商品，以发布主键ID被分组；
     * 例：
     * ["512::10::200","113::8::100","518::10::200"]
     * 商家ID::发布货源ID::配送价格
     * 不需要配送时为空
     * goodslist : 购物车商品集合
     * dis_id : 1（商户配送）2（骑手配送）
     * add_id ：收货地址id或自提点ID
     * 注：自提时取自提点ID
     * sendtime : 配送时间（例如：2017-12-08 14:00:00）
     * 自提时时间没有为空
     * source : 来源（1Android  2IOS）
     */

    private String userid = "";
    private String token = "";
    private String mobile = "";
    private String storeid = "";
    /**
     * Unlike most fields beside it, this has no "" default, so it is null, not empty, until
     * setYouhui_type runs.
     */
    private String youhui_type;
    /**
     * A primitive int, so an unset pay type reads 0, which is not one of the codes listed above.
     */
    private int pay_type;
    /**
     * Null until setGoodslist is called. The setter stores the caller's list reference, so later
     * changes the caller makes to that list show up here.
     */
    private List<GenerateGoodsListJsonEntity> goodslist;
    private String freightId = "";
    private String dis_id = "";
    private String add_id = "";
    private String sendtime = "";
    private String source = "";

    public String getAdd_id() {
        return add_id;
    }

    public String getDis_id() {
        return dis_id;
    }

    public String getFreightId() {
        return freightId;
    }

    public List<GenerateGoodsListJsonEntity> getGoodslist() {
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

    /**
     * Passing null to any of these String setters replaces the "" default with null.
     */
    public void setAdd_id(String add_id) {
        this.add_id = add_id;
    }

    public void setDis_id(String dis_id) {
        this.dis_id = dis_id;
    }

    public void setFreightId(String freightId) {
        this.freightId = freightId;
    }

    public void setGoodslist(List<GenerateGoodsListJsonEntity> goodslist) {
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

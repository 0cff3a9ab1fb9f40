package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 订单列表项
 */
public class OrderEntity extends BaseEntity {

    private String id;
    private String order_no;
    private String real_amount;
    private String create_time;
    /** 订单状态：1待付款 2待提货 3已完成 4退款 5已取消 */
    private int status;
    private String status_text;
    /** 提货码 */
    private String code;
    /** 门店名称、电话 */
    private String store;
    private String telphone;
    /** 订单类别，再次支付时带上 */
    private String paysort;
    private List<OrderDetailsGoodsEntity> goods;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getReal_amount() {
        return real_amount;
    }

    public void setReal_amount(String real_amount) {
        this.real_amount = real_amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getPaysort() {
        return paysort;
    }

    public void setPaysort(String paysort) {
        this.paysort = paysort;
    }

    public List<OrderDetailsGoodsEntity> getGoods() {
        return goods;
    }

    public void setGoods(List<OrderDetailsGoodsEntity> goods) {
        this.goods = goods;
    }
}

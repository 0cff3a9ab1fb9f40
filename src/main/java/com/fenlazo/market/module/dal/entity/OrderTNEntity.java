package com.fenlazo.market.module.dal.entity;

/**
 * 待付款订单纪录(订单号与支付流水号 tn)
 */
public class OrderTNEntity {

    private int id;
    private String order_no;
    private String tn;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }
}

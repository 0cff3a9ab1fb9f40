package com.fenlazo.market.presentation.entity;

/**
 * 订单列表项
 */
public class OrderEntity extends BaseEntity {

    private String id;
    private String order_no;
    private String real_amount;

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
}

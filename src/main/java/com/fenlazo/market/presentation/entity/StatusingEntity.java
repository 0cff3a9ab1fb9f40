/*
 * Holds an order's numeric status code beside its display text. The two are set independently, so
 * nothing keeps the text matching the code, and order_code reads 0 until set.
 */
package com.fenlazo.market.presentation.entity;

public class StatusingEntity extends BaseEntity {

    private int order_code;
    private String order_statustext;

    public int getOrder_code() {
        return order_code;
    }

    public String getOrder_statustext() {
        return order_statustext;
    }

    public void setOrder_code(int order_code) {
        this.order_code = order_code;
    }

    public void setOrder_statustext(String order_statustext) {
        this.order_statustext = order_statustext;
    }
}

package com.fenlazo.market.presentation.entity;

/**
 * 加入换购商品
 */
public class AddRedemptionResponseEntity extends BaseEntity {

    private StatusEntity status;
    private String data;

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

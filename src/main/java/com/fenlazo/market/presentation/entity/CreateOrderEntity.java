package com.fenlazo.market.presentation.entity;

/**
 * 生成订单
 */
public class CreateOrderEntity extends BaseEntity {

    private StatusEntity status;
    private PlaceAnOrderEntity data;

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public PlaceAnOrderEntity getData() {
        return data;
    }

    public void setData(PlaceAnOrderEntity data) {
        this.data = data;
    }
}

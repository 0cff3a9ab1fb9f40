/*
 * Pairs a CountEntity payload with a StatusEntity and extends BaseEntity; each field is null until
 * set.
 */
package com.fenlazo.market.presentation.entity;

public class UserLoadEntity extends BaseEntity {

    private CountEntity data;
    private StatusEntity status;

    public CountEntity getData() {
        return data;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public void setData(CountEntity data) {
        this.data = data;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

}

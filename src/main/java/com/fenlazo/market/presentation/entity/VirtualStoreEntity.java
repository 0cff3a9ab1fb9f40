/*
 * Pairs a StoreEntity payload with a StatusEntity; both start null and each accessor touches only
 * its own field.
 */
package com.fenlazo.market.presentation.entity;

public class VirtualStoreEntity {

    private StoreEntity data;
    private StatusEntity status;

    public StoreEntity getData() {
        return data;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public void setData(StoreEntity data) {
        this.data = data;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

}

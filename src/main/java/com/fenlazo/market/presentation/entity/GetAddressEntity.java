/*
 * Wraps an address-list response as a status block plus a list of AddressEntity items, both null
 * until set.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

public class GetAddressEntity {

    private StatusEntity status;
    private List<AddressEntity> data;

    public List<AddressEntity> getData() {
        return data;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public void setData(List<AddressEntity> data) {
        this.data = data;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

}

/*
 * Pairs a list of StoreEntity results with a StatusEntity, both held by reference; unlike most
 * sibling entities it does not extend BaseEntity.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

public class GoodsStoreSearchEntity {
    private List<StoreEntity> data;
    private StatusEntity status;


    /**
     * 数据主体
     */
    public List<StoreEntity> getData() {
        return data;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public void setData(List<StoreEntity> data) {
        this.data = data;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

}

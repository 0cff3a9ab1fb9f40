/*
 * Pairs a list of GoodsListEntity rows with the StatusEntity returned alongside them; both are
 * plain references that stay null until set.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

public class ClassificationGoodsListEntity {

    private List<GoodsListEntity> data;

    private StatusEntity status;

    public List<GoodsListEntity> getData() {
        return data;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public void setData(List<GoodsListEntity> data) {
        this.data = data;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }
}

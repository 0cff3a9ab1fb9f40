/*
 * Same paged shape as GetMyBanlanceEntity, but with ConvertEntity items: a status block, a page
 * block and a list, all null until set, on top of BaseEntity.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

public class GetMyConvertEntity extends BaseEntity {

    private StatusEntity status;
    private PageEntity page;
    private List<ConvertEntity> data;


    public List<ConvertEntity> getData() {
        return data;
    }

    public PageEntity getPage() {
        return page;
    }

    public StatusEntity getStatus() {
        return status;
    }


    public void setData(List<ConvertEntity> data) {
        this.data = data;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }
}

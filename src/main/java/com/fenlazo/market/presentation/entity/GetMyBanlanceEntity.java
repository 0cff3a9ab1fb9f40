/*
 * Wraps a paged balance-history response. It extends BaseEntity and adds its own status, page and
 * data fields on top of whatever that base declares. In the sample, each record carries an amount
 * as a two-decimal string and a time as a numeric string.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

public class GetMyBanlanceEntity extends BaseEntity {
    /**
     * status : {"succeed":"1","error_code":"0","error_desc":"","error_type":""}
     * data : [{"id":"6","order_code":"1465788127","user_id":"1","e_balance":"73.31","type":"1","create_time":"1466132686"},{"id":"3","order_code":"","user_id":"1","e_balance":"0.00","type":"1","create_time":"1465647795"}]
     * page : {"total":"2","size":"20","current":"1"}
     */

    private StatusEntity status;
    private PageEntity page;
    /**
     * In the sample, amounts arrive as text such as "73.31", so adding them up needs decimal
     * parsing of each entry first.
     */
    private List<BalanceEntity> data;


    public List<BalanceEntity> getData() {
        return data;
    }

    public PageEntity getPage() {
        return page;
    }

    public StatusEntity getStatus() {
        return status;
    }


    public void setData(List<BalanceEntity> data) {
        this.data = data;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }
}

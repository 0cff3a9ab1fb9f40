/*
 * Wraps an order-history response as a status block plus a list of past orders. In the sample,
 * each order has an order number, a goods total and a creation time, all as quoted strings.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

public class GetHistoryInfoEntity {
    /**
     * status : {"succeed":"1","error_code":"0","error_desc":"","error_type":""}
     * data : [{"order_no":"CJ2018050835134400","goodsprices":"990.00","create_time":"2018-05-08 16:22:23"}]
     */

    private StatusEntity status;
    private List<OrderEntity> data;

    public List<OrderEntity> getData() {
        return data;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public void setData(List<OrderEntity> data) {
        this.data = data;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }
}

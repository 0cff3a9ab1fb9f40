/*
 * Wraps a paged coupon response: the status block, the coupon list and a page block giving total,
 * page size and current page. All three start null and are set only through the setters.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 优惠劵列表
 */

public class GetListCouponEntity {
    /**
     * status : {"succeed":"1","error_code":"0","error_desc":"","error_type":""}
     * data : [{"id":"21","coupon_id":"9","user_id":"270","status":"0","order_id":"0","order_code":"","use_time":"0","end_time":"1523244995","source_price":"4","ispromotion":null,"coupon_name":""}]
     * page : {"total":"2","size":"20","current":"0"}
     */

    private StatusEntity status;
    /**
     * In the sample the page values are quoted; a total of "2" against a size of "20" means the
     * whole set fits on one page.
     */
    private PageEntity page;
    private List<CouponEntity> data;

    public List<CouponEntity> getData() {
        return data;
    }

    public PageEntity getPage() {
        return page;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public void setData(List<CouponEntity> data) {
        this.data = data;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }
}

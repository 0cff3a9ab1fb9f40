package com.fenlazo.market.presentation.model.entity;

import java.util.List;

/**
 * 确认订单
 */
public class OrderConfirmation extends BaseDto {

    private static final long serialVersionUID = 1L;

    private List<CouponDto> coupons;
    /** 支付方式活动 */
    private Activity activity;
    /** 门店活动 */
    private Store_activity store_activity;
    private List<DetailsDto> detailsDtos;

    public OrderConfirmation(List<CouponDto> coupons, Activity activity, Store_activity store_activity) {
        this.coupons = coupons;
        this.activity = activity;
        this.store_activity = store_activity;
    }

    public List<CouponDto> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponDto> coupons) {
        this.coupons = coupons;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Store_activity getStore_activity() {
        return store_activity;
    }

    public void setStore_activity(Store_activity store_activity) {
        this.store_activity = store_activity;
    }

    public List<DetailsDto> getDetailsDtos() {
        return detailsDtos;
    }

    public void setDetailsDtos(List<DetailsDto> detailsDtos) {
        this.detailsDtos = detailsDtos;
    }
}

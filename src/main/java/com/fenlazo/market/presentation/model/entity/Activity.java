package com.fenlazo.market.presentation.model.entity;

/**
 * 支付方式活动说明
 */
public class Activity extends BaseDto {

    private static final long serialVersionUID = 1L;

    /** 支付宝 */
    private String z;
    /** 微信 */
    private String w;

    public String getZ() {
        return z;
    }

    public void setZ(String z) {
        this.z = z;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }
}

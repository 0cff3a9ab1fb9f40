/*
 * Holds the three strings other, w and z, each with a paired getter and setter; a field stays null
 * until it is set.
 */
package com.fenlazo.market.presentation.entity;

/**
 * Description : 商品活动（右上角活动图标）
 */
public class ActivityEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private String other;
    private String w;
    private String z;

    public String getOther() {
        return other;
    }

    public String getW() {
        return w;
    }

    public String getZ() {
        return z;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setW(String w) {
        this.w = w;
    }

    public void setZ(String z) {
        this.z = z;
    }
}

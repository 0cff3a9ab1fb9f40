/*
 * Describes one option by three display Strings. Each getter returns what its setter stored, or
 * null when unset; nothing here validates or formats them.
 */
package com.fenlazo.market.presentation.entity;

/**
 * 料理，配菜，服务
 */

public class GoodsArrayEntity {

    /**
     * name : 服务名称
     * unit : 单位
     * phonetips : 提示
     */

    private String name;
    private String unit;
    private String phonetips;

    public String getName() {
        return name;
    }

    public String getPhonetips() {
        return phonetips;
    }

    public String getUnit() {
        return unit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhonetips(String phonetips) {
        this.phonetips = phonetips;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}

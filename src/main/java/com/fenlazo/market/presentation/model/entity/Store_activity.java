package com.fenlazo.market.presentation.model.entity;

/**
 * 门店活动
 */
public class Store_activity extends BaseDto {

    private static final long serialVersionUID = 1L;

    private String intro;
    private String amount;

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}

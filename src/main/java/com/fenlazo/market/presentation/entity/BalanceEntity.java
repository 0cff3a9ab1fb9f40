package com.fenlazo.market.presentation.entity;

/**
 * 余额明细
 */
public class BalanceEntity extends BaseEntity {

    private String id;
    /** 说明 */
    private String intro;
    /** 金额 */
    private String amount;
    private String create_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}

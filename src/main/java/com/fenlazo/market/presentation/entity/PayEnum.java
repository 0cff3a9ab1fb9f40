/*
 * Lists payment-related actions, each carrying a fixed lowercase string that getValue returns,
 * such as ADDCARD giving "addcard".
 */
package com.fenlazo.market.presentation.entity;

/**
 * 支付枚举
 * 
 * @ClassName: PayEnum
 * 
 */
public enum PayEnum {

    /** 修改银行卡 */
    MODIFY("mod"),
    /** 添加银行卡 */
    ADD("add"),
    /** 添加会员卡 */
    ADDCARD("addcard"),
    /** 抵用卡支付 */
    GOODSCAR("goodscar"),
    /**闲品支付*/
    XIANPIN("xianpin"),
    /**积分商城支付*/
    INTEGRALMALL("integralmall");

    private final String value;

    private PayEnum(String value) {
	this.value = value;
    }

    /**
     * Returns the constructor text, which differs in case from name().
     */
    public String getValue() {
	return value;
    }

}

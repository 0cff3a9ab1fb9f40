/*
 * Lists the banner types, each bound to a fixed int code returned by getValue.
 */
package com.fenlazo.market.presentation.entity;

/**
 * Banner类型
 */
public enum BannerType {
    SINGLEGOODS(1),
    CATEGORY(2),
    INFORMATION(3),
    USEROUTERURL(4),
    NORESPONSE(5),
    USERCENTER(6),
    ORDERLIST(7),
    INNEROPENURL(8),
    XIANPING(9),//秀鲜评
    VIP(10),//vip购买
    NEWCUSTOMER(11),//新客专享
    ONSALE(12),//促销
    SECONDKILL(13);//秒杀
    /**
     * The code is set explicitly and does not follow ordinal(). SINGLEGOODS has ordinal 0 but
     * value 1, and inserting a new constant changes ordinals but not codes.
     */
    private int value;

    BannerType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

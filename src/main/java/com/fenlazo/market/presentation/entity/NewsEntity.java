package com.fenlazo.market.presentation.entity;

/**
 * 红点消息
 */
public class NewsEntity extends BaseEntity {

    public String key;
    public String forever;
}

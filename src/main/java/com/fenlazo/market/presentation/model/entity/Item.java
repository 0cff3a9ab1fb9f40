package com.fenlazo.market.presentation.model.entity;

/**
 * 分组列表的条目
 */
public class Item {
}

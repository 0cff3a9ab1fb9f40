package com.fenlazo.market.presentation.model.entity;

/**
 * 按订单抽到的卡牌
 */
public class CardByOrderEntity {
}

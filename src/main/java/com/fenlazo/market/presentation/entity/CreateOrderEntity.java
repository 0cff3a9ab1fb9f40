package com.fenlazo.market.presentation.entity;

/**
 * 生成订单
 */
public class CreateOrderEntity extends ResponseEntity<PlaceAnOrderEntity> {
}

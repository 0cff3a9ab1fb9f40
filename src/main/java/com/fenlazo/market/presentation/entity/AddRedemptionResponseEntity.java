package com.fenlazo.market.presentation.entity;

/**
 * 加入换购商品
 */
public class AddRedemptionResponseEntity extends ResponseEntity<String> {
}

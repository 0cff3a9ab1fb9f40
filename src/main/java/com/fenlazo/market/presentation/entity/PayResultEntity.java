/*
 * Pairs a payment type with a payment state, both ints passed to the constructor and kept as
 * public fields.
 */
package com.fenlazo.market.presentation.entity;

/*
 * 支付结果实体类
 */
public class PayResultEntity {
	public int mPayType;
	public int mPayState;
	
	public PayResultEntity(int mPayType,int mPayState){
		this.mPayType = mPayType;
		this.mPayState = mPayState;
	}
}

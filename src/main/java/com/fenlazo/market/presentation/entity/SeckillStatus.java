/*
 * Two public mutable fields with no accessors, read and written directly.
 */
package com.fenlazo.market.presentation.entity;

public class SeckillStatus extends BaseEntity {

	public long seckilltime;
	public int status;
	
}

package com.fenlazo.market.presentation.entity;

/**
 * 时间显示实体类
 * @ClassName: OrderSectionEntity
 *
 */
public class OrderSectionEntity {
	
	/**
	 * Public fields, no constructor: id starts at 0, name at null.
	 */
	public int id; //时间id
	public String name; //时间名字
	
}

/*
 * Plain holder for a product's name, description and price, all set by the constructor.
 */
package com.fenlazo.market.libraries.support.sina;

/**
 * @Description 商品后台数据结构
 */
public class GoodsData {
	//商品名称
	public String name;
	//商品描述
	public String describe;
	//商品金额
	public float price;
	public GoodsData(String name, String desc, float price){
		this.name = name;
		this.describe = desc;
		this.price = price;
	}
}

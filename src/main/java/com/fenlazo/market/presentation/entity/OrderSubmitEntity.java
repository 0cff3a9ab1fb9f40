package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * @ClassName: OrderSubmitEntity
 * 提交订单实体类
 */
public class OrderSubmitEntity {

	//优惠券列表实体类
	public List<CouponEntity> couponEntities;
	//货到付款运费方式实体类
	public List<FreightEntity> freightEntities;
	//订单列表实体类
	public List<ShoppingCartGoodsEntity> shoppingCartGoodsEntities;
	//选择时间段列表实体类
	public List<FreightEntity.SendTimesEntity> sendTimesEntities;
	//总的产品金额信息
	public List<PriceListEntity> priceListEntities;
	//提交订单店铺
	public StoreEntity storeEntity;
	//产品图片
	public String goodsImg;
	//地址
	public AddressEntity addressEntity;

	/*
	 * 计算价格实体类
	 */
	public static class PriceListEntity {
		/**
		 * All three are plain text for display; nothing here parses, totals or checks the amount,
		 * and each stays null until set.
		 */
		public String price_list_name; //价格标题
		public String price_list_amount; //价格数量
		public String price_list_info; //说明
	}
}

/*
 * Forwards each call to one OrderTNDao built from the given Context, using the DAO method of the
 * same name, and returns the DAO's result unchanged, so ids and row counts come straight from the
 * DAO.
 */
package com.fenlazo.market.module.dal.dll;

import android.content.Context;

import com.fenlazo.market.module.dal.OrderTNDao;
import com.fenlazo.market.module.dal.entity.OrderTNEntity;

import java.util.ArrayList;

public class OrderTNBiz {
	
	private OrderTNDao dao;
	
	public OrderTNBiz(final Context context){
		 dao = new OrderTNDao(context);
	}
	
	/**
	 * 获取全部待付款订单纪录
	 */
	public ArrayList<OrderTNEntity> getOrdertn() {
		return dao.getOrdertn();
	}
	
	/**
	 * 添加待付款订单纪录
	 */
	public long addOrder(OrderTNEntity ordertn) {
		return dao.addOrder(ordertn);
	}
	
	/**
	 * 移除待付款订单纪录
	 */
	public int removeOrdertn(String orderno) {
		return dao.removeOrdertn(orderno);
	}

	/**
	 * 更新待付款订单纪录
	 */
	public int updateOrdertn(OrderTNEntity ordertn) {
		return dao.updateOrdertn(ordertn);
	}
}

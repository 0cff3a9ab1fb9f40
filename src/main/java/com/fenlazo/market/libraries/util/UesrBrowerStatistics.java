/*
 * Reports user taps to the Umeng analytics service through MobclickAgent.onEvent, with one static
 * method per event, each sending a fixed event id from the private constants below. Only the menu
 * and shopping-cart methods also pass a caller-supplied label, so one event id can be split by
 * where the tap came from.
 */
package com.fenlazo.market.libraries.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UesrBrowerStatistics {
	
	private static final String ACTION_MENU = "menu";//menu
	private static final String ACTION_SHOPPINTCART = "shoppintcart";//shoppintcart
	private static final String ACTION_GOTOSHOPPINTCART = "gotoshoppintcart";//gotoshoppintcart
	private static final String ACTION_WEIXIN = "weixinpay";//weixinpay
	private static final String ACTION_ALIPAY = "alipay";
	private static final String ACTION_PLACEORDER = "placeorder";
	
	/**
	 * 首页（菜单）
	 * @param context
	 */
	public static void onMenuClick(Context context, String from) {
		// The from argument is sent as the event label, so reports for the menu id can be grouped
		// by source.
		MobclickAgent.onEvent(context, ACTION_MENU,from);
	}
	
	/**
	 * 进入购物车（商品）
	 * @param context
	 */
	public static void onShoppintCartClick(Context context, String from) {
		MobclickAgent.onEvent(context, ACTION_SHOPPINTCART,from);
	}
	
	/**
	 * 进入购物车（商品）
	 * @param context
	 */
	public static void onGotoShoppintCartClick(Context context) {
		// This sends the gotoshoppintcart id with no label, unlike onShoppintCartClick, although
		// both carry the same doc comment.
		MobclickAgent.onEvent(context, ACTION_GOTOSHOPPINTCART);
	}
	
	/** 微信支付 */
	public static void onWeiXinPayClick(Context context){
		MobclickAgent.onEvent(context, ACTION_WEIXIN);
	}
	/** 支付宝*/
	public static void onAalipayClick(Context context){
		MobclickAgent.onEvent(context, ACTION_ALIPAY);
	}
	/** 下单*/
	public static void onPlaceOrderClick(Context context){
		MobclickAgent.onEvent(context, ACTION_PLACEORDER);
	}
	
	
}

/*
 * Static helpers with no shared state: a 14-digit timestamp from the current time, an eight-digit
 * pseudo-random order number, and a shifted and swapped rewrite of a colon-separated hex string.
 */
package com.fenlazo.market.libraries.support.sina;

import android.text.format.DateFormat;
import android.util.Log;

import java.util.Date;
import java.util.Random;

/**
 * @Description 转换类
 */
public class CommFuns {

	/**
	 * 交易时间: 必须为 14 位数字，格式为 yyyyMMddkkmmss，如：20120726142415。 
	 */
	public static String createMerchantOrderTime()
    {
		return DateFormat.format("yyyyMMddkkmmss",new Date()).toString();
    }

	/**
	 * 商户订单号: 必须是长度是8的大于0小于10的数字, 如：31399129 
	 */
    public static String createMerchantOrderId(){
		Random r = new Random();
		Double d = r.nextDouble();
		String s = "" + d;
		// A double such as 0.531399129 prints as "0.531399129"; indices 3 to 10 skip "0.5" and
		// give the eight digits "31399129".
		String returnStr = s.substring(3, 11);
		Log.e("OrderId:",returnStr);
		Log.e("-----------------", "订单" + returnStr);
		return returnStr;

	}

	/**
	  * @Description : 加密
	 */
	public static String mask(String mac){
		String macBFF = mac.toUpperCase().replace(":", "");	
		Log.d("CommFuns", macBFF);
		char[] macBFFArray = macBFF.toCharArray();
		final int arrayLen = macBFFArray.length;
		char[] macBFFArrayCpy = new char[arrayLen];
		
		for(int i=0; i<arrayLen; i++){
			if(macBFFArray[i]>='0' && macBFFArray[i]<='9'){
				// Adding '4' (code 52) moves digits into lowercase letters, so '0' (48) becomes
				// 'd' (100); 'A' to 'F' move up by five, and any other character leaves a zero
				// char in its slot.
				macBFFArrayCpy[i] = (char) (macBFFArray[i]+'4');
			} else if(macBFFArray[i]>='A' && macBFFArray[i]<='F'){
				macBFFArrayCpy[i] = (char) (macBFFArray[i]+5);
			}			
		}
		
		// Swaps positions 0, 1 and 2 with the last, third-from-last and second-from-last, in that
		// order; strings shorter than three keep their order.
		if(arrayLen>=3){
			char tmp = macBFFArrayCpy[0];
			macBFFArrayCpy[0] = macBFFArrayCpy[arrayLen-1];
			macBFFArrayCpy[arrayLen-1] = tmp;
			tmp = macBFFArrayCpy[1];
			macBFFArrayCpy[1] = macBFFArrayCpy[arrayLen-3];
			macBFFArrayCpy[arrayLen-3] = tmp;
			tmp = macBFFArrayCpy[2];
			macBFFArrayCpy[2] = macBFFArrayCpy[arrayLen-2];
			macBFFArrayCpy[arrayLen-2] = tmp;
		}
		
		return new String(macBFFArrayCpy);
	}
}

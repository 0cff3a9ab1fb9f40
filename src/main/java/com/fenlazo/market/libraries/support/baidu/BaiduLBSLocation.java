/*
 * Works like BaiduLBS around a Baidu LocationClient, except that the caller supplies the
 * BDLocationListener and periodic fixes are requested every 1000 ms. The listener passed to the
 * constructor is registered with the client and kept, so unRegisterLocationListener can detach
 * exactly that object.
 */
package com.fenlazo.market.libraries.support.baidu;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fenlazo.market.presentation.application.MyAppLication;

public class BaiduLBSLocation {
	
	private static BaiduLBSLocation mBaiduLBS;
	public LocationClient mLocationClient = null;
	private BDLocationListener myBDLocationListener;
	
	public BaiduLBSLocation(BDLocationListener mBDLocationListener) {
		  myBDLocationListener=mBDLocationListener;
		  mLocationClient = new LocationClient(MyAppLication.getInstance()); //声明LocationClient类
		  mLocationClient.registerLocationListener( myBDLocationListener ); //注册监听函数
		  LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("gcj02"); //设置坐标类型
			option.setScanSpan(1000);
			option.setIsNeedAddress(true);
			option.setProdName("FenlaZo");
			mLocationClient.setLocOption(option);
	}
	
	/**
	 * Only the first call's listener is used: once the instance exists, later calls return it
	 * unchanged and ignore their argument, so a different listener can only be attached by calling
	 * the constructor directly.
	 */
	public static BaiduLBSLocation getInstance(BDLocationListener mBDLocationListener){
		if(mBaiduLBS == null){
			mBaiduLBS = new BaiduLBSLocation(mBDLocationListener); 
		}
		return mBaiduLBS;
	}
	
	public void startLocation(){
		mLocationClient.start();
	}
	
	public void stopLocation(){
		mLocationClient.stop();
	}
	
	public int requestLocation(){
		return mLocationClient.requestLocation();
	}
	
	public int requestOfflineLocation(){
		return mLocationClient.requestOfflineLocation();
	}
	
	public void unRegisterLocationListener(){
		 mLocationClient.unRegisterLocationListener( myBDLocationListener );
	}
	
	
}

/*
 * Wraps one Baidu LocationClient bound to the application context, configured once in the
 * constructor and shared through a lazily created static instance. The constructor registers a
 * MyBDLocationListener, which receives each fix. startLocation, stopLocation and the two request
 * methods forward straight to the client, and unRegisterLocationListener detaches that same
 * listener object.
 */
package com.fenlazo.market.libraries.support.baidu;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fenlazo.market.presentation.application.MyAppLication;

public class BaiduLBS {
	
	private static BaiduLBS mBaiduLBS;
	public LocationClient mLocationClient = null;
	private MyBDLocationListener myBDLocationListener;
	
	public BaiduLBS() {
		  myBDLocationListener=new MyBDLocationListener();
		  mLocationClient = new LocationClient(MyAppLication.getInstance()); //声明LocationClient类
		  mLocationClient.registerLocationListener( myBDLocationListener ); //注册监听函数
		  LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("gcj02"); //设置坐标类型
			// A scan span of 5000 ms asks the client for a periodic fix every five seconds once it
			// is started.
			option.setScanSpan(5000);
			option.setIsNeedAddress(true);
			option.setProdName("FenlaZo");
			mLocationClient.setLocOption(option);
	}
	
	public static BaiduLBS getInstance(){
		if(mBaiduLBS == null){
			mBaiduLBS = new BaiduLBS(); 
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

/*
 * Fetches splash data once a location is known. The constructor turns off cache reuse, registers
 * the load listener, hooks a monitor callback and starts location requests. The request itself is
 * sent only when that callback's AppOperation receives coordinates, which it stores before calling
 * startData; it then stops location. Results arrive as the DAO's splash map.
 */
package com.fenlazo.market.presentation.model.biz;

import com.fenlazo.libs.base.datainterface.BaseLoadListener;
import com.fenlazo.libs.base.datainterface.IDao;
import com.fenlazo.libs.base.datainterface.impl.support.Result;
import com.fenlazo.market.libraries.support.baidu.BaiduLBS;
import com.fenlazo.market.libraries.util.Tools;
import com.fenlazo.market.libraries.util.monitor.MzwMonitor;
import com.fenlazo.market.module.dal.netword.BazaarGetDao;
import com.fenlazo.market.module.dal.netword.Paths;
import com.fenlazo.market.presentation.model.entity.SplashDto;

public class SplashBiz {
	
	private BazaarGetDao<SplashDto> mDao = new BazaarGetDao<SplashDto>(Paths.PATH_PREFIX_GENERAL_NORMAL, SplashDto.class, 3);
	private BaseBizCallback mCallback;
	
	/**缓存key键*/
	public final static String SPLASH_KEY = "splash_key";
	private String mLng;
	private String mLat;
	private BaiduLBS mLbs;
	public SplashBiz(BaseBizCallback callback, BaiduLBS lbsFinder){
		mDao.setCacheTTL(0L);//设置缓存失效
		mDao.registerListener(new SplashLoadListener());
		mCallback = callback;
		MzwMonitor.getInstance().setMonitorCallback(new SplashMonitorCallback());
		mLbs = lbsFinder;
		mLbs.requestLocation();
		mLbs.startLocation();
	}
	
	public void startData(){
		
		mDao.putParams("act", "initial");
		// Coordinates come from the monitor callback; calling startData before it fires would send
		// null lng and lat.
		mDao.putParams("lng", mLng);
		mDao.putParams("lat", mLat);
		mDao.putParams("type", 3);
		mDao.asyncDoAPI();
	}
	
	class SplashLoadListener extends BaseLoadListener{

		@Override
		public void onPrepare() {
			mCallback.onStart();
		}

		@Override
		public void onError(Result result) {
			
			// Errors are not reported while either coordinate is missing, as judged by
			// Tools.isNull, so only requests made with a location reach onError.
			if(Tools.isNull(mLng) || Tools.isNull(mLat)){
				return;
			}
			if(result != null){
			mCallback.onError(result.getCode());
		}
	}

		@Override
		public void onComplete(IDao.ResultType resultType) {
			// Passes the splash map instead of a list or a single object.
			mCallback.ResutCallback(mDao.getSplashMap(), mDao.getStatus(), mDao.getPage());
		}
		
	}
	
	private class SplashMonitorCallback implements MzwMonitor.MzwMonitorCallback{

		@Override
		public void AppOperation(String lng, String lat) {
			mLng = lng;
			mLat = lat;
			// The fields are assigned first because startData reads them; location stops only
			// after the request has been started.
			startData();
			mLbs.stopLocation();
		}

	}
}

/*
 * Fetches a list of system header images with a GET DAO. Both act and fun are set once in the
 * constructor, so each request call only triggers asyncDoAPI, and the listener returns the DAO's
 * list, status and page.
 */
package com.fenlazo.market.presentation.model.biz;

import com.fenlazo.libs.base.datainterface.BaseLoadListener;
import com.fenlazo.libs.base.datainterface.IDao;
import com.fenlazo.libs.base.datainterface.impl.support.Result;
import com.fenlazo.market.module.dal.netword.BazaarGetDao;
import com.fenlazo.market.module.dal.netword.Paths;
import com.fenlazo.market.presentation.model.dto.SystemImage;

public class UpdateUserSystemImageBiz {
	
	private BazaarGetDao<SystemImage> mDao;
	private BaseBizCallback mCallback;

	public UpdateUserSystemImageBiz(BaseBizCallback callback){
		mCallback = callback;
		mDao = new BazaarGetDao<SystemImage>(Paths.PATH_PREFIX_GENERAL_NORMAL,SystemImage.class, 0);
		mDao.registerListener(new BannerListener());
		mDao.putParams("act", "updateuser");
		mDao.putParams("fun", "getsysheader");
	}
	
	/**
	 * Adds no parameters here, so every call sends only what the constructor set.
	 */
	public void request(){
		mDao.asyncDoAPI();
	}
	
	
	class BannerListener extends BaseLoadListener{

		@Override
		public void onPrepare() {
			mCallback.onStart();
		}

		@Override
		public void onError(Result result) {
			// A null result is ignored without notifying the callback.
			if(result != null){
			mCallback.onError(result.getCode());
		}
	}

		@Override
		public void onComplete(IDao.ResultType resultType) {
			mCallback.ResutCallback(mDao.getList(), mDao.getStatus(), mDao.getPage());
		}
		
	}
	
}

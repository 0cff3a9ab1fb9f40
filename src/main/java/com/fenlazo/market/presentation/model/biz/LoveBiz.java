/*
 * Issues one preconfigured GET request with act=updateuser and fun=getinterestlib and returns the
 * parsed LoveDto list to a BaseBizCallback. All parameters are set in the constructor, so request
 * only starts the asynchronous call and can be repeated with the same parameters.
 */
package com.fenlazo.market.presentation.model.biz;

import com.fenlazo.libs.base.datainterface.BaseLoadListener;
import com.fenlazo.libs.base.datainterface.IDao;
import com.fenlazo.libs.base.datainterface.impl.support.Result;
import com.fenlazo.market.module.dal.netword.BazaarGetDao;
import com.fenlazo.market.module.dal.netword.Paths;
import com.fenlazo.market.presentation.model.dto.LoveDto;

public class LoveBiz {

	private BazaarGetDao<LoveDto> mDao;
	
	private BaseBizCallback mCallback;
	
	public LoveBiz(BaseBizCallback callback) {
		mCallback = callback;
		mDao = new BazaarGetDao<LoveDto>(Paths.PATH_PREFIX_GENERAL_NORMAL, LoveDto.class, 4);
		mDao.registerListener(new BannerListener());
		mDao.putParams("act", "updateuser");
		mDao.putParams("fun", "getinterestlib");
	}

	/**
	 * 加载数据
	 * 
	 */
	public void request() {
		mDao.asyncDoAPI();
	}
	
	class BannerListener extends BaseLoadListener {

		public BannerListener() {
		}

		/*
		 * 开始加载数据
		 */
		@Override
		public void onPrepare() {
			mCallback.onStart();
		}

		/*
		 * 数据错误
		 */
		@Override
		public void onError(Result rs) {
			if (rs != null) 
				mCallback.onError(rs.getCode());
		}

		/*
		 * 数据返回
		 */
		@Override
		public void onComplete(IDao.ResultType rs) {
			// The list accessor is used here, not getData, so the callback receives the dao's list
			// together with its status and page.
			mCallback.ResutCallback(mDao.getList(), mDao.getStatus(),
					mDao.getPage());
		}
		
	}

}

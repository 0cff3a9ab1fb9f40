/*
 * Loads banner entries for a city through a GET data-access object and passes the outcome to a
 * BaseBizCallback. The constructor creates the DAO, registers the inner listener and puts the
 * fixed act parameter. request adds the city id and starts an asynchronous call. The listener then
 * forwards the start, an error code, or the parsed list with its status and page.
 */
package com.fenlazo.market.presentation.model.biz;

import com.fenlazo.libs.base.datainterface.BaseLoadListener;
import com.fenlazo.libs.base.datainterface.IDao;
import com.fenlazo.libs.base.datainterface.impl.support.Result;
import com.fenlazo.market.module.dal.netword.BazaarGetDao;
import com.fenlazo.market.module.dal.netword.Paths;
import com.fenlazo.market.presentation.model.entity.BannerDto;

public class BannerBiz {
	private BaseBizCallback mCallback;
	private String CITYID = "cityid";
	private BazaarGetDao<BannerDto> mDao;

	public BannerBiz(BaseBizCallback callback) {
		this.mCallback = callback;
		mDao = new BazaarGetDao<BannerDto>(Paths.PATH_PREFIX_GENERAL_NORMAL,
				BannerDto.class, 0);
		mDao.registerListener(new BannerListener());
		mDao.putParams("act", "banner");
	}

	public void request(String city_id) {
		mDao.putParams(CITYID, city_id);
		mDao.asyncDoAPI();
	}

	class BannerListener extends BaseLoadListener {

		@Override
		public void onPrepare() {
			mCallback.onStart();
		}

		@Override
		public void onError(Result error) {
			// A null error is dropped, so the callback hears nothing further for that request.
			if (error != null) {
				mCallback.onError(error.getCode());
			}
		}

		@Override
		public void onComplete(IDao.ResultType type) {
			mCallback.ResutCallback(mDao.getList(), mDao.getStatus(),
					mDao.getPage());
		}
	}
}

/*
 * Asks the server, by GET, to claim a coupon code for a user and hands the response to a
 * BaseBizCallback. Unlike the list-loading biz classes, it selects the server route with
 * controller and action params and reports the DAO's single data object rather than a list.
 */
package com.fenlazo.market.presentation.model.biz;

import com.fenlazo.libs.base.datainterface.BaseLoadListener;
import com.fenlazo.libs.base.datainterface.IDao;
import com.fenlazo.libs.base.datainterface.impl.support.Result;
import com.fenlazo.market.module.dal.netword.BazaarGetDao;
import com.fenlazo.market.module.dal.netword.Paths;
import com.fenlazo.market.presentation.model.entity.BannerDto;

public class GetCouponBiz {
	private BaseBizCallback mCallback;
	private String USER_ID = "user_id";
	private String COUPONCODE = "couponcode";
	private BazaarGetDao<BannerDto> mDao;

	public GetCouponBiz(BaseBizCallback mCallback) {
		super();
		this.mCallback = mCallback;
		// This constructor takes no result class, unlike the other GET DAOs here.
		mDao = new BazaarGetDao<BannerDto>(Paths.PATH_PREFIX_GENERAL_NORMAL,
				1);
		mDao.registerListener(new BannerListener());
		mDao.putParams("controller", "simple");
		mDao.putParams("action", "getcoupon");
	}

	public void statrData(String user_id, String couponcode) {
		// Both values are put on each call before the request starts.
		mDao.putParams(USER_ID, user_id);
		mDao.putParams(COUPONCODE, couponcode);
		mDao.asyncDoAPI();
	}

	class BannerListener extends BaseLoadListener {

		@Override
		public void onPrepare() {
			mCallback.onStart();
		}

		@Override
		public void onError(Result error) {
			if (error != null) {
				mCallback.onError(error.getCode());
			}
		}

		@Override
		public void onComplete(IDao.ResultType type) {
			mCallback.ResutCallback(mDao.getData(), mDao.getStatus(),
					mDao.getPage());
		}
	}
}

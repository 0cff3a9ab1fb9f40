/*
 * Loads the details of one order by GET and relays the request's start, error code or parsed list
 * with its status and page to a BaseBizCallback. startData puts the route, user id, token and
 * order id on each call, then starts the asynchronous request.
 */
package com.fenlazo.market.presentation.model.biz;

import android.content.Context;

import com.fenlazo.libs.base.datainterface.BaseLoadListener;
import com.fenlazo.libs.base.datainterface.IDao;
import com.fenlazo.libs.base.datainterface.impl.support.Result;
import com.fenlazo.market.module.dal.netword.BazaarGetDao;
import com.fenlazo.market.module.dal.netword.Paths;
import com.fenlazo.market.presentation.model.entity.IndentDetailsDto;

public class IndentDetailsBiz {
	BaseBizCallback mCallback;
	BazaarGetDao<IndentDetailsDto> mDao;
	Context mContext;

	public IndentDetailsBiz(BaseBizCallback callback, Context context) {
		this.mCallback = callback;
		this.mContext = context;
		mDao = new BazaarGetDao<IndentDetailsDto>(
				Paths.PATH_PREFIX_GENERAL_NORMAL, IndentDetailsDto.class,
				0);
		mDao.registerListener(new IndentDetailsListener());
	}

	/**
	 * *
	 * 
	 * @param orderid
	 *            订单号
	 */
	public void startData(String userid, String token, String orderid) {
		mDao.putParams("act", "orderinfo");
		mDao.putParams("userid", userid);
		mDao.putParams("token", token);
		mDao.putParams("orderid", orderid);
		mDao.asyncDoAPI();

	}

	class IndentDetailsListener extends BaseLoadListener {

		@Override
		public void onPrepare() {
			mCallback.onStart();
		}

		@Override
		public void onError(Result error) {
			// Null errors are dropped without notifying the callback.
			if (error != null) {
				mCallback.onError(error.getCode());
			}
		}

		@Override
		public void onComplete(IDao.ResultType type) {
			// The list, not a single data object, is passed on, even for one order.
			mCallback.ResutCallback(mDao.getList(), mDao.getStatus(),
					mDao.getPage());
		}
	}
}

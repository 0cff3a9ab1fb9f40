/*
 * Loads the category list through a GET data-access object and relays the request's start, error
 * code or parsed list with its status and page to a BaseBizCallback. The DAO and its listener are
 * set up once in the constructor, and each startData call puts act and starts a new asynchronous
 * request.
 */
package com.fenlazo.market.presentation.model.biz;

import com.fenlazo.libs.base.datainterface.BaseLoadListener;
import com.fenlazo.libs.base.datainterface.IDao;
import com.fenlazo.libs.base.datainterface.impl.support.Result;
import com.fenlazo.market.module.dal.netword.BazaarGetDao;
import com.fenlazo.market.module.dal.netword.Paths;
import com.fenlazo.market.presentation.model.entity.ClassifyDto;

public class ClassifyBiz {
	private BaseBizCallback mCallback;
	private BazaarGetDao<ClassifyDto> mDao;

	public ClassifyBiz(BaseBizCallback callback) {
		this.mCallback = callback;
		mDao = new BazaarGetDao<ClassifyDto>(Paths.PATH_PREFIX_GENERAL_NORMAL,
				ClassifyDto.class, 0);
		mDao.registerListener(new ClassifyLoadListener());
	}

	public void startData() {
		mDao.putParams("act", "category");
		mDao.asyncDoAPI();
	}

	class ClassifyLoadListener extends BaseLoadListener {

		@Override
		public void onPrepare() {
			mCallback.onStart();
		}

		@Override
		public void onError(Result error) {
			// A null error produces no callback.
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

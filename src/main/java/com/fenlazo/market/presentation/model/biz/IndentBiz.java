/*
 * Loads a user's order history through a GET data-access object and relays each result with its
 * status and page to a BaseBizCallback. startData sets the route and credentials and starts the
 * first task, while nextTask asks the DAO for the next one. The listener stamps onto the status
 * which of the two produced the result.
 */
package com.fenlazo.market.presentation.model.biz;

import com.fenlazo.libs.base.datainterface.BaseLoadListener;
import com.fenlazo.libs.base.datainterface.IDao;
import com.fenlazo.libs.base.datainterface.impl.support.Result;
import com.fenlazo.market.module.dal.netword.BazaarGetDao;
import com.fenlazo.market.module.dal.netword.Paths;
import com.fenlazo.market.presentation.model.entity.IndentDto;

/**
 * 订单历史
 */
public class IndentBiz {
	private BaseBizCallback mCallback;
	private BazaarGetDao<IndentDto> mDao;
	private static final String USERID = "userid";
	private static final String TOKEN = "token";
	/**
	 * Request marker: startData sets it to 111 and nextTask to 222, overwriting the initial 1
	 * before either request runs.
	 */
	private int type = 1;

	public IndentBiz(BaseBizCallback callback) {
		this.mCallback = callback;
		mDao = new BazaarGetDao<IndentDto>(Paths.PATH_PREFIX_GENERAL_NORMAL,
				IndentDto.class, 0);
		mDao.registerListener(new IndentLoadListener());
	}

	public void startData(String userid, String token) {
		type = 111;
		mDao.putParams("act", "hisorder");
		mDao.putParams(USERID, userid);
		mDao.putParams(TOKEN, token);
		mDao.startTask();

	}

	public void nextTask() {
		type = 222;
		mDao.nextTask();
	}

	class IndentLoadListener extends BaseLoadListener {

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
			if (mDao.getStatus() != null) {
				// IndentBiz.this is needed because the type parameter shadows the field; a null
				// status skips the stamp.
				mDao.getStatus().setRequestType(IndentBiz.this.type);
			}
			mCallback.ResutCallback(mDao.getList(), mDao.getStatus(),
					mDao.getPage());
		}
	}
}

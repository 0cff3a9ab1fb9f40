/*
 * Requests a phone verification code and binds a phone number through GET calls to the general
 * endpoint, choosing the action with the act parameter. Each constructor creates only one of the
 * two DAOs. The Context form creates mDao, used by startData with act get_phonecode. The
 * callback-only form creates mPhoneDao, used by startPhoneData with act bind_phone. Each method
 * therefore needs an instance built by its matching constructor.
 */
package com.fenlazo.market.presentation.model.biz;

import android.content.Context;

import com.fenlazo.libs.base.datainterface.BaseLoadListener;
import com.fenlazo.libs.base.datainterface.IDao;
import com.fenlazo.libs.base.datainterface.impl.support.Result;
import com.fenlazo.market.module.dal.netword.BazaarGetDao;
import com.fenlazo.market.module.dal.netword.Paths;

public class VerificationBiz {
	private Context mContext;
	private BaseBizCallback mCallback;
	private BazaarGetDao<Object> mDao;
	private BazaarGetDao<Object> mPhoneDao;

	private static final String USERID = "userid";
	private static final String TOKEN = "token";
	private static final String PHONE = "phone";
	private static final String AUTHCODE = "authcode";

	public VerificationBiz(Context context, BaseBizCallback callback) {
		mContext = context;
		mCallback = callback;

		String path = Paths.PATH_PREFIX_GENERAL_NORMAL;

		mDao = new BazaarGetDao<>(path, Object.class, 1);
		mDao.registerListener(new VerificationListener(mDao));

	}
	public VerificationBiz(BaseBizCallback callback) {
		mCallback = callback;

		String path = Paths.PATH_PREFIX_GENERAL_NORMAL;

		mPhoneDao = new BazaarGetDao<Object>(path, Object.class, 1);
		mPhoneDao.registerListener(new VerificationListener(mPhoneDao));

	}

	/**
	 * The bind_phone argument is sent under the authcode field name.
	 */
	public void startPhoneData(String userid, String token,String phone, String bind_phone) {
		mPhoneDao.putParams("act", "bind_phone");
		mPhoneDao.putParams(USERID, userid);
		mPhoneDao.putParams(TOKEN, token);
		mPhoneDao.putParams(PHONE, phone);
		mPhoneDao.putParams(AUTHCODE, bind_phone);
		mPhoneDao.asyncDoAPI();
	}

	public void startData(String userid, String token, String phone) {
		mDao.putParams("act", "get_phonecode");
		mDao.putParams(USERID, userid);
		mDao.putParams(TOKEN, token);
		mDao.putParams(PHONE, phone);
		mDao.asyncDoAPI();
	}

	class VerificationListener extends BaseLoadListener {
		/**
		 * The listener keeps its own DAO so completion reads the request that actually ran. On an
		 * instance built without a Context, the outer mDao stays null.
		 */
		private BazaarGetDao<Object> mDao;

		public VerificationListener(BazaarGetDao<Object> dto) {
			mDao = dto;
		}

		@Override
		public void onPrepare() {
			mCallback.onStart();
		}

		@Override
		public void onError(Result result) {
			if (result != null) mCallback.onError(result.getCode());
		}

		@Override
		public void onComplete(IDao.ResultType resultType) {
			mCallback.ResutCallback(mDao.getStatus(), mDao.getStatus(),
					mDao.getPage());
		}

	}
}

/*
 * Fetches the act=index data for a given location id and hands the dao's result map to a
 * BaseBizCallback. The dao and its listener are created once in the constructor. startData puts
 * act, locationid and token again before each asynchronous call.
 */
package com.fenlazo.market.presentation.model.biz;

import android.content.Context;

import com.fenlazo.libs.base.datainterface.BaseLoadListener;
import com.fenlazo.libs.base.datainterface.IDao;
import com.fenlazo.libs.base.datainterface.impl.support.Result;
import com.fenlazo.market.module.dal.netword.BazaarGetDao;
import com.fenlazo.market.module.dal.netword.Paths;
import com.fenlazo.market.presentation.model.entity.MainDto;

public class MainBiz {

	private BazaarGetDao<MainDto> mDao;
	private BaseBizCallback mCallback;
	private Context mContext;
	private static final String LOCATIONID = "locationid";
	private static final String TOKEN = "token";

	public MainBiz(Context context, BaseBizCallback biz) {
		super();
		mContext = context;
		mCallback = biz;
		mDao = new BazaarGetDao<MainDto>(Paths.PATH_PREFIX_GENERAL_NORMAL, MainDto.class, 2);
		mDao.registerListener(new MainLoadListener());
	}
	
	public void startData(int locationid) {
		mDao.putParams("act", "index");
		mDao.putParams(LOCATIONID, locationid);
		mDao.putParams(TOKEN, "");
		mDao.asyncDoAPI();
	}
	
	class MainLoadListener extends BaseLoadListener {

		public MainLoadListener() {
			super();
		}

		@Override
		public void onPrepare() {
			mCallback.onStart();
		}
		
		@Override
		public void onError(Result rs) {
			// A null Result produces no onError call.
			if (rs != null) {
				mCallback.onError(rs.getCode());
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onComplete(IDao.ResultType rs) {
			// getMap is passed rather than getData or getList, so the callback receives the
			// response in map form.
			mCallback.ResutCallback(mDao.getMap(), mDao.getStatus(),
					mDao.getPage());
		}

	}

}

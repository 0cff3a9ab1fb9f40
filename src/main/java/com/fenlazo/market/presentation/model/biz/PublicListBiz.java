/*
 * Loads a list of goods for one category through a GET DAO and relays its progress to a
 * BaseBizCallback. The constructor builds the DAO and registers an inner listener, so every later
 * startData call reports back through onStart, onError or ResutCallback. The site id read from
 * preferences goes out with each request as the location id.
 */
package com.fenlazo.market.presentation.model.biz;

import android.content.Context;

import com.fenlazo.libs.base.datainterface.BaseLoadListener;
import com.fenlazo.libs.base.datainterface.IDao;
import com.fenlazo.libs.base.datainterface.impl.support.Result;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.module.dal.netword.BazaarGetDao;
import com.fenlazo.market.module.dal.netword.Paths;
import com.fenlazo.market.presentation.model.entity.BaseListDto;

/**
 * 集市模块biz
 */
public class PublicListBiz {
	
	
	private BazaarGetDao<BaseListDto> mDao;
	private BaseBizCallback mCallback;
	
	private Context mContext;
	private static final String CATEGORYID = "categoryid";
	private static final String LOCATIONID = "locationid";
	
	public PublicListBiz(BaseBizCallback callback,Context context){
		mCallback = callback;
		mContext = context;
		// The DAO is made once, so repeated startData calls reuse it and set the same three keys
		// again before each task.
		mDao = new BazaarGetDao<BaseListDto>(Paths.PATH_PREFIX_GENERAL_NORMAL,BaseListDto.class,0);
		mDao.registerListener(new PublicListListener());
	}

	public void startData(String categoryid){
		// Read fresh on every call, with 0 passed as the default, so a site changed in preferences
		// applies to the next request.
		int site_id = PreferencesUtils.loadPrefInt(mContext, "site_id", 0);
		mDao.putParams("act", "goodslist");
		mDao.putParams(CATEGORYID, categoryid);
		mDao.putParams(LOCATIONID, site_id);
		mDao.startTask();
	}
	
	class PublicListListener extends BaseLoadListener{

		@Override
		public void onPrepare() {
			mCallback.onStart();
		}

		@Override
		public void onError(Result result) {
			// A null result is dropped, so the callback then sees onStart with no closing call.
			if(result != null){
				mCallback.onError(result.getCode());
			}
		}

		@Override
		public void onComplete(IDao.ResultType resultType) {
			// Hands back getList rather than getData, together with status and paging.
			mCallback.ResutCallback(mDao.getList(), mDao.getStatus(), mDao.getPage());
		}
		
	}
	
}

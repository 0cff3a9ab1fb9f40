/*
 * Serves two separate GET requests, a message list (act=msglist) and a help list (act=helplist);
 * which one depends on the constructor used. The two-argument constructor builds only the message
 * dao and stores the callback in mCallback. The three-argument one builds only the help dao and
 * stores the callback in mHelpCallback. startMsgData therefore needs an instance from the
 * two-argument constructor, and startHelpData one from the three-argument constructor, because the
 * other dao field stays null.
 */
package com.fenlazo.market.presentation.model.biz;

import android.content.Context;

import com.fenlazo.libs.base.datainterface.BaseLoadListener;
import com.fenlazo.libs.base.datainterface.IDao;
import com.fenlazo.libs.base.datainterface.impl.support.Result;
import com.fenlazo.market.module.dal.netword.BazaarGetDao;
import com.fenlazo.market.module.dal.netword.Paths;
import com.fenlazo.market.presentation.model.entity.HelpListDto;
import com.fenlazo.market.presentation.model.entity.MessagerDto;

/**
 * 类描述：活动及帮助biz
 * 
 */
public class MessagerBiz {

	private BazaarGetDao<MessagerDto> mMessagerDto;
	private BazaarGetDao<HelpListDto> HelpListDto;
	private BaseBizCallback mCallback;
	private BaseBizCallback mHelpCallback;
	private Context mContext;

	public MessagerBiz(Context context, BaseBizCallback biz) {
		super();
		mCallback = biz;
		mContext = context;
		mMessagerDto = new BazaarGetDao<MessagerDto>(Paths.PATH_PREFIX_GENERAL_NORMAL, MessagerDto.class, 0);
		mMessagerDto.registerListener(new MessagerListener());
	}
	
	public MessagerBiz(Context context, BaseBizCallback biz, boolean is) {
		super();
		mHelpCallback = biz;
		mContext = context;
		HelpListDto = new BazaarGetDao<HelpListDto>(Paths.PATH_PREFIX_GENERAL_NORMAL, HelpListDto.class, 0);
		HelpListDto.registerListener(new HelpListListener());
	}
	
	public void startMsgData() {
		mMessagerDto.putParams("act", "msglist");
		mMessagerDto.asyncDoAPI();
	}
	
	public void startHelpData() {
		HelpListDto.putParams("act", "helplist");
		HelpListDto.asyncDoAPI();
	}
	
	

	/**
	 * Reports through mCallback, which only the two-argument constructor sets.
	 */
	class MessagerListener extends BaseLoadListener {

		public MessagerListener() {
			super();
		}
		
		@Override
		public void onPrepare() {
			mCallback.onStart();
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onError(Result rs) {
			if (rs != null) {
				mCallback.onError(rs.getCode());
			}
		}

		@Override
		public void onComplete(IDao.ResultType rs) {
			mCallback.ResutCallback(mMessagerDto.getList(), mMessagerDto.getStatus(),
					mMessagerDto.getPage());
		}

	}
	
	
	/**
	 * Reports through mHelpCallback, which only the three-argument constructor sets.
	 */
	class HelpListListener extends BaseLoadListener {

		@Override
		public void onPrepare() {
			mHelpCallback.onStart();
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void onError(Result rs) {
			if (rs != null) {
				mHelpCallback.onError(rs.getCode());
			}
		}

		/*
		 * 请求成功回调
		 */
		@Override
		public void onComplete(IDao.ResultType rs) {
			// Reads the help dao's list, status and page after the request finishes.
			mHelpCallback.ResutCallback(HelpListDto.getList(), HelpListDto.getStatus(),
					HelpListDto.getPage());
		}

	}

}

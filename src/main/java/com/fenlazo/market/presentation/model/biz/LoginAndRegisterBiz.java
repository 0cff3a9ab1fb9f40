/*
 * Runs three GET requests against the same general path: login, register and password retrieval,
 * told apart by their act parameter. All three report to one LoginBizCallback. Each start method
 * builds a fresh dao, registers a listener that keeps that dao, adds parameters and fires the call
 * asynchronously. A later call replaces the field, but an earlier request still reports through
 * its own listener. Login and register share LoginCallback, which passes status and UserDto to
 * loginResult. Retrieval uses FindCallback, which passes only status to findResult. All listeners
 * forward start and error events to the same onStart and onError.
 */
package com.fenlazo.market.presentation.model.biz;

import android.content.Context;

import com.fenlazo.libs.base.datainterface.BaseLoadListener;
import com.fenlazo.libs.base.datainterface.IDao;
import com.fenlazo.libs.base.datainterface.impl.support.Result;
import com.fenlazo.market.module.dal.netword.BazaarGetDao;
import com.fenlazo.market.module.dal.netword.Paths;
import com.fenlazo.market.presentation.model.entity.UserDto;

public class LoginAndRegisterBiz {

	private Context mContext;
	
	/**
	 * Sent as the server's username field; login and register both put the account under this key.
	 */
	private static final String USERID_KEY = "username";
	private static final String PASSWORD = "password";
	private static final String MAIL = "email";
	
	private LoginBizCallback mCallback;
	private BazaarGetDao<UserDto> mLoginDao;
	private BazaarGetDao<UserDto> mRegisterDao;
	private BazaarGetDao<Object> mFindDao;

	public LoginAndRegisterBiz(Context context, LoginBizCallback callback) {
		mCallback = callback;
		mContext = context;
	}

	/**
	 * 取回密码
	 * 
	 */
	public void findStartData(String mail) {
		// The Object type argument and class mean the response body is not mapped to any specific
		// entity.
		mFindDao = new BazaarGetDao<Object>(Paths.PATH_PREFIX_GENERAL_NORMAL, Object.class, 1);
		mFindDao.registerListener(new FindCallback(mFindDao));
		mFindDao.putParams("act", "findpassword");
		mFindDao.putParams(MAIL, mail);
		mFindDao.asyncDoAPI();
	}

	/**
	 * 注册表现逻辑
	 * 
	 */
	public void registerStartData(String account, String psd, String mail) {
		mRegisterDao = new BazaarGetDao(Paths.PATH_PREFIX_GENERAL_NORMAL, UserDto.class, 1);
		mRegisterDao.registerListener(new LoginCallback(mRegisterDao));
		mRegisterDao.putParams("act", "register");
		mRegisterDao.putParams(USERID_KEY, account);
		mRegisterDao.putParams(PASSWORD, psd);
		mRegisterDao.putParams(MAIL, mail);
		mRegisterDao.asyncDoAPI();
	}
	
	/**
	 * 登陆表现逻辑
	 * 
	 */
	public void loginStartData(String account, String psd) {
		mLoginDao = new BazaarGetDao(Paths.PATH_PREFIX_GENERAL_NORMAL, UserDto.class, 1);
		mLoginDao.registerListener(new LoginCallback(mLoginDao));
		mLoginDao.putParams("act", "login");
		mLoginDao.putParams(USERID_KEY, account);
		mLoginDao.putParams(PASSWORD, psd);
		mLoginDao.asyncDoAPI();
	}
	
	/**
	 * 登录注册回调接口
	 * 
	 */
	class LoginCallback extends BaseLoadListener {

		BazaarGetDao<UserDto> mDao;

		public LoginCallback(BazaarGetDao<UserDto> dao) {
			super();
			mDao = dao;
		}

		/*
		 * 开始加载数据
		 */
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

		/*
		 * 加载数据结果
		 */
		@SuppressWarnings("unchecked")
		@Override
		public void onComplete(IDao.ResultType rs) {
			// mDao is the dao this listener was built with, so the register and login responses
			// are each read from their own dao.
			mCallback.loginResult(mDao.getStatus(), mDao.getData());
		}
		
	}
	
	class FindCallback extends BaseLoadListener {

		BazaarGetDao<Object> mDao;

		public FindCallback(BazaarGetDao<Object> dao) {
			super();
			mDao = dao;
		}
		
		/*
		 * 开始加载
		 */
		@Override
		public void onPrepare() {
			mCallback.onStart();
		}

		/*
		 * 加载错误
		 */
		@SuppressWarnings("unchecked")
		@Override
		public void onError(Result rs) {
			if (rs != null) {
				mCallback.onError(rs.getCode());
			}
		}

		/*
		 * 数据加载结束
		 */
		@Override
		public void onComplete(IDao.ResultType rs) {
			// No response body is read here; only the status reaches the callback.
			mCallback.findResult(mDao.getStatus());
		}
		
	}
}

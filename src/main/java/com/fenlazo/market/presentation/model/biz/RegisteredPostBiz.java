/*
 * Posts phone-registration requests whose sub-action is fixed by the fun value given at
 * construction. The constructor puts act and fun into the URL query, leaving the POST body for the
 * form fields that each startData overload adds before it calls asyncDoAPI. Results come back
 * through the inner listener, which forwards the parsed UserDto, status and page to the callback.
 */
package com.fenlazo.market.presentation.model.biz;

import android.text.TextUtils;

import com.fenlazo.libs.base.datainterface.BaseLoadListener;
import com.fenlazo.libs.base.datainterface.IDao;
import com.fenlazo.libs.base.datainterface.impl.support.Result;
import com.fenlazo.libs.core.http.HttpUtil;
import com.fenlazo.market.module.dal.netword.BasicPostDao;
import com.fenlazo.market.module.dal.netword.Paths;
import com.fenlazo.market.presentation.model.entity.UserDto;

import java.util.HashMap;
import java.util.Map;

public class RegisteredPostBiz {
	
	private BasicPostDao<UserDto> mDao;
	private BaseBizCallback mCallback;
	
	private String PHONE = "phone"; // 手机号
	private String USERNAME = "username"; // 用户名
	private String PASSWORD = "password"; // 用户密码
	private String CODE = "code"; // 验证码
	
	/**
	 * One instance serves one fun value; a different registration step needs a new instance, since
	 * the path is built only here.
	 */
	public RegisteredPostBiz(BaseBizCallback callback,String fun){
		
		mCallback = callback;
		
		Map<String, Object> pathparams = new HashMap<String, Object>();
		String path = Paths.PATH_PREFIX_GENERAL_NORMAL;
		pathparams.put("act", "phoneregister");
		pathparams.put("fun", fun);
		// If conversion throws, query stays null, TextUtils.isEmpty(null) is true, and the request
		// goes to the bare prefix with no act or fun.
		String query = null;
		try {
			query = HttpUtil.convertParams(pathparams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (!TextUtils.isEmpty(query)) {
			path += "?" + query;
		}
		mDao = new BasicPostDao<UserDto>(path, UserDto.class);
		mDao.registerListener(new PlaceAnOrderListener());
	}
	

	/**
	 * Sends phone, username and password; the two-argument form leaves out the password and the
	 * four-argument form adds the verification code.
	 */
	public void startData(String phone,String username,String password) {
		
		mDao.putParams(PHONE, phone);
		mDao.putParams(USERNAME, username);
		mDao.putParams(PASSWORD, password);
		mDao.asyncDoAPI();
	}
	
	public void startData(String phone,String username) {
		mDao.putParams(PHONE, phone);
		mDao.putParams(USERNAME, username);
		mDao.asyncDoAPI();
	}
	
	public void startData(String phone,String username,String password,String code) {
		
		mDao.putParams(PHONE, phone);
		mDao.putParams(USERNAME, username);
		mDao.putParams(PASSWORD, password);
		mDao.putParams(CODE, code);
		mDao.asyncDoAPI();
	}
	
	class PlaceAnOrderListener extends BaseLoadListener {
		
		@Override
		public void onPrepare() {
			mCallback.onStart();
		}
		
		@Override
		public void onError(Result result) {
			if (result != null) {
				mCallback.onError(result.getCode());
			}
		}
		
		@Override
		public void onComplete(IDao.ResultType resultType) {
			// getData yields a single UserDto rather than a list.
			mCallback.ResutCallback(mDao.getData(), mDao.getStatus(), mDao.getPage());
		}
		
	}

}

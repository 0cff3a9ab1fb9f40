/*
 * Posts profile edits for a user (sex, birthday, occupation, school, interest and email) plus the
 * stored login token. The URL carries act updateuser and fun updateu, built once in the
 * constructor, which also reads the local user record from UserDb. startData fills in the form and
 * sends it asynchronously; the inner listener forwards the start, errors and the returned UserDto
 * with status and paging to the callback.
 */
package com.fenlazo.market.presentation.model.biz;

import android.content.Context;
import android.text.TextUtils;

import com.fenlazo.libs.base.datainterface.BaseLoadListener;
import com.fenlazo.libs.base.datainterface.IDao;
import com.fenlazo.libs.base.datainterface.impl.support.Result;
import com.fenlazo.libs.core.http.HttpUtil;
import com.fenlazo.market.module.dal.netword.BasicPostDao;
import com.fenlazo.market.module.dal.netword.Paths;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.entity.UserDto;

import java.util.HashMap;
import java.util.Map;

public class UpdateUserPostBiz {

	private BasicPostDao<UserDto> mDao;
	private BaseBizCallback mCallback;
	private UserDb userDb;
	private UserDto userDto;

	private String USERID = "userid";
	private String SEX = "sex";
	private String BIRTHDAY = "birthday";
	private String OCCUPATION = "occupation";
	private String SCHOOL = "school";
	private String INTEREST = "interest";
	private String EMAIL = "email";
	private String TOKEN = "token";
	
	public UpdateUserPostBiz(Context context,BaseBizCallback callback){
		
		mCallback = callback;
		
		Map<String, Object> pathparams = new HashMap<String, Object>();
		String path = Paths.PATH_PREFIX_GENERAL_NORMAL;
		pathparams.put("act", "updateuser");
		pathparams.put("fun", "updateu");
		String query = null;
		// On failure query stays null and the request falls back to the bare prefix.
		try {
			query = HttpUtil.convertParams(pathparams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (!TextUtils.isEmpty(query)) {
			path += "?" + query;
		}
		mDao = new BasicPostDao<UserDto>(path,UserDto.class);
		mDao.registerListener(new PlaceAnOrderListener());
		userDb = new UserDb(context);
		// The user is read once here, so a token saved after construction is not picked up until a
		// new instance is made.
		userDto = userDb.queryData();
	}
	
	
	public void startData(String userid,int sex,String birthday,String occupation,String school,String interest,String email) {
		
		mDao.putParams(USERID, userid);
		// The integer sex is sent as text; for example, 1 becomes "1".
		mDao.putParams(SEX, String.valueOf(sex));
		mDao.putParams(BIRTHDAY, birthday);
		mDao.putParams(OCCUPATION, occupation);
		mDao.putParams(SCHOOL, school);
		mDao.putParams(INTEREST, interest);
		mDao.putParams(EMAIL, email);
		
		// With no stored user the token is left out and the rest of the form is still sent.
		if(userDto != null){
			mDao.putParams(TOKEN, userDto.getToken());
		}
		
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
			mCallback.ResutCallback(mDao.getData(), mDao.getStatus(), mDao.getPage());
		}
		
	}

}

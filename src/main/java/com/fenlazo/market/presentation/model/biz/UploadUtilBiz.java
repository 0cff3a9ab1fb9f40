/*
 * Uploads a header image file as a multipart POST through xUtils, without the DAO layer. The
 * response body is parsed with fastjson into a shared ResultData, whose status and optional page
 * go to the callback; no payload is passed on. Every transport failure and every parsing error
 * reaches the callback as onError with code 0.
 */
package com.fenlazo.market.presentation.model.biz;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlazo.market.module.dal.netword.Page;
import com.fenlazo.market.module.dal.netword.Paths;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.module.dal.netword.Status;

import java.io.File;

public class UploadUtilBiz<T> {

	private BaseBizCallback mCallback;
	/**
	 * Shared across uploads, so a response without a page keeps the page stored by an earlier one.
	 */
	private ResultData<T> mData;

	public UploadUtilBiz(final BaseBizCallback callback) {
		mCallback = callback;
		mData = new ResultData<T>();
	}

	public void statrData(String userid, String htype, String img) {

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("htype", htype);
		// Sent as a file part built from the given path rather than as a text field.
		params.addBodyParameter("img", new File(img));

		http.send(HttpRequest.HttpMethod.POST, Paths.PATH_PREFIX_GENERAL_NORMAL + "?act=updateuser&fun=upheader",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						mCallback.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> content) {
						try {
							JSONObject object = JSONObject.parseObject(content.result);
							// status must be present: a missing key makes toString throw, and the
							// catch turns that into onError(0).
							mData.setStatus(JSONObject.parseObject(object.get("status").toString(), Status.class));
							if (object.get("page") != null) {
								mData.setPage(JSONObject.parseObject(object.get("page").toString(), Page.class));
							}
							// Data is always null here; callers get only status and page.
							mCallback.ResutCallback(null, mData.getStatus(), mData.getPage());
						} catch (Exception e) {
							mCallback.onError(0);
						}
					}

					@Override
					public void onFailure(HttpException exception, String content) {
						// Network failures carry no code, so 0 is used, the same as for a parse
						// failure.
						mCallback.onError(0);
					}

				});

	}
}

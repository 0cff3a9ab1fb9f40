package com.fenlazo.market.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONException;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.appbase.util.AbToastUtil;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.model.entity.UserDto;

/***********************************************************
 * @Description : 1手机注册Activity：填写用户名、手机号、密码，获取验证码后进入第2步
 **********************************************************/
public class RegisteredPhoneCodeActivity extends SuperSherlockActivity implements View.OnClickListener {

	private EditText ed_registered_user_name, ed_registered_phone, ed_registered_password;

	private Button btn_get_code;

	private NetworkAsyncTask phoneCodeAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registered_layout);
		MyAppLication.AddActivity(this);
		initTitleBar();
		initfindViewById();
		setListener();
		init();
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected void initTitleBar() {
		superSeedActionTitle.setText("注册");
	}

	@Override
	protected void initfindViewById() {
		ed_registered_user_name = (EditText) findViewById(R.id.ed_registered_user_name);
		ed_registered_phone = (EditText) findViewById(R.id.ed_registered_phone);
		ed_registered_password = (EditText) findViewById(R.id.ed_registered_password);
		btn_get_code = (Button) findViewById(R.id.btn_get_code);
	}

	@Override
	protected void setListener() {
		btn_get_code.setOnClickListener(this);
	}

	@Override
	protected void init() {
	}

	@Override
	public void onClick(View v) {
		String user_name = ed_registered_user_name.getText().toString().trim();
		String phone = ed_registered_phone.getText().toString().trim();
		String password = ed_registered_password.getText().toString();
		if (TextUtils.isEmpty(user_name)) {
			AbDialogUtil.showDialog(getActivity(), "用户名不能为空", true);
		} else if (TextUtils.isEmpty(phone)) {
			AbDialogUtil.showDialog(getActivity(), "手机号码不能为空", true);
		} else if (TextUtils.isEmpty(password)) {
			AbDialogUtil.showDialog(getActivity(), "密码不能为空", true);
		} else {
			phoneCodeAsyncTask = new NetworkAsyncTask(getActivity(), "正在获得验证码,请稍后");
			phoneCodeAsyncTask.execute(phone, user_name, password);
		}
	}

	// 获取验证码
	private class NetworkAsyncTask extends AnimAsyncTask<String, Void, Object> {
		private String phone, user_name, password;

		public NetworkAsyncTask(Activity activity, String loadingText) {
			super(activity, loadingText);
		}

		@Override
		protected Object doInBackground(String... params) {
			ResultData<UserDto> resultData = null;
			phone = params[0];
			user_name = params[1];
			password = params[2];
			try {
				resultData = IssNetLib.getInstance(getActivity()).postPhoneCode(phone, user_name, password);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (HttpRequestException e) {
				e.printStackTrace();
			}
			return resultData;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (result != null) {
				ResultData<UserDto> resultData = (ResultData<UserDto>) result;
				if (AbDialogUtil.isStatus(getActivity(), resultData.getStatus())) {
					// 验证码已发送，进入第2步
					ActivityUtil.startRegisterActivity_2(getActivity(), user_name, phone, password);
					finish();
				}
			} else {
				AbToastUtil.showToast(getActivity(), "获得验证码失败,请重新获得");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (phoneCodeAsyncTask != null) {
			phoneCodeAsyncTask.cancel(true);
		}
	}
}

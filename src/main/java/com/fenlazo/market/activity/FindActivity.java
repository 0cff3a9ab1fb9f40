/*
 * Password-recovery screen: the confirm button takes the phone number or email typed in, and a
 * background task sends it through IssNetLib.getFindpassword. The task's result is shown as a
 * dialog, or as a toast when the request yields nothing. The running task is held in a field so
 * onDestroy can cancel it.
 */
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
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.presentation.application.MyAppLication;

public class FindActivity extends SuperSherlockActivity implements View.OnClickListener{
	private EditText email_edit;
	private Button confirm_btn;
	/**
	 * Latest recovery task, kept so onDestroy can cancel it; each click replaces it, so only the
	 * last one started is cancelled.
	 */
	private NetworkAsyncTask findAsyncTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_layout);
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
	public void initTitleBar() {
		superSeedActionTitle.setText("找回密码");
	}
	@Override
	protected void initfindViewById() {
		email_edit=(EditText)findViewById(R.id.email_edit);
		confirm_btn=(Button)findViewById(R.id.confirm_btn);	
	}
	@Override
	protected void setListener() {
		confirm_btn.setOnClickListener(this);
	}
	@Override
	protected void init() {
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			// Empty input never reaches the network; the user gets a modal prompt asking for a
			// phone number or email instead.
			if(!TextUtils.isEmpty(email_edit.getText())){
				findAsyncTask=new NetworkAsyncTask(getActivity(), "正在加载...");
				findAsyncTask.execute(email_edit.getText().toString());
			}else{
				AbDialogUtil.showDialog(getActivity(),"请输入手机号码或邮箱", true);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling makes AsyncTask skip onPostExecute, so no dialog or toast is raised from a
		// destroyed activity.
		if(findAsyncTask!=null)
			findAsyncTask.cancel(true);
	}
	private class NetworkAsyncTask extends AnimAsyncTask<Object, Void, Object> {
		

		public NetworkAsyncTask(Activity activity, String loadingText) {
			super(activity, loadingText);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Stays null when the request throws a JSON or HTTP error, which onPostExecute reports
			// as a load-failure toast.
			ResultData<Object> data = null;
			String email =(String) params[0];
			try {
				data = IssNetLib.getInstance(getActivity()).getFindpassword(email);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (HttpRequestException e) {
				e.printStackTrace();
			}

			return data;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (result != null) {
				@SuppressWarnings("unchecked")
				ResultData<Object> resultData = (ResultData<Object>) result;
				if (resultData != null&&resultData.getStatus()!=null) {					
					if (AbDialogUtil.isStatus(getActivity(), resultData.getStatus())) {
						String message=resultData.getStatus().getMessage();
						// A bare "success" message from the server is swapped for the app's own
						// string resource; any other message is shown as received.
						if("success".equals(message)){
							message=getString(R.string.login_hint_password_sendto_mail);
						}
						AbDialogUtil.showDialog(getActivity(),message, false);
					}
				} 
			} else {
				AbToastUtil.showToast(getActivity(), "加载失败!");
			}
		}
	}
}

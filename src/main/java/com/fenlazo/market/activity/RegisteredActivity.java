/*
 * Handles the second registration step: it receives the user name, phone and password in a bundle,
 * shows a 90-second countdown, lets the user ask for a new SMS code, and submits the code to
 * register. A Timer fires DateTask each second, and DateTask lowers recLen on the UI thread; at
 * zero the countdown hides and the resend link appears. One NetworkAsyncTask class serves both
 * requests, chosen by IssNetLibType. On a successful registration the user is saved to preferences
 * and to the local DB, and the user, order and cart monitors are notified. onDestroy cancels
 * whichever tasks were started.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.appbase.util.AbToastUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.libraries.util.monitor.ListMonitor;
import com.fenlazo.market.libraries.util.monitor.OrderMonitor;
import com.fenlazo.market.libraries.util.monitor.UserMonitor;
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.entity.UserDto;

import java.util.Timer;
import java.util.TimerTask;

/***********************************************************
 * @Description : 2验证码注册Activity
 * 
 **********************************************************/
public class RegisteredActivity extends SuperSherlockActivity implements View.OnClickListener {

	private TextView tv_count_down, tv_show_phone, tv_resend_verification_code;

	private Button btn_next;

	private EditText ed_code;

	/**
	 * Seconds remaining. DateTask lowers it by one each tick and resets it to 90 when it reaches
	 * zero, so the next countdown starts again from 90.
	 */
	private int recLen = 90; // 倒计时

	/**
	 * A new Timer is created for each countdown, because a cancelled java.util.Timer cannot
	 * schedule more tasks.
	 */
	Timer timer; // 定时取完成周期

	/**
	 * The list has a single entry, so the dialog listener ignores which.
	 */
	final String[] Items = { "重新发送验证码" }; // 重新获得弹出列表对象

	private String user_name = null, phone = null, password = null;

	/**
	 * These are kept as fields so that onDestroy can cancel whichever requests were started.
	 */
	private NetworkAsyncTask phoneCodeAsyncTask, registerAsyncTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registered_layout_2);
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

	/** 2 1 0 标题栏设置 */
	protected void initTitleBar() {
		superSeedActionTitle.setText("验证码");

	}

	/** 2 1 2 findViewById初始化 */
	protected void initfindViewById() {
		tv_resend_verification_code = (TextView) findViewById(R.id.tv_resend_verification_code);
		tv_resend_verification_code.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		btn_next = (Button) findViewById(R.id.btn_next);
		ed_code = (EditText) findViewById(R.id.ed_registered_verification_code_hint);
		tv_count_down = (TextView) findViewById(R.id.tv_count_down);
		tv_show_phone = (TextView) findViewById(R.id.tv_show_phone);
	}

	/** 2 1 3 各个控件的事件设置 */
	protected void setListener() {
		btn_next.setOnClickListener(this);
		tv_resend_verification_code.setOnClickListener(this);
	}

	/** 2 1 4 接收参数 */
	protected void init() {
		// The caller must supply this bundle with the keys USER_NAME, PHONE and PASSWORD.
		Bundle bundle = getActivity().getIntent().getBundleExtra("REGISTERED_BUNDLE_KEY");
		user_name = bundle.getString("USER_NAME");
		phone = bundle.getString("PHONE");
		password = bundle.getString("PASSWORD");
		tv_show_phone.setText("验证码将发送到手机:" + phone);
		// 启动倒计时
		tv_count_down.setVisibility(View.VISIBLE);
		tv_resend_verification_code.setVisibility(View.GONE);
		timer = new Timer();
		// The first tick comes after one second and then one every second, so the first update
		// shows 89.
		timer.schedule(new DateTask(), 1000, 1000);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 重新此发获得验证码
		case R.id.tv_resend_verification_code:

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setItems(Items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The type 0 makes doInBackground call postPhoneCode with the phone, user name
					// and password.
					phoneCodeAsyncTask = new NetworkAsyncTask(getActivity(), "正在获得验证码,请稍后", 0);
					phoneCodeAsyncTask.execute(phone, user_name, password);
				}
			});
			builder.create().show();
			break;
		case R.id.btn_next:
			String strCode = ed_code.getText().toString();
			if (!TextUtils.isEmpty(strCode)) {
				registerAsyncTask = new NetworkAsyncTask(getActivity(), "正在注册...", 1);
				// The order phone, user_name, password, code must match the casts in the type 1
				// branch of doInBackground.
				registerAsyncTask.execute(phone, user_name, password, ed_code.getText().toString());
			} else {
				AbDialogUtil.showDialog(getActivity(), "验证码不能为空", true);
			}

			break;

		}

	}

	/** 2 1 5 秒钟切换 */
	class DateTask extends TimerTask {
		/**
		 * This runs on the Timer's own thread, so the view updates are posted with runOnUiThread
		 * to reach the main thread.
		 */
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() { // UI thread
					recLen--;
					tv_count_down.setText("大约 " + recLen + " 秒收到验证码");
					// After 90 ticks recLen reaches 0: the timer stops, the counter resets to 90,
					// and the resend link replaces the countdown.
					if (recLen <= 0) {
						timer.cancel();

						tv_count_down.setText("大约 " + recLen + " 秒收到验证码");
						recLen = 90;
						tv_count_down.setVisibility(View.GONE);
						tv_resend_verification_code.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}

	// 获取验证码和注册
	private class NetworkAsyncTask extends AnimAsyncTask<Object, Void, Object> {
		/**
		 * The value 0 requests a code and 1 registers; the two-argument constructor leaves it at
		 * 0.
		 */
		private int IssNetLibType = 0;

		public NetworkAsyncTask(Activity mActivity, String loadingText) {
			super(mActivity, loadingText);

		}

		public NetworkAsyncTask(Activity mActivity, String loadingText, int IssNetLibType) {
			super(mActivity, loadingText);
			this.IssNetLibType = IssNetLibType;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Object doInBackground(Object... argPrams) {
			// This stays null if either caught exception is thrown, and onPostExecute then shows
			// the matching failure toast.
			ResultData<UserDto> resultData = null;

			try {
				if (IssNetLibType == 0) {
					String phone = (String) argPrams[0];
					String user_name = (String) argPrams[1];
					String password = (String) argPrams[2];
					resultData = IssNetLib.getInstance(getActivity()).postPhoneCode(phone, user_name, password);
				} else if (IssNetLibType == 1) {
					String phone = (String) argPrams[0];
					String user_name = (String) argPrams[1];
					String password = (String) argPrams[2];
					String code = (String) argPrams[3];
					resultData = IssNetLib.getInstance(getActivity()).postRegister(phone, user_name, password, code);
				}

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

			if (IssNetLibType == 0) {
				if (result != null) {
					ResultData<UserDto> resultData = (ResultData<UserDto>) result;
					// The server's status message is shown for any code, but only code 0 restarts
					// the countdown.
					if (resultData != null && resultData.getStatus() != null) {
						// Message
						AbDialogUtil.showDialog(getActivity(), resultData.getStatus().getMessage(), true);
						if (resultData.getStatus().getCode() == 0) {
							tv_count_down.setVisibility(View.VISIBLE);
							tv_resend_verification_code.setVisibility(View.GONE);
							// recLen is back at 90 here whenever the previous countdown ran out,
							// because DateTask resets it at zero.
							tv_count_down.setText("大约 " + recLen + " 秒收到验证码");
							timer = new Timer();
							timer.schedule(new DateTask(), 1000, 1000);
						}

					}
				} else {
					AbToastUtil.showToast(getActivity(), "获得验证码失败,请重新获得");
				}
			} else if (IssNetLibType == 1) {
				if (result != null) {
					ResultData<UserDto> resultData = (ResultData<UserDto>) result;
					// Registration counts as successful only when AbDialogUtil.isStatus accepts
					// the returned status and the data holds a user.
					if (resultData != null && AbDialogUtil.isStatus(getActivity(), resultData.getStatus())) {
						UserDto userDto = resultData.getData();
						if (userDto != null) {
							// 用户Id
							PreferencesUtils.savePrefString(getActivity(), LoginActivity.USER_ID, userDto.getUserid());
							UserDb userDb = new UserDb(getActivity());
							userDb.saveData(userDto);
							// 直接登录
							// 用户信息
							UserMonitor.getInstance().IssuedMonitor(userDto);
							// 订单人数
							OrderMonitor.getInstance().IssuedMonitor(false);
							// 购物车数量
							ListMonitor.getInstance().IssuedMonitor(0, 0);
							AbDialogUtil.showDialog(getActivity(), resultData.getStatus().getMessage(), false);
						}
					}
				} else {
					AbToastUtil.showToast(getActivity(), "注册失败!");
				}
			}
		}
	}

	/** 2 1 6 activity关闭执行的方法 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Either task can be null if the user never triggered that request, hence the separate
		// null checks.
		if (phoneCodeAsyncTask != null) {
			phoneCodeAsyncTask.cancel(true);
		}
		if (registerAsyncTask != null) {
			registerAsyncTask.cancel(true);
		}
	}

}

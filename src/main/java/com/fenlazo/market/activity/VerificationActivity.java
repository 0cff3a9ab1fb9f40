/*
 * Binds a phone number to the stored user in two steps. Requesting a code sends the user id, token
 * and phone. On success, a one-second countdown starts, the get-code button is disabled and submit
 * becomes clickable. Submitting sends the same values plus the code. Once the dialog is confirmed,
 * the stored user's phone is updated, the number is published through PhoneMonitor and the
 * activity finishes. A single task class serves both requests, chosen by its type field.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.appbase.util.AbStrUtil;
import com.fenlazo.market.appbase.util.AbToastUtil;
import com.fenlazo.market.libraries.util.monitor.PhoneMonitor;
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.entity.UserDto;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定手机
 * @category 绑定手机
 */
public class VerificationActivity extends SuperSherlockActivity implements OnClickListener
{
	private Button mTtestGetCodeBtn;

	private Button mVerificationSubmitBtn;

	private EditText mPhoneNumberEdit, mVerificationCodeEdit;

	private UserDb userDb;

	private TextView count_down;

	Timer timer;
	
	/**
	 * Starts at 61 because each tick decrements before displaying. The first tick, after one
	 * second, shows 60. The 62nd tick reaches -1, which re-enables the button and resets the
	 * counter.
	 */
	private int recLen = 61;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verification_layout);
		MyAppLication.AddActivity(this);
		initTitleBar();
		initfindViewById();
		setListener();
		init();
		mTtestGetCodeBtn.setOnClickListener(this);
		mVerificationSubmitBtn.setOnClickListener(this);
		// Submit stays disabled until a code request succeeds.
		mVerificationSubmitBtn.setClickable(false);
		mVerificationSubmitBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.do_not_click));
	}

	@Override
	protected Activity getActivity()
	{
		return this;
	}

	@Override
	public void onClick(View v)
	{
		// The user row is read again on every click. If none is stored, both buttons silently do
		// nothing.
		UserDto userDto = userDb.queryData();
		switch (v.getId())
		{
		case R.id.test_get_code_btn:
			// Only emptiness is checked; the phone's format is left to the server.
			if (!AbStrUtil.isEmpty(mPhoneNumberEdit.getText().toString()))
			{
				if(userDto != null)
				{
					NetworkAsyncTask task = new NetworkAsyncTask(getActivity(), "正在获得验证码,请稍后", 0);
					task.execute(userDto.getUserid(),userDto.getToken(),mPhoneNumberEdit.getText().toString());
				}
			}
			else
			{
				AbToastUtil.showToast(getActivity(), "请输入手机号码");
			}
			break;
		case R.id.verification_submit_btn:
			if (!AbStrUtil.isEmpty(mVerificationCodeEdit.getText().toString()))
			{
				if(userDto != null)
				{
					NetworkAsyncTask task = new NetworkAsyncTask(getActivity(), "正在绑定手机,请稍后", 1);
					// The phone is read again at submit time, so edits made after requesting the
					// code are what gets sent.
					task.execute(userDto.getUserid(),userDto.getToken(),mPhoneNumberEdit.getText().toString(),mVerificationCodeEdit.getText().toString());
				}
			}
			else
			{
				AbToastUtil.showToast(getActivity(), "请输入验证码");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initfindViewById()
	{
		mPhoneNumberEdit = (EditText) findViewById(R.id.phone_number_edit);
		mVerificationCodeEdit = (EditText) findViewById(R.id.verification_code_edit);
		mTtestGetCodeBtn = (Button) findViewById(R.id.test_get_code_btn);
		mVerificationSubmitBtn = (Button) findViewById(R.id.verification_submit_btn);
		count_down = (TextView) findViewById(R.id.count_down);
	}

	@Override
	protected void setListener()
	{
		
	}

	@Override
	protected void init()
	{
		userDb = new UserDb(getActivity());
	}

	@Override
	public void initTitleBar()
	{
		superSeedActionTitle.setText(getString(R.string.verification_phone_title));
	}

	private class NetworkAsyncTask extends AnimAsyncTask<Object, Void, Object>
	{
		// 0: 获得验证码, 1: 绑定手机
		private int IssNetLibType = 0;

		public NetworkAsyncTask(Activity activity, String loadingText)
		{
			super(activity, loadingText);
		}

		public NetworkAsyncTask(Activity activity, String loadingText, int IssNetLibType)
		{
			super(activity, loadingText);
			this.IssNetLibType = IssNetLibType;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			ResultData<Object> data = null;
			try
			{
				if (IssNetLibType == 0)
				{
					// Parameters are cast by position: type 0 needs three strings (user id, token,
					// phone), and type 1 needs a fourth, the code.
					String userid = (String)params[0];
					String token = (String)params[1];
					String phone = (String)params[2];
					// 获得验证码
					data = IssNetLib.getInstance(getActivity()).getPhoneCode(userid,token,phone);
				}
				else if (IssNetLibType == 1)
				{
					String userid = (String)params[0];
					String token = (String)params[1];
					String phone = (String)params[2];
					String authcode = (String)params[3];
					// 绑定手机
					data = IssNetLib.getInstance(getActivity()).getBindPhone(userid,token,phone,authcode);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			catch (HttpRequestException e)
			{
				e.printStackTrace();
			}
			// Any other type value, or a caught exception, returns null, which leads to the
			// failure toast.
			return data;
		}

		@Override
		protected void onPostExecute(Object result)
		{
			super.onPostExecute(result);
			if (IssNetLibType == 0)
			{
				// A null result shows the failure toast. A result whose status is null shows
				// nothing at all.
				if (result != null)
				{
					ResultData<Object> resultData = (ResultData<Object>)result;
					if(resultData != null && resultData.getStatus() != null)
					{
						if (AbDialogUtil.isStatus(getActivity(), resultData.getStatus()))
						{
							// 获得验证码成功
							AbDialogUtil.showDialog(getActivity(), resultData.getStatus().getMessage(), true);
							// Ticks start one second after success and repeat each second. The
							// timer field always refers to the newest timer, and that is the one
							// DateTask cancels.
							timer = new Timer();
							timer.schedule(new DateTask(), 1000, 1000);
							mTtestGetCodeBtn.setClickable(false);
							mTtestGetCodeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.do_not_click));
							mVerificationSubmitBtn.setClickable(true);
							mVerificationSubmitBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_release));
							mVerificationSubmitBtn.setClickable(true);
							mVerificationSubmitBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_release));
						}
					}
				}
				else
				{
					AbToastUtil.showToast(getActivity(), "获得验证码失败,请重新获得");
				}
			}
			else if (IssNetLibType == 1)
			{
				if (result != null)
				{
					ResultData<Object> resultData = (ResultData<Object>)result;
					if (resultData != null && resultData.getStatus() != null)
					{
						if (AbDialogUtil.isStatus(getActivity(), resultData.getStatus()))
						{
							// 绑定手机成功
							AlertDialog.Builder builder = AbDialogUtil.initDialog(getActivity(), resultData.getStatus().getMessage());
							builder.setPositiveButton("确认", new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
									// Re-reads the user row before writing, updates only its
									// phone, and persists the change before publishing to
									// listeners and finishing.
									UserDto dto = userDb.queryData();
									dto.setPhone(mPhoneNumberEdit.getText().toString());
									userDb.updateData(dto);
									//发布消息
									PhoneMonitor.getInstance().IssuedMonitor(mPhoneNumberEdit.getText().toString());
									finish();
								}
							});
							builder.show();
						}
					}
				}
				else
				{
					AbToastUtil.showToast(getActivity(), "绑定失败,请重新绑定");
				}
			}
		}

	}
	
	/**
	 * Drives the countdown text from Timer's background thread.
	 */
	class DateTask extends TimerTask
	{

		@Override
		public void run()
		{
			// The Timer thread cannot touch views, so the decrement and the UI updates run on the
			// UI thread, which also keeps every change to recLen on one thread.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					recLen--;
					count_down.setText(getString(R.string.second,recLen));
					if (recLen < 0)
					{
						mTtestGetCodeBtn.setClickable(true);
						mTtestGetCodeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_release));
						timer.cancel();
						// Shows 60 again and resets recLen to 61, so the next successful request
						// counts down from 60.
						count_down.setText(getString(R.string.second,60));
						recLen = 61;
					}
				}
			});
		}
		
	}
}

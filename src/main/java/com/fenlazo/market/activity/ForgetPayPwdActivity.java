/*
 * Confirms the user's phone with an SMS code before a password or phone change. initData picks the
 * phone: the "state" extra when coming from VerificationCodeLoginActivity, otherwise the stored
 * user's phone, then shows it masked or sends the user to login if none is found. The send-code
 * button requests a code, and a successful reply starts a countdown driven by countdownHandler
 * that keeps the button disabled. The next button posts phone and code for checking; on success it
 * routes by fromPage and state2 to the next screen and closes this one.
 */
package com.fenlazo.market.activity;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.entity.PayEnum;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.navigation.Navigator;

/**
 * @ClassName: ForgetPayPwdActivity.java
 * @Description: 验证码页面页面<br>
 *               1.修改手机时验证旧手机号码 2.修改支付密码验证手机号码 
 */
public class ForgetPayPwdActivity extends BaseActivity implements View.OnClickListener {
	private TextView phoneText;
	private TextView sendCodeButton;     //发送验证码按钮
	private EditText codeInput;          //验证码输入框
	private Button nextButton;           //下一步按钮
	/**
	 * Shared by the handler ticks and reset to 61 after each successful send; the first value
	 * shown is 60.
	 */
	private int countdownSeconds = 61;   //倒计时时间
	private TextView countdownText;
	private String fromPage;            //跳转页面
	/**
	 * Holds the "state" extra: the phone number when coming from code login, or an action such as
	 * "modifycellphone" or "modifyLoginPwd" when coming from account security.
	 */
	private String state2;

	private String phone;               //手机号码
	
	Handler countdownHandler = new Handler() {
		@Override
		@TargetApi(23)
		public void handleMessage(Message msg) {
			// Message 1 drives a loop: each tick lowers the count and posts a runnable that, one
			// second later, updates the label and sends message 1 again, until the count reaches 0
			// and the button is restored.
			if (msg.what == 1) {
				if (countdownSeconds <= 0) {
					sendCodeButton.setTextColor(getResources().getColor(R.color.green));
					countdownText.setVisibility(View.GONE);
					sendCodeButton.setEnabled(true);
				} else {
					// Example: starting at 61 the first tick shows 60 after one second, and so on
					// until the tick that finds 0 hides the label and re-enables the button, about
					// 61 seconds in all.
					countdownSeconds--;
					countdownHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											countdownText.setText(countdownSeconds + "秒后重新发送");
											// The first tick shows the label and disables the
											// button; later ticks only change the text.
											if (countdownText.getVisibility() == View.GONE) {
												countdownText.setVisibility(View.VISIBLE);
												sendCodeButton.setTextColor(getResources().getColor(R.color.light_grey2));
												sendCodeButton.setEnabled(false);
											}
										}
									});
									// Queues the next tick as a new message rather than calling
									// back in directly.
									countdownHandler.sendEmptyMessage(1);
								}
							}, 1000);
				}
			}
		}
	};

	/**
	 * @Title: onMessage
	 * @Description: 获取验证码
	 */
	private void onMessage(String phoneNum) {
		AbRequestParams params = RequestParamsBuilder.getInstance(this).sendCodeParams(phoneNum, ForgetPayPwdActivity.class.getSimpleName());
		AbHttpUtil.getInstance(this).postAndParsedBean(ApiUrls.SEND_CODE_URL, params, StatusAndPageEntity.class, new IHttpResponseCallBack() {

			@Override
			public void SucceedParseBean(Object t) {
				handleStatus((StatusAndPageEntity) t);
			}

			@Override
			public void StartToParse() {
			}

			@Override
			public void FailedParseBean(String error) {
				ToastUtil.show(ForgetPayPwdActivity.this, "网络不给力,请重试");
			}

			@Override
			public void EndToParse() {
			}
			
			private void handleStatus(StatusAndPageEntity entity) {
				if (entity != null && entity.getStatus() != null) {
					// The server message is shown for any status; only code 0 starts the
					// countdown.
					ToastUtil.show(ForgetPayPwdActivity.this, entity.getStatus().getMessage());
					if (entity.getStatus().getCode() == 0) {
						// Resets the count so each successful send runs the full countdown.
						countdownSeconds = 61;
						countdownHandler.sendEmptyMessage(1);
					}
				}
			}

		});
	}

	@TargetApi(23)
	private void registerMessageListener() {  //获取验证码
		// Requests a code for the phone chosen in initData.
		onMessage(phone);
	}

	@Override
	protected void initParams() {
		setDefaultStatusBar();
		setCenterTitle("");
	}

	@Override
	protected void initViews() {
		codeInput = (EditText)findViewById(R.id.et_forget_pay_pwd_validate_code);
		phoneText = (TextView)findViewById(R.id.tv_forget_pay_encytyped_phone);
		sendCodeButton = (TextView)findViewById(R.id.tv_forget_pay_pwd_send_code);
		countdownText = (TextView)findViewById(R.id.tv_forget_pay_pwd_left_time);
		nextButton = (Button)findViewById(R.id.btn_forget_pay_pwd_next_step);
	}

	@Override
	protected void initListeners() {
		sendCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		if (getIntent() != null){
			fromPage = getIntent().getStringExtra("from");
			state2 = getIntent().getStringExtra("state");
			// TextUtils.equals accepts null, so a missing "from" extra falls through to the stored
			// user.
			if (TextUtils.equals(fromPage, VerificationCodeLoginActivity.class.getSimpleName())){
				phone = state2;
			}else {
				UserManager userManager = new UserManager(getCurrentActivity());
				UserEntity user = userManager.getUser();
				if (user != null){
					phone =user.getPhone();
				}
			}
		}else {
			return;
		}
		// Masks the middle digits, e.g. 13812345678 becomes 138****5678; a phone shorter than
		// seven characters throws, which shows an invalid-number toast and leaves the label unset.
		if (!TextUtils.isEmpty(phone)){
			String encryPhone;
			try {
				encryPhone = phone.substring(0, 3) + "****" + phone.substring(7);
			} catch (Exception e) {
				ToastUtil.show(this, "手机号码不合法");
				return;
			}
			phoneText.setText(encryPhone + "，" + "点击下方获取验证码以验证身份。");
		}else{
			// With no phone to verify the user is sent to login.
			Navigator.toLogin(this);
		}
	}

	/**
	 * @Title: submitVerifyCode
	 * @Description: 四个需求:<br>
	 *               1.修改登录密码验证手机号码<br>
	 *               2.修改手机号码验证旧手机号码<br>
	 *               3.修改支付密码验证手机号码<br>
	 *               4.验证码登录 忘记密码
	 */
	public void submitVerifyCode(){
		String code = codeInput.getText().toString();
		// Phone is checked again because initData can leave it empty.
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.show(this, "请输入手机号码");
		} else if (TextUtils.isEmpty(code)) {
			ToastUtil.show(this, "请输入验证码");
		}else {
			AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity()).checkCodeParams(phone, code);
			AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.CHECK_CODE_URL, params, StatusAndPageEntity.class, new IHttpResponseCallBack() {
				@Override
				public void FailedParseBean(final String result) {

				}
				
				public void StartToParse() {
				}
				
				public void SucceedParseBean(Object obj) {
					handleStatus((StatusAndPageEntity) obj);
				}

				public void EndToParse() {
				}
				
				/**
				 * @Title: handleStatus
				 * @Description: 处理验证返回状态
				 */
				public void handleStatus(StatusAndPageEntity entity){
					if (entity != null && entity.getStatus() != null) {
						// On code 0, code login goes to reset the login password; account security
						// goes to change phone or reset login password by state2; any other source
						// goes to set the pay password in add mode. The screen closes after any of
						// these, even when state2 matches neither action.
						if (entity.getStatus().getCode() == 0) {
							//如果是验证码登录和忘记登录密码
							if (TextUtils.equals(fromPage, VerificationCodeLoginActivity.class.getSimpleName())) {
								Navigator.toResetLoginPwd(getCurrentActivity(),phone);
							} else if (TextUtils.equals(fromPage, AccountSecurityActivity.class.getSimpleName())) {
								if (TextUtils.equals(state2, "modifycellphone")){  //修改手机号码
									Navigator.toModifyPhone(getCurrentActivity());
								} else if (TextUtils.equals(state2, "modifyLoginPwd")){   //修改登录密码
									Navigator.toResetLoginPwd(getCurrentActivity(), phone);  
								}
							}else {
								Navigator.toSetPayPwd(ForgetPayPwdActivity.this, PayEnum.ADD.getValue(), fromPage);
							}
							ForgetPayPwdActivity.this.finish();
						}else{
							// A non-zero code shows the server message and keeps the user on this
							// screen.
							ToastUtil.show(ForgetPayPwdActivity.this,entity.getStatus().getMessage());
						}
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_forget_pay_pwd_send_code: //发送验证码
				registerMessageListener();
				break;
			case R.id.btn_forget_pay_pwd_next_step:  //下一步
				submitVerifyCode();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pay_pwd);
		// initViews must run before initListeners and initData, which use the views it finds.
		initParams();
		initViews();
		initListeners();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}

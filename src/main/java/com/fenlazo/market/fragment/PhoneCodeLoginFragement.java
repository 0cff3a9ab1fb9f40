/*
 * Handles sign-in with a phone number and an SMS code, in the same host activity whose loading
 * overlay the callbacks use. Requesting a code posts the number. A status code of 0 starts
 * countdownTask on the app's main Handler; it ticks countdown once a second, then re-enables the
 * views and swaps the get-code view for the resend view. Login posts code and phone. On success it
 * stores the user under the same preference keys as password login, sends refresh events, opens
 * site selection or the main screen, stops the countdown, opens the chat socket and finishes.
 * onDestroy removes any pending tick.
 */
package com.fenlazo.market.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvazo.customerview.notifier.DataChangeNotifier;
import com.easyandroidanimations.library.ShakeAnimation;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.VerificationCodeLoginActivity;
import com.fenlazo.market.activity.base.BaseFragment;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.navigation.Intent2StartActivity;
import com.fenlazo.market.presentation.socket.SocketConnector;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.entity.PhoneCodeLoginEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.entity.StatusEntity;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.entity.XXMessageEntity;
import com.fenlazo.market.presentation.monitor.AddressCartMonitor;
import com.fenlazo.market.presentation.monitor.Monitor;
import com.fenlazo.market.presentation.monitor.MonitorDispatcher;
import com.fenlazo.market.websocket.listener.ChatSocketListener;

/**
 * 验证码登入
 * 
 */
public class PhoneCodeLoginFragement extends BaseFragment implements View.OnClickListener {
	private EditText phoneEdit, codeEdit;
	private TextView getCodeView, resendCodeView;
	private Button loginButton;
	private LinearLayout skipLayout;
	private UserManager userSessionManager;
	/**
	 * Seconds left before another code may be requested. countdownTask decrements it and resets it
	 * to 90 at zero, so it carries over between requests.
	 */
	private int countdown = 90;

	@Override
	protected void initViews(View inflate) {
		phoneEdit = (EditText) inflate.findViewById(R.id.et_phone_code);
		codeEdit = (EditText) inflate.findViewById(R.id.et_verification_code);
		getCodeView = (TextView) inflate.findViewById(R.id.tv_get_verification_code);
		resendCodeView = (TextView) inflate.findViewById(R.id.tv_resend_verification_code);
		loginButton = (Button) inflate.findViewById(R.id.btn_phone_code_login);
		skipLayout = (LinearLayout) inflate.findViewById(R.id.ll_skip);
	}

	@Override
	protected void initParams() {

	}

	@Override
	protected void initListeners() {
		getCodeView.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		resendCodeView.setOnClickListener(this);
		skipLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		userSessionManager = new UserManager(MyAppLication.getAppContext());
		// Starts with only the get-code view showing; the resend view appears only after a
		// countdown finishes.
		getCodeView.setVisibility(View.VISIBLE);
		resendCodeView.setVisibility(View.GONE);
	}

	/**
	 * An empty number only shakes the field, and fewer than 8 non-blank characters gives a toast.
	 * There is no StringUtil.isPhoneNumber check here. The request sends this class's simple name
	 * along with the number.
	 */
	public void requestVerificationCode() {
		final String phoneNumber = phoneEdit.getText().toString();
		if (TextUtils.isEmpty(phoneNumber)) {
			new ShakeAnimation(phoneEdit).setNumOfShakes(3).setDuration(100).animate();
		} else if (TextUtils.getTrimmedLength(phoneNumber) < 8) {
			ToastUtil.show(MyAppLication.getAppContext(), "手机号码不合法");
		} else {
			AbRequestParams requestParams = RequestParamsBuilder.getInstance(MyAppLication.getAppContext()).sendVerificationCode(phoneNumber,
					PhoneCodeLoginFragement.class.getSimpleName());
			AbHttpUtil.getInstance(MyAppLication.getAppContext()).postAndParsedBean(ApiUrls.SEND_VERIFICATION_CODE, requestParams,
					StatusAndPageEntity.class, new IHttpResponseCallBack() {

						@Override
						public void StartToParse() {
							((VerificationCodeLoginActivity) getActivity()).showLoading2(null);
						}
						
						@Override
						public void EndToParse() {
							if (getActivity() != null) {
								((VerificationCodeLoginActivity)getActivity()).dismissLoading();
							}
						}

						@Override
						public void SucceedParseBean(Object bean) {
							handleCodeResponse((StatusAndPageEntity) bean);
						}

						@Override
						public void FailedParseBean(String errorMsg) {
							ToastUtil.show(MyAppLication.getAppContext(), "获得验证码失败,请重试");
						}

						public void handleCodeResponse(StatusAndPageEntity t) {
							// Clears the fragment's state view before reading the response.
							hideState();
							if (t != null) {
								StatusEntity result = t.getStatus();
								if (result != null) {
									ToastUtil.show(MyAppLication.getAppContext(), result.getMessage());
									// Code 0 means the code was sent. Both views are disabled and
									// the first tick is scheduled one second later. For example,
									// the label first shows 90 and the first tick changes it to
									// 89.
									if (result.getCode() == 0) {
										getCodeView.setVisibility(View.VISIBLE);
										resendCodeView.setVisibility(View.GONE);
										getCodeView.setEnabled(false);
										resendCodeView.setEnabled(false);
										getCodeView.setText(countdown + "秒后重新获取");
										MyAppLication.getMainHandler().postDelayed(countdownTask, 1000);
									} else {
										ToastUtil.show(MyAppLication.getAppContext(), result.getMessage());
									}
								}

							}
						}
					});

		}

	}

	
	
	private void login() {
		String phoneNumber = phoneEdit.getText().toString();
		String code = codeEdit.getText().toString();
		
		// Same empty-field rules as password login: shake whichever field is empty and send
		// nothing.
		if (TextUtils.isEmpty(phoneEdit.getText().toString()) && TextUtils.isEmpty(codeEdit.getText().toString())){
			new ShakeAnimation(phoneEdit).setNumOfShakes(3).setDuration(100).animate();
			new ShakeAnimation(codeEdit).setNumOfShakes(3).setDuration(100).animate();
		}else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
			new ShakeAnimation(phoneEdit).setNumOfShakes(3).setDuration(100).animate();
		}else if(TextUtils.isEmpty(codeEdit.getText().toString())){
			new ShakeAnimation(codeEdit).setNumOfShakes(3).setDuration(100).animate();
		} else {
			// The builder takes the code first and the phone second.
			AbRequestParams requestParams = RequestParamsBuilder.getInstance(MyAppLication.getAppContext()).phoneCodeLogin(code, phoneNumber);
			
			AbHttpUtil.getInstance(MyAppLication.getAppContext()).postAndParsedBean(ApiUrls.LOGIN_BY_PHONE_CODE, requestParams,
					PhoneCodeLoginEntity.class, new IHttpResponseCallBack() {
						@Override
						public void StartToParse() {
							((VerificationCodeLoginActivity) getActivity()).showLoading2(null);
						}
						
						@Override
						public void EndToParse() {
							if (getActivity() != null) {
								((VerificationCodeLoginActivity)getActivity()).dismissLoading();
							}
						}

						@Override
						public void SucceedParseBean(Object t) {
							handleLoginResponse((PhoneCodeLoginEntity) t);
						}

						@Override
						public void FailedParseBean(String error) {
							ToastUtil.show(MyAppLication.getAppContext(), "登录失败,请重新登录");
						}

						public void handleLoginResponse(PhoneCodeLoginEntity loginResult) {
							// A null result or a status rejected by StatusChecker ends handling
							// with nothing stored; an entity with no data also stores nothing.
							if (loginResult != null && StatusChecker.check(getActivity(), true, false, loginResult.getStatus())) {
								UserEntity loginUserEntity = loginResult.getData();
								if (loginUserEntity != null) {
									PreferenceUtil.save(MyAppLication.getAppContext(), "USER_ID", loginUserEntity.getUserid());
									PreferenceUtil.save(MyAppLication.getAppContext(), "USER_TOKEN", loginUserEntity.getToken());
									PreferenceUtil.save(MyAppLication.getAppContext(), "USER_EMAIL", loginUserEntity.getEmail());
									PreferenceUtil.save(MyAppLication.getAppContext(), "USER_NAME", loginUserEntity.getUsername());
									PreferenceUtil.save(MyAppLication.getAppContext(), "USER_PHONE", loginUserEntity.getPhone());
									PreferenceUtil.save(MyAppLication.getAppContext(), "USER_GROUP_ID", loginUserEntity.getGroup_id());
									PreferenceUtil.save(MyAppLication.getAppContext(), "USER_HEAD_ICON", loginUserEntity.getHead_ico());
									userSessionManager.saveUser(loginUserEntity);
									DataChangeNotifier.getInstance().notifyChanged("refresh_goods_adapter_or_data_key", "refresh_goods_adapter");
									AddressCartMonitor.getInstance().dispatch(Monitor.AddressCartEnum.QUERY_ALL_ADDRESSES, null);
									MonitorDispatcher.getInstance().dispatch(Monitor.UserEnum.REFRESH_USER_INFORMATION, loginUserEntity);
									int siteId = PreferenceUtil.getInt(MyAppLication.getAppContext(), "site_id", 0);
									if (siteId <= 0) {
										Intent2StartActivity.startSiteSelection(getActivity());
									} else {
										Intent2StartActivity.startMain(getActivity());
									}
									// Stops the countdown so no tick updates this screen's views
									// after a successful login.
									if (countdownTask != null) {
										MyAppLication.getMainHandler().removeCallbacks(countdownTask);
									}
									
									
									try {							
										// Opens the chat socket with a listener that ignores every
										// event. An exception from connect is printed and does not
										// stop finish.
										SocketConnector.connect(loginUserEntity.getUserid(), new ChatSocketListener() {
											
											@Override
											public void onDisconnected() {
												
											}
											
											@Override
											public void onMessage(XXMessageEntity message) {
												
											}
											
											@Override
											public void onError(String error) {
												
											}
											
											@Override
											public void onConnected() {
												
											}
										});
									} catch (Exception e) {
										e.printStackTrace();
									}
									getActivity().finish();
								}
							}
						}

					});
		}

	}
	
	// ticks once a second until the code may be requested again
	Runnable countdownTask = new Runnable() {

		@Override
		public void run() {
			// The next tick is posted before the work so the task keeps repeating; on the tick
			// that reaches 0, the removeCallbacks below cancels that pending post. Trace: starting
			// from 90, the 90th tick takes countdown to 0, re-enables both views, resets countdown
			// to 90 and shows the resend view.
			MyAppLication.getMainHandler().postDelayed(this, 1000);
			countdown--;
			getCodeView.setText(countdown + "秒后重新获取");
			if (countdown <= 0) {
				MyAppLication.getMainHandler().removeCallbacks(countdownTask);
				getCodeView.setEnabled(true);
				resendCodeView.setEnabled(true);
				getCodeView.setText(countdown + "秒后重新获取");
				countdown = 90;
				getCodeView.setVisibility(View.GONE);
				resendCodeView.setVisibility(View.VISIBLE);
			}

		}
	};

	@Override
	public void onClick(View v) {
		// Get-code and resend both call requestVerificationCode; the countdown decides which of
		// the two views is visible.
		switch (v.getId()) {
		case R.id.tv_get_verification_code:
			requestVerificationCode();
			break;
		case R.id.tv_resend_verification_code:
			requestVerificationCode();
			break;
		case R.id.btn_phone_code_login:
			login();
			break;
		case R.id.ll_skip:
			// Skip leaves without logging in, using the same site_id rule as a successful login,
			// and stores no user.
			int siteId = PreferenceUtil.getInt(MyAppLication.getAppContext(), "site_id", 0);
			if (siteId <= 0) {
				Intent2StartActivity.startSiteSelection(getActivity());
			} else {
				Intent2StartActivity.startMain(getActivity());
			}
			getActivity().finish();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initViews must run before initListeners and initData, which use the views it assigns.
		View contentView = createContentView(R.layout.phonecode_login_layout, inflater, container, savedInstanceState);
		initParams();
		initViews(contentView);
		initListeners();
		initData();
		return contentView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the pending tick keeps the main Handler from running countdownTask against this
		// fragment's views after it is destroyed.
		if (countdownTask != null) {
			MyAppLication.getMainHandler().removeCallbacks(countdownTask);
		}
	}
}

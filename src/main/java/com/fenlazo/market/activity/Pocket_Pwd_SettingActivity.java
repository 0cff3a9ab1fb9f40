/*
 * Lets the user create or change the payment password, with a current-password check first when
 * changing. initData reads the user id and token from preferences, reads the mode and source page
 * from the intent, and loads the cached user. It then shows either the two-entry setting layout or
 * the single-entry validate layout. Typing six digits into the validate box sends a hashed verify
 * request, and success swaps to the setting layout. The confirm button sends the encrypted new
 * password, and success writes it into the cached user before the screen closes. onCreate must run
 * initViews before initData, because initData sets visibility and listeners on those views.
 */
package com.fenlazo.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.HashUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.EncryptUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.entity.PayEnum;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.view.widgets.pwdview.GridPasswordView;

/**
 * 钱包密码的设置
 */
public class Pocket_Pwd_SettingActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView firstTipView, secondTipView;
	/**
	 * The first and second boxes take the new password and its confirmation; the validate box
	 * takes the current password and is used only when a stored one exists in mod mode.
	 */
	private GridPasswordView firstPwdView, secondPwdView, validatePwdView;

	private Button confirmButton;

	/**
	 * Comes from the "method_modle" extra and is sent with the set request. initData may overwrite
	 * it with the add value when mod is asked for but no password is cached.
	 */
	private String methodMode;
	private LinearLayout settingLayout, validateLayout;

	private String userId;
	private String userToken;

	private UserManager userPresenter;
	private UserEntity userEntity;

	/**
	 * Holds the "from" extra; only a match with BalancePayActivity's simple name changes what
	 * happens after a successful set.
	 */
	private String fromPage;

	// 设置密码
	private void registerMessageListener() {
		// Checks run in order and stop at the first failure: first box empty, then second box
		// empty, then a mismatch. Only a mismatch clears anything.
		String firstPwd = firstPwdView.getPassWord();
		if (TextUtils.isEmpty(firstPwd)) {
			ToastUtil.show(this, "请输入密码");
			return;
		}

		String secondPwd = secondPwdView.getPassWord();
		if (TextUtils.isEmpty(secondPwd)) {
			ToastUtil.show(this, "请再次输入密码");
			return;
		}

		if (!TextUtils.equals(firstPwd, secondPwd)) {
			ToastUtil.show(this, "两次密码不一致");
			// Only the confirmation is cleared, so the first entry stays for the user to retype
			// against.
			secondPwdView.clearPassword();
			return;
		}

		// Declared final because the callback below stores this same encrypted string in the
		// cached user on success.
		final String encryPwd = EncryptUtil.encrypt(secondPwd);

		AbRequestParams params = RequestParamsBuilder.getInstance(this).getSetPayPwdParams(userId,
				userToken, methodMode, encryPwd);
		AbHttpUtil.getInstance(this).postAndParsedBean(ApiUrls.SET_PAY_PWD, params,
				StatusAndPageEntity.class, new IHttpResponseCallBack() {

					@Override
					public void StartToParse() {
					}

					@Override
					public void SucceedParseBean(Object object) {
						StatusAndPageEntity responseEntity = (StatusAndPageEntity) object;
						handleSetPwdResult(responseEntity);
					}

					public void handleSetPwdResult(
							StatusAndPageEntity responseEntity) {
						// A null body or status is dropped silently, with no toast, and the
						// entries are left as they are.
						if (responseEntity == null
								|| responseEntity.getStatus() == null) {
							return;
						}

						if (responseEntity.getStatus().getCode() == 0) {
							ToastUtil.show(MyAppLication.getContext(),
									responseEntity.getStatus().getMessage());
							// Keeps the cached user in step with the server, so a later mod-mode
							// open finds a non-empty pay_pwd and starts on validation.
							userEntity.setPay_pwd(encryPwd);
							userPresenter.updateUser(userEntity);
							
							// With FLAG_ACTIVITY_CLEAR_TOP, an existing BalancePayActivity in the
							// task is brought forward and the activities above it are cleared;
							// finish() below runs in both branches.
							if(!TextUtils.isEmpty(fromPage) && TextUtils.equals(BalancePayActivity.class.getSimpleName(), fromPage)){
								Intent intent = new Intent(Pocket_Pwd_SettingActivity.this,BalancePayActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}
							
							finish();
						} else {
							// 清空密码 重新输入
							ToastUtil.show(MyAppLication.getContext(),
									responseEntity.getStatus().getMessage());
							// On a server rejection, both entries are cleared and focus returns to
							// the first box to start over.
							firstPwdView.clearPassword();
							secondPwdView.clearPassword();
							
							firstPwdView.performClick();
						}
					}

					@Override
					public void FailedParseBean(String message) {
						// A transport or parse failure only shows the message; the entries are
						// kept so the user can press confirm again.
						ToastUtil.show(MyAppLication.getContext(), message);
					}

					@Override
					public void EndToParse() {
					}
				});

	}

	@Override
	protected void initParams() {
		setDefaultStatusBar();
		setCenterTitle("设置支付密码");
		setLeftTextVisible(true);
	}

	@Override
	protected void initViews() {
		firstTipView = (TextView) findViewById(R.id.tv_pocket_pwd_setting_first);
		secondTipView = (TextView) findViewById(R.id.tv_pocket_pwd_setting_again);

		firstPwdView = (GridPasswordView) findViewById(R.id.gpv_pocket_pwd_setting_first);
		secondPwdView = (GridPasswordView) findViewById(R.id.gpv_pocket_pwd_setting_again);

		confirmButton = (Button) findViewById(R.id.btn_pocket_pwd_setting_confirm_pwd);

		validatePwdView = (GridPasswordView) findViewById(R.id.gpv_pocket_pwd_setting_validate);

		validateLayout = (LinearLayout) findViewById(R.id.ll_pocket_pwd_setting_validate);
		settingLayout = (LinearLayout) findViewById(R.id.ll_pocket_pwd_setting_setting);

	}

	@Override
	protected void initListeners() {
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Both values fall back to "0" when nothing is stored, and they are sent as they are.
		userId = PreferenceUtil.getString(getCurrentActivity(),
				"USER_ID", "0");
		userToken = PreferenceUtil.getString(getCurrentActivity(),
				"USER_TOKEN", "0");

		if (this.getIntent() != null) {
			methodMode = this.getIntent().getStringExtra("method_modle");
			fromPage = this.getIntent().getStringExtra("from");
		}

		userPresenter = new UserManager(this);

		userEntity = userPresenter.getUser();

		String payPwd = userEntity.getPay_pwd();

		// If the mode is neither "add" nor "mod" (including a missing extra), no visibility is set
		// here and both layouts keep their layout-file state.
		if (TextUtils.equals(methodMode, "add")) {
			validateLayout.setVisibility(View.GONE);
			settingLayout.setVisibility(View.VISIBLE);
		} else if (TextUtils.equals(methodMode, "mod")) {
			// Mod mode with no cached password has nothing to check against, so it falls back to
			// add mode and the add value is what gets sent later.
			if (TextUtils.isEmpty(payPwd)) {
				methodMode = PayEnum.ADD.getValue();
				settingLayout.setVisibility(View.VISIBLE);
				validateLayout.setVisibility(View.GONE);
			} else {
				settingLayout.setVisibility(View.GONE);
				validateLayout.setVisibility(View.VISIBLE);
			}

		}

		firstPwdView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

			@Override
			public void onPasswordComplete(String psd) {
				// Focus moves to the confirmation box only once exactly six characters are in.
				if (TextUtils.isEmpty(psd) || psd.length() != 6) {
					return;
				}

				secondPwdView.performClick();
			}

			@Override
			public void onPasswordChanged(String psd) {

			}
		});

		secondPwdView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

			@Override
			public void onPasswordComplete(String psd) {

			}

			@Override
			public void onPasswordChanged(String psd) {
				// Clearing the confirmation back to empty returns focus to the first box.
				if (TextUtils.isEmpty(psd) || psd.length() == 0) {
					firstPwdView.performClick();
				}
			}
		});

		validatePwdView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

			@Override
			public void onPasswordComplete(String psd) {
				// Verification starts by itself at six characters; no button is involved.
				if (TextUtils.isEmpty(psd) || psd.length() != 6) {
					return;
				}

				onMessage(psd);
			}

			@Override
			public void onPasswordChanged(String psd) {

			}
		});
	}

	// 验证密码
	private void onMessage(String psd) {
		// The current password is sent as a HashUtil hash, while the set request sends an
		// EncryptUtil value.
		String md5 = HashUtil.hash(psd);
		AbRequestParams params = RequestParamsBuilder.getInstance(this).getVerifyPayPwdParams(userId,
				userToken, md5);
		AbHttpUtil.getInstance(this).postAndParsedBean(ApiUrls.VERIFY_PAY_PWD, params,
				StatusAndPageEntity.class, new IHttpResponseCallBack() {

					@Override
					public void StartToParse() {
					}

					@Override
					public void SucceedParseBean(Object object) {
						StatusAndPageEntity responseEntity = (StatusAndPageEntity) object;
						handleVerifyResult(responseEntity);
					}

					public void handleVerifyResult(
							StatusAndPageEntity responseEntity) {
						if (responseEntity == null
								|| responseEntity.getStatus() == null) {
							return;
						}

						// When the check passes, the validate layout is swapped for the setting
						// layout and the new-password entry begins.
						if (responseEntity.getStatus().getCode() == 0) {
							validateLayout.setVisibility(View.GONE);
							settingLayout.setVisibility(View.VISIBLE);
							
							firstPwdView.performClick();
						} else {
							// Shakes the box three times at 100 ms each, then clears it for
							// another try.
							new com.easyandroidanimations.library.ShakeAnimation(validatePwdView).setNumOfShakes(3).setDuration(100).animate();
							validatePwdView.clearPassword();

							ToastUtil.show(MyAppLication.getContext(),
									responseEntity.getStatus().getMessage());
						}
					}

					@Override
					public void FailedParseBean(String message) {
						ToastUtil.show(MyAppLication.getContext(), message);
					}

					@Override
					public void EndToParse() {
					}
				});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pocket__pwd__setting);

		// The order matters, since initData uses views that initViews finds and relies on the
		// confirm listener already being attached.
		initParams();
		initViews();
		initListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pocket_pwd_setting_confirm_pwd:
			registerMessageListener();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Both checks are independent; whichever layout is showing gets its first input focused
		// again each time the screen resumes.
		if (validateLayout.getVisibility() == View.VISIBLE) {
			validatePwdView.performClick();
		}
		
		if(settingLayout.getVisibility() == View.VISIBLE){
			firstPwdView.performClick();
		}
	}
}

package com.fenlazo.market.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.appbase.util.AbToastUtil;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.libraries.util.monitor.ListMonitor;
import com.fenlazo.market.libraries.util.monitor.LoginMonitor;
import com.fenlazo.market.libraries.util.monitor.OrderMonitor;
import com.fenlazo.market.libraries.util.monitor.UserMonitor;
import com.fenlazo.market.module.dal.netword.Page;
import com.fenlazo.market.module.dal.netword.Status;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.biz.LoginAndRegisterBiz;
import com.fenlazo.market.presentation.model.biz.LoginBizCallback;
import com.fenlazo.market.presentation.model.entity.UserDto;

/**
 * 登录(旧版)：用户名/手机号 + 密码，登录后用户存入数据库，用户Id存入 USER_ID
 */
public class LoginActivity extends SuperSherlockActivity implements View.OnClickListener {

	/**
	 * 已登录用户的Id(偏好设置的键)
	 */
	public static final String USER_ID = "USER_ID";

	private EditText et_login_username, et_login_password;
	private Button btn_login;
	private TextView tv_login_register, tv_login_find;
	private LoginAndRegisterBiz loginBiz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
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
		superSeedActionTitle.setText("登录");
	}

	@Override
	protected void initfindViewById() {
		et_login_username = (EditText) findViewById(R.id.et_login_username);
		et_login_password = (EditText) findViewById(R.id.et_login_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		tv_login_register = (TextView) findViewById(R.id.tv_login_register);
		tv_login_find = (TextView) findViewById(R.id.tv_login_find);
	}

	@Override
	protected void setListener() {
		btn_login.setOnClickListener(this);
		tv_login_register.setOnClickListener(this);
		tv_login_find.setOnClickListener(this);
	}

	@Override
	protected void init() {
		loginBiz = new LoginAndRegisterBiz(getActivity(), loginCallback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			String username = et_login_username.getText().toString().trim();
			String password = et_login_password.getText().toString();
			if (TextUtils.isEmpty(username)) {
				AbToastUtil.showToast(getActivity(), "请输入用户名或手机号");
			} else if (TextUtils.isEmpty(password)) {
				AbToastUtil.showToast(getActivity(), "请输入密码");
			} else {
				btn_login.setEnabled(false);
				loginBiz.loginStartData(username, password);
			}
			break;
		case R.id.tv_login_register:
			ActivityUtil.startRegisterActivity(getActivity());
			break;
		case R.id.tv_login_find:
			ActivityUtil.startFindActivity(getActivity());
			break;
		default:
			break;
		}
	}

	LoginBizCallback loginCallback = new LoginBizCallback() {

		@Override
		public void onStart() {
		}

		@Override
		public void onError(int errorCode) {
			btn_login.setEnabled(true);
			AbToastUtil.showToast(getActivity(), "登录失败,请检查网络");
		}

		@Override
		public void ResutCallback(Object mapData, Status status, Page page) {
		}

		@Override
		public void loginResult(Status status, UserDto dto) {
			btn_login.setEnabled(true);
			if (AbDialogUtil.isStatus(getActivity(), status) && dto != null) {
				PreferencesUtils.savePrefString(getActivity(), USER_ID, dto.getUserid());
				UserDb userDb = new UserDb(getActivity());
				userDb.deleteAllData();
				userDb.saveData(dto);
				// 用户信息
				UserMonitor.getInstance().IssuedMonitor(dto);
				LoginMonitor.getInstance().IssuedMonitor(true);
				// 订单
				OrderMonitor.getInstance().IssuedMonitor(false);
				// 购物车数量
				ListMonitor.getInstance().IssuedMonitor(0, 0);
				AbToastUtil.showToast(getActivity(), "登录成功");
				finish();
			}
		}

		@Override
		public void findResult(Status status) {
		}
	};
}

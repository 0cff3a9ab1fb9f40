/*
 * Shows the signed-in user's phone number with its middle digits hidden and offers two rows: one
 * opens the modify flow in "mod" mode and the other opens the forgotten-password flow. onCreate
 * calls initParams, initViews, initListeners and initData in that order, so the views exist before
 * data is written into them.
 */
package com.fenlazo.market.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.navigation.Navigator;

/**
 * @ClassName: ModifyBalancePwdActivity
 * @Function: 修改余额密码
 */
public class ModifyBalancePwdActivity extends BaseActivity implements View.OnClickListener {

	private String phone;
	private TextView phoneText;
	private RelativeLayout rememberLayout;
	private RelativeLayout forgetLayout;

	@Override
	protected void initParams() {
		setDefaultStatusBar();
		setCenterTitle("修改余额密码");
		setLeftText("账户安全");
	}

	@Override
	protected void initViews() {
		rememberLayout = (RelativeLayout) findViewById(R.id.rl_modify_balance_pwd_remember);
		forgetLayout = (RelativeLayout) findViewById(R.id.rl_modify_balance_pwd_forget);
		phoneText = (TextView) findViewById(R.id.tv_modify_balance_pwd_phone);
	}

	@Override
	protected void initListeners() {
		forgetLayout.setOnClickListener(this);
		rememberLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		//获取用户信息
		UserManager userManager = new UserManager(getCurrentActivity());
		UserEntity entiy = userManager.getUser();

		// With no stored user, phone stays null, so the block below is skipped and the hint text
		// keeps its layout default.
		if (entiy != null) {
			phone = entiy.getPhone();
		}

		// Empty or null numbers skip masking and leave the hint text unchanged.
		if (!TextUtils.isEmpty(phone)) {
			String data;
			try {
				//取手机号的前3位和后四位显示,隐藏4位数
				data = phone.substring(0, 3) + "****" + phone.substring(7);
			} catch (Exception e) {
				ToastUtil.show(this, "手机号码不合法");
				return;
			}
			phoneText.setText("小鲜果" + data + "，点击下方获取验证码以验证身份。");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_balance_pwd);

		initParams();
		initViews();
		initListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_modify_balance_pwd_remember:		//记住余额密码
			// The simple class name is passed along with the "mod" mode, presumably so the next
			// screen knows where it was opened from.
			Navigator.startModifyBalancePwd(ModifyBalancePwdActivity.this, "mod",
					ModifyBalancePwdActivity.class.getSimpleName());
			break;
		case R.id.rl_modify_balance_pwd_forget:		//忘记余额密码
			// Passes the simple class name as the source screen.
			Navigator.startForgetBalancePwd(ModifyBalancePwdActivity.this, ModifyBalancePwdActivity.class.getSimpleName());
			break;
		}
	}

}

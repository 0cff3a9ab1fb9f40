package com.fenlazo.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.util.AbToastUtil;
import com.fenlazo.market.presentation.application.MyAppLication;

/**
 * 修改所在城市(学校)：保存后以 city 返回
 */
public class SchoolCityActivity extends SuperSherlockActivity implements View.OnClickListener {

	private EditText et_school_city;
	private Button btn_school_city_save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_city_layout);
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
		superSeedActionTitle.setText("所在城市");
	}

	@Override
	protected void initfindViewById() {
		et_school_city = (EditText) findViewById(R.id.et_school_city);
		btn_school_city_save = (Button) findViewById(R.id.btn_school_city_save);
	}

	@Override
	protected void setListener() {
		btn_school_city_save.setOnClickListener(this);
	}

	@Override
	protected void init() {
	}

	@Override
	public void onClick(View v) {
		String city = et_school_city.getText().toString().trim();
		if (TextUtils.isEmpty(city)) {
			AbToastUtil.showToast(getActivity(), "请输入城市");
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("city", city);
		setResult(RESULT_OK, intent);
		finish();
	}
}

package com.fenlazo.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.presentation.application.MyAppLication;

/**
 * 修改爱好：传入 love，保存后以 love 返回
 */
public class LoveActivity extends SuperSherlockActivity implements View.OnClickListener {

	private EditText et_love;
	private Button btn_love_save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.love_layout);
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
		superSeedActionTitle.setText("兴趣爱好");
	}

	@Override
	protected void initfindViewById() {
		et_love = (EditText) findViewById(R.id.et_love);
		btn_love_save = (Button) findViewById(R.id.btn_love_save);
	}

	@Override
	protected void setListener() {
		btn_love_save.setOnClickListener(this);
	}

	@Override
	protected void init() {
		et_love.setText(getIntent().getStringExtra("love"));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("love", et_love.getText().toString().trim());
		setResult(RESULT_OK, intent);
		finish();
	}
}

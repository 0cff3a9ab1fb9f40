package com.fenlazo.market.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.presentation.application.MyAppLication;

/**
 * 规则说明：type 1 优惠券使用规则，2 抢鲜卡牌说明，3 许鲜币规则
 */
public class RulesActivity extends SuperSherlockActivity {

	private TextView tv_rules;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rules_layout);
		MyAppLication.AddActivity(this);
		initfindViewById();
		initTitleBar();
		setListener();
		init();
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected void initTitleBar() {
	}

	@Override
	protected void initfindViewById() {
		tv_rules = (TextView) findViewById(R.id.tv_rules);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void init() {
		int type = getIntent().getIntExtra("type", 1);
		if (type == 2) {
			superSeedActionTitle.setText("抢鲜说明");
			tv_rules.setText(R.string.rules_card);
		} else if (type == 3) {
			superSeedActionTitle.setText("许鲜币规则");
			tv_rules.setText(R.string.rules_point);
		} else {
			superSeedActionTitle.setText("优惠券使用规则");
			tv_rules.setText(R.string.rules_coupon);
		}
	}
}

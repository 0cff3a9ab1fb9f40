/*
 * Displays the group rules by loading a fixed web page into a WebView, with the usual init
 * sequence run from onCreate.
 */
package com.fenlazo.market.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;

public class AllFragmentGroupRuleActivity extends BaseActivity {

	WebView webView;

	@Override
	protected void initParams() {
		setDefaultStatusBar();
		setCenterTitle("成团规则");
		setLeftClickVisible(true);
		
	}

	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.wb_goods_rule);
		
	}

	@Override
	protected void initListeners() {
		
	}

	@Override
	protected void initData() {
		
			// Runs after initViews, which has already bound webView.
			webView.loadUrl("http://www.market.example/index.php?controller=group_new&action=rule");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_freight_group_rule);
		initParams();
		initViews();
		initListeners();
		initData();
	}
}

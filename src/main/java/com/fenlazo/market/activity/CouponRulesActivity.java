/*
 * Shows the coupon rules page. A WebView created in code loads a bundled HTML asset with
 * JavaScript enabled and becomes the whole content view, while the title bar only gets its text
 * set. The view lookup, listener and init hooks that the superclass requires are left empty,
 * because no layout is inflated and so there is nothing to find or wire.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlazo.market.activity.supers.SuperActivity;
import com.fenlazo.market.presentation.application.MyAppLication;

public class CouponRulesActivity extends SuperActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyAppLication.AddActivity(this);
		this.initTitleBar();

		WebView webView = new WebView(getActivity());
		webView.loadUrl("file:///android_asset/coupon_rules.html");
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);

	}
	@Override
	protected Activity getActivity() {
		return this;
	}
	@Override
	public void initTitleBar() {
		superSeedActionTitle.setText("优惠券规则");
	}
	@Override
	protected void initfindViewById() {
	}
	@Override
	protected void setListener() {
	}
	@Override
	protected void init() {
	}
}

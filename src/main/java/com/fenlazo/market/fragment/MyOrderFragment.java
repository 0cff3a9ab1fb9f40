/*
 * Fragment for the user's orders whose four BaseFragment hooks all have empty bodies, so it builds
 * no views, parameters, listeners or data.
 */
package com.fenlazo.market.fragment;

import android.view.View;

import com.fenlazo.market.activity.base.BaseFragment;

/*** 
 * 我的订单
 * */
public class MyOrderFragment extends BaseFragment {

	@Override
	protected void initViews(View convertView) {
		
	}

	@Override
	protected void initParams() {
		
	}

	@Override
	protected void initListeners() {
		
	}

	@Override
	protected void initData() {
		
	}

}

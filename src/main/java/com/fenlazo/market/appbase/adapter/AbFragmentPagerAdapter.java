package com.fenlazo.market.appbase.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Fragment的ViewPager适配器,页面就是传入的Fragment列表
 */
public class AbFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragmentList = null;

	public AbFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}

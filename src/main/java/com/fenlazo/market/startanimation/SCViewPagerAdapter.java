/*
 * A FragmentStatePagerAdapter that returns the fragment stored at each position. If no fragment is
 * stored there, it makes a new SCViewPagerFragment, which is a plain view filled with the
 * adapter's background color. getCount reports the count field.
 */
package com.fenlazo.market.startanimation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenlazo.market.R;

import java.util.ArrayList;

public class SCViewPagerAdapter extends FragmentStatePagerAdapter {

	private ArrayList<SCViewPagerFragment> fragments;

	private int backgroundColorRes;

	private int count;

	protected SCViewPagerAdapter() {
		super(null);
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Fragment getItem(int arg0) {
		SCViewPagerFragment item = null;
		// Bounds check before get. For example, with 3 stored fragments, position 3 gives 2 >= 3,
		// which is false, so no lookup is done.
		if (fragments.size() - 1 >= arg0) {
			item = fragments.get(arg0);
		}
		// Covers positions past the list and null entries alike; each call here makes a new
		// fragment.
		if (item == null) {
			item = new SCViewPagerFragment();
			item.setColorRes(backgroundColorRes);
		}
		return item;
	}

	public static class SCViewPagerFragment extends Fragment {

		/**
		 * Stays white unless setColorRes is called before the view is created.
		 */
		private int colorRes = com.fenlazo.market.R.color.white;

		public void setColorRes(int colorRes) {
			this.colorRes = colorRes;
		}

		@Override
		public void onActivityCreated(Bundle arg0) {
			super.onActivityCreated(arg0);

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			// The view is an empty vertical LinearLayout that fills its parent, so only the
			// background color shows.
			LinearLayout layout = new LinearLayout(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layout.setLayoutParams(params);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundColor(getResources().getColor(colorRes));
			return layout;
		}
	}

}

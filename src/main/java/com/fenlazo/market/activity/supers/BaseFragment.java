/*
 * A sliding-menu activity base that, on creation, resets the Umeng update agent to its defaults
 * and asks it to check for an app update.
 */
package com.fenlazo.market.activity.supers;

import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.update.UmengUpdateAgent;

public class BaseFragment extends SlidingFragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//---umeng 升级--
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.update(this);
		
		
	}
}

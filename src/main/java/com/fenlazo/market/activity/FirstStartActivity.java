/*
 * Splash screen: shows a full-screen bitmap with the action bar hidden, then after 2000 ms opens
 * either the welcome screen or the main tab screen and finishes itself.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.presentation.application.MyAppLication;

public class FirstStartActivity extends SuperSherlockActivity{
	private Bitmap bm;
	private ImageView iv;
	
	/**
	 * 保存 WELCOME 状态
	 */
    public static final String START_ID = "START_ID";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		MyAppLication.AddActivity(this);
		initTitleBar();
		iv=new ImageView(this);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		bm = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.splash_icon));
		iv.setImageBitmap(bm);
		setContentView(iv);
		hand.postDelayed(r, 2000);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The view's reference is dropped before recycling so nothing draws the freed bitmap.
		iv.setImageDrawable(null);
		if(bm!=null){
			bm.recycle();
			bm=null;
		}
	}
	
	@Override
	protected void initTitleBar() {
		getSupportActionBar().hide();
		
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

	@Override
	protected Activity getActivity() {
		return this;
	}
	private Handler hand = new Handler();

	/**
	 * Posted once from onCreate; the fade transition is set before finish so the swap animates.
	 */
	private Runnable r = new Runnable() {

		@Override
		public void run() {
			// A stored START_ID of 0, also the default when unset, routes to the welcome screen;
			// any other value goes straight to the main tabs.
			int start_id = PreferencesUtils.loadPrefInt(FirstStartActivity.this, START_ID, 0);
	        if (start_id == 0) {
	             ActivityUtil.startWelcomeActivity(FirstStartActivity.this, 1);
	        } else {
	            ActivityUtil.startTabMainActivity(FirstStartActivity.this);
	        }
	        overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
		}
	};
}

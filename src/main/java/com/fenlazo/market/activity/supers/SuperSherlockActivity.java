/*
 * Abstract base for Sherlock activities that adds each instance to the application object and,
 * during onCreate, swaps the action bar for a custom inflated layout. initBar stores the title,
 * back button, right text and right icon views in public fields. The setters and getters below use
 * those fields, so they only work after super.onCreate has run; before that the fields are null.
 * Subclasses must supply the abstract view-setup hooks, but this class never calls them itself.
 */
package com.fenlazo.market.activity.supers;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.fenlazo.market.R;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.view.widgets.LargeTouchableAreasImageButton;

/**
 * activity基类
 * 
 */
public abstract class SuperSherlockActivity extends SherlockActivity {

	// 标题栏
	public ActionBar actionBar;
	public View superBarView;
	public RelativeLayout superSeedRelativeLayout;
	public LargeTouchableAreasImageButton superSeedActionBarBack;
	public TextView superSeedActionTitle;

	public static final String INDENT_BUNDLE_KEY = "indent_bundle_key";
	public static final String INDENT_INTENT_KEY = "indent_intent_key";

	public int loadingStatus = 0;
	public String[] items = new String[] { "分享微信好友", "分享微信朋友圈" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyAppLication.AddActivity(this);

		// initBar calls getSupportActionBar, so it runs here, after super.onCreate has set up the
		// Sherlock action bar.
		initBar();
	}

	public int getLoadingStatus() {
		return loadingStatus;
	}

	public void setLoadingStatus(int loadingStatus) {
		this.loadingStatus = loadingStatus;
	}

	protected abstract Activity getActivity();

	protected abstract void initTitleBar();

	protected abstract void init();

	protected abstract void setListener();

	protected abstract void initfindViewById();

	/**
	 *原来的标题栏
	 */
	public TextView superTv_bar_right_text;
	public ImageView iv_bar_right_icon;

	/**
	 * The layout is inflated with a null parent and then handed to the action bar, so the same
	 * superBarView instance is what setBar re-attaches later.
	 */
	public void initBar() {
		actionBar = getSupportActionBar();
		superBarView = (View) View.inflate(this, R.layout.seed_action_bar_layout, null);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.white));
		superSeedRelativeLayout = (RelativeLayout) superBarView.findViewById(R.id.seed_relative_layout);
		superSeedActionTitle = (TextView) superBarView.findViewById(R.id.seed_action_title);
		superSeedActionBarBack = (LargeTouchableAreasImageButton) superBarView.findViewById(R.id.seed_action_bar_back);
		superTv_bar_right_text=(TextView) superBarView.findViewById(R.id.tv_bar_right_text);
		iv_bar_right_icon=(ImageView) superBarView.findViewById(R.id.iv_bar_right_icon);
		superSeedActionBarBack.setVisibility(View.VISIBLE);
		superSeedActionBarBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The back button in the custom bar closes this activity.
				finish();
			}
		});
		// Passing only DISPLAY_SHOW_CUSTOM clears every other display flag, so the standard title
		// and home icon are hidden and only superBarView is shown.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(superBarView);

	}

	public void setTitleBackgroundColor(int color) {
		// color is a color resource id resolved through getResources, not a raw ARGB value.
		superSeedRelativeLayout.setBackgroundColor(getResources().getColor(color));
	}

	public void setRightTitle(String title) {
		superTv_bar_right_text.setText(title);
	}

	public void setRightTitle(int title) {
		superTv_bar_right_text.setText(getString(title));
	}

	/**
	 * This overload takes String, so it does not override Activity.setTitle(CharSequence), and
	 * calls through that signature never reach the custom title view.
	 */
	public void setTitle(String title) {
		superSeedActionTitle.setText(title);
	}

	/**
	 * Overrides Activity.setTitle(int), so any caller passing a string resource id updates the
	 * custom title view.
	 */
	@Override
	public void setTitle(int title) {
		superSeedActionTitle.setText(getString(title));
	}

	public void setBar(String title) {
		setTitle(title);
		// Re-attaching superBarView restores the custom bar if another owner of the shared action
		// bar replaced its custom view.
		actionBar.setCustomView(superBarView);
	}

	public void setBar(int title) {
		setTitle(title);
		actionBar.setCustomView(superBarView);
	}

	/**
	 * 隐藏左边返回键
	 */
	public void hiddenLeftBack() {
		// GONE, unlike INVISIBLE, also removes the button from the layout pass.
		superSeedActionBarBack.setVisibility(View.GONE);
	}

	public TextView getSuperTv_bar_right_text() {
		return superTv_bar_right_text;
	}

	public ImageView getIv_bar_right_icon() {
		return iv_bar_right_icon;
	}

	public LargeTouchableAreasImageButton getSuperSeedActionBarBack() {
		return superSeedActionBarBack;
	}

	public TextView getSuperSeedActionTitle() {
		return superSeedActionTitle;
	}
}

// Stand-in for ActionBarSherlock's com.actionbarsherlock.app.ActionBar (the real library cannot be used beside
// appcompat-v7): every call is handed on to the activity's framework android.app.ActionBar.
package com.actionbarsherlock.app;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class ActionBar {

	public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

	private final android.app.ActionBar bar;

	ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	public void setDisplayOptions(int options) {
		bar.setDisplayOptions(options);
	}

	public void setCustomView(View view) {
		bar.setCustomView(view);
		if (view != null) {
			// the bar's own layout fills the bar (its root is match_parent): the title stays centred beside the back button
			view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		}
	}

	public void setBackgroundDrawable(Drawable drawable) {
		bar.setBackgroundDrawable(drawable);
	}

	public void setTitle(CharSequence title) {
		bar.setTitle(title);
	}

	public void hide() {
		bar.hide();
	}

	@SuppressWarnings("deprecation")
	public void removeAllTabs() {
		bar.removeAllTabs();
	}
}

package com.jalvazo.customerview.looprotaryswitchview.listener;

import android.view.View;

/**
 * 旋转后转到最前面的子View
 */
public interface OnItemSelectedListener {

	void onItemSelected(int index, View view);
}

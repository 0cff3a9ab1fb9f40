package com.fenlazo.market.presentation.view.widgets.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 广告/提示弹窗:透明背景,点击外部可关闭
 */
public class AdvertPopupWindow extends PopupWindow {

	public AdvertPopupWindow(Context context, View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
		// 设置背景后点击外部和返回键才能关闭弹窗
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
	}
}

package com.fenlazo.market.presentation.view.picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

/**
 * 底部弹出的滚轮选择器:上面"确定"按钮,下面子类的滚轮,点"确定"收起并回调选中项
 */
abstract class WheelPicker {

	protected final Context context;
	protected CityPickerListener listener;
	private PopupWindow popupWindow;

	WheelPicker(Context context) {
		this.context = context;
	}

	public void setOnPickListener(CityPickerListener listener) {
		this.listener = listener;
	}

	/**
	 * 在 parent 底部弹出:wheels 放在"确定"按钮下面
	 */
	void popup(RelativeLayout parent, View wheels, LinearLayout.LayoutParams wheelsParams) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		Button confirmButton = new Button(context);
		confirmButton.setText("确定");
		root.addView(confirmButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(wheels, wheelsParams);

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if (listener != null) {
					onConfirm();
				}
			}
		});

		popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 点了"确定"(有监听时):回调滚轮选中的项
	 */
	abstract void onConfirm();

	/**
	 * 滚轮显示这些名称,不循环
	 */
	static void setNames(NumberPicker wheel, String[] names) {
		wheel.setDisplayedValues(null);
		wheel.setMinValue(0);
		wheel.setMaxValue(names.length - 1);
		wheel.setDisplayedValues(names);
		wheel.setWrapSelectorWheel(false);
	}
}

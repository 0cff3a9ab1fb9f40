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

import com.jalvazo.customerview.rollerpicker.model.AreaItem;
import com.fenlazo.market.presentation.entity.GetAreasEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商圈选择:底部弹出一列滚轮,点"确定"回调选中的商圈
 */
public class AreaPicker {

	private final Context context;
	private CityPickerListener listener;
	private List<GetAreasEntity.DataEntity> areas = new ArrayList<GetAreasEntity.DataEntity>();
	private PopupWindow popupWindow;

	public AreaPicker(Context context) {
		this.context = context;
	}

	public void setOnPickListener(CityPickerListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置商圈数据
	 */
	public void setData(List<GetAreasEntity.DataEntity> areas) {
		this.areas = areas == null ? new ArrayList<GetAreasEntity.DataEntity>() : areas;
	}

	/**
	 * 在 parent 底部弹出选择器
	 */
	public void show(RelativeLayout parent) {
		if (areas.isEmpty()) {
			return;
		}
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		Button confirmButton = new Button(context);
		confirmButton.setText("确定");
		root.addView(confirmButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		final NumberPicker areaWheel = new NumberPicker(context);
		String[] names = new String[areas.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = areas.get(i).getArea_name();
		}
		areaWheel.setMinValue(0);
		areaWheel.setMaxValue(names.length - 1);
		areaWheel.setDisplayedValues(names);
		areaWheel.setWrapSelectorWheel(false);
		root.addView(areaWheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if (listener != null) {
					GetAreasEntity.DataEntity area = areas.get(areaWheel.getValue());
					listener.onAreaPicked(new AreaItem(area.getArea_id(), area.getArea_name()));
				}
			}
		});

		popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
}

package com.fenlazo.market.presentation.view.picker;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.jalvazo.customerview.rollerpicker.model.AreaItem;
import com.fenlazo.market.presentation.entity.GetAreasEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商圈选择:底部弹出一列滚轮,点"确定"回调选中的商圈
 */
public class AreaPicker extends WheelPicker {

	private List<GetAreasEntity.DataEntity> areas = new ArrayList<GetAreasEntity.DataEntity>();
	private NumberPicker areaWheel;

	public AreaPicker(Context context) {
		super(context);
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
		areaWheel = new NumberPicker(context);
		String[] names = new String[areas.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = areas.get(i).getArea_name();
		}
		setNames(areaWheel, names);
		popup(parent, areaWheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	void onConfirm() {
		GetAreasEntity.DataEntity area = areas.get(areaWheel.getValue());
		listener.onAreaPicked(new AreaItem(area.getArea_id(), area.getArea_name()));
	}
}

package com.fenlazo.market.presentation.view.picker;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.jalvazo.customerview.rollerpicker.model.CityItem;
import com.jalvazo.customerview.rollerpicker.model.ProvinceItem;
import com.fenlazo.market.presentation.entity.ProvinceAndCityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市选择:底部弹出两列滚轮(省、市),点"确定"回调选中的省和市
 */
public class ProvincePicker extends WheelPicker {

	private List<ProvinceAndCityEntity.DataEntity> provinces = new ArrayList<ProvinceAndCityEntity.DataEntity>();
	private NumberPicker provinceWheel;
	private NumberPicker cityWheel;

	public ProvincePicker(Context context) {
		super(context);
	}

	/**
	 * 设置省市数据
	 */
	public void setData(List<ProvinceAndCityEntity.DataEntity> provinces) {
		this.provinces = provinces == null ? new ArrayList<ProvinceAndCityEntity.DataEntity>() : provinces;
	}

	/**
	 * 在 parent 底部弹出选择器
	 */
	public void show(RelativeLayout parent) {
		if (provinces.isEmpty()) {
			return;
		}
		LinearLayout wheels = new LinearLayout(context);
		wheels.setOrientation(LinearLayout.HORIZONTAL);
		provinceWheel = new NumberPicker(context);
		cityWheel = new NumberPicker(context);
		wheels.addView(provinceWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		wheels.addView(cityWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		String[] names = new String[provinces.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = provinces.get(i).getArea_name();
		}
		setNames(provinceWheel, names);
		provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fillCities(newVal);
			}
		});
		fillCities(0);
		popup(parent, wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	void onConfirm() {
		ProvinceAndCityEntity.DataEntity province = provinces.get(provinceWheel.getValue());
		ProvinceItem provinceItem = new ProvinceItem(province.getArea_id(), province.getArea_name());
		CityItem cityItem = null;
		if (province.getCitys() != null && !province.getCitys().isEmpty()) {
			ProvinceAndCityEntity.DataEntity.CitysEntity city = province.getCitys().get(cityWheel.getValue());
			cityItem = new CityItem(city.getArea_id(), city.getArea_name());
		}
		listener.onCityPicked(provinceItem, cityItem);
	}

	/**
	 * 切换省时刷新市列表
	 */
	private void fillCities(int provinceIndex) {
		List<ProvinceAndCityEntity.DataEntity.CitysEntity> cities = provinces.get(provinceIndex).getCitys();
		String[] names;
		if (cities == null || cities.isEmpty()) {
			names = new String[]{""};
		} else {
			names = new String[cities.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = cities.get(i).getArea_name();
			}
		}
		setNames(cityWheel, names);
		cityWheel.setValue(0);
	}
}

package com.fenlazo.market.presentation.view.picker;

import com.jalvazo.customerview.rollerpicker.model.AreaItem;
import com.jalvazo.customerview.rollerpicker.model.CityItem;
import com.jalvazo.customerview.rollerpicker.model.ProvinceItem;

/**
 * 省市、商圈选择结果
 */
public interface CityPickerListener {

	/**
	 * 选定了省和市
	 */
	void onCityPicked(ProvinceItem province, CityItem city);

	/**
	 * 选定了商圈
	 */
	void onAreaPicked(AreaItem area);
}

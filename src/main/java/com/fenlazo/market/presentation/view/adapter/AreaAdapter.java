package com.fenlazo.market.presentation.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.presentation.entity.GetStoreEntity;

import java.util.List;

/**
 * 区域列表适配器: 区域名(String) 或 门店分级信息(StoreInfoEntity 的 area_name), 选中的区域高亮
 */
public class AreaAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<?> mList;
	private String city_area;

	public AreaAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}

	public void setData(List<?> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	/** 选中的区域 */
	public void setCity_area(String city_area) {
		this.city_area = city_area;
	}

	/** 选中第 position 个区域 */
	public void setSelectedPosition(int position) {
		this.city_area = getAreaName(position);
		notifyDataSetChanged();
	}

	private String getAreaName(int position) {
		Object item = mList.get(position);
		if (item instanceof GetStoreEntity.DataEntity.StoreInfoEntity) {
			return ((GetStoreEntity.DataEntity.StoreInfoEntity) item).getArea_name();
		}
		return (String) item;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_area, null);
		}
		TextView tv_area_item_name = (TextView) convertView.findViewById(R.id.tv_area_item_name);
		String area = getAreaName(position);
		tv_area_item_name.setText(area);
		boolean selected = city_area == null ? position == 0 : city_area.equals(area);
		tv_area_item_name.setSelected(selected);
		convertView.setBackgroundResource(selected ? R.color.white : R.color.area_unselected);
		return convertView;
	}
}

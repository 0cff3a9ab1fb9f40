package com.fenlazo.market.presentation.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.presentation.model.entity.City;

import java.util.List;

/**
 * 城市列表适配器: 按首字母分组显示城市
 */
public class CityListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<City> mList;

	public CityListAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}

	public void setData(List<City> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public City getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_city_list, null);
			holder = new ViewHolder();
			holder.tv_catalog = (TextView) convertView.findViewById(R.id.tv_catalog);
			holder.tv_city_name = (TextView) convertView.findViewById(R.id.tv_city_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		City city = mList.get(position);
		// 每组第一个城市显示首字母
		if (position == 0 || !city.getFirstLetter().equals(mList.get(position - 1).getFirstLetter())) {
			holder.tv_catalog.setVisibility(View.VISIBLE);
			holder.tv_catalog.setText(city.getFirstLetter());
		} else {
			holder.tv_catalog.setVisibility(View.GONE);
		}
		holder.tv_city_name.setText(city.getName());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_catalog;
		TextView tv_city_name;
	}
}

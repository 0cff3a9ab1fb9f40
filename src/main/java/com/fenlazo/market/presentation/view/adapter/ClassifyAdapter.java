package com.fenlazo.market.presentation.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.presentation.model.entity.ClassifyDto;

import java.util.List;

/**
 * 商品分类列表适配器
 */
public class ClassifyAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ClassifyDto> mList;

	public ClassifyAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}

	public void setData(List<ClassifyDto> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public ClassifyDto getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_classify, null);
		}
		TextView tv_classify_name = (TextView) convertView.findViewById(R.id.tv_item_classify_name);
		tv_classify_name.setText(mList.get(position).getClassifyname());
		return convertView;
	}
}

package com.fenlazo.market.presentation.view.widgets.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器,子类只需实现 convert 绑定一个条目
 */
public abstract class CommonListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> datas = new ArrayList<T>();
	private final int layoutId;

	public CommonListAdapter(Context context, int layoutId) {
		this.context = context;
		this.layoutId = layoutId;
	}

	/**
	 * 设置数据并刷新
	 */
	public void setData(List<T> datas) {
		this.datas = datas == null ? new ArrayList<T>() : datas;
		notifyDataSetChanged();
	}

	/**
	 * 追加数据(加载更多)并刷新
	 */
	public void appendData(List<T> datas) {
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdapterViewHolder holder = AdapterViewHolder.get(context, convertView, parent, layoutId);
		convert(holder, getItem(position), position);
		return holder.getConvertView();
	}

	/**
	 * 绑定条目
	 */
	public abstract void convert(AdapterViewHolder viewHolder, T item, int position);
}

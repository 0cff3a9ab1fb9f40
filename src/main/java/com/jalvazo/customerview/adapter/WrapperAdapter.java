package com.jalvazo.customerview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * 包装另一个ListAdapter的Adapter：数据和View都来自被包装的adapter，被包装的adapter数据变化时随之刷新。
 * 子类可在getView里对View再加工（如AnimationAdapter）。
 */
public class WrapperAdapter extends BaseAdapter {

	private final ListAdapter wrappedAdapter;
	private AbsListView listView;

	public WrapperAdapter(ListAdapter wrappedAdapter) {
		this.wrappedAdapter = wrappedAdapter;
		wrappedAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	/** 显示本adapter的列表 */
	public void setListView(AbsListView listView) {
		this.listView = listView;
	}

	public AbsListView getListView() {
		return listView;
	}

	public ListAdapter getWrappedAdapter() {
		return wrappedAdapter;
	}

	@Override
	public int getCount() {
		return wrappedAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return wrappedAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return wrappedAdapter.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return wrappedAdapter.getView(position, convertView, parent);
	}

	@Override
	public boolean hasStableIds() {
		return wrappedAdapter.hasStableIds();
	}

	@Override
	public int getViewTypeCount() {
		return wrappedAdapter.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return wrappedAdapter.getItemViewType(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return wrappedAdapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return wrappedAdapter.isEnabled(position);
	}
}

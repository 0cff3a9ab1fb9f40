package com.fenlazo.market.presentation.view.widgets.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlazo.market.presentation.application.MyAppLication;

/**
 * 通用列表适配器的ViewHolder,缓存条目中的控件
 */
public class AdapterViewHolder {

	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;

	private AdapterViewHolder(Context context, int layoutId, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	/**
	 * 获取ViewHolder,复用convertView
	 */
	public static AdapterViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new AdapterViewHolder(context, layoutId, parent);
		}
		return (AdapterViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return convertView;
	}

	/**
	 * 通过控件id获取控件
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	/**
	 * 加载网络图片
	 *
	 * @param viewId     ImageView的id
	 * @param url        图片地址
	 * @param defaultRes 默认图片
	 */
	public AdapterViewHolder setImage(int viewId, String url, int defaultRes) {
		ImageView imageView = getView(viewId);
		ImageLoader.getInstance().displayImage(url, imageView, MyAppLication.getInstance().getSimpleOptions(defaultRes));
		return this;
	}

	/**
	 * 加载网络图片
	 */
	public AdapterViewHolder setImageUrl(int viewId, String url, int defaultRes) {
		return setImage(viewId, url, defaultRes);
	}
}

package com.fenlazo.market.presentation.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.Tools;
import com.fenlazo.market.presentation.model.entity.SplashDto;

import java.util.List;

/**
 * 提货点列表适配器
 * type 0: 首次选择提货点, 点击选中(getInitPosition)
 * type 1: 附近提货点, 点击进入店面详情
 */
public class LaunchShopSiteAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private int type;
	private List<SplashDto> mList;
	private int initPosition = -1;

	public LaunchShopSiteAdapter(Context context, int type) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.type = type;
	}

	public void setData(List<SplashDto> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	public int getInitPosition() {
		return initPosition;
	}

	public void setInitPosition(int initPosition) {
		this.initPosition = initPosition;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public SplashDto getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_launch_shop_site, null);
			holder = new ViewHolder();
			holder.tv_site_title = (TextView) convertView.findViewById(R.id.tv_site_title);
			holder.tv_site_area = (TextView) convertView.findViewById(R.id.tv_site_area);
			holder.tv_site_distance = (TextView) convertView.findViewById(R.id.tv_site_distance);
			holder.iv_site_select = (ImageView) convertView.findViewById(R.id.iv_site_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SplashDto splashDto = mList.get(position);
		holder.tv_site_title.setText(splashDto.getTitle());
		holder.tv_site_area.setText(splashDto.getArea());
		holder.tv_site_distance.setText(Tools.isNull(splashDto.getDistance()) ? "" : splashDto.getDistance());
		if (type == 0) {
			holder.iv_site_select.setVisibility(initPosition == position ? View.VISIBLE : View.INVISIBLE);
		} else {
			holder.iv_site_select.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == 0) {
					initPosition = position;
					notifyDataSetChanged();
				} else {
					ActivityUtil.startShopSiteDetailsActivity(mContext, splashDto);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView tv_site_title;
		TextView tv_site_area;
		TextView tv_site_distance;
		ImageView iv_site_select;
	}
}

package com.fenlazo.market.presentation.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.libraries.util.Tools;
import com.fenlazo.market.presentation.model.entity.CouponDto;

import java.util.List;

/**
 * 下单时可用优惠券列表适配器, 标出选中的优惠券
 */
public class UseCouponsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<CouponDto> mList;
	/** 选中的优惠券id, "0" 为不使用 */
	private String currentselectId = "0";
	private int index;

	public UseCouponsAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}

	public void setData(List<CouponDto> list, String coupon_id) {
		this.mList = list;
		if (!Tools.isNull(coupon_id)) {
			this.currentselectId = coupon_id;
			for (int i = 0; list != null && i < list.size(); i++) {
				if (coupon_id.equals(list.get(i).getId())) {
					index = i;
				}
			}
		}
		notifyDataSetChanged();
	}

	public String getCurrentselectId() {
		return currentselectId;
	}

	public void setCurrentselectId(String currentselectId) {
		this.currentselectId = currentselectId;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public CouponDto getItem(int position) {
		if (mList == null || position < 0 || position >= mList.size()) {
			return null;
		}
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
			convertView = mInflater.inflate(R.layout.item_use_coupon, null);
			holder = new ViewHolder();
			holder.tv_coupon_value = (TextView) convertView.findViewById(R.id.tv_coupon_value);
			holder.tv_coupon_name = (TextView) convertView.findViewById(R.id.tv_coupon_name);
			holder.tv_coupon_endtime = (TextView) convertView.findViewById(R.id.tv_coupon_endtime);
			holder.iv_coupon_select = (ImageView) convertView.findViewById(R.id.iv_coupon_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CouponDto couponDto = mList.get(position);
		holder.tv_coupon_value.setText(Tools.isNull(couponDto.getShowname()) ? couponDto.getPay_value() : couponDto.getShowname());
		holder.tv_coupon_name.setText(couponDto.getCname());
		holder.tv_coupon_endtime.setText("有效期" + couponDto.getEndtime());
		holder.iv_coupon_select.setVisibility(currentselectId.equals(couponDto.getId()) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_coupon_value;
		TextView tv_coupon_name;
		TextView tv_coupon_endtime;
		ImageView iv_coupon_select;
	}
}

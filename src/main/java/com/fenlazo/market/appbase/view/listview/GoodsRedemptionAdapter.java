package com.fenlazo.market.appbase.view.listview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlazo.market.presentation.entity.GoodsRedemptionEntity;
import com.fenlazo.market.presentation.view.widgets.textview.TypeFaceTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 换购商品横向列表适配器:单选,再点一次已选的商品取消选择,选中商品的换购价显示在 priceView
 */
public class GoodsRedemptionAdapter extends BaseAdapter {

	private final Context context;
	private final TypeFaceTextView priceView;
	private List<GoodsRedemptionEntity.RedemptionEntity> items;
	private int selectedIndex = -1;// 最后操作的商品位置,-1 为没有
	private String selectedValue = "";// 选中商品的goodsId,取消选择时为空

	public GoodsRedemptionAdapter(Context context, List<GoodsRedemptionEntity.RedemptionEntity> items, TypeFaceTextView priceView) {
		this.context = context;
		this.items = items == null ? new ArrayList<GoodsRedemptionEntity.RedemptionEntity>() : items;
		this.priceView = priceView;
	}

	/**
	 * 设置换购商品,选中已经在购物车中的那件
	 *
	 * @param goodsId 购物车中已换购商品的goodsId
	 */
	public void setData(List<GoodsRedemptionEntity.RedemptionEntity> items, String goodsId) {
		this.items = items;
		selectedIndex = -1;
		selectedValue = "";
		for (int i = 0; i < items.size(); i++) {
			if (!TextUtils.isEmpty(goodsId) && TextUtils.equals(goodsId, items.get(i).getGoodsId())) {
				selectedIndex = i;
				selectedValue = goodsId;
			}
		}
		updatePrice();
		notifyDataSetChanged();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public String getSelectedValue() {
		return selectedValue;
	}

	private void select(int position) {
		if (position == selectedIndex && !TextUtils.isEmpty(selectedValue)) {
			selectedValue = "";
		} else {
			selectedIndex = position;
			selectedValue = items.get(position).getGoodsId();
		}
		updatePrice();
		notifyDataSetChanged();
	}

	private void updatePrice() {
		if (priceView == null) {
			return;
		}
		if (selectedIndex >= 0 && !TextUtils.isEmpty(selectedValue)) {
			priceView.setText(items.get(selectedIndex).getUp_price());
		} else {
			priceView.setText("0");
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public GoodsRedemptionEntity.RedemptionEntity getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, context.getResources().getDisplayMetrics());
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			layout.setPadding(size / 10, size / 10, size / 10, size / 10);
			holder = new ViewHolder();
			holder.image = new ImageView(context);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			layout.addView(holder.image, new LinearLayout.LayoutParams(size, size));
			holder.name = new TextView(context);
			holder.name.setSingleLine(true);
			layout.addView(holder.name, new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT));
			holder.price = new TextView(context);
			holder.price.setTextColor(Color.RED);
			layout.addView(holder.price);
			layout.setTag(holder);
			convertView = layout;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsRedemptionEntity.RedemptionEntity item = items.get(position);
		ImageLoader.getInstance().displayImage(item.getImg(), holder.image);
		holder.name.setText(item.getName());
		holder.price.setText("¥" + item.getUp_price());
		boolean selected = position == selectedIndex && !TextUtils.isEmpty(selectedValue);
		convertView.setBackgroundColor(selected ? Color.parseColor("#fff3d6") : Color.TRANSPARENT);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select(position);
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		TextView name;
		TextView price;
	}
}

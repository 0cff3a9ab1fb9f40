package com.fenlazo.market.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.presentation.entity.CouponEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券列表，couponType: 0 未使用 1 已使用 2 已过期
 */
public class CouponAdapter extends BaseAdapter {

    private final Context context;
    private final int couponType;
    private final List<CouponEntity> coupons = new ArrayList<>();

    public CouponAdapter(Context context, int couponType) {
        this.context = context;
        this.couponType = couponType;
    }

    public void setData(List<CouponEntity> data) {
        coupons.clear();
        if (data != null) {
            coupons.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<CouponEntity> data) {
        coupons.addAll(data);
        notifyDataSetChanged();
    }

    public List<CouponEntity> getCoupons() {
        return coupons;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_coupon, parent, false);
        }
        CouponEntity coupon = coupons.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_my_coupon_title)).setText(coupon.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_item_my_coupon_intro)).setText(coupon.getIntro());
        TextView stateText = (TextView) convertView.findViewById(R.id.tv_item_my_coupon_state);
        if (couponType == 1) {
            stateText.setText("已使用");
        } else if (couponType == 2) {
            stateText.setText("已过期");
        } else {
            // 限定商品的券点开看可用商品
            stateText.setText(coupon.getGoods() != null && !coupon.getGoods().isEmpty() ? "可用商品" : "");
        }
        return convertView;
    }
}

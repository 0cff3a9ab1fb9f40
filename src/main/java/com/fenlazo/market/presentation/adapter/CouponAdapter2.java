package com.fenlazo.market.presentation.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.presentation.entity.SureOrderEntity.DataEntity.YuhuiArrEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单页的优惠方式(单选)：selected为1的是当前使用的方式
 * <p>
 * 点选另一种方式时重新计算订单，再点已选的方式时去选择具体的优惠券
 */
public class CouponAdapter2 extends BaseAdapter {

    public interface CouponActionListener {
        /** 绑定数据时，服务器选中的方式 */
        void onDefaultCoupon(YuhuiArrEntity info);

        /** 选了另一种方式 */
        void onCouponSelected(YuhuiArrEntity info);

        /** 点了已选中的方式 */
        void onCouponClick(YuhuiArrEntity info);
    }

    private Activity activity;
    private List<YuhuiArrEntity> list = new ArrayList<>();
    private CouponActionListener listener;

    public CouponAdapter2(Activity activity) {
        this.activity = activity;
    }

    public void setCouponActionListener(CouponActionListener listener) {
        this.listener = listener;
    }

    public void setData(List<YuhuiArrEntity> list) {
        this.list = list == null ? new ArrayList<YuhuiArrEntity>() : list;
        notifyDataSetChanged();
        for (YuhuiArrEntity info : this.list) {
            if (info.getSelected() == 1 && listener != null) {
                listener.onDefaultCoupon(info);
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public YuhuiArrEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_order_coupon, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_item_order_coupon_title);
            holder.count = (TextView) convertView.findViewById(R.id.tv_item_order_coupon_count);
            holder.selected = (CheckBox) convertView.findViewById(R.id.cb_item_order_coupon_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final YuhuiArrEntity info = list.get(position);
        holder.title.setText(info.getTitle());
        holder.count.setText(info.getUse_coupon_count() == null ? "" : info.getUse_coupon_count());
        holder.selected.setChecked(info.getSelected() == 1);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (info.getSelected() == 1) {
                    listener.onCouponClick(info);
                } else {
                    for (YuhuiArrEntity item : list) {
                        item.setSelected(0);
                    }
                    info.setSelected(1);
                    notifyDataSetChanged();
                    listener.onCouponSelected(info);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView count;
        CheckBox selected;
    }
}

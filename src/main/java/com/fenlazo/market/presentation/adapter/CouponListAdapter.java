package com.fenlazo.market.presentation.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.presentation.entity.CouponEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 使用优惠券的列表：分组的头(is_head)和优惠券
 * <p>
 * 每组按select_type选择：one 只能选一张，其余可选select_num张(0为不限)
 */
public class CouponListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_COUPON = 1;

    private Activity activity;
    private List<CouponEntity> list = new ArrayList<>();
    private Set<CouponEntity> selected = new HashSet<>();

    public CouponListAdapter(Activity activity, View rootView) {
        this.activity = activity;
    }

    public void setData(List<CouponEntity> list) {
        this.list = list == null ? new ArrayList<CouponEntity>() : list;
        selected.clear();
        notifyDataSetChanged();
    }

    /**
     * 选中的优惠券(按列表顺序)
     */
    public List<CouponEntity> getSelectedCoupons() {
        List<CouponEntity> result = new ArrayList<>();
        for (CouponEntity coupon : list) {
            if (selected.contains(coupon)) {
                result.add(coupon);
            }
        }
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).is_head ? TYPE_HEAD : TYPE_COUPON;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_HEAD) {
            return new HeadHolder(inflater.inflate(R.layout.item_coupon_use_head, parent, false));
        }
        return new CouponHolder(inflater.inflate(R.layout.item_coupon_use, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CouponEntity coupon = list.get(position);
        if (holder instanceof HeadHolder) {
            ((HeadHolder) holder).title.setText(coupon.getIntro());
            return;
        }
        CouponHolder couponHolder = (CouponHolder) holder;
        couponHolder.title.setText(coupon.getTitle());
        couponHolder.intro.setText(coupon.getIntro());
        couponHolder.selected.setChecked(selected.contains(coupon));
        couponHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(coupon);
            }
        });
    }

    private void toggle(CouponEntity coupon) {
        if (selected.remove(coupon)) {
            notifyDataSetChanged();
            return;
        }
        List<CouponEntity> section = new ArrayList<>();
        for (CouponEntity item : list) {
            if (item.is_normal_item && item.section_id == coupon.section_id && selected.contains(item)) {
                section.add(item);
            }
        }
        if (TextUtils.equals(coupon.select_type, "one")) {
            selected.removeAll(section);
        } else if (coupon.select_num > 0 && section.size() >= coupon.select_num) {
            ToastUtil.show(activity, "该类优惠券最多使用" + coupon.select_num + "张");
            return;
        }
        selected.add(coupon);
        notifyDataSetChanged();
    }

    static class HeadHolder extends RecyclerView.ViewHolder {
        TextView title;

        HeadHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_item_coupon_use_head);
        }
    }

    static class CouponHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView intro;
        CheckBox selected;

        CouponHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_item_coupon_use_title);
            intro = (TextView) itemView.findViewById(R.id.tv_item_coupon_use_intro);
            selected = (CheckBox) itemView.findViewById(R.id.cb_item_coupon_use_selected);
        }
    }
}

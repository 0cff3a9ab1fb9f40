package com.fenlazo.market.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.presentation.entity.CouponEntity;
import com.fenlazo.market.presentation.manager.ContextManager;

import java.util.List;

/**
 * 优惠券可用的商品列表(点击进入商品详情)
 */
public class CouponGoodsAdapter extends BaseAdapter {

    private final List<CouponEntity.GoodsEntity> goods;
    private final Context context;
    private final ContextManager contextManager;

    public CouponGoodsAdapter(List<CouponEntity.GoodsEntity> goods, Context context, ContextManager contextManager) {
        this.goods = goods;
        this.context = context;
        this.contextManager = contextManager;
    }

    public List<CouponEntity.GoodsEntity> getGoods() {
        return goods;
    }

    @Override
    public int getCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_goods, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_item_coupon_goods_name)).setText("商品编号 " + goods.get(position).getId());
        return convertView;
    }
}

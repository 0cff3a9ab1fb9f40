package com.fenlazo.market.presentation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.appbase.util.ImageLoadHelper;
import com.fenlazo.market.presentation.entity.OrderDetailsGoodsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单的商品清单：图片、名称、单价、数量
 */
public class OrderGoodsAdapter extends BaseAdapter {

    private final Context context;
    private List<OrderDetailsGoodsEntity> list = new ArrayList<>();

    public OrderGoodsAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<OrderDetailsGoodsEntity> list) {
        this.list = list == null ? new ArrayList<OrderDetailsGoodsEntity>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public OrderDetailsGoodsEntity getItem(int position) {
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
            convertView = View.inflate(context, R.layout.item_order_goods, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_item_order_goods_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_item_order_goods_title);
            holder.price = (TextView) convertView.findViewById(R.id.tv_item_order_goods_price);
            holder.count = (TextView) convertView.findViewById(R.id.tv_item_order_goods_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderDetailsGoodsEntity goods = list.get(position);
        ImageLoadHelper.getInstance(context).displayImage(goods.getImg(), holder.icon, R.drawable.default_newimg);
        holder.title.setText(goods.getGoods_name());
        holder.price.setText("￥" + goods.getGoods_price());
        holder.count.setText(" x" + goods.getGoods_nums());
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView price;
        TextView count;
    }
}

package com.fenlazo.market.presentation.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenlazo.market.R;
import com.fenlazo.market.presentation.entity.SureOrderEntity.DataEntity.GoodslistEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单页的商品清单
 */
public class GoodsAdapter5 extends BaseAdapter {

    private Activity activity;
    private List<GoodslistEntity> list = new ArrayList<>();
    private String pageType;

    public GoodsAdapter5(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param pageType 来源页面：积分兑换、鲜拼的价格已带单位，其余为金额
     */
    public void setData(List<GoodslistEntity> list, String pageType) {
        this.list = list == null ? new ArrayList<GoodslistEntity>() : list;
        this.pageType = pageType;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GoodslistEntity getItem(int position) {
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
            convertView = View.inflate(activity, R.layout.item_order_goods, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_item_order_goods_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_item_order_goods_title);
            holder.price = (TextView) convertView.findViewById(R.id.tv_item_order_goods_price);
            holder.count = (TextView) convertView.findViewById(R.id.tv_item_order_goods_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodslistEntity goods = list.get(position);
        if (!TextUtils.isEmpty(goods.getIcon())) {
            Glide.with(activity).load(goods.getIcon()).centerCrop().placeholder(R.drawable.default_newimg).into(holder.icon);
        } else {
            holder.icon.setImageResource(R.drawable.default_newimg);
        }
        holder.title.setText(goods.getTitle());
        if (TextUtils.equals(pageType, "from_shopping_cart_goods_page")
                || TextUtils.equals(pageType, "from_allcountrypei_page")) {
            holder.price.setText("￥" + goods.getPrice());
        } else {
            holder.price.setText(goods.getPrice());
        }
        holder.count.setText("x" + goods.getCount());
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView price;
        TextView count;
    }
}

package com.fenlazo.market.presentation.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.presentation.entity.FreightEntity;
import com.fenlazo.market.presentation.helper.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单页的配送公司，mark为select的是选中的
 */
public class FreightAdapter extends BaseAdapter {

    private Activity activity;
    private List<FreightEntity> list = new ArrayList<>();

    public FreightAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<FreightEntity> list) {
        this.list = list == null ? new ArrayList<FreightEntity>() : list;
        notifyDataSetChanged();
    }

    public List<FreightEntity> getData() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public FreightEntity getItem(int position) {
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
            convertView = View.inflate(activity, R.layout.item_order_freight, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_item_order_freight_title);
            holder.money = (TextView) convertView.findViewById(R.id.tv_item_order_freight_money);
            holder.selected = (CheckBox) convertView.findViewById(R.id.cb_item_order_freight_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FreightEntity freight = list.get(position);
        holder.title.setText(freight.getTitle());
        if (freight.getPay_freight() != null) {
            holder.money.setText("运费￥" + PriceFormatter.format(freight.getPay_freight()));
        } else {
            holder.money.setText("");
        }
        holder.selected.setChecked(TextUtils.equals(freight.getMark(), "select"));
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView money;
        CheckBox selected;
    }
}

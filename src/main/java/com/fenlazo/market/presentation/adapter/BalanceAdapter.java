package com.fenlazo.market.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.presentation.entity.BalanceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额消费明细：说明、时间、金额
 */
public class BalanceAdapter extends BaseAdapter {

    private final Context context;
    private final List<BalanceEntity> list = new ArrayList<>();

    public BalanceAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<BalanceEntity> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void appendData(List<BalanceEntity> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_balance_record, parent, false);
        }
        BalanceEntity balance = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_balance_intro)).setText(balance.getIntro());
        ((TextView) convertView.findViewById(R.id.tv_item_balance_time)).setText(balance.getCreate_time());
        ((TextView) convertView.findViewById(R.id.tv_item_balance_amount)).setText(balance.getAmount());
        return convertView;
    }
}

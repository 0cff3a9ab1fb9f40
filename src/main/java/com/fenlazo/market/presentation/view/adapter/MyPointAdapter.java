/*
 * Shows point-exchange records as rows of name, date and point count, reusing rows through a
 * tagged ViewHolder. setData replaces the list and triggers a redraw. getView reads the record at
 * the position and formats its receive time as a yyyy-MM-dd date.
 */
package com.fenlazo.market.presentation.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.presentation.model.entity.MyPoint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 此类描述的是： 积分兑换记录
 */
public class MyPointAdapter extends BaseAdapter {

    private List<MyPoint> mListData = null;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Kept in a field and reassigned on each getView call, so it refers only to the row currently
     * being bound.
     */
    ViewHolder holder = null;
    private SimpleDateFormat format;

    public MyPointAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        format = new SimpleDateFormat("yyyy-MM-dd");
    }

    public void setData(List<MyPoint> data) {
        this.mListData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // getView reads mListData without a null check and relies on this zero count to avoid
        // being called before setData.
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_exchange_record, null);
            holder.tv_exchange_record_name = (TextView) convertView.findViewById(R.id.tv_exchange_record_name);
            holder.tv_exchange_record_date = (TextView) convertView.findViewById(R.id.tv_exchange_record_date);
            holder.tv_exchange_record_point = (TextView) convertView.findViewById(R.id.tv_exchange_record_point);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyPoint myPoint = mListData.get(position);
        holder.tv_exchange_record_name.setText(myPoint.getIntro()); // 兑换记录名称
        try {
            // Receive time is in seconds; multiplying by 1000L makes the product a long, so
            // 1,500,000,000 seconds becomes 1,500,000,000,000 ms without int overflow.
            String date = format.format(new Date(myPoint.getReceive_time() * 1000L));
            holder.tv_exchange_record_date.setText(date); // 兑换记录日期
        } catch (Exception e) {
        }
        // Appends a fixed unit label to the point count.
        holder.tv_exchange_record_point.setText(myPoint.getPoint() + "许鲜币");
        return convertView;
    }

    class ViewHolder {
        // 兑换记录名称
        TextView tv_exchange_record_name;
        // 兑换记录日期
        TextView tv_exchange_record_date;
        // 兑换记录积分
        TextView tv_exchange_record_point;
    }

}

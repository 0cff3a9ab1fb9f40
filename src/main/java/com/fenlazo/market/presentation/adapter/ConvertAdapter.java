package com.fenlazo.market.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.appbase.util.ImageLoadHelper;
import com.fenlazo.market.presentation.entity.ConvertEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换记录：礼品图片、名称、价格、时间
 */
public class ConvertAdapter extends BaseAdapter {

    private final Context context;
    private final List<ConvertEntity> list = new ArrayList<>();

    public ConvertAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ConvertEntity> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void appendData(List<ConvertEntity> data) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_convert_record, parent, false);
        }
        ConvertEntity convert = list.get(position);
        ImageLoadHelper.getInstance(context).displayImage(convert.getIcon(),
                (ImageView) convertView.findViewById(R.id.iv_item_convert_icon), R.drawable.default_newimg);
        ((TextView) convertView.findViewById(R.id.tv_item_convert_name)).setText(convert.getPname());
        ((TextView) convertView.findViewById(R.id.tv_item_convert_price)).setText(convert.getPrice());
        ((TextView) convertView.findViewById(R.id.tv_item_convert_time)).setText(convert.getCreate_time());
        return convertView;
    }
}

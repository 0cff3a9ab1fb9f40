package com.fenlazo.market.easemob.chatuidemo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlazo.market.easemob.chatuidemo.utils.SmileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情列表：每项显示一个表情(文字键转成的图片)
 */
public class SmileAdapter extends BaseAdapter {

    private Context context;
    private List<String> keys;

    public SmileAdapter(Context context) {
        this.context = context;
        this.keys = new ArrayList<String>(SmileUtils.getKeys());
    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public Object getItem(int position) {
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView == null ? new TextView(context) : (TextView) convertView;
        textView.setText(SmileUtils.getSmiledText(context, keys.get(position)));
        return textView;
    }
}

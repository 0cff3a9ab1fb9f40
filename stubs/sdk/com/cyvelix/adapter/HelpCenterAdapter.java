// Stand-in for the customer-service SDK's help-centre list adapter: one row per entry, its title.
package com.cyvelix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvelix.config.HelpCenterUIConfig;
import com.cyvelix.model.HelpCenterItem;

import java.util.List;

public class HelpCenterAdapter extends BaseAdapter {

    private final List<HelpCenterItem> items;
    private final Activity activity;

    public HelpCenterAdapter(List<HelpCenterItem> items, Activity activity, HelpCenterUIConfig config) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public HelpCenterItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(16);
        textView.setText(items.get(position).getValue());
        return textView;
    }
}

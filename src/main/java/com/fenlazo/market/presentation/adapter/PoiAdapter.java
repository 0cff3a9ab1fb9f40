package com.fenlazo.market.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.fenlazo.market.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德POI搜索结果(地图选址、搜索地址)
 */
public class PoiAdapter extends BaseAdapter {

    private final Context context;
    private final List<PoiItem> data = new ArrayList<>();

    public PoiAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PoiItem> list) {
        data.clear();
        addData(list);
    }

    /**
     * 加载更多
     */
    public void addData(List<PoiItem> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<PoiItem> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PoiItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_poi, parent, false);
        }
        PoiItem poi = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_poi_item_title)).setText(poi.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_poi_item_area)).setText(poi.getAdName());
        return convertView;
    }
}

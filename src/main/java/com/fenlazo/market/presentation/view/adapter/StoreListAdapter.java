package com.fenlazo.market.presentation.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.presentation.entity.StoreEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择自提门店：所选区域的门店列表，当前门店标出
 */
public class StoreListAdapter extends BaseAdapter {

    public interface OnStoreClickListener {
        void onStoreClick(StoreEntity storeEntity);
    }

    private final Context context;
    private final List<StoreEntity> data = new ArrayList<>();
    private OnStoreClickListener onStoreClickListener;

    public StoreListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<StoreEntity> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnStoreClickListener(OnStoreClickListener listener) {
        this.onStoreClickListener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public StoreEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store, parent, false);
        }
        final StoreEntity store = data.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_store_item_name);
        TextView address = (TextView) convertView.findViewById(R.id.tv_store_item_address);
        int siteId = PreferenceUtil.getInt(context, "site_id", 0);
        boolean current = store.getId() == siteId && "自提".equals(PreferenceUtil.getString(context, "store_type", "自提"));
        name.setText(current ? store.getTitle() + "(当前门店)" : store.getTitle());
        address.setText(store.getArea());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onStoreClickListener != null) {
                    onStoreClickListener.onStoreClick(store);
                }
            }
        });
        return convertView;
    }
}

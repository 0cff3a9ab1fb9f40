package com.fenlazo.market.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.listener.StoreItemClickListener;
import com.fenlazo.market.presentation.entity.StoreEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索门店的结果列表
 */
public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.StoreHolder> {

    private final LayoutInflater inflater;
    private final List<StoreEntity> data = new ArrayList<>();
    private StoreItemClickListener itemClickListener;

    public StoreAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<StoreEntity> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        setData(null);
    }

    public void setOnItemClickListener(StoreItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public StoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreHolder(inflater.inflate(R.layout.item_store, parent, false));
    }

    @Override
    public void onBindViewHolder(StoreHolder holder, final int position) {
        final StoreEntity store = data.get(position);
        holder.name.setText(store.getTitle());
        holder.address.setText(store.getArea());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(store, v, position);
                }
            }
        });
    }

    static class StoreHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView address;

        StoreHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_store_item_name);
            address = (TextView) view.findViewById(R.id.tv_store_item_address);
        }
    }
}

package com.fenlazo.market.presentation.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.presentation.entity.SearchRecordEntity;
import com.fenlazo.market.presentation.navigation.Navigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页的搜索词分组(历史搜索、热门搜索)：点击搜索词进行搜索；可删除的分组(is_del为1)能删除单个词或清空
 */
public class SearchRecordAdapter extends RecyclerView.Adapter<SearchRecordAdapter.ViewHolder> {

    private final Context context;
    private List<SearchRecordEntity.DataEntity.SearchDataEntity> data = new ArrayList<>();
    private ItemDeleteListener itemDeleteListener;
    private ClearAllListener clearAllListener;

    /**
     * 删除某个搜索词
     */
    public interface ItemDeleteListener {
        void onItemDelete(String keyWord, int groupPos, int itemPos);
    }

    /**
     * 清空一组搜索词
     */
    public interface ClearAllListener {
        void onClearAll(int groupPos);
    }

    public SearchRecordAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SearchRecordEntity.DataEntity.SearchDataEntity> data) {
        this.data = data == null ? new ArrayList<SearchRecordEntity.DataEntity.SearchDataEntity>() : data;
        notifyDataSetChanged();
    }

    public void setItemDeleteListener(ItemDeleteListener itemDeleteListener) {
        this.itemDeleteListener = itemDeleteListener;
    }

    public void setClearAllListener(ClearAllListener clearAllListener) {
        this.clearAllListener = clearAllListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        SearchRecordEntity.DataEntity.SearchDataEntity group = data.get(position);
        boolean canDelete = group.getIs_del() == 1;
        holder.titleText.setText(group.getTitle());
        holder.clearText.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        holder.clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clearAllListener != null) {
                    clearAllListener.onClearAll(position);
                }
            }
        });
        holder.keysLayout.removeAllViews();
        List<String> keys = group.getList();
        if (keys == null) {
            return;
        }
        for (int i = 0; i < keys.size(); i++) {
            final String key = keys.get(i);
            final int itemPos = i;
            View keyView = LayoutInflater.from(context).inflate(R.layout.item_search_record_key, holder.keysLayout, false);
            TextView keyText = (TextView) keyView.findViewById(R.id.tv_search_record_key);
            TextView deleteText = (TextView) keyView.findViewById(R.id.tv_search_record_key_delete);
            keyText.setText(key);
            keyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openSearch(context, key);
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
            deleteText.setVisibility(canDelete ? View.VISIBLE : View.GONE);
            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemDeleteListener != null) {
                        itemDeleteListener.onItemDelete(key, position, itemPos);
                    }
                }
            });
            holder.keysLayout.addView(keyView);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView clearText;
        LinearLayout keysLayout;

        ViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_search_record_title);
            clearText = (TextView) itemView.findViewById(R.id.tv_search_record_clear);
            keysLayout = (LinearLayout) itemView.findViewById(R.id.ll_search_record_keys);
        }
    }
}

package com.fenlazo.market.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.appbase.util.ImageLoadHelper;
import com.fenlazo.market.listener.SectionSelectListener;
import com.fenlazo.market.presentation.entity.ConfigEntity.DataEntity.SectionInfoEntity;
import com.fenlazo.market.presentation.holder.SectionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页、全国送顶部的货架标题栏(图标 + 名称)，点中的标题高亮
 */
public class TitleListAdapter extends RecyclerView.Adapter<TitleListAdapter.TitleHolder> {

    private final Context context;
    private final List<SectionInfoEntity> sections = new ArrayList<>();
    private int selectedPosition = 0;
    private SectionSelectListener sectionSelectListener;
    private OnTitleClickListener titleClickListener;
    private OnTitleSelectListener titleSelectListener;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    public TitleListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SectionInfoEntity> data) {
        sections.clear();
        if (data != null) {
            sections.addAll(data);
        }
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    public void setSections(List<SectionInfoEntity> data) {
        setData(data);
    }

    public void clearData() {
        sections.clear();
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    public void clear() {
        clearData();
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * 选中某个标题(翻页时调用)
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
        if (titleSelectListener != null) {
            titleSelectListener.onTitleSelect(position);
        }
    }

    /**
     * 把标题栏滚到该标题处
     */
    public void moveToTitle(int position) {
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(position, 0);
        } else if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
        }
    }

    public void setOnSectionSelectListener(SectionSelectListener listener) {
        this.sectionSelectListener = listener;
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.titleClickListener = listener;
    }

    public void setOnTitleSelectListener(OnTitleSelectListener listener) {
        this.titleSelectListener = listener;
    }

    @Override
    public TitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TitleHolder(LayoutInflater.from(context).inflate(R.layout.item_title_list, parent, false));
    }

    @Override
    public void onBindViewHolder(TitleHolder holder, int position) {
        final SectionInfoEntity section = sections.get(position);
        holder.nameText.setText(section.name);
        holder.itemView.setSelected(position == selectedPosition);
        holder.nameText.setSelected(position == selectedPosition);
        if (!TextUtils.isEmpty(section.app_img)) {
            holder.iconImage.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance(context).loadImage(section.app_img, holder.iconImage);
        } else {
            holder.iconImage.setVisibility(View.GONE);
        }
        final SectionItem item = new SectionItem(holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clicked = sections.indexOf(section);
                selectedPosition = clicked;
                notifyDataSetChanged();
                if (titleClickListener != null) {
                    titleClickListener.onTitleClick(clicked);
                }
                if (sectionSelectListener != null) {
                    sectionSelectListener.onSectionSelected(section, item, clicked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        final ImageView iconImage;
        final TextView nameText;

        TitleHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_item_title_list_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_item_title_list_name);
        }
    }

    public interface OnTitleClickListener {
        void onTitleClick(int position);
    }

    public interface OnTitleSelectListener {
        void onTitleSelect(int position);
    }
}

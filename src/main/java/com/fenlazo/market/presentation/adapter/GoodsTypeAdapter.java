package com.fenlazo.market.presentation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.presentation.entity.GoodsListEntity;

import java.util.List;

/**
 * 商品规格列表：同一商品的各个规格，点击选中
 */
public class GoodsTypeAdapter extends BaseAdapter {

    private final List<GoodsListEntity> goodsList;
    private final Context context;
    /** 选中的商品id */
    private int selectedId;
    private OnTypeSelectListener onTypeSelectListener;

    /**
     * 选中规格
     */
    public interface OnTypeSelectListener {
        void back(int position);
    }

    public GoodsTypeAdapter(List<GoodsListEntity> goodsList, Context context, int goodsId) {
        this.goodsList = goodsList;
        this.context = context;
        this.selectedId = goodsId;
    }

    public void setOnTypeSelectListener(OnTypeSelectListener onTypeSelectListener) {
        this.onTypeSelectListener = onTypeSelectListener;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public GoodsListEntity getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_type, parent, false);
        }
        final GoodsListEntity goods = goodsList.get(position);
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_goods_type_name);
        TextView priceText = (TextView) convertView.findViewById(R.id.tv_goods_type_price);
        nameText.setText(goods.getTitle() + (goods.getUnit() == null ? "" : " " + goods.getUnit()));
        priceText.setText(context.getString(R.string.money_symbol, goods.getPrice()));
        boolean selected = goods.getId() != null && goods.getId() == selectedId;
        convertView.setSelected(selected);
        convertView.setBackgroundColor(selected ? context.getResources().getColor(R.color.soil_yellow) : Color.WHITE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goods.getId() == null) {
                    return;
                }
                selectedId = goods.getId();
                notifyDataSetChanged();
                if (onTypeSelectListener != null) {
                    onTypeSelectListener.back(position);
                }
            }
        });
        return convertView;
    }
}

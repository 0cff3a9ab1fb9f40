package com.fenlazo.market.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.listener.GoodsItemListener;
import com.fenlazo.market.presentation.dao.ShoppingCartDao2;
import com.fenlazo.market.presentation.entity.GoodsListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表(搜索结果、分类商品、会员专属商品)：商品条目与首页货架相同，可直接加减购物车；
 * isSection的条目是分组标题
 */
public class GoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_SECTION = 1;
    private static final int TYPE_GOODS = 2;

    private final Context context;
    private final GoodsItemListener goodsItemListener;
    private final ShoppingCartDao2 cartDao;
    private final List<GoodsListEntity> goodsList = new ArrayList<>();
    /** 正在提交购物车 */
    public boolean refreshing = false;
    /** 加入购物车动画结束前不响应点击 */
    public boolean clickEnabled = true;

    public GoodsListAdapter(Context context, GoodsItemListener goodsItemListener) {
        this.context = context;
        this.goodsItemListener = goodsItemListener;
        this.cartDao = new ShoppingCartDao2(context);
    }

    public void setData(List<GoodsListEntity> data) {
        goodsList.clear();
        if (data != null) {
            goodsList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public boolean isSectionItem(int position) {
        return goodsList.get(position).isSection();
    }

    /**
     * 购物车数量变化后刷新一个条目
     */
    public void updateItem(int position) {
        notifyItemChanged(position);
    }

    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionItem(position) ? TYPE_SECTION : TYPE_GOODS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_SECTION) {
            return new SectionHolder(inflater.inflate(R.layout.item_goods_section, parent, false));
        }
        return new GoodsAdapter.GoodsViewHolder(inflater.inflate(R.layout.item_goods_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsListEntity goods = goodsList.get(position);
        if (holder instanceof SectionHolder) {
            ((SectionHolder) holder).titleText.setText(goods.getSectionTitle());
        } else {
            ((GoodsAdapter.GoodsViewHolder) holder).bind(context, goods, position, cartDao, goodsItemListener, null);
        }
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    static class SectionHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        SectionHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_goods_section_title);
        }
    }
}

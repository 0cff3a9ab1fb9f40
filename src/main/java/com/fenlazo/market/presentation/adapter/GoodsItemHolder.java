package com.fenlazo.market.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fenlazo.market.R;
import com.fenlazo.market.listener.GoodsItemListener;
import com.fenlazo.market.presentation.dao.ShoppingCartDao2;
import com.fenlazo.market.presentation.entity.GoodsListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 货架头部里的一块商品列表(show_type 为商品列表的块)，条目与货架商品相同，可直接加减购物车
 */
public class GoodsItemHolder extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder> {

    private final Context context;
    private final ShoppingCartDao2 cartDao;
    private final List<GoodsListEntity> goodsList = new ArrayList<>();
    private GoodsItemListener goodsItemListener;

    public GoodsItemHolder(Context context) {
        this.context = context;
        this.cartDao = new ShoppingCartDao2(context);
    }

    public void setGoodsItemListener(GoodsItemListener listener) {
        this.goodsItemListener = listener;
    }

    public void setData(List<GoodsListEntity> data) {
        goodsList.clear();
        goodsList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 加减购物车后刷新数量
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public GoodsAdapter.GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsAdapter.GoodsViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_goods_list, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsAdapter.GoodsViewHolder holder, int position) {
        // 不在货架的商品列表中，位置传 -1：加减后由货架刷新所有这样的列表
        holder.bind(context, goodsList.get(position), -1, cartDao, goodsItemListener, null);
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }
}

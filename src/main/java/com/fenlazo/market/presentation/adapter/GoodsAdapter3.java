package com.fenlazo.market.presentation.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.appbase.util.ImageLoadHelper;
import com.fenlazo.market.fragment.AllFreightTopShelfItemFragment;
import com.fenlazo.market.listener.GoodsItemListener;
import com.fenlazo.market.presentation.entity.AllFreighGoodsEntity;
import com.fenlazo.market.presentation.navigation.Navigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 全国送货架的商品列表：商品条目(点击进入全国送商品详情)和底部加载状态
 */
public class GoodsAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GOODS = 0;
    private static final int TYPE_FOOTER = 1;

    private final Context context;
    private final AllFreightTopShelfItemFragment fragment;
    private final List<AllFreighGoodsEntity.DataBeanX.DataBean> goodsList = new ArrayList<>();
    private GoodsItemListener goodsItemListener;
    private AdapterCallback adapterCallback;
    private FooterHolder footerHolder;
    private int loadState = 102;

    public GoodsAdapter3(Context context, AllFreightTopShelfItemFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public void setData(List<AllFreighGoodsEntity.DataBeanX.DataBean> data) {
        goodsList.clear();
        goodsList.addAll(data);
        notifyDataSetChanged();
    }

    public AllFreighGoodsEntity.DataBeanX.DataBean getItem(int position) {
        return goodsList.get(position);
    }

    public void setGoodsItemListener(GoodsItemListener listener) {
        this.goodsItemListener = listener;
    }

    public void setAdapterCallback(AdapterCallback callback) {
        this.adapterCallback = callback;
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public void refreshVisibleItems() {
        notifyDataSetChanged();
    }

    public FooterHolder getFooterHolder() {
        return footerHolder;
    }

    @Override
    public int getItemCount() {
        return goodsList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == goodsList.size() ? TYPE_FOOTER : TYPE_GOODS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            footerHolder = new FooterHolder(inflater.inflate(R.layout.item_goods_footer, parent, false));
            footerHolder.updateState(loadState);
            return footerHolder;
        }
        return new GoodsHolder(inflater.inflate(R.layout.item_all_freight_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).updateState(loadState);
            return;
        }
        final AllFreighGoodsEntity.DataBeanX.DataBean goods = goodsList.get(position);
        GoodsHolder goodsHolder = (GoodsHolder) holder;
        goodsHolder.titleText.setText(TextUtils.isEmpty(goods.getMain_name()) ? goods.getTitle() : goods.getMain_name());
        goodsHolder.priceText.setText("￥" + goods.getPrice());
        if (TextUtils.isEmpty(goods.getMarket_price())) {
            goodsHolder.marketPriceText.setVisibility(View.GONE);
        } else {
            goodsHolder.marketPriceText.setVisibility(View.VISIBLE);
            goodsHolder.marketPriceText.setText("￥" + goods.getMarket_price());
            goodsHolder.marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        ImageLoadHelper.getInstance(context).displayImage(goods.getIcon(), goodsHolder.iconImage, R.drawable.default_newimg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.toGoodsDetail(context, Integer.valueOf(goods.getId()), goods.getFromid(), goods, 0);
            }
        });
    }

    static class GoodsHolder extends RecyclerView.ViewHolder {
        final ImageView iconImage;
        final TextView titleText;
        final TextView priceText;
        final TextView marketPriceText;

        GoodsHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_item_goods_icon);
            titleText = (TextView) itemView.findViewById(R.id.tv_item_goods_title);
            priceText = (TextView) itemView.findViewById(R.id.tv_item_goods_price);
            marketPriceText = (TextView) itemView.findViewById(R.id.tv_item_goods_market_price);
        }
    }

    /**
     * 底部：加载更多、上拉切换货架的提示
     */
    public class FooterHolder extends RecyclerView.ViewHolder {
        final TextView stateText;

        FooterHolder(View itemView) {
            super(itemView);
            stateText = (TextView) itemView.findViewById(R.id.tv_item_goods_footer_text);
        }

        /**
         * 100 加载中，101 没有更多，102 空闲，104 上拉切换货架，105 释放切换货架
         */
        public void updateState(int state) {
            loadState = state;
            stateText.setText(GoodsAdapter.loadStateText(state));
        }
    }

    /**
     * 货架页对列表的回调
     */
    public interface AdapterCallback {
    }
}

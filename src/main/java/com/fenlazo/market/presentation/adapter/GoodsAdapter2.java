package com.fenlazo.market.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.listener.GoodsItemListener;
import com.fenlazo.market.presentation.dao.ShoppingCartDao2;
import com.fenlazo.market.presentation.entity.GoodsListEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员中心：头部(会员信息、特权)、会员活动名、活动商品(可直接加减购物车)
 */
public class GoodsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ACT_NAME = 1;
    private static final int TYPE_GOODS = 2;

    private final Context context;
    private View headerView;
    private final List<GoodsListEntity> goodsList = new ArrayList<>();
    /** 会员活动的默认商品 */
    private GoodsListEntity goodsEntity;
    private String actName;
    private ShoppingCartDao2 shoppingCartDao;

    /** 加减购物车后刷新数量 */
    private final GoodsItemListener goodsItemListener = new GoodsItemListener() {
        @Override
        public void onCartResult(StatusAndPageEntity result, String action, GoodsListEntity goods, int position,
                                 View targetView, View itemView) {
            notifyDataSetChanged();
        }

        @Override
        public void onError(String message) {
            ToastUtil.show(context, message);
        }

        @Override
        public void onLoading() {
        }

        @Override
        public void onLoadFinished() {
        }
    };

    public GoodsAdapter2(Context context) {
        this.context = context;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void setGoodsList(List<GoodsListEntity> goods) {
        goodsList.clear();
        if (goods != null) {
            goodsList.addAll(goods);
        }
        notifyDataSetChanged();
    }

    public void setGoodsEntity(GoodsListEntity goodsEntity) {
        this.goodsEntity = goodsEntity;
    }

    public void setActName(String actName) {
        this.actName = actName;
        notifyDataSetChanged();
    }

    public void setShoppingCartDao(ShoppingCartDao2 shoppingCartDao) {
        this.shoppingCartDao = shoppingCartDao;
    }

    private int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    private int getActNameCount() {
        return TextUtils.isEmpty(actName) || goodsList.isEmpty() ? 0 : 1;
    }

    /**
     * 头部和活动名占满一行
     */
    public boolean isFullSpanItem(int position) {
        return getItemViewType(position) != TYPE_GOODS;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getActNameCount() + goodsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        if (position < getHeaderCount() + getActNameCount()) {
            return TYPE_ACT_NAME;
        }
        return TYPE_GOODS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            return GoodsAdapter.headerHolder(headerView);
        }
        if (viewType == TYPE_ACT_NAME) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_personal_center_sale_title, parent, false)) {
            };
        }
        return new GoodsAdapter.GoodsViewHolder(inflater.inflate(R.layout.item_goods_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_ACT_NAME) {
            ((TextView) holder.itemView.findViewById(R.id.tv_item_personal_center_sale_name)).setText(actName);
        } else if (type == TYPE_GOODS) {
            if (shoppingCartDao == null) {
                shoppingCartDao = new ShoppingCartDao2(context);
            }
            GoodsListEntity goods = goodsList.get(position - getHeaderCount() - getActNameCount());
            ((GoodsAdapter.GoodsViewHolder) holder).bind(context, goods, -1, shoppingCartDao, goodsItemListener, null);
        }
    }
}

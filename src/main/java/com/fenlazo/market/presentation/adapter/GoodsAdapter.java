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
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.jalvazo.customerview.bus.EventBus;
import com.fenlazo.market.fragment.TopShelfItemFragment;
import com.fenlazo.market.listener.GoodsItemListener;
import com.fenlazo.market.presentation.cart.AddToCartHelper;
import com.fenlazo.market.presentation.dao.ShoppingCartDao2;
import com.fenlazo.market.presentation.entity.GoodsListEntity;
import com.fenlazo.market.presentation.entity.ShoppingCartGoodsEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.navigation.Navigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页货架的商品列表：头部(banner 等)、商品(列表或宫格)、底部加载状态
 * <p>
 * 条目类型：0 头部，2 底部，3 列表商品，4 宫格商品
 */
public class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_LIST = 3;
    public static final int TYPE_GRID = 4;

    private final Context context;
    private final TopShelfItemFragment fragment;
    private final ShoppingCartDao2 cartDao;
    private final List<GoodsListEntity> goodsList = new ArrayList<>();
    private GoodsItemListener goodsItemListener;
    private boolean hasHeader;
    private View headerView;
    // 3 列表，4 宫格
    private int listItemCount = 3;
    private FooterHolder footerHolder;
    private int loadState = 102;

    public GoodsAdapter(Context context, TopShelfItemFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.cartDao = new ShoppingCartDao2(context);
    }

    public void setGoodsItemListener(GoodsItemListener listener) {
        this.goodsItemListener = listener;
    }

    public void setListItemCount(int listItemCount) {
        this.listItemCount = listItemCount;
    }

    public boolean matchesListItemCount(int count) {
        return listItemCount == count;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setData(List<GoodsListEntity> data) {
        goodsList.clear();
        goodsList.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<GoodsListEntity> data) {
        int start = getHeaderCount() + goodsList.size();
        goodsList.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public FooterHolder getFooterHolder() {
        return footerHolder;
    }

    private int getHeaderCount() {
        return hasHeader && headerView != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + goodsList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return listItemCount == 4 ? TYPE_GRID : TYPE_LIST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            return headerHolder(headerView);
        } else if (viewType == TYPE_FOOTER) {
            footerHolder = new FooterHolder(inflater.inflate(R.layout.item_goods_footer, parent, false));
            footerHolder.setLoadState(loadState);
            return footerHolder;
        } else if (viewType == TYPE_GRID) {
            return new GoodsViewHolder(inflater.inflate(R.layout.item_goods_grid, parent, false));
        }
        return new GoodsViewHolder(inflater.inflate(R.layout.item_goods_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GoodsViewHolder) {
            GoodsListEntity goods = goodsList.get(position - getHeaderCount());
            ((GoodsViewHolder) holder).bind(context, goods, position, cartDao, goodsItemListener, fragment);
        } else if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).setLoadState(loadState);
        }
    }

    /**
     * 头部视图(banner 等)的条目：先从原来的父视图上取下
     */
    static RecyclerView.ViewHolder headerHolder(View headerView) {
        if (headerView.getParent() != null) {
            ((ViewGroup) headerView.getParent()).removeView(headerView);
        }
        headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(headerView) {
        };
    }

    /**
     * 商品条目：图片、名称、价格，+/- 直接加减购物车
     */
    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconImage;
        final TextView titleText;
        final TextView priceText;
        final TextView marketPriceText;
        final ImageView reduceImage;
        final TextView countText;
        final ImageView addImage;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_item_goods_icon);
            titleText = (TextView) itemView.findViewById(R.id.tv_item_goods_title);
            priceText = (TextView) itemView.findViewById(R.id.tv_item_goods_price);
            marketPriceText = (TextView) itemView.findViewById(R.id.tv_item_goods_market_price);
            reduceImage = (ImageView) itemView.findViewById(R.id.iv_item_goods_reduce);
            countText = (TextView) itemView.findViewById(R.id.tv_item_goods_count);
            addImage = (ImageView) itemView.findViewById(R.id.iv_item_goods_add);
        }

        /**
         * @param position 条目在列表中的位置，-1 时加减后刷新整个列表
         */
        public void bind(final Context context, final GoodsListEntity goods, final int position,
                         final ShoppingCartDao2 cartDao, final GoodsItemListener listener,
                         final TopShelfItemFragment fragment) {
            titleText.setText(TextUtils.isEmpty(goods.getMain_name()) ? goods.getTitle() : goods.getMain_name());
            priceText.setText("￥" + goods.getPrice() + (TextUtils.isEmpty(goods.getUnit()) ? "" : "/" + goods.getUnit()));
            if (TextUtils.isEmpty(goods.getMarket_price())) {
                marketPriceText.setVisibility(View.GONE);
            } else {
                marketPriceText.setVisibility(View.VISIBLE);
                marketPriceText.setText("￥" + goods.getMarket_price());
                marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            ImageLoadHelper.getInstance(context).displayImage(goods.getIcon(), iconImage, R.drawable.default_newimg);

            final String userId = PreferenceUtil.getString(context, "USER_ID", "0");
            ShoppingCartGoodsEntity saved = cartDao.findGoods(userId, goods.getId());
            final int count = saved == null ? 0 : saved.getAmount();
            goods.setCount(count);
            if (count > 0) {
                countText.setText(String.valueOf(count));
                countText.setVisibility(View.VISIBLE);
                reduceImage.setVisibility(View.VISIBLE);
            } else {
                countText.setVisibility(View.GONE);
                reduceImage.setVisibility(View.GONE);
            }
            addImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragment != null && !fragment.isCanAddToCart()) {
                        return;
                    }
                    String action = count > 0 ? "increase_number_shopping_cart" : "add_shopping_cart_goods";
                    AddToCartHelper.getInstance().changeGoodsCount(context, count, action, goods, position,
                            iconImage, itemView, cartDao, listener);
                }
            });
            reduceImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddToCartHelper.getInstance().changeGoodsCount(context, count, "reduce_shopping_cart_goods",
                            goods, position, null, itemView, cartDao, new GoodsItemListener() {
                                @Override
                                public void onLoading() {
                                    listener.onLoading();
                                }

                                @Override
                                public void onCartResult(StatusAndPageEntity result, String action,
                                                         GoodsListEntity goods, int position, View targetView,
                                                         View itemView) {
                                    listener.onCartResult(result, action, goods, position, targetView, itemView);
                                    // 减少后购物车角标跟着变(加入时在飞入动画结束后变)
                                    EventBus.getInstance().post("count_number_of_shopping_cart_key", "");
                                }

                                @Override
                                public void onError(String message) {
                                    listener.onError(message);
                                }

                                @Override
                                public void onLoadFinished() {
                                    listener.onLoadFinished();
                                }
                            });
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.toGoodsDetail(context, goods.getId(), goods.getFromId(), 0);
                }
            });
        }
    }

    /**
     * 底部加载状态的提示：100 加载中，101 没有更多，102 空闲，104 上拉切换货架，105 释放切换货架
     */
    static String loadStateText(int state) {
        switch (state) {
            case 100:
                return "正在加载...";
            case 101:
                return "已经到底啦";
            case 104:
                return "继续上拉，查看下一个货架";
            case 105:
                return "释放，查看下一个货架";
            default:
                return "";
        }
    }

    /**
     * 底部：加载更多、上拉切换到下一个货架的提示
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
        public void setLoadState(int state) {
            loadState = state;
            stateText.setText(loadStateText(state));
        }
    }
}

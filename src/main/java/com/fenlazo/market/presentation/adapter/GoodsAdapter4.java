package com.fenlazo.market.presentation.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.ImageLoadHelper;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.listener.GoodsItemListener;
import com.fenlazo.market.presentation.dao.ShoppingCartDao2;
import com.fenlazo.market.presentation.entity.GoodsListEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.navigation.Navigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 秒杀场次的商品列表：头部(倒计时)、秒杀商品、热卖标题(push_goods_head为1)、热卖商品
 * <p>
 * 秒杀商品在抢购中时点击"马上抢"进入秒杀商品详情，即将开抢时可设置/取消开抢提醒；热卖商品直接加减购物车
 */
public class GoodsAdapter4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_KILL = 1;
    private static final int TYPE_HOT_HEAD = 2;
    private static final int TYPE_GOODS = 3;

    /** 抢购状态：1 即将开抢 2 正在抢购 */
    private static final int STATUS_SOON = 1;

    private final Context context;
    private final GoodsItemListener goodsItemListener;
    private final ShoppingCartDao2 cartDao;
    private final List<GoodsListEntity> goodsList = new ArrayList<>();
    private View headerView;
    private int flashStatus;
    private String seckillId;
    /** 正在提交请求 */
    public boolean loadingMore = false;
    /** 加入购物车动画 */
    public boolean animating = false;

    public GoodsAdapter4(Context context, GoodsItemListener goodsItemListener) {
        this.context = context;
        this.goodsItemListener = goodsItemListener;
        this.cartDao = new ShoppingCartDao2(context);
    }

    public void addHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    /**
     * @param flashStatus 1 即将开抢 2 正在抢购
     * @param seckillId   场次id
     */
    public void setData(List<GoodsListEntity> data, int flashStatus, String seckillId) {
        this.flashStatus = flashStatus;
        this.seckillId = seckillId;
        goodsList.clear();
        goodsList.addAll(data);
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    private int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + goodsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        GoodsListEntity goods = goodsList.get(position - getHeaderCount());
        if (goods.getKill_goods_type() == 1) {
            return TYPE_KILL;
        }
        if (goods.getPush_goods_head() == 1) {
            return TYPE_HOT_HEAD;
        }
        return TYPE_GOODS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            return GoodsAdapter.headerHolder(headerView);
        } else if (viewType == TYPE_KILL) {
            return new KillHolder(inflater.inflate(R.layout.item_flash_goods, parent, false));
        } else if (viewType == TYPE_HOT_HEAD) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_flash_hot_head, parent, false)) {
            };
        }
        return new GoodsAdapter.GoodsViewHolder(inflater.inflate(R.layout.item_goods_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof KillHolder) {
            bindKillGoods((KillHolder) holder, goodsList.get(position - getHeaderCount()), position);
        } else if (holder instanceof GoodsAdapter.GoodsViewHolder) {
            ((GoodsAdapter.GoodsViewHolder) holder).bind(context, goodsList.get(position - getHeaderCount()), position,
                    cartDao, goodsItemListener, null);
        }
    }

    private void bindKillGoods(final KillHolder holder, final GoodsListEntity goods, final int position) {
        holder.titleText.setText(goods.getTitle());
        holder.priceText.setText("秒杀价 ￥" + goods.getPrice());
        holder.marketPriceText.setText("￥" + goods.getMarket_price());
        holder.marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ImageLoadHelper.getInstance(context).displayImage(goods.getIcon(), holder.iconImage, R.drawable.default_newimg);
        long left = goods.getStore_nums() == null ? 0 : goods.getStore_nums() - (goods.getSold_num() == null ? 0 : goods.getSold_num());
        holder.stockText.setText("仅剩" + Math.max(left, 0) + "件");
        holder.actionText.setEnabled(true);
        if (flashStatus == STATUS_SOON) {
            final boolean reminded = goods.getRemind_status() == 1;
            holder.actionText.setText(reminded ? "取消提醒" : "提醒我");
            holder.actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeRemind(goods, position, reminded ? "del" : "add", holder.iconImage, holder.itemView);
                }
            });
        } else if (left <= 0) {
            holder.actionText.setText("已抢光");
            holder.actionText.setEnabled(false);
            holder.actionText.setOnClickListener(null);
        } else {
            holder.actionText.setText("马上抢");
            holder.actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.toGoodsDetail(context, goods.getId(), goods.getFromId(), 1);
                }
            });
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.toGoodsDetail(context, goods.getId(), goods.getFromId(), flashStatus == STATUS_SOON ? 0 : 1);
            }
        });
    }

    /**
     * 设置(add)或取消(del)开抢提醒
     */
    private void changeRemind(final GoodsListEntity goods, final int position, final String action,
                              final View imageView, final View itemView) {
        if (loadingMore) {
            return;
        }
        String userId = PreferenceUtil.getString(context, "USER_ID", "");
        int siteId = PreferenceUtil.getInt(context, "site_id", 0);
        AbRequestParams params = RequestParamsBuilder.getInstance(context).build(userId, siteId);
        params.put("goods_id", String.valueOf(goods.getId()));
        params.put("seckill_id", seckillId);
        params.put("action", action);
        AbHttpUtil.getInstance(context).postAndParsedBean(ApiUrls.GOODS_KILL_REMIND, params, StatusAndPageEntity.class,
                new IHttpResponseCallBack<StatusAndPageEntity>() {
                    @Override
                    public void StartToParse() {
                        goodsItemListener.onLoading();
                    }

                    @Override
                    public void SucceedParseBean(StatusAndPageEntity result) {
                        if (result != null && result.getStatus() != null && result.getStatus().getCode() == 0) {
                            goods.setRemind_status("add".equals(action) ? 1 : 0);
                        }
                        goodsItemListener.onCartResult(result, action + "_kill_remind", goods, position, imageView, itemView);
                    }

                    @Override
                    public void EndToParse() {
                        goodsItemListener.onLoadFinished();
                    }

                    @Override
                    public void FailedParseBean(String message) {
                        goodsItemListener.onError(message);
                    }
                });
    }

    static class KillHolder extends RecyclerView.ViewHolder {
        final ImageView iconImage;
        final TextView titleText;
        final TextView priceText;
        final TextView marketPriceText;
        final TextView stockText;
        final TextView actionText;

        KillHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_flash_goods_icon);
            titleText = (TextView) itemView.findViewById(R.id.tv_flash_goods_title);
            priceText = (TextView) itemView.findViewById(R.id.tv_flash_goods_price);
            marketPriceText = (TextView) itemView.findViewById(R.id.tv_flash_goods_market_price);
            stockText = (TextView) itemView.findViewById(R.id.tv_flash_goods_stock);
            actionText = (TextView) itemView.findViewById(R.id.tv_flash_goods_action);
        }
    }
}

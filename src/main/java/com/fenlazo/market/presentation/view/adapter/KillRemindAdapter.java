package com.fenlazo.market.presentation.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.fenlazo.market.presentation.entity.GoodsKillRemindEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 秒杀提醒列表：每个场次(星期、时间)下是设置了开抢提醒的商品，可取消提醒
 */
public class KillRemindAdapter extends BaseAdapter {

    private final Context context;
    private final GoodsItemListener goodsItemListener;
    private List<GoodsKillRemindEntity.DataEntity> data = new ArrayList<>();
    private RefreshListener refreshListener;
    /** 列表数据加载完成前不响应操作 */
    private boolean dataLoaded = false;
    /** 没有正在提交的请求 */
    public boolean loadMoreEnabled = true;

    /**
     * 取消提醒后请求刷新列表
     */
    public interface RefreshListener {
        void onRefreshRequested();
    }

    public KillRemindAdapter(Context context, GoodsItemListener goodsItemListener) {
        this.context = context;
        this.goodsItemListener = goodsItemListener;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    public void setData(List<GoodsKillRemindEntity.DataEntity> data) {
        this.data = data == null ? new ArrayList<GoodsKillRemindEntity.DataEntity>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public GoodsKillRemindEntity.DataEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_kill_remind, parent, false);
        }
        final GoodsKillRemindEntity.DataEntity session = data.get(position);
        TextView timeText = (TextView) convertView.findViewById(R.id.tv_kill_remind_time);
        LinearLayout goodsLayout = (LinearLayout) convertView.findViewById(R.id.ll_kill_remind_goods);
        timeText.setText(session.getWeek() + " " + session.getTime() + " 开抢");
        goodsLayout.removeAllViews();
        if (session.getData() == null) {
            return convertView;
        }
        for (final GoodsKillRemindEntity.DataEntity.Data_Entity goods : session.getData()) {
            final View goodsView = LayoutInflater.from(context).inflate(R.layout.item_flash_goods, goodsLayout, false);
            ImageView iconImage = (ImageView) goodsView.findViewById(R.id.iv_flash_goods_icon);
            ((TextView) goodsView.findViewById(R.id.tv_flash_goods_title)).setText(goods.getTitle());
            ((TextView) goodsView.findViewById(R.id.tv_flash_goods_price)).setText("秒杀价 ￥" + goods.getPrice());
            ((TextView) goodsView.findViewById(R.id.tv_flash_goods_market_price)).setText("￥" + goods.getMarket_price());
            ((TextView) goodsView.findViewById(R.id.tv_flash_goods_stock)).setText(goods.getRemember_nums() + "人已设置提醒");
            ImageLoadHelper.getInstance(context).displayImage(goods.getIcon(), iconImage, R.drawable.default_newimg);
            TextView actionText = (TextView) goodsView.findViewById(R.id.tv_flash_goods_action);
            actionText.setText("取消提醒");
            actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dataLoaded && loadMoreEnabled) {
                        cancelRemind(session.getSeckId(), goods.getId(), position, goodsView);
                    }
                }
            });
            goodsLayout.addView(goodsView);
        }
        return convertView;
    }

    /**
     * 取消开抢提醒，成功后秒杀页返回时刷新(is_Remind_cancel)
     */
    private void cancelRemind(int seckillId, int goodsId, final int position, final View itemView) {
        String userId = PreferenceUtil.getString(context, "USER_ID", "");
        int siteId = PreferenceUtil.getInt(context, "site_id", 0);
        AbRequestParams params = RequestParamsBuilder.getInstance(context).build(userId, siteId);
        params.put("goods_id", String.valueOf(goodsId));
        params.put("seckill_id", String.valueOf(seckillId));
        params.put("action", "del");
        AbHttpUtil.getInstance(context).postAndParsedBean(ApiUrls.GOODS_KILL_REMIND, params, StatusAndPageEntity.class,
                new IHttpResponseCallBack<StatusAndPageEntity>() {
                    @Override
                    public void StartToParse() {
                        goodsItemListener.onLoading();
                    }

                    @Override
                    public void SucceedParseBean(StatusAndPageEntity result) {
                        goodsItemListener.onCartResult(result, "del_kill_remind", null, position, null, itemView);
                        if (result != null && result.getStatus() != null && result.getStatus().getCode() == 0) {
                            PreferenceUtil.putBoolean(context, "is_Remind_cancel", true);
                            if (refreshListener != null) {
                                refreshListener.onRefreshRequested();
                            }
                        }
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
}

package com.fenlazo.market.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.AllFreightPinTuanOrderDetailsActivity;
import com.fenlazo.market.appbase.util.ImageLoadHelper;
import com.fenlazo.market.presentation.entity.AllSendOrderXpEntity;

/**
 * 全国送聚给利(拼团)订单列表：点击进入拼团详情
 */
public class FreightOrderAdapter2 extends ListRecyclerAdapter<AllSendOrderXpEntity.DataEntity, FreightOrderAdapter2.ViewHolder> {

    public FreightOrderAdapter2(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_freight_order2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AllSendOrderXpEntity.DataEntity order = data.get(position);
        holder.timeText.setText(order.getCreate_time());
        holder.statusText.setText(order.getOrder_status_text());
        ImageLoadHelper.getInstance(context).displayImage(order.getHttp_url() + order.getIcon(), holder.iconImage,
                R.drawable.default_newimg);
        holder.titleText.setText(order.getTitle());
        holder.priceText.setText("￥" + order.getReal_amount());
        holder.countText.setText(order.getSell_num() + "人已参团");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AllFreightPinTuanOrderDetailsActivity.class);
                intent.putExtra("pt_no", order.getPt_no());
                context.startActivity(intent);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView timeText;
        final TextView statusText;
        final ImageView iconImage;
        final TextView titleText;
        final TextView priceText;
        final TextView countText;

        ViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_item_freight_order2_time);
            statusText = (TextView) itemView.findViewById(R.id.tv_item_freight_order2_status);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_item_freight_order2_icon);
            titleText = (TextView) itemView.findViewById(R.id.tv_item_freight_order2_title);
            priceText = (TextView) itemView.findViewById(R.id.tv_item_freight_order2_price);
            countText = (TextView) itemView.findViewById(R.id.tv_item_freight_order2_count);
        }
    }
}

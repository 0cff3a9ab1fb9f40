package com.fenlazo.market.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.appbase.util.ImageLoadHelper;
import com.fenlazo.market.presentation.entity.PinTuanEntity;
import com.fenlazo.market.presentation.entity.PinTuanOrderEntity;
import com.fenlazo.market.presentation.navigation.Navigator;

/**
 * 我的拼团订单：点击进入拼团订单详情
 */
public class XianPinOrderAdapter extends ListRecyclerAdapter<PinTuanOrderEntity, XianPinOrderAdapter.ViewHolder> {

    public XianPinOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_xianpin_order, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PinTuanOrderEntity order = data.get(position);
        holder.orderNoText.setText("订单号:" + order.getOrder_no());
        holder.statusText.setText(order.getTextstatus());
        PinTuanEntity goods = order.getGoods();
        if (goods != null) {
            String showImg = "";
            if (!TextUtils.isEmpty(goods.getShow_img())) {
                showImg = goods.getHttp_url() + goods.getShow_img().split(",")[0];
            }
            ImageLoadHelper.getInstance(context).displayImage(showImg, holder.iconImage, R.drawable.default_newimg);
            holder.titleText.setText(goods.getGoods_name());
            holder.priceText.setText("￥" + goods.getSell_price());
        }
        holder.countText.setText(order.getPt_count() + "人团");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startXpOrder(context, order.getOrder_no());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView orderNoText;
        final TextView statusText;
        final ImageView iconImage;
        final TextView titleText;
        final TextView priceText;
        final TextView countText;

        ViewHolder(View itemView) {
            super(itemView);
            orderNoText = (TextView) itemView.findViewById(R.id.tv_xianpin_order_no);
            statusText = (TextView) itemView.findViewById(R.id.tv_xianpin_order_status);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_xianpin_order_icon);
            titleText = (TextView) itemView.findViewById(R.id.tv_xianpin_order_title);
            priceText = (TextView) itemView.findViewById(R.id.tv_xianpin_order_price);
            countText = (TextView) itemView.findViewById(R.id.tv_xianpin_order_count);
        }
    }
}

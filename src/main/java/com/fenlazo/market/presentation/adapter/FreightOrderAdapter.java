package com.fenlazo.market.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.AllFreightOrderDetailsActivity;
import com.fenlazo.market.appbase.util.DialogUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.appbase.view.dialog.confirm.ConfirmDialog2;
import com.fenlazo.market.fragment.AllFreightOrderFragment;
import com.fenlazo.market.presentation.entity.AllSendOrderSingleEntity;
import com.fenlazo.market.presentation.entity.OrderEntity;

/**
 * 全国送普通订单列表：点击进入订单详情；状态按钮 -1去支付、1申请退款、2确认收货，6退款中不可点，3、4、7无按钮
 */
public class FreightOrderAdapter extends ListRecyclerAdapter<AllSendOrderSingleEntity.DataEntity, FreightOrderAdapter.ViewHolder> {

    private AllFreightOrderFragment fragment;

    public FreightOrderAdapter(Context context) {
        super(context);
    }

    public void setFragment(AllFreightOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_freight_order, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AllSendOrderSingleEntity.DataEntity order = data.get(position);
        holder.orderNoText.setText("订单号:" + order.getOrder_no());
        holder.timeText.setText("下单时间:" + order.getCreate_time());
        holder.deliveryText.setText(order.getDelivery_type_text());
        holder.priceText.setText("实付:￥" + order.getReal_amount());

        final int code = order.getStatusing() == null || order.getStatusing().getOrder_code() == null
                ? 0 : order.getStatusing().getOrder_code();
        if (order.getStatusing() != null) {
            holder.statusText.setText(order.getStatusing().getOrder_status_text());
            holder.button.setText(order.getStatusing().getOrder_status_button_text());
        }
        if (code == -1 || code == 1 || code == 2) {
            holder.button.setVisibility(View.VISIBLE);
            holder.button.setBackgroundResource(R.drawable.btn_bg_orange);
            holder.button.setTextColor(context.getResources().getColor(R.color.white));
            ViewUtil.setEnabled(holder.button, true);
        } else if (code == 3 || code == 4 || code == 7) {
            holder.button.setVisibility(View.GONE);
        } else {
            holder.button.setVisibility(View.VISIBLE);
            holder.button.setBackgroundResource(R.drawable.selector_pintuan_expressinfo);
            holder.button.setTextColor(context.getResources().getColor(R.color.gray));
            ViewUtil.setEnabled(holder.button, false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AllFreightOrderDetailsActivity.class);
                intent.putExtra("orderId", order.getOrder_id());
                context.startActivity(intent);
            }
        });
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (code == -1) {// 去支付
                    OrderEntity item = new OrderEntity();
                    item.setId(order.getOrder_id());
                    item.setOrder_no(order.getOrder_no());
                    item.setReal_amount(order.getReal_amount());
                    fragment.placeOrder(order.getOrder_id(), order.getOrder_no(), "1", item);
                } else if (code == 1) {// 申请退款
                    DialogUtil.showConfirmDialog(context, "", "是否申请退款?", new ConfirmDialog2.ButtonClickListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            String userId = PreferenceUtil.getString(context, "USER_ID", "0");
                            fragment.submitWithDialog("refund", order.getOrder_id(), userId);
                        }
                    });
                } else if (code == 2) {// 确认收货
                    DialogUtil.showConfirmDialog(context, "", "您是否已收到该订单商品?", new ConfirmDialog2.ButtonClickListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            fragment.submitOrderAction(order.getOrder_id());
                        }
                    });
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView orderNoText;
        final TextView statusText;
        final TextView timeText;
        final TextView deliveryText;
        final TextView priceText;
        final TextView button;

        ViewHolder(View itemView) {
            super(itemView);
            orderNoText = (TextView) itemView.findViewById(R.id.tv_item_freight_order_no);
            statusText = (TextView) itemView.findViewById(R.id.tv_item_freight_order_status);
            timeText = (TextView) itemView.findViewById(R.id.tv_item_freight_order_time);
            deliveryText = (TextView) itemView.findViewById(R.id.tv_item_freight_order_delivery);
            priceText = (TextView) itemView.findViewById(R.id.tv_item_freight_order_price);
            button = (TextView) itemView.findViewById(R.id.tv_item_freight_order_button);
        }
    }
}

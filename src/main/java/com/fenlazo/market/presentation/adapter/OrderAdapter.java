package com.fenlazo.market.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.appbase.util.DialogUtil;
import com.fenlazo.market.appbase.view.dialog.confirm.ConfirmDialog2;
import com.fenlazo.market.appbase.view.listview.NoScrollListview;
import com.fenlazo.market.fragment.OrderFragment;
import com.fenlazo.market.presentation.entity.OrderEntity;

/**
 * 我的订单列表：待付款可取消、去支付；待提货显示提货码，可确认提货；每单可联系客服、致电门店
 */
public class OrderAdapter extends ListRecyclerAdapter<OrderEntity, OrderAdapter.ViewHolder> {

    /** 订单状态 */
    private static final int STATUS_NO_PAY = 1;
    private static final int STATUS_NO_PICK = 2;

    private OrderFragment fragment;
    private OnOrderServiceListener onOrderServiceListener;

    public OrderAdapter(Context context) {
        super(context);
    }

    public void setFragment(OrderFragment fragment) {
        this.fragment = fragment;
    }

    public void setOnOrderServiceListener(OnOrderServiceListener listener) {
        this.onOrderServiceListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final OrderEntity order = data.get(position);
        holder.orderNoText.setText("订单号:" + order.getOrder_no());
        holder.statusText.setText(order.getStatus_text());
        holder.goodsAdapter.setData(order.getGoods());
        String store = "门店:" + (order.getStore() == null ? "" : order.getStore());
        if (order.getStatus() == STATUS_NO_PICK && !TextUtils.isEmpty(order.getCode())) {
            store += "  提货码:" + order.getCode();
        }
        holder.storeText.setText(store);
        holder.timeText.setText("下单时间:" + order.getCreate_time());
        holder.priceText.setText("实付:￥" + order.getReal_amount());

        boolean noPay = order.getStatus() == STATUS_NO_PAY;
        boolean noPick = order.getStatus() == STATUS_NO_PICK;
        holder.cancelButton.setVisibility(noPay ? View.VISIBLE : View.GONE);
        holder.payButton.setVisibility(noPay ? View.VISIBLE : View.GONE);
        holder.confirmButton.setVisibility(noPick ? View.VISIBLE : View.GONE);
        holder.callButton.setVisibility(TextUtils.isEmpty(order.getTelphone()) ? View.GONE : View.VISIBLE);

        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showConfirmDialog(context, "", "确定取消该订单?", new ConfirmDialog2.ButtonClickListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        fragment.sendOrderAction(order.getId(), order.getOrder_no(), order.getReal_amount());
                    }
                });
            }
        });
        holder.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.repayOrder(order.getId(), order.getPaysort(), order.getReal_amount(), order);
            }
        });
        holder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showConfirmDialog(context, "", "您是否已提货?", new ConfirmDialog2.ButtonClickListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        fragment.sendOrderAction(order.getId(), order.getOrder_no(), order.getReal_amount());
                    }
                });
            }
        });
        holder.serviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOrderServiceListener != null) {
                    // 待提货的订单带上提货码
                    onOrderServiceListener.onServiceClick(order.getStatus() == STATUS_NO_PICK ? order.getCode() : "");
                }
            }
        });
        holder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + order.getTelphone()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 联系客服
     */
    public interface OnOrderServiceListener {
        /**
         * @param pickupCode 提货码，没有时为空
         */
        void onServiceClick(String pickupCode);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView orderNoText;
        final TextView statusText;
        final OrderGoodsAdapter goodsAdapter;
        final TextView storeText;
        final TextView timeText;
        final TextView priceText;
        final TextView callButton;
        final TextView serviceButton;
        final TextView cancelButton;
        final TextView payButton;
        final TextView confirmButton;

        ViewHolder(View itemView) {
            super(itemView);
            orderNoText = (TextView) itemView.findViewById(R.id.tv_item_order_no);
            statusText = (TextView) itemView.findViewById(R.id.tv_item_order_status);
            NoScrollListview goodsList = (NoScrollListview) itemView.findViewById(R.id.lv_item_order_goods);
            goodsAdapter = new OrderGoodsAdapter(itemView.getContext());
            goodsList.setAdapter(goodsAdapter);
            storeText = (TextView) itemView.findViewById(R.id.tv_item_order_store);
            timeText = (TextView) itemView.findViewById(R.id.tv_item_order_time);
            priceText = (TextView) itemView.findViewById(R.id.tv_item_order_price);
            callButton = (TextView) itemView.findViewById(R.id.tv_item_order_call);
            serviceButton = (TextView) itemView.findViewById(R.id.tv_item_order_service);
            cancelButton = (TextView) itemView.findViewById(R.id.tv_item_order_cancel);
            payButton = (TextView) itemView.findViewById(R.id.tv_item_order_pay);
            confirmButton = (TextView) itemView.findViewById(R.id.tv_item_order_confirm);
        }
    }
}

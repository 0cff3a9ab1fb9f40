package com.fenlazo.market.presentation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.CheckOutActivity;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.listener.PayListener;
import com.fenlazo.market.presentation.entity.CheckOutEntity.DataBean.PaytypeBean;
import com.fenlazo.market.presentation.entity.PlaceAnOrderEntity;
import com.fenlazo.market.presentation.entity.PublicWeiXinPayEntity;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.pay.PayConstants;
import com.fenlazo.market.presentation.pay.PayManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 收银台的支付方式
 * <p>
 * 显示前show_num种(0为全部)，其余收在"更多支付方式"里；余额、扫码打开各自的页面，支付宝、微信、翼支付先向服务器下支付单再调起支付
 */
public class PayMethodAdapter extends RecyclerView.Adapter<PayMethodAdapter.PayHolder> {

    private CheckOutActivity activity;
    private List<PaytypeBean> payTypes = new ArrayList<>();
    private PlaceAnOrderEntity order;
    private String balancePayDesc;
    private double secondPay;
    private int showNum;

    public PayMethodAdapter(CheckOutActivity activity) {
        this.activity = activity;
    }

    /**
     * @param payInfo        支付说明
     * @param balancePayDesc 余额支付页的说明
     * @param secondPay      还需支付的金额
     * @param balance        账户余额
     * @param showNum        直接显示的支付方式数
     */
    public void setData(List<PaytypeBean> payTypes, PlaceAnOrderEntity order, String payInfo, String balancePayDesc,
                        double secondPay, String balance, int showNum) {
        this.payTypes = payTypes == null ? new ArrayList<PaytypeBean>() : payTypes;
        this.order = order;
        this.balancePayDesc = balancePayDesc;
        this.secondPay = secondPay;
        this.showNum = showNum;
        notifyDataSetChanged();
    }

    private boolean hasMore() {
        return showNum > 0 && payTypes.size() > showNum;
    }

    @Override
    public int getItemCount() {
        return hasMore() ? showNum + 1 : payTypes.size();
    }

    @Override
    public PayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PayHolder(LayoutInflater.from(activity).inflate(R.layout.item_pay_view, parent, false));
    }

    @Override
    public void onBindViewHolder(PayHolder holder, int position) {
        if (hasMore() && position == showNum) {
            holder.icon.setVisibility(View.INVISIBLE);
            holder.method.setText("更多支付方式");
            holder.desc.setText("");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.openPayMethod(activity, order);
                }
            });
            return;
        }
        final PaytypeBean payType = payTypes.get(position);
        holder.icon.setVisibility(View.VISIBLE);
        Glide.with(activity).load(payType.getLog()).placeholder(iconOf(payType.getPay_type())).into(holder.icon);
        holder.method.setText(payType.getName());
        holder.desc.setText(payType.getDescribe());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay(payType.getPay_type());
            }
        });
    }

    /**
     * 支付方式的本地图标
     */
    public static int iconOf(int payType) {
        switch (payType) {
            case PayConstants.PAY_TYPE_ALIPAY:
                return R.drawable.zhifubao_iocn;
            case PayConstants.PAY_TYPE_SCAN:
                return R.mipmap.ic_scan_barcode_pay;
            case PayConstants.PAY_TYPE_WECHAT:
                return R.drawable.weixin_iocn;
            case PayConstants.PAY_TYPE_BESTPAY:
                return R.drawable.yizhifu_icon;
            default:
                return R.drawable.fenlazo_logo;
        }
    }

    private void pay(int payType) {
        if (order == null) {
            return;
        }
        switch (payType) {
            case PayConstants.PAY_TYPE_BALANCE:
                activity.openBalancePay(order, balancePayDesc, secondPay);
                break;
            case PayConstants.PAY_TYPE_SCAN:
                // 支付结果页按它找订单
                PreferenceUtil.putString(activity, PayConstants.payKey, order.getOrder_no());
                order.setPrice(secondPay + "");
                Navigator.openOrderPay(activity, order);
                break;
            default:
                PayManager.getInstance(activity).pay(order.getOrder_no(), order.getId(), payType, "", "android",
                        new ThirdPayListener(activity));
                break;
        }
    }

    /**
     * 支付宝、微信、翼支付：拿到服务器的支付单后调起支付
     */
    public static class ThirdPayListener implements PayListener {

        private android.app.Activity activity;

        public ThirdPayListener(android.app.Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(Object data, int payType) {
            if (data == null) {
                ToastUtil.show(activity, "支付失败,请重试");
                return;
            }
            PayManager payManager = PayManager.getInstance(activity);
            switch (payType) {
                case PayConstants.PAY_TYPE_ALIPAY:
                    payManager.payAlipay((String) data);
                    break;
                case PayConstants.PAY_TYPE_WECHAT:
                    PublicWeiXinPayEntity weiXinPay = (PublicWeiXinPayEntity) data;
                    if (weiXinPay.getData() == null) {
                        ToastUtil.show(activity, weiXinPay.getStatus() == null ? "支付失败,请重试"
                                : weiXinPay.getStatus().getMessage());
                        return;
                    }
                    payManager.payWeChat(weiXinPay);
                    break;
                case PayConstants.PAY_TYPE_BESTPAY:
                    payManager.payYiZhiFu((String) data);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(String error) {
            ToastUtil.show(activity, activity.getString(R.string.network_anomaly));
        }

        @Override
        public void onFinish() {
        }
    }

    static class PayHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView method;
        TextView desc;

        PayHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_item_pay_view_icon);
            method = (TextView) itemView.findViewById(R.id.tv_item_pay_view_method);
            desc = (TextView) itemView.findViewById(R.id.tv_item_pay_not_desc);
        }
    }
}

package com.fenlazo.market.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.FenlaZoMallDetailsActivity;
import com.fenlazo.market.appbase.util.ImageLoadHelper;
import com.fenlazo.market.presentation.entity.IntegralMallEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城礼品：图片、名称、兑换价(星禾币,有现金价时加价格)，点击进入礼品详情
 */
public class IntegralMallAdapter extends RecyclerView.Adapter<IntegralMallAdapter.MallHolder> {

    private final Context context;
    private final List<IntegralMallEntity.DataEntity> list = new ArrayList<>();

    public IntegralMallAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<IntegralMallEntity.DataEntity> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public MallHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MallHolder(LayoutInflater.from(context).inflate(R.layout.integral_mall_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MallHolder holder, int position) {
        final IntegralMallEntity.DataEntity goods = list.get(position);
        ImageLoadHelper.getInstance(context).displayImage(goods.getIcon(), holder.iconImage, R.drawable.default_newimg);
        holder.nameText.setText(goods.getPname());
        if (goods.getPrice() > 0) {
            holder.priceText.setText("￥" + goods.getPrice() + "+" + goods.getShop_price() + "星禾币");
        } else {
            holder.priceText.setText(goods.getShop_price() + "星禾币");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FenlaZoMallDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("intent_object", goods);
                intent.putExtra("intent_bundle", bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class MallHolder extends RecyclerView.ViewHolder {
        final ImageView iconImage;
        final TextView nameText;
        final TextView priceText;

        MallHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_integral_mall_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_integral_mall_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_integral_mall_price);
        }
    }
}

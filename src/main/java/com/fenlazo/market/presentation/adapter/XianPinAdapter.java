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

import com.alibaba.fastjson.JSON;
import com.fenlazo.market.R;
import com.fenlazo.market.appbase.util.ImageLoadHelper;
import com.fenlazo.market.presentation.entity.PinTuanInfoEntity;
import com.fenlazo.market.presentation.entity.XianPinList;
import com.fenlazo.market.presentation.navigation.Navigator;

/**
 * 鲜拼商品列表：点击查看商品介绍，"去开团"进入确认订单(from_xianpin_page)
 */
public class XianPinAdapter extends ListRecyclerAdapter<XianPinList.DataEntity, XianPinAdapter.ViewHolder> {

    public XianPinAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_xianpin, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final XianPinList.DataEntity item = data.get(position);
        String showImg = "";
        if (!TextUtils.isEmpty(item.getShow_img())) {
            showImg = item.getHttp_url() + item.getShow_img().split(",")[0];
        }
        ImageLoadHelper.getInstance(context).displayImage(showImg, holder.image, R.drawable.default_newimg);
        holder.nameText.setText(item.getGoods_name());
        holder.infoText.setText(item.getGoods_info());
        holder.countText.setText(item.getP_count() + "人团");
        holder.priceText.setText("￥" + item.getSell_price());
        holder.markPriceText.setText("￥" + item.getMark_price());
        holder.markPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.openText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 确认订单页读取的鲜拼商品
                PinTuanInfoEntity.DataEntity pinTuan = JSON.parseObject(JSON.toJSONString(item),
                        PinTuanInfoEntity.DataEntity.class);
                Navigator.openSureOrder(context, pinTuan, "from_xianpin_page", "");
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.getClick_url())) {
                    Navigator.openWebPage(context, item.getClick_url(), item.getGoods_name(), false);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView nameText;
        final TextView infoText;
        final TextView countText;
        final TextView priceText;
        final TextView markPriceText;
        final TextView openText;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_xianpin_img);
            nameText = (TextView) itemView.findViewById(R.id.tv_xianpin_name);
            infoText = (TextView) itemView.findViewById(R.id.tv_xianpin_info);
            countText = (TextView) itemView.findViewById(R.id.tv_xianpin_count);
            priceText = (TextView) itemView.findViewById(R.id.tv_xianpin_price);
            markPriceText = (TextView) itemView.findViewById(R.id.tv_xianpin_mark_price);
            openText = (TextView) itemView.findViewById(R.id.tv_xianpin_open);
        }
    }
}

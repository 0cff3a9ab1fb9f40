package com.fenlazo.market.presentation.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlazo.market.R;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.model.entity.IntegralMallDto;

import java.util.List;

/**
 * 积分商城商品，点击进入兑换详情
 */
public class IntegralMallAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<IntegralMallDto> list;

    public IntegralMallAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setData(List<IntegralMallDto> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.integral_mall_item, null);
            holder.iv_integral_mall_icon = (ImageView) convertView.findViewById(R.id.iv_integral_mall_icon);
            holder.tv_integral_mall_name = (TextView) convertView.findViewById(R.id.tv_integral_mall_name);
            holder.tv_integral_mall_price = (TextView) convertView.findViewById(R.id.tv_integral_mall_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final IntegralMallDto dto = list.get(position);
        ImageLoader.getInstance().displayImage(dto.getIcon(), holder.iv_integral_mall_icon,
                MyAppLication.getInstance().getSimpleOptions(R.drawable.default_tipsimg));
        holder.tv_integral_mall_name.setText(dto.getPname());
        holder.tv_integral_mall_price.setText(dto.getShop_price() + "许鲜币");
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startIntegralMallDetailsActivity(mContext, dto);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_integral_mall_icon;
        TextView tv_integral_mall_name, tv_integral_mall_price;
    }
}

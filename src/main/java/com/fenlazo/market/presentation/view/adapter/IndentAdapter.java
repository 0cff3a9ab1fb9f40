package com.fenlazo.market.presentation.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.appbase.util.AbDateUtil;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.presentation.model.entity.IndentDto;
import com.fenlazo.market.presentation.model.entity.UserDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史订单列表，点击进入订单详情
 */
public class IndentAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<IndentDto> mListData;
    private UserDto loginDto;

    public IndentAdapter(Context context, List<IndentDto> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mListData = list;
    }

    public void setLoginDto(UserDto loginDto) {
        this.loginDto = loginDto;
    }

    public void setData(List<IndentDto> list) {
        this.mListData = list;
        notifyDataSetChanged();
    }

    /**
     * 加载更多
     */
    public void addData(List<IndentDto> list) {
        if (mListData == null) {
            mListData = new ArrayList<IndentDto>();
        }
        mListData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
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
            convertView = mInflater.inflate(R.layout.indent_list_item, null);
            holder.tv_indent_order_no = (TextView) convertView.findViewById(R.id.tv_indent_order_no);
            holder.tv_indent_time = (TextView) convertView.findViewById(R.id.tv_indent_time);
            holder.tv_indent_store = (TextView) convertView.findViewById(R.id.tv_indent_store);
            holder.tv_indent_price = (TextView) convertView.findViewById(R.id.tv_indent_price);
            holder.tv_indent_status = (TextView) convertView.findViewById(R.id.tv_indent_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final IndentDto dto = mListData.get(position);
        holder.tv_indent_order_no.setText("订单号: " + dto.getOrder_no());
        holder.tv_indent_time.setText(AbDateUtil.orderTime(dto.getCreate_time()));
        holder.tv_indent_store.setText(dto.getStore());
        holder.tv_indent_price.setText(mContext.getString(R.string.indent_price_text, dto.getReal_amount()));
        holder.tv_indent_status.setText(statusText(dto));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginDto != null) {
                    ActivityUtil.startIndentDetailsActivity(mContext, loginDto, dto);
                }
            }
        });
        return convertView;
    }

    /**
     * 订单状态：pay_status 0未付款 1已付款 2退款；status 4等待退款 5(已付款)可退款/已退款 6等待退款 7退款拒绝
     */
    private String statusText(IndentDto dto) {
        if (dto.getPay_status() == 0) {
            return "未付款";
        } else if (dto.getPay_status() == 1) {
            return dto.getDistribution_status() == 1 ? "已提货" : "已付款";
        } else if (dto.getStatus() == 5) {
            return "已退款";
        }
        return "等待退款";
    }

    class ViewHolder {
        TextView tv_indent_order_no, tv_indent_time, tv_indent_store, tv_indent_price, tv_indent_status;
    }
}

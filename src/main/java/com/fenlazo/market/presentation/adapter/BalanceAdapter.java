package com.fenlazo.market.presentation.adapter;

import android.content.Context;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.presentation.entity.BalanceEntity;
import com.fenlazo.market.presentation.view.widgets.adapter.AdapterViewHolder;
import com.fenlazo.market.presentation.view.widgets.adapter.CommonListAdapter;

/**
 * 余额消费明细：说明、时间、金额
 */
public class BalanceAdapter extends CommonListAdapter<BalanceEntity> {

    public BalanceAdapter(Context context) {
        super(context, R.layout.item_balance_record);
    }

    @Override
    public void convert(AdapterViewHolder holder, BalanceEntity balance, int position) {
        holder.<TextView>getView(R.id.tv_item_balance_intro).setText(balance.getIntro());
        holder.<TextView>getView(R.id.tv_item_balance_time).setText(balance.getCreate_time());
        holder.<TextView>getView(R.id.tv_item_balance_amount).setText(balance.getAmount());
    }
}

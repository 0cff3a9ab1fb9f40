package com.fenlazo.market.presentation.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.appbase.util.ImageLoadHelper;
import com.fenlazo.market.presentation.entity.ConvertEntity;
import com.fenlazo.market.presentation.view.widgets.adapter.AdapterViewHolder;
import com.fenlazo.market.presentation.view.widgets.adapter.CommonListAdapter;

/**
 * 兑换记录：礼品图片、名称、价格、时间
 */
public class ConvertAdapter extends CommonListAdapter<ConvertEntity> {

    public ConvertAdapter(Context context) {
        super(context, R.layout.item_convert_record);
    }

    @Override
    public void convert(AdapterViewHolder holder, ConvertEntity convert, int position) {
        ImageLoadHelper.getInstance(context).displayImage(convert.getIcon(),
                holder.<ImageView>getView(R.id.iv_item_convert_icon), R.drawable.default_newimg);
        holder.<TextView>getView(R.id.tv_item_convert_name).setText(convert.getPname());
        holder.<TextView>getView(R.id.tv_item_convert_price).setText(convert.getPrice());
        holder.<TextView>getView(R.id.tv_item_convert_time).setText(convert.getCreate_time());
    }
}

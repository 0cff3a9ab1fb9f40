/*
 * Supplies pages to an InfinitePagerAdapter from a list of sale entries. It reports their count
 * and inflates the item_three_dimensional layout for each page, storing a ViewHolder as the new
 * view's tag.
 */
package com.fenlazo.market.presentation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalvazo.customerview.infiniteviewpager.InfinitePagerAdapter;
import com.fenlazo.market.R;
import com.fenlazo.market.presentation.entity.TopShelfItemHeaderEntity;

import java.util.List;

public class MuliteHeaderItemAdapter extends InfinitePagerAdapter {

    private Context context;
    private List<TopShelfItemHeaderEntity.DataBean.BlocksBean.SaleAsBean> items;

    @Override
    public int getItemCount() {
        // A null or empty list yields zero pages.
        return items!=null && !items.isEmpty() ? items.size() : 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_three_dimensional, null);
            holder =new ViewHolder();
            view.setTag(holder);
        }else {
            holder = (ViewHolder) container.getTag();
        }

        return view;
    }

    public static class ViewHolder {

    }
}

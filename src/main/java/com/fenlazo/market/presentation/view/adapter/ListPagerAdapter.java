package com.fenlazo.market.presentation.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 一项数据一页的ViewPager适配器:设置数据后全部页面重建,子类只管生成一页(instantiateItem)
 */
public abstract class ListPagerAdapter<T> extends PagerAdapter {

    protected final Context mContext;
    protected List<? extends T> list;

    protected ListPagerAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<? extends T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

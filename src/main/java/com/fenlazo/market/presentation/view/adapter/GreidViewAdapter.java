package com.fenlazo.market.presentation.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlazo.market.R;
import com.fenlazo.market.libraries.util.ScreenUtils;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.entity.ImageEntity;

import java.util.List;

/**
 * 图片网格(系统头像、发帖已选图片)
 */
public class GreidViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<? extends ImageEntity.DataEntity> list;
    private int size;

    public GreidViewAdapter(Context context) {
        this.mContext = context;
        this.size = ScreenUtils.getScreenWidth(context) / 4;
    }

    public void setData(List<? extends ImageEntity.DataEntity> list) {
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
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
        } else {
            imageView = (ImageView) convertView;
        }
        ImageLoader.getInstance().displayImage(list.get(position).getImg(), imageView,
                MyAppLication.getInstance().getSimpleOptions(R.drawable.default_tipsimg));
        return imageView;
    }
}

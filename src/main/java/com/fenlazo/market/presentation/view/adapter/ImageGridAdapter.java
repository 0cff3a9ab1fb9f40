package com.fenlazo.market.presentation.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenlazo.market.R;
import com.fenlazo.market.presentation.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖已上传图片的网格(服务器返回的缩略图)
 */
public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    private List<ImageEntity.DataEntity> images = new ArrayList<ImageEntity.DataEntity>();

    public ImageGridAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ImageEntity.DataEntity> images) {
        this.images = images == null ? new ArrayList<ImageEntity.DataEntity>() : new ArrayList<ImageEntity.DataEntity>(images);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public ImageEntity.DataEntity getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
            int size = context.getResources().getDisplayMetrics().widthPixels / 5;
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }
        Glide.with(context).load(images.get(position).getImg()).placeholder(R.drawable.default_newimg).into(imageView);
        return imageView;
    }
}

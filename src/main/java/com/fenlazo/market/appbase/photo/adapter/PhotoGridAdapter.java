package com.fenlazo.market.appbase.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.fenlazo.market.R;
import com.fenlazo.market.appbase.photo.entity.ImageItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片网格,两种用法:
 * setData(images) 显示已选图片,最后一格是添加图片;
 * setData(images, selected) 选图:每格可勾选,勾选结果交给PhotoSelectListener
 */
public class PhotoGridAdapter extends BaseAdapter {

    public interface PhotoSelectListener {
        void onPhotoSelected(ToggleButton toggleButton, int position, boolean isChecked, ImageView checkView,
                             ImageItemEntity imageItem);
    }

    private Context context;
    private LayoutInflater inflater;
    private List<ImageItemEntity> images = new ArrayList<ImageItemEntity>();
    private List<ImageItemEntity> selectedImages = new ArrayList<ImageItemEntity>();
    /** 是否选图模式 */
    private boolean selectMode = false;
    private PhotoSelectListener photoSelectListener;

    public PhotoGridAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 显示已选图片(末尾带添加格)
     */
    public void setData(List<ImageItemEntity> images) {
        this.selectMode = false;
        this.images = images == null ? new ArrayList<ImageItemEntity>() : new ArrayList<ImageItemEntity>(images);
        notifyDataSetChanged();
    }

    /**
     * 选图:显示images,selected中的为已勾选
     */
    public void setData(List<ImageItemEntity> images, List<ImageItemEntity> selected) {
        this.selectMode = true;
        this.images = images == null ? new ArrayList<ImageItemEntity>() : new ArrayList<ImageItemEntity>(images);
        this.selectedImages = selected == null ? new ArrayList<ImageItemEntity>() : selected;
        notifyDataSetChanged();
    }

    /**
     * 已选图片变化后刷新勾选状态
     */
    public void refreshSelected(List<ImageItemEntity> selected) {
        this.selectedImages = selected == null ? new ArrayList<ImageItemEntity>() : selected;
        notifyDataSetChanged();
    }

    public void setOnPhotoSelectListener(PhotoSelectListener listener) {
        this.photoSelectListener = listener;
    }

    private boolean isSelected(ImageItemEntity item) {
        for (ImageItemEntity selected : selectedImages) {
            if (selected.getImageId().equals(item.getImageId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return selectMode ? images.size() : images.size() + 1;
    }

    @Override
    public ImageItemEntity getItem(int position) {
        return position < images.size() ? images.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_photo_grid, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_photo_grid_image);
            holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.tb_photo_grid_toggle);
            holder.checkView = (ImageView) convertView.findViewById(R.id.iv_photo_grid_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position == images.size()) {
            // 添加图片
            holder.imageView.setImageResource(R.drawable.icon_addpic);
            holder.toggleButton.setVisibility(View.GONE);
            holder.checkView.setVisibility(View.GONE);
            return convertView;
        }
        final ImageItemEntity item = images.get(position);
        Glide.with(context).load(item.getThumbnailPath()).centerCrop().placeholder(R.drawable.default_newimg)
                .into(holder.imageView);
        if (!selectMode) {
            holder.toggleButton.setVisibility(View.GONE);
            holder.checkView.setVisibility(View.GONE);
            return convertView;
        }
        final boolean checked = isSelected(item);
        final ToggleButton toggleButton = holder.toggleButton;
        final ImageView checkView = holder.checkView;
        toggleButton.setVisibility(View.VISIBLE);
        toggleButton.setChecked(checked);
        checkView.setVisibility(checked ? View.VISIBLE : View.GONE);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoSelectListener != null) {
                    photoSelectListener.onPhotoSelected(toggleButton, position, toggleButton.isChecked(), checkView, item);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;
        ToggleButton toggleButton;
        ImageView checkView;
    }
}

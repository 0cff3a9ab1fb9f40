package com.fenlazo.market.appbase.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenlazo.market.R;
import com.fenlazo.market.appbase.photo.entity.ImageBucketEntity;
import com.fenlazo.market.appbase.photo.event.PhotoEventBus;
import com.fenlazo.market.presentation.monitor.Monitor;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表:封面、相册名、张数;点击后回到选图页显示该相册的图片
 */
public class FolderListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ImageBucketEntity> buckets = new ArrayList<ImageBucketEntity>();

    public FolderListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<ImageBucketEntity> buckets) {
        this.buckets = buckets == null ? new ArrayList<ImageBucketEntity>() : buckets;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return buckets.size();
    }

    @Override
    public ImageBucketEntity getItem(int position) {
        return buckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_photo_folder, parent, false);
        }
        ImageView cover = (ImageView) convertView.findViewById(R.id.iv_photo_folder_cover);
        TextView name = (TextView) convertView.findViewById(R.id.tv_photo_folder_name);
        TextView count = (TextView) convertView.findViewById(R.id.tv_photo_folder_count);
        final ImageBucketEntity bucket = buckets.get(position);
        name.setText(bucket.getBucketName());
        count.setText(bucket.getCount() + "张");
        if (bucket.getImageList() != null && !bucket.getImageList().isEmpty()) {
            Glide.with(context).load(bucket.getImageList().get(0).getThumbnailPath()).centerCrop()
                    .placeholder(R.drawable.default_newimg).into(cover);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoEventBus.getInstance().post(Monitor.PhotoEnum.CHOOSE_ALBUM_UPDATES, bucket.getImageList());
                ((Activity) context).finish();
            }
        });
        return convertView;
    }
}

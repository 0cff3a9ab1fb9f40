package com.fenlazo.market.appbase.photo.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.fenlazo.market.appbase.photo.entity.ImageBucketEntity;
import com.fenlazo.market.appbase.photo.entity.ImageItemEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册助手:从系统媒体库读出手机里的图片,按所在相册(文件夹)分组
 */
public class AlbumHelper {

    private static AlbumHelper instance;

    private ContentResolver contentResolver;
    /** 相册名 -> 相册 */
    private final Map<String, ImageBucketEntity> buckets = new LinkedHashMap<String, ImageBucketEntity>();
    private boolean hasBuilt = false;

    private AlbumHelper() {
    }

    public static synchronized AlbumHelper getInstance() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        contentResolver = context.getContentResolver();
        hasBuilt = false;
    }

    /**
     * 读取媒体库中的图片,按相册分组,新的在前
     */
    private void buildImageBuckets() {
        buckets.clear();
        String[] columns = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int bucketIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                String bucketName = cursor.getString(bucketIndex);
                ImageBucketEntity bucket = buckets.get(bucketName);
                if (bucket == null) {
                    bucket = new ImageBucketEntity(0, bucketName, new ArrayList<ImageItemEntity>());
                    buckets.put(bucketName, bucket);
                }
                ImageItemEntity item = new ImageItemEntity();
                item.setImageId(cursor.getString(idIndex));
                item.setImagePath(path);
                item.setThumbnailPath(path);
                bucket.imageList.add(item);
                bucket.count++;
            }
        } finally {
            cursor.close();
        }
        hasBuilt = true;
    }

    /**
     * 所有相册
     *
     * @param refresh 是否重新读取媒体库
     */
    public List<ImageBucketEntity> getImageBuckets(boolean refresh) {
        if (refresh || !hasBuilt) {
            buildImageBuckets();
        }
        return new ArrayList<ImageBucketEntity>(buckets.values());
    }
}

package com.fenlazo.market.appbase.photo.manager;

import android.content.Context;

import com.fenlazo.market.appbase.photo.entity.ImageItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片管理:所有实例共用同一份已选列表(选图、预览、回帖各页面之间传递)
 */
public class PhotoManager {

    private static final List<ImageItemEntity> selectedImages = new ArrayList<ImageItemEntity>();

    public PhotoManager(Context context) {
    }

    /**
     * 已选图片(副本)
     */
    public List<ImageItemEntity> getSelectedImages() {
        synchronized (selectedImages) {
            return new ArrayList<ImageItemEntity>(selectedImages);
        }
    }

    public void addImage(ImageItemEntity image) {
        synchronized (selectedImages) {
            selectedImages.add(image);
        }
    }

    /**
     * 按图片id移除
     */
    public void removeImage(String imageId) {
        synchronized (selectedImages) {
            for (int i = 0; i < selectedImages.size(); i++) {
                if (selectedImages.get(i).getImageId().equals(imageId)) {
                    selectedImages.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * 清空已选图片
     */
    public void clearImages() {
        synchronized (selectedImages) {
            selectedImages.clear();
        }
    }

    public void clear() {
        clearImages();
    }
}

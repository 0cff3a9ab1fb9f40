package com.fenlazo.market.presentation.imageLoader;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Description：轮播图加载完成后宽度铺满 width，高度按图片比例计算
 */
public class AnimateFirstDisplayListenerBanner extends SimpleImageLoadingListener {

    private int width;

    public AnimateFirstDisplayListenerBanner(int width) {
        this.width = width;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            final int hi = width * loadedImage.getHeight() / loadedImage.getWidth();
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            if (lp == null) {
                // 图片可能在加入轮播之前就已从缓存加载完成
                lp = new ViewGroup.LayoutParams(width, hi);
            }
            lp.width = width;
            lp.height = hi;
            imageView.setLayoutParams(lp);
            imageView.setImageBitmap(loadedImage);
        }
    }
}

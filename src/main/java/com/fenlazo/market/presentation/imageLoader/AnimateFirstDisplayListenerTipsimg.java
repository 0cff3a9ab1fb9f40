/*
 * Shrinks an image view to a fixed small size when a load completes and also when it fails: an
 * eighth of the given width, by a quarter of that. The bitmap is set only on success.
 */
package com.fenlazo.market.presentation.imageLoader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fenlazo.market.appbase.util.AbViewUtil;

/**
 * Description：加载完成或失败后将图片设为宽度的1/8，高度为该宽的1/4
 */
public class AnimateFirstDisplayListenerTipsimg extends SimpleImageLoadingListener {

    private int width;

    public AnimateFirstDisplayListenerTipsimg(int width) {
        this.width = width;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            // Integer division throughout: width 720 gives 720/2/4 = 90 wide and 90/4 = 22 high.
            final int wh = width / 2 / 4;
            final int hh = wh / 4;
            AbViewUtil.setViewWH(imageView,wh,hh);
            imageView.setImageBitmap(loadedImage);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    	// On failure the same size is still applied, but no bitmap is assigned here.
    	ImageView imageView = (ImageView) view;
    	final int wh = width / 2 / 4;
        final int hh = wh / 4;
        AbViewUtil.setViewWH(imageView,wh,hh);
    }
}

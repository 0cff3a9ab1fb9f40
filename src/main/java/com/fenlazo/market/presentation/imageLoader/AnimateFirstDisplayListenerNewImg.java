/*
 * Resizes an image view when Universal Image Loader finishes a load: the width becomes width
 * divided by num, the height three quarters of that, and then the bitmap is set.
 */
package com.fenlazo.market.presentation.imageLoader;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Description：图片加载完成后按 width/num 设置宽度，高度为宽度的3/4
 */
public class AnimateFirstDisplayListenerNewImg extends SimpleImageLoadingListener {
    private int width;

    private int num;

    public AnimateFirstDisplayListenerNewImg(int width, int num) {
        this.width = width;
        this.num = num;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            final int whi;
            // A num of zero keeps the full width instead of dividing by zero.
            if (num == 0) {
                whi = width;
            } else {
                whi = width / num;
            }
            // The division happens before the multiplication, so a width of 250 gives 62*3 = 186,
            // not 187; a width of 720 split by num 3 gives 240 by 180.
            final int hi = whi / 4 * 3;
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.width = whi;
            lp.height = hi;
            imageView.setLayoutParams(lp);
            imageView.setImageBitmap(loadedImage);
        }
    }
}

package com.fenlazo.market.appbase.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 网络图片显示（Glide），加载中和失败时显示占位图
 */
public class ImageLoadHelper {

    private static ImageLoadHelper instance;

    private final Context context;

    private ImageLoadHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageLoadHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoadHelper(context);
        }
        return instance;
    }

    public void displayImage(String url, ImageView imageView, int placeholderId) {
        Glide.with(context).load(url).placeholder(placeholderId).error(placeholderId).into(imageView);
    }

    public void display(String url, ImageView imageView, int placeholderId) {
        displayImage(url, imageView, placeholderId);
    }

    public void display(String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** 无占位图的显示，同 display(url, imageView) */
    public void loadImage(String url, ImageView imageView) {
        display(url, imageView);
    }
}

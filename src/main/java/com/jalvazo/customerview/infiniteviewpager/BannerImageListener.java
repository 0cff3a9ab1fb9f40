package com.jalvazo.customerview.infiniteviewpager;

import android.view.View;
import android.widget.ImageView;

/**
 * 轮播图的回调：加载图片、点击图片
 */
public interface BannerImageListener {

	/** 点击第position张图 */
	void onItemClick(int position, View view);

	/** 把url的图片加载到imageView */
	void loadImage(String url, ImageView imageView);
}

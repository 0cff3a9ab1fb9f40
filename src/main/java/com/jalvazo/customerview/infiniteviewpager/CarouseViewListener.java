package com.jalvazo.customerview.infiniteviewpager;

import android.view.View;
import android.widget.ImageView;

/**
 * 轮播图的回调：显示图片、点击图片
 */
public interface CarouseViewListener {

	/** 点击第position张图 */
	void onItemClick(int position, View childView);

	/** 把imageUrl的图片显示到imageView */
	void displayImage(String imageUrl, ImageView imageView);
}

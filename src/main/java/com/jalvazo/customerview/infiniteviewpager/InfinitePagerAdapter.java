package com.jalvazo.customerview.infiniteviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * 循环的PagerAdapter：有两项以上时页数是实际项数的很多倍，第i页显示第 i % 项数 项，
 * 从中间开始翻（getStartPosition）即可向两边无限循环。移出的页面View会回收给getView复用。
 */
public abstract class InfinitePagerAdapter extends PagerAdapter {

	/** 实际项数的倍数 */
	private static final int LOOP_COUNT = 300;

	private final LinkedList<View> recycledViews = new LinkedList<>();

	/** 实际项数 */
	public abstract int getItemCount();

	/**
	 * @param position 实际位置
	 * @param view     可复用的View，可能为null
	 */
	public abstract View getView(int position, View view, ViewGroup container);

	@Override
	public int getCount() {
		int count = getItemCount();
		return count > 1 ? count * LOOP_COUNT : count;
	}

	/** 第position页对应的实际位置 */
	public int getRealPosition(int position) {
		int count = getItemCount();
		return count == 0 ? 0 : position % count;
	}

	/** 开始的页：位于中间、对应实际第0项 */
	public int getStartPosition() {
		int count = getItemCount();
		return count > 1 ? count * (LOOP_COUNT / 2) : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = getView(getRealPosition(position), recycledViews.poll(), container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		recycledViews.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

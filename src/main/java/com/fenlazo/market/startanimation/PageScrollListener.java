package com.fenlazo.market.startanimation;

/**
 * 引导页滑动监听：页码和滑动的比例
 */
public interface PageScrollListener {
    void onPageScrolled(int position, float positionOffset);
}

package com.fenlazo.market.listener;

import android.view.animation.Animation;

/**
 * 加入购物车动画的回调
 */
public interface AnimationListener {

    void onAnimationStart(Animation animation);

    void onAnimationEnd(Animation animation);
}

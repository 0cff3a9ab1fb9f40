package com.fenlazo.market.presentation.anim;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenlazo.market.listener.AnimationListener;

/**
 * 加入购物车动画：商品图片从点击处飞入购物车图标
 */
public class CartAnimator {

    private static final CartAnimator INSTANCE = new CartAnimator();

    /** 正在飞的图片 */
    private View flyingView;

    public static CartAnimator getInstance() {
        return INSTANCE;
    }

    /**
     * @param startView 起点(商品图片)
     * @param cartView  终点(购物车图标)
     * @param delay     开始前的延迟(毫秒)
     * @param duration  飞行时长(毫秒)
     */
    public void startAnimation(Context context, View startView, View cartView, int delay, int duration,
                               final AnimationListener listener) {
        cancel();
        final ViewGroup root = (ViewGroup) startView.getRootView();
        int[] rootLocation = new int[2];
        int[] start = new int[2];
        int[] end = new int[2];
        root.getLocationInWindow(rootLocation);
        startView.getLocationInWindow(start);
        cartView.getLocationInWindow(end);

        final View view = createFlyingView(context, startView);
        int size = Math.max(1, Math.min(startView.getWidth(), startView.getHeight()) / 2);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.leftMargin = start[0] - rootLocation[0] + (startView.getWidth() - size) / 2;
        params.topMargin = start[1] - rootLocation[1] + (startView.getHeight() - size) / 2;
        root.addView(view, params);
        flyingView = view;

        float dx = end[0] - start[0] + (cartView.getWidth() - startView.getWidth()) / 2f;
        float dy = end[1] - start[1] + (cartView.getHeight() - startView.getHeight()) / 2f;
        // 水平匀速、竖直加速，形成抛物线
        TranslateAnimation horizontal = new TranslateAnimation(0, dx, 0, 0);
        horizontal.setInterpolator(new LinearInterpolator());
        TranslateAnimation vertical = new TranslateAnimation(0, 0, 0, dy);
        vertical.setInterpolator(new AccelerateInterpolator());
        ScaleAnimation scale = new ScaleAnimation(1f, 0.3f, 1f, 0.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(scale);
        set.addAnimation(horizontal);
        set.addAnimation(vertical);
        set.setDuration(duration);
        set.setStartOffset(delay);
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                listener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                root.post(new Runnable() {
                    @Override
                    public void run() {
                        root.removeView(view);
                        if (flyingView == view) {
                            flyingView = null;
                        }
                    }
                });
                listener.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(set);
    }

    public void startAnimation(Context context, View startView, View cartView, int duration, AnimationListener listener) {
        startAnimation(context, startView, cartView, 0, duration, listener);
    }

    public void animate(Context context, View startView, View cartView, int delay, int duration, AnimationListener listener) {
        startAnimation(context, startView, cartView, delay, duration, listener);
    }

    public void startAddCartAnimation(Context context, View startView, View cartView, int delay, int duration,
                                      AnimationListener listener) {
        startAnimation(context, startView, cartView, delay, duration, listener);
    }

    /**
     * 停止正在进行的动画
     */
    public void cancel() {
        View view = flyingView;
        flyingView = null;
        if (view != null) {
            view.clearAnimation();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    /**
     * 页面销毁时释放
     */
    public void release() {
        cancel();
    }

    private static View createFlyingView(Context context, View startView) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Drawable drawable = startView instanceof ImageView ? ((ImageView) startView).getDrawable() : null;
        if (drawable != null && drawable.getConstantState() != null) {
            view.setImageDrawable(drawable.getConstantState().newDrawable());
        } else {
            // 没有图片时飞一个红点
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            view.setImageDrawable(dot);
        }
        return view;
    }
}

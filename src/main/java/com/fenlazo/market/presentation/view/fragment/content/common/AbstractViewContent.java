/*
 * Base for a piece of UI bound to one View in an Activity. Two constructors inflate or take the
 * view and then run AnnotationViewParser on this object; the activity-only one does neither. init
 * runs onCreate and marks the content as initialized. show calls onResume and then makes the view
 * VISIBLE, while dismiss calls onStop and then sets it GONE. A parent container can be linked
 * through setParent.
 */
package com.fenlazo.market.presentation.view.fragment.content.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.fenlazo.market.libraries.util.viewpaser.AnnotationViewParser;
import com.fenlazo.market.libraries.util.viewpaser.ViewInjectable;

/**
 * ViewContent的一种抽象，为ViewCotent的实现提供了公用的方法
 * <p/>
 *
 */
public abstract class AbstractViewContent implements ViewContent, ViewInjectable {
    protected AbstractContentViewContent parent;
    /**
     * 对应的view
     */
    protected View view;
    protected Activity activity;
    /**
     * 是否初始化过
     */
    protected boolean inited;

    public void setParent(AbstractContentViewContent parent) {
        this.parent = parent;
    }

    /**
     * 构造函数。
     *
     * @param layoutId ViewContent要显示的view的layout
     * @param activity ViewContent所在的activity
     */
    public AbstractViewContent(int layoutId, Activity activity) {
        // Inflating with a null root leaves the view unattached; ViewContentChanger adds it to its
        // container on the first switch to this page.
        view = activity.getLayoutInflater().inflate(layoutId, null);
        this.activity = activity;
        // Parsing runs only after view and activity are assigned.
        AnnotationViewParser parser = new AnnotationViewParser();
        parser.parse(this);
    }

    /**
     * 构造函数，不创建view，也不解析注解。
     *
     * @param activity ViewContent所在的activity
     */
    public AbstractViewContent(Activity activity) {
        // view stays null here, so isVisible, findView, show, dismiss and getContext throw
        // NullPointerException until a subclass assigns it.
        this.activity = activity;
    }

    /**
     * 构造函数。
     *
     * @param view     对应的View
     * @param activity ViewContent所在的activity
     */
    public AbstractViewContent(View view, Activity activity) {
        this.view = view;
        this.activity = activity;
        AnnotationViewParser parser = new AnnotationViewParser();
        parser.parse(this);
    }

    @Override
    public boolean isVisible() {
        // Both INVISIBLE and GONE count as not visible.
        return view.getVisibility() == View.VISIBLE;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * 初始化方法。会在show之前调用
     *
     * @param view     ViewContent要显示的view
     * @param activity ViewContent所在的activity
     */
    protected abstract void onCreate(View view, Activity activity);

    /**
     * 在show时、显示view之前调用，可以根据需要重载，否则不需要重载
     *
     * @param view     ViewContent要显示的view
     * @param activity ViewContent所在的activity
     */
    public void onResume(View view, Activity activity) {

    }

    /**
     * 在dismiss时、隐藏view之前调用，可以根据需要重载，否则不需要重载
     *
     * @param view     ViewContent要显示的view
     * @param activity ViewContent所在的activity
     */
    public void onStop(View view, Activity activity) {

    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public View findView(int id) {
        return view.findViewById(id);
    }

    @Override
    public void init() {
        // There is no guard against a second call, which would run onCreate again;
        // ViewContentChanger checks isInited first. inited is set only after onCreate returns, so
        // it stays false if onCreate throws.
        onCreate(view, activity);
        inited = true;
    }

    @Override
    public void onDestroy() {
    }

    public boolean isInited() {
        return inited;
    }

    public void refresh(boolean resume) {
    }

    @Override
    public void show() {
        // The hook runs before the view becomes visible, so content can be prepared first.
        onResume(view, activity);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        onStop(view, activity);
        // GONE, unlike INVISIBLE, frees the view's space in the container for the page shown next.
        view.setVisibility(View.GONE);
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }
}

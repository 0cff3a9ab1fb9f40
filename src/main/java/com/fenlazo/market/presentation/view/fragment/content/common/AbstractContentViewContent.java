/*
 * Hosts child view contents inside its own inflated view and switches among them by page id,
 * passing addView and changeView to a ViewContentChanger; subclasses supply the container id and
 * the onChange reaction.
 */
package com.fenlazo.market.presentation.view.fragment.content.common;

import android.app.Activity;

/**
 * ViewContent的一种抽象
 * <p/>
 *
 */
public abstract class AbstractContentViewContent extends AbstractViewContent implements ViewChangable {
    /**
     * Field initializers run after the super constructor, so view is already inflated here and the
     * changer searches it for tab buttons and the container.
     */
    protected ViewContentChanger changer = new ViewContentChanger(view, this);

    /**
     * 构造函数
     *
     * @param layoutId ViewContent要显示的view的layout
     * @param activity ViewConten所在activity
     */
    public AbstractContentViewContent(int layoutId, Activity activity) {
        super(layoutId, activity);
    }

    @Override
    public void addView(int pageId, ViewContent view) {
        changer.addView(pageId, view);
    }

    @Override
    public void changeView(int pageId) {
        changer.changeView(pageId);
    }
}

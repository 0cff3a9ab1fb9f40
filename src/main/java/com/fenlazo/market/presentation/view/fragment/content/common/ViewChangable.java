package com.fenlazo.market.presentation.view.fragment.content.common;

import android.view.View;

/**
 * ViewContent其中一个子ViewContent发出变化后，使用者需要响应。<br>
 * 这时调用changeableHolder的onChang方法
 * <p/>
 *
 */
public interface ViewChangable {
    //添加一个view
    public void addView(int pageId, ViewContent view);

    //切换到id对应的页面
    public void changeView(int pageId);

    //容纳ViewContent的视图id
    public int getContentViewId();

    //changer的视图有变化后响应该方法
    public void onChange(View parent, int pageId);
}

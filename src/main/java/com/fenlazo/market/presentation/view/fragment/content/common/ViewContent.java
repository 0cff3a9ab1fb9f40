package com.fenlazo.market.presentation.view.fragment.content.common;

import android.view.View;

/**
 * 代表一个ViewContent，由一个view来显示，显示的时候可以替换ViewContentHolder里的ViewContent。替换的思想基于页面的标识，切换的时候显示pageId对应的ViewContent<br>
 * 一个ViewContent下面可以有多个ViewContent，类似于一个界面有多个Tab，每个Tab对应一个ViewContent
 * <p/>
 *
 */
public interface ViewContent {
    /**
     * 初始化一次即可。
     */
    public void init();

    /**
     * 隐藏
     */
    public void dismiss();

    /**
     * 显示
     */
    public void show();

    /**
     * 释放资源，需要的时候调用
     */
    public void onDestroy();

    /**
     * 获取该ViewContent所显示的view
     *
     * @return 对应的view
     */
    public View getView();


    /**
     * 刷新页面
     *
     * @param quickly false 若ViewContent没有界面的变化，会选择忽略此消息<br>
     *                true  无论界面是否发生变化，一定会执行刷新
     */
    public void refresh(boolean quickly);

    /**
     * 是否可见
     *
     * @return true 可以见，false不可见
     */
    public boolean isVisible();

    /**
     * 是否经过初始化
     *
     * @return true已经经过初始化，false表示没有经过初始化
     */
    public boolean isInited();
}

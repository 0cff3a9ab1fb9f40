/*
 * Tracks whether the fragment is visible to the user, calling fetchData every time the visibility
 * hint turns true and onInvisible when it turns false.
 */
package com.fenlazo.market.fragment;

import android.support.v4.app.Fragment;

/**
 * 按可见性加载数据的父类BaseFragment
 */
public abstract class BaseFragment extends Fragment {

    protected boolean userVisible;//对用户可见

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {//可见性改变回调方法
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            // This runs on every switch to visible, so subclasses must be ready for fetchData to
            // be called more than once.
            onLazyLoad();
        } else {
            userVisible = false;
            onInvisible();
        }
    }


    protected void onLazyLoad() {//加载数据
        fetchData();//抽象的方法
    }

    protected void onInvisible() {//不可见的视图
    }

    /**
     * 子类实现此方法进行懒加载
     */
    protected abstract void fetchData();

}

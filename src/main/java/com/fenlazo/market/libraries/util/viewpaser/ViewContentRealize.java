/*
 * Three no-argument lifecycle hooks for screens that implement it.
 */
package com.fenlazo.market.libraries.util.viewpaser;

/**
 * 
 * @Description 实现该接口的界面 可用到自动周期回调接口功能
 */
public interface ViewContentRealize {

    void refresh();
    
    void resume();
    
    void release();
    
}

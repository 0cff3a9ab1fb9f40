/*
 * Contract for one page's content: it can be shown, dismissed, refreshed, initialised, queried for
 * visibility and initialisation state, destroyed, and supplies the View to render.
 */
package com.fenlazo.market.presentation.view.widgets.indicator;

import android.view.View;

public interface ViewContent {

	public abstract void show();

	public abstract void dismiss();

	public abstract void refresh(boolean isShow);

	// 得到对应的渲染view
	public abstract View getView();

	// 初始化网络请求,只做初始化和load方法,而非，进入时就加载，init和load可能分开。
	public abstract void init();

	// 显示View,释放Tab,网络请求时，查看该状态,true才进行加载。
	public abstract boolean isVisible();

	// 判断当前是否初始化，节省有些不必的初始化。
	public abstract boolean isInited();

	public abstract void onDestroy();

}

package com.fenlazo.market.presentation.view.widgets;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * Fragment标签页:切换标签时只隐藏/显示Fragment,不重建其视图
 */
public class MyFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	private Context context;
	private FragmentManager fragmentManager;
	private int containerId;
	private OnTabChangeListener onTabChangeListener;
	private TabInfo lastTab;

	static final class TabInfo {
		final String tag;
		final Class<?> clss;
		final Bundle args;
		Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	public MyFragmentTabHost(Context context) {
		super(context);
	}

	public MyFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param context     上下文
	 * @param manager     FragmentManager
	 * @param containerId 放Fragment的容器id
	 */
	public void setup(Context context, FragmentManager manager, int containerId) {
		setup();
		this.context = context;
		this.fragmentManager = manager;
		this.containerId = containerId;
		super.setOnTabChangedListener(this);
	}

	@Override
	public void setOnTabChangedListener(OnTabChangeListener listener) {
		onTabChangeListener = listener;
	}

	/**
	 * 添加标签页
	 *
	 * @param tabSpec 标签
	 * @param clss    标签对应的Fragment类
	 * @param args    Fragment参数
	 */
	public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
		String tag = tabSpec.getTag();
		TabInfo info = new TabInfo(tag, clss, args);
		// 界面重建时Fragment已经存在
		info.fragment = fragmentManager.findFragmentByTag(tag);
		if (info.fragment != null && !info.fragment.isHidden()) {
			fragmentManager.beginTransaction().hide(info.fragment).commitAllowingStateLoss();
		}
		tabs.add(info);
		addTab(tabSpec);
	}

	@Override
	public void onTabChanged(String tabId) {
		TabInfo newTab = null;
		for (TabInfo tab : tabs) {
			if (tab.tag.equals(tabId)) {
				newTab = tab;
			}
		}
		if (newTab != null && lastTab != newTab) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			if (lastTab != null && lastTab.fragment != null) {
				ft.hide(lastTab.fragment);
			}
			if (newTab.fragment == null) {
				newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
				ft.add(containerId, newTab.fragment, newTab.tag);
			} else {
				ft.show(newTab.fragment);
			}
			ft.commitAllowingStateLoss();
			lastTab = newTab;
		}
		if (onTabChangeListener != null) {
			onTabChangeListener.onTabChanged(tabId);
		}
	}
}

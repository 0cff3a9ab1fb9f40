/*
 * Switches between view contents keyed by page id, where each page id is also the id of a
 * clickable view in rootView that acts as its tab. addView stores the content and attaches this
 * listener to that tab. A click or a changeView call dismisses the current page, on first use
 * initializes the target and adds its view to the container named by getContentViewId, marks the
 * tab selected, shows the page and reports it through onChange.
 */
package com.fenlazo.market.presentation.view.fragment.content.common;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

@SuppressLint("UseSparseArrays")
public class ViewContentChanger implements View.OnClickListener {
    private View rootView;
    private ViewChangable viewChangable;
    /**
     * Starts at 0, meaning no page is selected; getSelected returns null for 0 even if a page was
     * added under 0.
     */
    private int currentPageId;
    private HashMap<Integer, ViewContent> views = new HashMap<Integer, ViewContent>();

    public int getCurrentPageId() {
        return currentPageId;
    }

    /**
     * 获取当前选中的ViewContent
     *
     * @return 返回当前选中的ViewContent
     */
    public ViewContent getSelected() {
        if (currentPageId != 0) {
            return views.get(currentPageId);
        } else {
            return null;
        }
    }

    /**
     * 获得该ViewContentHolder所容纳的所有的ViewContent
     *
     * @return 通过for each遍历可得到所有的ViewContent
     */
    public Collection<ViewContent> getContents() {
        // The collection is backed by the map, so later addView calls show up in it.
        return views.values();
    }

    /**
     * 获取所有的pageId
     *
     * @return set集合类型
     */
    public Set<Integer> getPageIds() {
        return views.keySet();
    }

    /**
     * 是否包含pageId
     *
     * @param pageId 页面标识
     * @return true包含，false不包含
     */
    public boolean contains(int pageId) {
        return views.containsKey(pageId);
    }

    /**
     * 显示pageId对应的ViewContent，并隐藏其他的ViewContent
     *
     * @param pageId 页面标识
     */
    public void changeView(int pageId) {
        // Switching to the page already shown does nothing and fires no onChange.
        if (pageId != currentPageId) {
            ViewContent currentView = views.get(currentPageId);
            if (currentView != null) {
                try {
                    View selectView = rootView.findViewById(currentPageId);
                    if (selectView != null) {
                        selectView.setSelected(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                currentView.dismiss();
            }
            // pageId must have been added; otherwise view is null and isInited throws.
            ViewContent view = views.get(pageId);
            // Only the first switch to a page initializes it and attaches its view; later switches
            // just show and dismiss it.
            if (!view.isInited()) {
                view.init();
                ViewGroup root = (ViewGroup) rootView.findViewById(viewChangable.getContentViewId());
                root.addView(view.getView());
            }
            try {
                // 设置选择标志
                View selectView = rootView.findViewById(pageId);
                if (selectView != null) {
                    selectView.setSelected(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            view.show();
            // Updated before onChange, so getCurrentPageId already returns the new page inside the
            // callback.
            currentPageId = pageId;
            viewChangable.onChange(rootView, currentPageId);
        }
    }

    /**
     * 添加一个ViewContent
     *
     * @param pageId ViewContent的标识
     * @param view   ViewContent本身
     */
    public final void addView(int pageId, ViewContent view) {
        views.put(pageId, view);
        // With no matching view in rootView the page gets no click handler and can be reached only
        // through changeView.
        View btView = rootView.findViewById(pageId);
        if (btView != null) {
            btView.setOnClickListener(this);
        }
    }

    public ViewContentChanger(View rootView, ViewChangable viewChangable) {
        this.viewChangable = viewChangable;
        this.rootView = rootView;
    }

    @Override
    public void onClick(View v) {
        // Example: pages 10 and 20 with 10 current; clicking 20 selects tab 20, deselects tab 10,
        // then changeView dismisses 10 and shows 20. Clicking the current tab only reselects it.
        for (Integer id : views.keySet()) {
            if (id.equals(v.getId())) {
                View currentView = rootView.findViewById(id);
                if (currentView != null) {
                    currentView.setSelected(true);
                }
            } else {
                View currentView = rootView.findViewById(id);
                if (currentView != null) {
                    currentView.setSelected(false);
                }
            }
        }
        changeView(v.getId());
    }

    /**
     * Returns the internal map itself, so changes made by a caller alter the changer's pages.
     */
    public HashMap<Integer, ViewContent> getViews() {
        return views;
    }

}

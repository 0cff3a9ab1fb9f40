/*
 * A ViewPager that, after its own page-scroll handling, sends the page index and offset fraction
 * to each PageScrollListener in its list.
 */
package com.fenlazo.market.startanimation;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.ArrayList;

public class SCViewPager extends ViewPager {

    private ArrayList<PageScrollListener> pageScrollListeners = new ArrayList<PageScrollListener>();

    public SCViewPager(Context context) {
        super(context);
    }

    public SCViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

        super.onPageScrolled(arg0, arg1, arg2);


        // The pixel offset arg2 is not passed to listeners.
        for (int i = 0; i < pageScrollListeners.size(); i++) {
            pageScrollListeners.get(i).onPageScrolled(arg0, arg1);
        }
    }

}

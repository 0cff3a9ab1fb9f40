/*
 * Supplies ViewPager pages from a list of ViewContent objects, drives each page's init, show and
 * dismiss calls, and relays page-change events to an optional outer listener. Pages are added with
 * addView, and getCount is the list size. The flag picks the mode. When it is true, a page is
 * initialised and shown as soon as it is instantiated, and selecting a page leaves the others
 * alone. When it is false, selecting a page dismisses every other page.
 */
package com.fenlazo.market.presentation.view.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenlazo.market.presentation.view.fragment.content.common.ViewContent;

import java.util.ArrayList;
import java.util.List;

public class MainViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, IconPagerAdapter {
    private List<ViewContent> views;

    ViewPager mzwViewPager;
    public void setMzwViewPager(ViewPager mzwViewPager){
    	this.mzwViewPager=mzwViewPager;
    }
    private  ViewPager.OnPageChangeListener listener;

	public  ViewPager.OnPageChangeListener getListener() {
		return listener;
	}

	public void setListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

    public ViewContent getItem(int pos){
        return views.get(pos);
    }
    public MainViewPagerAdapter(String[] _titles){
		views = new ArrayList<ViewContent>();titles=_titles;
    }
	private boolean flag;
	private String[] titles;
	public MainViewPagerAdapter(String[] _titles,boolean flag){
		this.titles=_titles;
		views = new ArrayList<ViewContent>();
		this.flag = flag;
	}
    /**
     * Resolves each string resource id to a title, in order, and turns on the init-on-instantiate
     * mode.
     */
    public MainViewPagerAdapter(Context context,int[] titleInts){
        views = new ArrayList<ViewContent>();
        this.flag = true;
        titles = new String[titleInts.length];
        int i = 0;
        for(final int strId:titleInts){
            titles[i] = context.getResources().getString(strId);
            i++;
        }
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        // Wraps the position: with three titles, position 4 gives titles[1], and an empty titles
        // array throws ArithmeticException.
        return titles[position%titles.length];
    }


	public void addView(ViewContent viewContent) {
        views.add(viewContent);
	}

	@Override
	public void destroyItem(View collection, int position, Object arg2) {
        // Any failure, such as an index past the list, is printed and swallowed so that removal
        // does not crash the pager.
        try{
            ((ViewPager) collection).removeView(views.get(position).getView());
        }catch (Throwable e){
            e.printStackTrace();
        }
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View collection, int location) {
        ViewContent content = views.get(location);
        View view = null;
        if(content!=null){
            view = content.getView();
            ((ViewPager) collection).addView(view, 0);
            if(flag && content!=null){
                if(!content.isInited()){
                    content.init();
                }
                content.show();
            }
        }

		return view;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		if(listener!=null) {
			listener.onPageScrollStateChanged(arg0);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		if(listener!=null) {
			listener.onPageScrolled(arg0, arg1, arg2);
		}
	}

	@Override
	public void onPageSelected(int page) {
        // Runs when this adapter is registered as the pager's page-change listener. The selected
        // page is initialised once and shown. Any error is printed, so the outer listener below is
        // still notified.
        try{
            ViewContent content = views.get(page);
            if(!content.isInited()){
                content.init();
            }
            if(!flag){
                for(final ViewContent view : views){
                    if(view!=content){
                        view.dismiss();
                    }
                }
            }
            content.show();
        }catch(Throwable e){
            e.printStackTrace();
        }

		if(listener!=null) {
			listener.onPageSelected(page);
		}
	}

    public void setAllInVisible(){
        for(final ViewContent view : views){
            view.dismiss();
        }
    }

    public void setVisible(final int pos){
        // Positions at or past the end are ignored, and a negative one throws.
        if(pos<views.size()){
            views.get(pos).show();
        }
    }

    @Override
    public int getIconResId(int index) {
        return 0;
    }
    
    
}

/*
 * Builds a vertical layout with a horizontally scrolling row of tabs above a ViewPager whose pages
 * are fragments served by an AbFragmentPagerAdapter. addPage appends a title and a fragment,
 * notifies the adapter and calls rebuildTabs, which recreates every tab view from the titles. A
 * tab click only moves the pager. The pager's page-selected callback then calls setCurrentItem,
 * which recolours the tabs and posts a scroll that centres the chosen tab. The context must be a
 * FragmentActivity, because the adapter is built on its support FragmentManager.
 */
package com.fenlazo.market.appbase.view.sliding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.appbase.adapter.AbFragmentPagerAdapter;
import com.fenlazo.market.appbase.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AbSlidingForCouponTabView extends LinearLayout{
	private Context context;
	private HorizontalScrollView horizontalScrollView;
	private LinearLayout tabLayout;
	/**
	 * Set on every measure pass: 40% of the measured width when there are more than two tabs, half
	 * of it for exactly two, and -1 otherwise. For example, a width of 1000 with three tabs gives
	 * 400.
	 */
	public int tabWidth;
	/**
	 * The sentinel -1 means no background resource is applied to new tabs.
	 */
	private int tabBackgroundRes = -1;
	private int tabTextSize = 30;
	private int tabTextColor = Color.BLACK;
    private int tabSelectColor = Color.BLACK;
	
	/**
	 * Index of the highlighted tab. It survives rebuilds, so it is re-applied after the tab views
	 * are recreated.
	 */
	private int currentItem;
	private ViewPager viewPager;
	/**
	 * Optional outside listener. MyOnPageChangeListener forwards every pager callback to it.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener;
	/**
	 * titles and fragments are filled in step by addPage. fragments is the list handed to the
	 * adapter's constructor.
	 */
	private List<String> titles=null;
	private  List<Drawable> icons=null;
	private  ArrayList<Fragment> fragments=null;
	/**
	 * Text views of the tabs currently built. It is cleared and refilled by rebuildTabs and used
	 * by setTabPadding.
	 */
	private ArrayList<TextView> tabTextViews=null;
	private  AbFragmentPagerAdapter pagerAdapter=null;
	/**
	 * The pending centring scroll, or null when none is queued. It is removed on detach and posted
	 * again on attach.
	 */
	private Runnable scrollRunnable;
	public AbSlidingForCouponTabView(Context context) {
		this(context,null);
	}

	public AbSlidingForCouponTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Vertical orientation stacks the tab strip above the pager.
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.rgb(255, 255, 255));
		horizontalScrollView = new HorizontalScrollView(context);
		horizontalScrollView.setHorizontalScrollBarEnabled(false);
		horizontalScrollView.setSmoothScrollingEnabled(true);
		
 		tabLayout = new LinearLayout(context);	
 		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
 		tabLayout.setPadding(40,0,40, 0);
 		tabLayout.setGravity(Gravity.CENTER);

 		// The tab row wraps its width inside the scroll view, so a row wider than the screen can
 		// scroll sideways.
 		horizontalScrollView.addView(tabLayout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
		addView(horizontalScrollView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));							
		viewPager = new ViewPager(context);
		viewPager.setId(R.id.id_ab);
		
		fragments = new ArrayList<Fragment>();
		tabTextViews = new ArrayList<TextView>();
		titles=new ArrayList<String>();
		icons=new ArrayList<Drawable>();
		// A wrong context is only logged here. The cast on the next statement then throws
		// ClassCastException.
		if(!(this.context instanceof FragmentActivity)){
			LogUtil
 			.log(AbSlidingForCouponTabView.class,"构造AbSlidingTabView的参数context,必须是FragmentActivity的实例。");
		}
		FragmentActivity fragmentActivity = (FragmentActivity)this.context;
		FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
		pagerAdapter = new AbFragmentPagerAdapter(fragmentManager, fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Keeps up to three pages on each side of the current one alive instead of destroying
        // them.
        viewPager.setOffscreenPageLimit(3);
		addView(viewPager,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));		
	}
	
	

	

	/**
	 * Only the latest request runs, because any queued runnable is removed first. Posting defers
	 * the work until layout has given the views their sizes. The offset centres the tab: left 600,
	 * tab width 200 and view width 1000 give 600 - (1000 - 200) / 2 = 200.
	 */
	private void scrollToTab(final int position) {
		final View tabView = tabLayout.getChildAt(position);
		if (scrollRunnable != null) {
			removeCallbacks(scrollRunnable);
		}
		scrollRunnable = new Runnable() {
			public void run() {
				int scrollPos =  tabView.getLeft() - (AbSlidingForCouponTabView.this.getWidth() - tabView.getWidth())/2;				
				horizontalScrollView.smoothScrollTo(scrollPos, 0);
				// Clearing the field marks no scroll as pending, so onAttachedToWindow does not
				// run it again.
				scrollRunnable = null;
			}
		};		
		post(scrollRunnable);
	}	
	
	
	private void addTab(String title,final int position) {
		createTab(title,position, null);
	}

	/**
	 * The background is applied only when one was set, and the icon is drawn above the text. The
	 * index passed to init is what the click listener reads back. A zero width with weight 1 makes
	 * the tabs share the row's width equally.
	 */
	private void createTab(String title,final int position,Drawable drawable) {
		AbTabItemView tabItemView = new AbTabItemView(this.context);
 		if (this.tabBackgroundRes != -1) {
 			tabItemView.setTabBackgroundResource(this.tabBackgroundRes);
        }
 		if (drawable != null) {
 			tabItemView.setTabCompoundDrawables(null, drawable, null, null);
        }
 		tabItemView.setTabTextColor(tabTextColor);
 		tabItemView.setTabTextSize(tabTextSize);
 		tabItemView.init(position, title);
 		tabTextViews.add(tabItemView.getTextView());
 		tabItemView.setOnClickListener(tabClickListener);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,1.0f);
 		tabLayout.addView(tabItemView, params);
	}
	
	/**
	 * Only the pager is moved here. Highlighting and scrolling follow from onPageSelected calling
	 * setCurrentItem.
	 */
	private OnClickListener tabClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			AbTabItemView tabItem=(AbTabItemView)v;	
			viewPager.setCurrentItem(tabItem.getIndex());
		}
	};
	
	/**
	 * The count comes from the adapter, so titles needs at least that many entries. Icons are used
	 * only when the list is non-empty, and then each page needs one. currentItem is pulled back to
	 * the last index only when it is greater than count: 5 with three tabs becomes 2.
	 */
	public void rebuildTabs() {		
		final int count = this.pagerAdapter.getCount();
		this.tabLayout.removeAllViews();
		tabTextViews.clear();
		for (int i = 0; i < count; i++) {
			if(icons.size()>0){
				createTab(titles.get(i),i,icons.get(i));
			}else{
				addTab(titles.get(i),i);
			}
		}		
		if (currentItem > count) {
			currentItem = count -1;
        }
		setCurrentItem(currentItem);
		requestLayout();
	}
	
	
	
	/**
	 * 添加Tab和内容
	 * @param tabTitle 标题
	 */
	public void addPage(String tabTitle, Fragment fragment){		
		// The lists must grow before the notify so the adapter sees the new count. The rebuild
		// must follow it so getCount includes the new page.
		this.titles.add(tabTitle);
		this.fragments.add(fragment);
		this.pagerAdapter.notifyDataSetChanged();
		rebuildTabs();
	}
	
	/**
	 * 显示Tab栏
	 */
	public void showTabLayout(){
		this.tabLayout.setVisibility(View.VISIBLE);
	}
	
	
	public ViewPager getViewPager(){
		return this.viewPager;
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Re-queues a centring scroll that was dropped by onDetachedFromWindow.
		if (scrollRunnable != null) {
			post(scrollRunnable);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (scrollRunnable != null) {
			removeCallbacks(scrollRunnable);
		}
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// fillViewport is on only for an exact width, so the tab row stretches to at least the
		// view's width and the weighted tabs fill it.
		final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
		this.horizontalScrollView.setFillViewport(lockedExpanded);
		final int childCount = this.tabLayout.getChildCount();
		if (childCount > 1
				&& (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
			if (childCount > 2) {
                this.tabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
			} else {
				tabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
			}
		} else {
			tabWidth = -1;
		}
		// Widths are compared around super.onMeasure to detect a size change.
		final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();
        if (lockedExpanded && oldWidth != newWidth) {
        	// Recenter the tab display if we're at a new (scrollable) size.
        	setCurrentItem(currentItem);
        }

	}	

	/**
	 * 设置当前显示
	 * @param item
	 */
	public void setCurrentItem(int item) {
		if (viewPager == null)
			throw new IllegalStateException("ViewPager has not been bound.");
		currentItem=item;
		final int tabCount = this.tabLayout.getChildCount();
		// The matching tab gets tabSelectColor and a centring scroll, and every other tab gets
		// tabTextColor. An index outside the tab range leaves no tab selected and queues no
		// scroll.
		for (int i = 0; i < tabCount; i++) {
			final AbTabItemView child = (AbTabItemView) this.tabLayout.getChildAt(i);
			final boolean isSelected = (i == item);
			child.setSelected(isSelected);
			if (isSelected) {
                child.setTabTextColor(tabSelectColor);
				scrollToTab(item);
			}else{
                child.setTabTextColor(tabTextColor);
            }
		}
	}	
	
	
	/**
	 * ViewPager的滑动状态监听.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
			if(pageChangeListener!=null){
			   pageChangeListener.onPageScrollStateChanged(arg0);
			}

		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			if(pageChangeListener!=null){
				pageChangeListener.onPageScrolled(arg0, arg1, arg2);
			}
		}
		@Override
		public void onPageSelected(int arg0) {
			setCurrentItem(arg0);
			if(pageChangeListener!=null){
				pageChangeListener.onPageSelected(arg0);
			}
		}
	}	
	
	/**
	 * 设置OnPageChangeListener
	 * @param onPageChangeListener
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener){
		// Holds a single listener, so a second call replaces the first.
		this.pageChangeListener=onPageChangeListener;
	}

    /**
     * 设置tab背景
     * @param resId
     */
    public void setTabBackgroundResource(int resId) {
        // Read only in createTab, so it affects tabs built by later rebuilds.
        this.tabBackgroundRes = resId;
    }

	/**
	 * 设置tab 列背景
	 * @param resId
	 */
	public void setTabLayoutBackgroundResource(int resId) {
		this.tabLayout.setBackgroundResource(resId);
	}

    /**
     * 设置tab内边距
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setTabPadding(int left, int top, int right, int bottom) {
        // Applies only to the tabs built now. rebuildTabs creates new text views that do not carry
        // this padding.
        int count = tabTextViews.size();
        for (int i = 0; i < count; i++) {
        	tabTextViews.get(i).setPadding(left, top, right, bottom);
        }

    }

	/**
	 * 状态栏选中状态下文字颜色(默认为黑色)
	 * @param color
	 */
	public void setTabSelectColor(int color){
		// Takes effect on the next setCurrentItem.
		this.tabSelectColor=color;
	}


	/**
	 * 设置tab文字颜色
	 *
	 * @param color
	 */
	public void setTabTextColor(int color) {
		// Read when tabs are created and for unselected tabs in setCurrentItem.
		this.tabTextColor = color;
	}

    /**
     * 设置tab文字大小
     *
     * @param size
     */
	public void setTabTextSize(int size) {
		// Read only when tabs are created.
		this.tabTextSize = size;
	}


}

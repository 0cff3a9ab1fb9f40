/*
 * A vertical ticker that rotates through a list of strings, one every intervalMillis. A static
 * view shows the current item; on each tick scrollToNext copies that text into a hidden animated
 * copy, swaps which one is visible, and starts a Scroller that scrolls the copy's content by
 * itemHeight over 1000 ms while the static view receives the next item. computeScroll advances the
 * scroll on each redraw and, once the Scroller finishes, swaps the static view back in. Clicks
 * report the current item's position modulo the list size.
 */
package com.jalvazo.customerview.verticalnoticationscrollbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.jalvazo.customerview.R;
import com.jalvazo.customerview.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SwitchViewGroup extends RelativeLayout {
	private LinearLayout animView;
	private TextView firstContentText;
	private TextView secondContentText;
	private long intervalMillis = 6000L;
	/**
	 * Starts at -1 so the first showNextText shows item 0; it grows without bound and is reduced
	 * modulo items.size() wherever it is used.
	 */
	private int index = -1;
	private int itemHeight;
	/**
	 * Stays false from scrollToNext until computeScroll sees the Scroller finished, so the swap
	 * back to the static view happens once per scroll.
	 */
	private boolean idle = true;
	private LinearLayout staticView;
	private Scroller scroller;
	private final AutoLinearLayout secondLayout;
	private final AutoLinearLayout firstLayout;
	private TextView animFirstText;
	private TextView animSecondText;
	private OnTabClickListener listener;

	/**
	 * Reposts itself after each step, so it keeps running until stopScheduling removes it; the
	 * post in setInterval runs the first step at once.
	 */
	private Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			scrollToNext();
			// 延时同时触发
			postDelayed(this, intervalMillis);
		}
	};
	private List<String> items = new ArrayList<>();

	public SwitchViewGroup(Context context) {
		this(context, null);
	}

	public SwitchViewGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		itemHeight = context.getResources().getDimensionPixelSize(R.dimen.vertical_view_group_height);
		// 移动惯性，可以配置
		scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
		staticView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.vertical_view_group_view, null);
		firstContentText = (TextView) staticView.findViewById(R.id.first_content_TV);
		secondContentText = (TextView) staticView.findViewById(R.id.second_content_TV);
		secondLayout = (AutoLinearLayout) staticView.findViewById(R.id.al_vertical_view_group_second);
		firstLayout = (AutoLinearLayout) staticView.findViewById(R.id.al_vertical_view_group_first);
		animView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.vertical_view_group_anim_view, null);
		animFirstText = (TextView) animView.findViewById(R.id.anim_first_content_TV);
		animSecondText = (TextView) animView.findViewById(R.id.anim_second_content_TV);
		addView(staticView);
		addView(animView);
		staticView.setVisibility(VISIBLE);
		animView.setVisibility(GONE);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null && items != null && items.size() > 0) {
					// With 3 items and index 4, the listener receives position 1.
					listener.onTabClick(index % items.size());
				}
			}
		});
	}

	private void showNextText() {
		// With three items, index runs 0, 1, 2, 3 and the text shown is item 0, 1, 2, then item 0
		// again.
		index++;
		if (items != null && items.size() > 0) {
			firstLayout.setVisibility(View.GONE);
			secondContentText.setText(items.get(index % items.size()));
		}
	}

	public void scrollToNext() {
		// The previous scroll left the copy at offset itemHeight, so it is reset here for every
		// scroll to start from the top.
		animView.scrollTo(0, 0);
		animSecondText.setText(secondContentText.getText());
		staticView.setVisibility(GONE);
		animView.setVisibility(VISIBLE);
		// 会触发重绘调用computeScroll方法
		scroller.startScroll(animView.getScrollX(), animView.getScrollY(), 0, itemHeight, 1000);
		idle = false;
		showNextText();
		invalidate();
	}

	public void setInterval(long interval) {
		this.intervalMillis = interval;
		// 每隔一段时间滚动一次
		if (items != null && items.size() > 0) {
			// A single item is shown once and no task is posted, so it never scrolls.
			if (items.size() == 1) {
				// 就只有一条消息
				showNextText();
			} else {
				// 移除之前的定时任务
				stopScheduling();
				// 然后再添加
				post(scrollTask);
			}
		}
	}

	public void addItems(List<String> list) {
		// Adding items displays nothing by itself; setInterval must be called afterwards to show
		// the first item and start rotation.
		items.addAll(list);
	}

	public void stopScheduling() {
		removeCallbacks(scrollTask);
	}

	public void setOnClickTabListener(OnTabClickListener listener) {
		this.listener = listener;
	}

	public void clearItems() {
		if (items != null && items.size() > 0) {
			items.clear();
			secondContentText.setText("");
			// Resetting to -1 makes the next showNextText start again at item 0.
			index = -1;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public void computeScroll() {
		// True while the scroll is in progress; each frame applies the current Y and invalidates
		// to get another computeScroll call.
		if (scroller.computeScrollOffset()) {
			animView.scrollTo(0, scroller.getCurrY());
			// 重绘
			invalidate();
		} else if (scroller.isFinished() && !idle) {
			idle = true;
			staticView.setVisibility(VISIBLE);
			animView.setVisibility(GONE);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes the self-reposting task so it does not keep running once the view leaves the
		// window.
		stopScheduling();
		super.onDetachedFromWindow();
	}

	public interface OnTabClickListener {
		void onTabClick(int position);
	}
}

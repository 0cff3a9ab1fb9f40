package com.jalvazo.customerview.marqueelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * 垂直滚动的跑马灯（头条）：一次显示一项，每隔一段时间下一项从下方滚入、当前项向上滚出，循环。
 */
public class MarqueeLayout extends ViewFlipper {

	private static final int INTERVAL = 3000;
	private static final int ANIM_DURATION = 500;

	public MarqueeLayout(Context context) {
		this(context, null);
	}

	public MarqueeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlipInterval(INTERVAL);
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		in.setDuration(ANIM_DURATION);
		Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		out.setDuration(ANIM_DURATION);
		setInAnimation(in);
		setOutAnimation(out);
	}

	public <T> void setAdapter(MarqueeAdapter<T> adapter) {
		stopFlipping();
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = inflater.inflate(adapter.getItemLayoutId(), this, false);
			adapter.bindView(view, i, adapter.getItem(i));
			addView(view);
		}
	}

	/** 开始滚动（多于一项时） */
	public void start() {
		if (getChildCount() > 1) {
			startFlipping();
		}
	}
}

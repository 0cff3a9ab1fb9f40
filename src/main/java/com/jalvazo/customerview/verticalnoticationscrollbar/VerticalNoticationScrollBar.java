package com.jalvazo.customerview.verticalnoticationscrollbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvazo.customerview.R;

import java.util.List;

/**
 * 垂直滚动的公告栏：左边“公告”标签，右边一条条公告轮流向上滚动（SwitchViewGroup）；
 * 可设为显示一段时间后自动隐藏。点击公告栏的任何位置都交给setOnClickListener设置的监听。
 */
public class VerticalNoticationScrollBar extends LinearLayout {

	/** 两条公告之间的间隔(ms) */
	private static final long SWITCH_INTERVAL = 3000L;

	private final SwitchViewGroup switchViewGroup;
	private boolean autoHidden;

	private final Runnable hideTask = new Runnable() {
		@Override
		public void run() {
			stop();
			setVisibility(GONE);
		}
	};

	public VerticalNoticationScrollBar(Context context) {
		this(context, null);
	}

	public VerticalNoticationScrollBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int height = context.getResources().getDimensionPixelSize(R.dimen.vertical_view_group_height);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				context.getResources().getDisplayMetrics());
		setPadding(padding, 0, padding, 0);

		TextView label = new TextView(context);
		label.setText(R.string.cview_notice_label);
		label.setTextColor(Color.WHITE);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		label.setPadding(0, 0, padding, 0);
		addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		switchViewGroup = new SwitchViewGroup(context);
		addView(switchViewGroup, new LayoutParams(0, height, 1.0f));
	}

	/** 背景色（颜色资源id） */
	public void setScrollBarBackgroudColor(int colorResId) {
		setBackgroundColor(getResources().getColor(colorResId));
	}

	/** 是否在显示时长(setShowDuration)过后自动隐藏 */
	public void setAutoHidden(boolean autoHidden) {
		this.autoHidden = autoHidden;
	}

	/** 设置公告并开始滚动 */
	public void setContents(List<String> contents) {
		switchViewGroup.stopScheduling();
		switchViewGroup.clearItems();
		switchViewGroup.addItems(contents);
		switchViewGroup.setInterval(SWITCH_INTERVAL);
	}

	/** 同setContents */
	public void setNotifications(List<String> notifications) {
		setContents(notifications);
	}

	/** 显示时长(ms)，自动隐藏时从此刻起算 */
	public void setShowDuration(long showDuration) {
		removeCallbacks(hideTask);
		if (autoHidden) {
			postDelayed(hideTask, showDuration);
		}
	}

	/** 同setShowDuration */
	public void setDisplayDuration(long displayDuration) {
		setShowDuration(displayDuration);
	}

	/** 停止滚动和自动隐藏 */
	public void stop() {
		switchViewGroup.stopScheduling();
		removeCallbacks(hideTask);
	}

	@Override
	public void setOnClickListener(final OnClickListener listener) {
		super.setOnClickListener(listener);
		// 公告滚动区自己处理点击，点到它时也交给listener
		switchViewGroup.setOnClickTabListener(new SwitchViewGroup.OnTabClickListener() {
			@Override
			public void onTabClick(int position) {
				if (listener != null) {
					listener.onClick(VerticalNoticationScrollBar.this);
				}
			}
		});
	}
}

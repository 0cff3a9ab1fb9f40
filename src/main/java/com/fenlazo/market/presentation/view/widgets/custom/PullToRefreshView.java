package com.fenlazo.market.presentation.view.widgets.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新容器:内容(列表/表格)写在它里面,内容在顶部时下拉出现头部,松开后刷新
 */
public class PullToRefreshView extends LinearLayout {

	/** 上次刷新时间的存储键前缀,按 id 区分不同页面 */
	private static final String UPDATED_AT = "updated_at";

	private final TextView headerView;
	private final int headerHeight;
	private final int touchSlop;
	private final SharedPreferences preferences;
	private View contentView;
	private PullToRefreshListener listener;
	private int refreshId = -1;
	private boolean refreshing = false;
	private boolean pulling = false;
	private float downY;
	private float lastY;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setText("下拉可以刷新");
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		contentView = getChildAt(0);
		LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		headerParams.topMargin = -headerHeight;
		addView(headerView, 0, headerParams);
	}

	/**
	 * 设置刷新监听
	 *
	 * @param listener 监听器
	 * @param id       页面标识,用于分别记录上次刷新时间
	 */
	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		this.listener = listener;
		this.refreshId = id;
	}

	/**
	 * 刷新完成,收起头部并记录刷新时间
	 */
	public void finishRefreshing() {
		refreshing = false;
		preferences.edit().putLong(UPDATED_AT + refreshId, System.currentTimeMillis()).apply();
		headerView.setText("下拉可以刷新");
		scrollTo(0, 0);
	}

	private String lastUpdatedText() {
		long updatedAt = preferences.getLong(UPDATED_AT + refreshId, -1);
		if (updatedAt == -1) {
			return "暂未更新过";
		}
		return "上次更新于" + DateUtils.getRelativeTimeSpanString(updatedAt);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = e.getRawY();
			return false;
		case MotionEvent.ACTION_MOVE:
			float deltaY = e.getRawY() - downY;
			if (!refreshing && deltaY > touchSlop && isContentAtTop()) {
				pulling = true;
				lastY = e.getRawY();
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pulling) {
				int scroll = Math.min(0, getScrollY() + (int) ((lastY - e.getRawY()) / 2));
				lastY = e.getRawY();
				headerView.setText((-scroll >= headerHeight ? "释放立即刷新" : "下拉可以刷新") + "\n" + lastUpdatedText());
				scrollTo(0, scroll);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling) {
				pulling = false;
				if (-getScrollY() >= headerHeight) {
					refreshing = true;
					headerView.setText("正在刷新...");
					scrollTo(0, -headerHeight);
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					scrollTo(0, 0);
				}
			}
			return true;
		default:
			return true;
		}
	}

	private boolean isContentAtTop() {
		if (contentView instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) contentView;
			if (list.getChildCount() == 0) {
				return true;
			}
			return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		return contentView == null || contentView.getScrollY() == 0;
	}

	/**
	 * 下拉刷新监听
	 */
	public interface PullToRefreshListener {
		void onRefresh();
	}
}

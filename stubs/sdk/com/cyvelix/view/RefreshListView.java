// Stand-in for the customer-service SDK's RefreshListView: a ListView with a pull-to-refresh header (pulled down
// from the top and let go: OnRefreshListener.onRefresh) and a footer that says loading / no more; scroll events are
// handed to the SDK's OnScrollChangeListener / OnScrollStateListener.
package com.cyvelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelix.callback.OnScrollStateListener;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private TextView headerView;
    private TextView footerView;
    private OnRefreshListener onRefreshListener;
    private com.cyvelix.callback.OnScrollChangeListener onScrollChange; // (View has its own OnScrollChangeListener)
    private OnScrollStateListener onScrollState;
    private boolean refreshEnabled = true;
    private boolean refreshing;
    private float downY = -1;

    public RefreshListView(Context context) {
        super(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TextView line(String text) {
        TextView view = new TextView(getContext());
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    /** Adds the header and the footer; call before setAdapter. */
    public void initialize() {
        headerView = line("下拉刷新");
        headerView.setVisibility(View.GONE);
        footerView = line("");
        footerView.setVisibility(View.GONE);
        addHeaderView(headerView, null, false);
        addFooterView(footerView, null, false);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setOnScrollChange(com.cyvelix.callback.OnScrollChangeListener listener) {
        this.onScrollChange = listener;
    }

    public void setOnScrollState(OnScrollStateListener listener) {
        this.onScrollState = listener;
    }

    /** Whether pulling down refreshes. */
    public void setRefresh(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void refreshComplete() {
        refreshing = false;
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
    }

    public void setFooterViewLoadingData() {
        footerView.setText("正在加载...");
        footerView.setVisibility(View.VISIBLE);
    }

    public void setFooterViewNoData() {
        footerView.setText("没有更多了");
        footerView.setVisibility(View.VISIBLE);
    }

    public void setFooterViewInvisible() {
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    public void setFooterViewInvisibleWithAnim() {
        footerView.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                footerView.setVisibility(View.GONE);
                footerView.setAlpha(1f);
            }
        }).start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (refreshEnabled && downY >= 0 && ev.getY() - downY > 20 * getResources().getDisplayMetrics().density
                        && headerView != null) {
                    headerView.setText("松开刷新");
                    headerView.setVisibility(View.VISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (headerView != null && headerView.getVisibility() == View.VISIBLE && !refreshing) {
                    refreshing = true;
                    headerView.setText("正在刷新...");
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollState != null) {
            onScrollState.onScrollStateChange(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onScrollChange != null) {
            onScrollChange.onScrollChange(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}

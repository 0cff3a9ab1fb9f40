// Stand-in for the customer-service SDK's RefreshListView scroll callback (positions).
package com.cyvelix.callback;

import android.widget.AbsListView;

public interface OnScrollChangeListener {
    void onScrollChange(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}

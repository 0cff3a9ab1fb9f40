// Stand-in for the customer-service SDK's RefreshListView scroll-state callback.
package com.cyvelix.callback;

import android.widget.AbsListView;

public interface OnScrollStateListener {
    void onScrollStateChange(AbsListView listView, int scrollState);
}

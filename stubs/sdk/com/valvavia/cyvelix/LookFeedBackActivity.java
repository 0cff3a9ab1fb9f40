// Stand-in for the customer-service SDK's "my feedback" screen (tickets kept by the SDK's service): the stand-in
// service keeps none, so it says so.
package com.valvavia.cyvelix;

import android.widget.TextView;

public class LookFeedBackActivity extends BaseActivity {

    @Override
    protected String getLayoutName() {
        return "kf5_activity_help_center_details";
    }

    @Override
    protected void initData() {
        hideTitleRight();
        setTitleText("我的反馈");
        ((TextView) findViewByName("kf5_help_center_details_content")).setText("暂无反馈");
    }
}

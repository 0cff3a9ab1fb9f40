// Stand-in for the customer-service SDK's base screen (com.valvavia.cyvelix.BaseActivity): sets the layout the
// screen names (getLayoutName) and finds its views by resource name, as the SDK does with its own resources
// (kf5_* in the app's res); the title bar: back (kf5_return_img), title (kf5_title), right text (kf5_right_text_view).
// Order: layout, title bar, initWidgets(), initData().
package com.valvavia.cyvelix;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

    protected Activity activity;
    protected View titleLeftView;
    protected TextView titleTextView;
    protected TextView titleRightView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(getLayoutId(getLayoutName()));
        titleLeftView = findViewByName("kf5_return_img");
        titleTextView = (TextView) findViewByName("kf5_title");
        titleRightView = (TextView) findViewByName("kf5_right_text_view");
        titleLeftView.setOnClickListener(this);
        titleRightView.setOnClickListener(this);
        initWidgets();
        initData();
    }

    /** The name of the screen's layout. */
    protected abstract String getLayoutName();

    protected void initWidgets() {
    }

    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v == titleLeftView) {
            finish();
        }
    }

    public View findViewByName(String name) {
        return findViewById(getResources().getIdentifier(name, "id", getPackageName()));
    }

    public int getLayoutId(String name) {
        return getResources().getIdentifier(name, "layout", getPackageName());
    }

    public int getDimenId(String name) {
        return getResources().getIdentifier(name, "dimen", getPackageName());
    }

    public int getColorByName(String name) {
        return getResources().getColor(getResources().getIdentifier(name, "color", getPackageName()));
    }

    protected void setTitleText(String title) {
        titleTextView.setText(title);
    }

    protected void hideTitleLeft() {
        titleLeftView.setVisibility(View.GONE);
    }

    protected void hideTitleRight() {
        titleRightView.setVisibility(View.GONE);
    }

    protected void setTitleRightText(String text) {
        titleRightView.setText(text);
        titleRightView.setVisibility(View.VISIBLE);
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void showRequestError() {
        showToast("网络请求失败,请稍后重试");
    }
}

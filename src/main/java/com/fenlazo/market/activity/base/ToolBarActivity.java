/*
 * Base activity that wraps every content view in one layout holding a shared title bar, the
 * content below it, and an overlaid state page for loading, empty and network-error states.
 * setContentView builds this tree, binds the bar and state widgets into fields, and applies
 * defaults: the right area is invisible, the bar is white, and the left area finishes the
 * activity. The show and hide methods switch the state page and its three panels, and the bar
 * setters change single bar widgets. These fields stay null until setContentView has run, so
 * subclasses must call it before any setter or state method.
 */
package com.fenlazo.market.activity.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvazo.customerview.autolayout.AutoRelativeLayout;
import com.fenlazo.market.R;
import com.fenlazo.market.appbase.util.StatusBarUtil;

public class ToolBarActivity extends AppCompatActivity {
    /**
     * Root of the inflated toolbar layout, taken from the view passed to bindTitleBarViews.
     */
    private View toolBarView;//toolbar布局
    /**
     * Parent of the three state panels; while it is GONE no panel shows, whatever the panels' own
     * visibility is.
     */
    private View stateView;//状态的父布局
    protected RelativeLayout titleBarLayout;//工具栏布局
    private LinearLayout leftClickLayout;//工具栏左侧布局
    private ImageView leftIcon;//工具栏左侧图标
    private TextView leftText;//工具栏左侧文字
    private TextView centerTitle;//工具栏中间标题
    private LinearLayout rightClickLayout;//工具栏右侧布局
    private ImageView rightIcon;//工具栏右侧图标
    private TextView rightText;//工具栏右侧文字
    private View pixelLine;//工具栏分割线
    private LinearLayout loadingLayout;//加载状态布局
    private TextView loadingText;//加载状态文字
    private LinearLayout noDataLayout;//无数据状态布局
    private TextView noDataText;//无数据文字
    private LinearLayout networkErrorLayout;//网络异常布局
    private TextView networkErrorText;//网络异常文字
    private Button retryButton;//重试按钮


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 绑定工具栏控件
     */
    private void bindTitleBarViews(View parentView) {
        toolBarView = parentView;
        titleBarLayout = (RelativeLayout) parentView.findViewById(R.id.rl_title_bar);
        leftClickLayout = (LinearLayout) parentView.findViewById(R.id.ll_title_bar_left_click);
        leftIcon = (ImageView) parentView.findViewById(R.id.iv_title_bar_left_icon);
        leftText = (TextView) parentView.findViewById(R.id.tv_title_bar_left_text);
        centerTitle = (TextView) parentView.findViewById(R.id.tv_title_bar_center_title);
        rightClickLayout = (LinearLayout) parentView.findViewById(R.id.ll_title_bar_right_click);
        rightIcon = (ImageView) parentView.findViewById(R.id.iv_title_bar_right_icon);
        rightText = (TextView) parentView.findViewById(R.id.tv_title_bar_right_text);
        pixelLine = parentView.findViewById(R.id.view_one_pixel_line);
    }

    /**
     * 绑定状态页控件
     */
    private void bindLoadingViews(View parentView) {
        // Runs on the state page root before it is attached; after binding it sets that root to
        // GONE, so the screen starts with no state showing.
        loadingLayout = (LinearLayout) parentView.findViewById(R.id.ll_loadding_activity_state_loading);
        loadingText = (TextView) parentView.findViewById(R.id.tv_loadding_activity_state_loading_text);
        noDataLayout = (LinearLayout) parentView.findViewById(R.id.ll_loadding_activity_state_nodata);
        noDataText = (TextView) parentView.findViewById(R.id.tv_loadding_activity_state_nodata_text);
        networkErrorLayout = (LinearLayout) parentView.findViewById(R.id.ll_loadding_activity_state_network_error);
        networkErrorText = (TextView) parentView.findViewById(R.id.tv_loadding_activity_state_network_error_text);
        retryButton = (Button) parentView.findViewById(R.id.btn_loadding_activity_state_network_error_retry);
        //默认全部隐藏
        parentView.setVisibility(View.GONE);
    }

    /**
     * 获取重试按钮对象
     */
    public Button getRetryButton() {
        // Null until setContentView has bound the state page; no click listener is set on it in
        // this class, so callers attach their own retry handler.
        return retryButton;
    }

    /**
     * 获取标题TextView对象,对标题进行动态设置修改
     *
     * @return 标题TextView
     */
    public TextView getTitleView() {
        return centerTitle;
    }

    /**
     * 获取标题左边可点击布局View事件
     *
     * @return 标题左边可点击布局
     */
    public LinearLayout getLeftClickLayout() {
        return leftClickLayout;
    }

    /**
     * 获取标题右边可点击布局View事件
     *
     * @return 标题右边可点击布局
     */
    public LinearLayout getRightClickLayout() {
        return rightClickLayout;
    }

    /**
     * 设置标题右边图标的背景资源
     */
    public void setRightIconResource(int resouceId) {
        rightIcon.setBackgroundResource(resouceId);
    }

    /**
     * 设置工具栏左侧布局是否可见
     *
     * @param visible true为可见,false不可见
     */
    public void setLeftClickVisible(boolean visible) {
        if (visible) {
            leftClickLayout.setVisibility(View.VISIBLE);
        } else {
            leftClickLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置工具栏左侧文字是否可见
     *
     * @param visible true为可见,false不可见
     */
    public void setLeftTextVisible(boolean visible) {
        if (visible) {
            leftText.setVisibility(View.VISIBLE);
        } else {
            leftText.setVisibility(View.GONE);
        }
    }

    /**
     * 显示正在加载的状态提示
     *
     * @param text 提示内容
     */
    public void showLoading(String text) {
        // Shows the parent and leaves only the loading panel visible; showNoData and both network
        // error methods use the same pattern, each setting all three panels so exactly one is
        // visible.
        stateView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        loadingText.setText(text);
    }

    /**
     * 设置默认的加载状态提示
     */
    public void showDefaultLoading() {
        stateView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        // Same result as showLoading("正在加载...").
        loadingText.setText("正在加载...");
    }

    /**
     * 隐藏标题栏
     */
    public void hideTitleBar() {
        // This is the only bar method that checks for null, so it can be called before
        // setContentView; the other bar setters would throw NullPointerException then.
        if (null != titleBarLayout) {
            titleBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示网络异常的界面和文字
     *
     * @param message 要显示的提示
     */
    public void showNetworkErrorMessage(String message) {
        stateView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.VISIBLE);
        networkErrorText.setText(message);
        // The label is reset on every call, which replaces any custom text set on the retry button
        // earlier.
        retryButton.setText("重试");
    }

    /**
     * 显示没有数据提示的状态页
     *
     * @param text 要显示的文字
     */
    public void showNoData(String text) {
        stateView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        networkErrorLayout.setVisibility(View.GONE);
        noDataText.setText(text);
    }

    /**
     * 设置工具栏右侧图标是否可见
     *
     * @param visible true为可见,false不可见
     */
    public void setRightIconVisible(boolean visible) {
        if (visible) {
            rightIcon.setVisibility(View.VISIBLE);
        } else {
            rightIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 显示默认的网络异常状态提示
     */
    public void showNetworkError() {
        stateView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.VISIBLE);
        networkErrorText.setText("网络异常,点击按钮重试");
        retryButton.setText("重试");
    }

    /**
     * 隐藏无数据状态提示
     */
    public void hideEmptyState() {
        // Hiding the parent hides the loading and error panels as well, but only the no-data panel
        // is set to GONE; the next show method resets all three anyway.
        stateView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
    }

    /**
     * 隐藏所有状态
     */
    public void hideAllStates() {
        stateView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
    }

    /**
     * 设置右侧文字内容是否显示
     *
     * @param visible 显示true隐藏false
     */
    public void setRightTextVisible(boolean visible) {
        if (visible) {
            rightText.setVisibility(View.VISIBLE);
        } else {
            rightText.setVisibility(View.GONE);
        }
    }

    /**
     * 设置右侧文字内容
     *
     * @param text 对应内容
     */
    public void setRightText(String text) {
        // setContentView leaves the right area INVISIBLE, so setting text makes the whole right
        // area visible again; both hidden states are checked so either one is undone.
        if (rightClickLayout.getVisibility() == View.GONE || rightClickLayout.getVisibility() == View.INVISIBLE) {
            rightClickLayout.setVisibility(View.VISIBLE);
        }
        rightText.setText(text);
    }

    /**
     * 设置左侧文字内容
     *
     * @param text 对应内容
     */
    public void setLeftText(String text) {
        leftText.setText(text);
    }

    /**
     * 设置工具栏背景颜色
     *
     * @param resourceId 资源id
     */
    public void setTitleBarBackground(int resourceId) {
        titleBarLayout.setBackgroundResource(resourceId);
    }

    /**
     * 设置中间标题
     *
     * @param title 标题文字
     */
    public void setCenterTitle(String title) {
        centerTitle.setText(title);
    }

    /**
     * 设置工具栏左侧图标的背景(不是图标,而且图标图片)
     *
     * @param resouceId 图标对应的背景图片id
     */
    public void setLeftIconBackground(int resouceId) {
        leftIcon.setBackgroundResource(resouceId);
    }

    /**
     * 设置工具栏右侧点击View是否可见
     */
    public void setRightClickVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the space the right area takes in the bar layout.
        if (visible) {
            rightClickLayout.setVisibility(View.VISIBLE);
        } else {
            rightClickLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置状态栏颜色
     */
    protected void setStatusBarColor(int color_id) {
        //沉浸式状态栏
        StatusBarUtil.setColor(this, (getResources().getColor(color_id)));
    }

    /**
     * 设置状态栏默认颜色
     */
    protected void setDefaultStatusBar() {
        //沉浸式状态栏
        StatusBarUtil.setColor(this, (getResources().getColor(R.color.light_title_grey)));
    }

    /**
     * 监听返回事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action bar's home/up item; selecting it closes the activity, as
        // the left click area does.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with a null root, so the layout's root layout_ attributes are not applied; the
        // View overload below gives it MATCH_PARENT params.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null, false));
    }

    @Override
    public void setContentView(View view) {
        // Builds the wrapper: toolbar at index 0, content below it, and the state page added last
        // so it draws above the content, centered and filling the parent.
        RelativeLayout parentLayout = new RelativeLayout(this);
        // 添加标题栏
        View rlTitle = LayoutInflater.from(this).inflate(R.layout.toolbar, null);
        // The BELOW rule needs an id on the toolbar view; without it the content would start at
        // the top and overlap the bar.
        rlTitle.setId(R.id.id_app_title);
        parentLayout.addView(rlTitle, 0);

        // 添加主要内容
        AutoRelativeLayout.LayoutParams lp = new AutoRelativeLayout.LayoutParams(AutoRelativeLayout.LayoutParams.MATCH_PARENT, AutoRelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, rlTitle.getId());
        parentLayout.addView(view, lp);

        //添加网络问题等状态页
        lp = new AutoRelativeLayout.LayoutParams(AutoRelativeLayout.LayoutParams.MATCH_PARENT, AutoRelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // bindLoadingViews hides this page before it is attached, so no state shows until a show
        // method runs.
        stateView = LayoutInflater.from(this).inflate(R.layout.loading_activity_state, null);
        bindLoadingViews(stateView);
        parentLayout.addView(stateView, lp);
        super.setContentView(parentLayout);
        // Bound after the tree is attached; the three defaults below use these fields, so they
        // must follow this call.
        bindTitleBarViews(rlTitle);
        //工具栏右侧点击view默认隐藏
        setRightClickVisible(false);
        //工具栏默认颜色
        setTitleBarBackground(R.color.white);
        //设置默认的返回键点择事件
        leftClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setTitle(int titleId) {
        // Overrides Activity.setTitle so a string-resource title goes to the centered TextView of
        // the custom bar.
        centerTitle.setText(getString(titleId));
    }

    @Override
    public void setTitleColor(int textColor) {
        // textColor must be a string resource whose value is a color string such as "#FF0000";
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        centerTitle.setTextColor(Color.parseColor(getString(textColor)));
    }
}

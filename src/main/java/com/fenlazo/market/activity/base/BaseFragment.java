/*
 * Base fragment that lays a shared state overlay (loading, no data, network error) over the
 * subclass's content. A subclass builds its root with createContentView, which wraps the inflated
 * content and the state layout in one RelativeLayout and keeps references to the overlay's parts.
 * The show methods then make one panel visible, and hideState hides the whole overlay. These
 * methods use fields set in createContentView, so they must be called only after it. getContext
 * falls back to the application object until onAttach records the host activity.
 */
package com.fenlazo.market.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvazo.customerview.autolayout.AutoRelativeLayout;
import com.fenlazo.market.R;
import com.fenlazo.market.presentation.application.MyAppLication;

public abstract class BaseFragment extends Fragment
{
    private View stateView;

    private LinearLayout loadingLayout;
    private TextView loadingText;

    private LinearLayout noDataLayout;
    private TextView noDataText;

    private LinearLayout networkErrorLayout;
    private TextView networkErrorText;
    private Button retryButton;

    private Activity hostActivity;

    /**
     * 状态码(无数据,网络状态)
     */
    public int state = 0;

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    /**
     * 初始化视图
     *
     * @param view
     */
    protected abstract void initViews(View view);

    /**
     * 初始化参数
     */
    protected abstract void initParams();

    /**
     * 初始化监听器
     */
    protected abstract void initListeners();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * Collects the overlay's panels, then hides the whole overlay, so the content shows until a
     * show method runs.
     */
    private void initStateViews(View view)
    {
        loadingLayout = (LinearLayout) view.findViewById(R.id.ll_loadding_activity_state_loading);
        loadingText = (TextView) view.findViewById(R.id.tv_loadding_activity_state_loading_text);
        noDataLayout = (LinearLayout) view.findViewById(R.id.ll_loadding_activity_state_nodata);
        noDataText = (TextView) view.findViewById(R.id.tv_loadding_activity_state_nodata_text);
        networkErrorLayout = (LinearLayout) view.findViewById(R.id.ll_loadding_activity_state_network_error);
        networkErrorText = (TextView) view.findViewById(R.id.tv_loadding_activity_state_network_error_text);
        retryButton = (Button) view.findViewById(R.id.btn_loadding_activity_state_network_error_retry);
        view.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Returns the base result unchanged; the overlay is added only when a subclass builds its
        // root through createContentView.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public View createContentView(int contentViewResID, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        RelativeLayout relativeLayout = new RelativeLayout(getActivity());

        // Inflated against container with attachToRoot false, so the container's layout params
        // apply while the view goes into the wrapper instead.
        View contentView = inflater.inflate(contentViewResID, container, false);
        relativeLayout.addView(contentView);

        AutoRelativeLayout.LayoutParams params = new AutoRelativeLayout.LayoutParams(AutoRelativeLayout.LayoutParams.MATCH_PARENT, AutoRelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        stateView = inflater.inflate(R.layout.loading_activity_state, container, false);
        initStateViews(stateView);
        // Added after the content, so it is drawn above it; with MATCH_PARENT and centered, it
        // covers the content whenever it is visible.
        relativeLayout.addView(stateView, params);

        return relativeLayout;
    }

    public void showLoading()
    {
        stateView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        // Always uses the fixed loading text; showLoadingWithText lets the caller choose the
        // message.
        loadingText.setText("正在加载...");
    }

    public void showLoadingWithText(String msg)
    {
        stateView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        loadingText.setText(msg);
    }

    public void hideState()
    {
        stateView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
    }

    public void showNoData(String msg)
    {
        stateView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        networkErrorLayout.setVisibility(View.GONE);
        noDataText.setText(msg);
    }

    public void showNetworkError()
    {
        stateView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.VISIBLE);
        networkErrorText.setText("网络异常,点击按钮重试");
        // Only the texts are set; the retry click handling is left to the subclass through
        // getRetryButton.
        retryButton.setText("重试");
    }

    public void showNetworkErrorWithText(String msg)
    {
        stateView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.VISIBLE);
        networkErrorText.setText(msg);
        retryButton.setText("重试");
    }

    public Button getRetryButton()
    {
        return retryButton;
    }

    @Override
    public Context getContext()
    {
        // Before onAttach, and whenever hostActivity is null, it returns the application object
        // from MyAppLication.i().
        return hostActivity == null ? MyAppLication.i() : hostActivity;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Records the activity from getActivity() right after the base attach, and getContext uses
        // it from then on.
        hostActivity = getActivity();
    }
}

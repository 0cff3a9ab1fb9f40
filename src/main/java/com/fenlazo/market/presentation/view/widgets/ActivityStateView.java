package com.fenlazo.market.presentation.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlazo.market.R;

/**
 * 页面状态视图:正在加载 / 暂无数据 / 网络异常(点击重试)
 * <p>
 * 状态码: 1 正在加载, 2 暂无数据, 3 网络异常
 */
public class ActivityStateView extends LinearLayout {

	private LinearLayout loadingLayout;// 加载状态布局
	private TextView loadingText;// 加载状态文字
	private LinearLayout noDataLayout;// 无数据状态布局
	private TextView noDataText;// 无数据文字
	private LinearLayout networkErrorLayout;// 网络异常布局
	private TextView networkErrorText;// 网络异常文字
	private Button retryButton;// 重试按钮

	private String noDataMessage = "暂无数据";

	public ActivityStateView(Context context) {
		this(context, null);
	}

	public ActivityStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		View view = LayoutInflater.from(context).inflate(R.layout.loading_activity_state, this, true);
		loadingLayout = (LinearLayout) view.findViewById(R.id.ll_loadding_activity_state_loading);
		loadingText = (TextView) view.findViewById(R.id.tv_loadding_activity_state_loading_text);
		noDataLayout = (LinearLayout) view.findViewById(R.id.ll_loadding_activity_state_nodata);
		noDataText = (TextView) view.findViewById(R.id.tv_loadding_activity_state_nodata_text);
		networkErrorLayout = (LinearLayout) view.findViewById(R.id.ll_loadding_activity_state_network_error);
		networkErrorText = (TextView) view.findViewById(R.id.tv_loadding_activity_state_network_error_text);
		retryButton = (Button) view.findViewById(R.id.btn_loadding_activity_state_network_error_retry);
		// 点击重试按钮等同点击整个状态视图
		retryButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				performClick();
			}
		});
		setState(1);
	}

	/**
	 * 设置暂无数据时的提示文字
	 */
	public void setNoDataText(String text) {
		noDataMessage = text;
		noDataText.setText(text);
	}

	/**
	 * 切换状态
	 *
	 * @param state 1 正在加载, 2 暂无数据, 3 网络异常
	 */
	public void setState(int state) {
		switch (state) {
		case 1:
			setState(state, "正在加载...");
			break;
		case 2:
			setState(state, noDataMessage);
			break;
		default:
			setState(state, "网络异常,点击按钮重试");
			break;
		}
	}

	/**
	 * 切换状态并设置提示文字
	 */
	public void setState(int state, String text) {
		loadingLayout.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
		noDataLayout.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
		networkErrorLayout.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
		switch (state) {
		case 1:
			loadingText.setText(text);
			break;
		case 2:
			noDataText.setText(text);
			break;
		default:
			networkErrorText.setText(text);
			retryButton.setText("重试");
			break;
		}
	}
}

package com.fenlazo.market.activity.supers;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.fenlazo.market.R;
import com.fenlazo.market.libraries.util.Tools;
import com.fenlazo.market.module.dal.netword.Status;

/**
 * Fragment基类
 * 
 */
public abstract class SuperFragment extends Fragment {

	// 标题栏
	protected ActionBar actionBar;
	private View superBarView;

	public int loadingStatus = 0;

	public SuperFragment() {
	}

	public SuperFragment(ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	public SuperFragment(SherlockFragmentActivity activity) {
		this.actionBar = activity.getSupportActionBar();
	}

	public int getLoadingStatus() {
		return loadingStatus;
	}

	public void setLoadingStatus(int loadingStatus) {
		this.loadingStatus = loadingStatus;
	}

	/**
	 * 初始化标题
	 */
	public void initBar(View view, int title) {
		TextView seedActionTitle = (TextView) view.findViewById(R.id.seed_action_title);
		seedActionTitle.setText(getString(title));
		view.findViewById(R.id.seed_action_bar_back).setVisibility(View.GONE);
		titleBar(view);
	}

	/**
	 * 显示自定义标题栏
	 */
	public void titleBar(View view) {
		if (actionBar == null) {
			actionBar = ((SherlockFragmentActivity) getActivity()).getSupportActionBar();
		}
		superBarView = view;
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(view);
	}

	/** 设置bar */
	public void setBarShow() {
		if (superBarView != null) {
			titleBar(superBarView);
		}
	}

	/**
	 * 加载数据失败弹框
	 */
	public boolean OnStatus(Status status) {
		if (status != null && status.getCode() == 1) {
			AlertDialog.Builder builder = dialog("提示", status.getMessage());
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			return true;
		}
		return false;
	}

	private ProgressDialog dialog = null;

	/** 请求中弹窗 */
	public void showRequestDialog(String msg) {
		dialog = ProgressDialog.show(getActivity(), "提示", msg);
		dialog.setCancelable(true);
	}

	/** 关闭弹窗 */
	public void dismissDialog() {
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	protected AlertDialog.Builder dialog(String title, String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(content);
		if (!Tools.isNull(title)) {
			builder.setTitle(title);
		} else {
			builder.setTitle("提示");
		}
		builder.setCancelable(false);
		return builder;
	}

	/**
	 * 初始化标题
	 */
	protected abstract void initTitleBar();

	/**
	 * 实例化控件
	 */
	protected abstract void initfindViewById(View view);

	/**
	 * 设置监听
	 */
	protected abstract void setListener();

	/**
	 * 初始化数据
	 */
	protected abstract void init();
}

/*
 * An abstract activity base that gives subclasses a custom action-bar title view, alert helpers
 * and one progress dialog. onCreate registers the activity and builds the custom bar before
 * subclass code continues, so the public superSeed* fields are ready after super.onCreate returns.
 * Subclasses implement the five abstract setup methods and call them themselves, as OptionActivity
 * does. OnStatus and showDialog both build their alerts through dialog(title, content).
 */
package com.fenlazo.market.activity.supers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.fenlazo.market.R;
import com.fenlazo.market.libraries.util.Tools;
import com.fenlazo.market.module.dal.netword.Status;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.view.widgets.LargeTouchableAreasImageButton;

/**
 * 公用Activity
 */
public abstract class SuperActivity extends SherlockActivity {

	// 自定义标题使用
	public TextView superSeedActionTitle, superTv_click_right;
	/**
	 * This field and the other public title fields are filled by initBar.
	 */
	public RelativeLayout superSeedRelativeLayout;
	// 标题退出按钮
	public LargeTouchableAreasImageButton superSeedActionBarBack;

	/** 分享内容 */
	public String[] items = new String[] { "分享微信好友", "分享微信朋友圈" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MyAppLication.AddActivity(this);
		
		// After this call the title, back button and right-hand text views exist for subclasses to
		// style.
		initBar();
		
	}

	/**
	 * 加载数据失败弹框
	 * 
	 * @param status
	 * @return
	 */
	public boolean OnStatus(Status status) {
		
		// Code 1 means failure, as in the content pages. Returning true lets callers stop
		// processing, and a null status returns false.
		if(status != null && status.getCode()==1)
		{
			AlertDialog.Builder builder = dialog("提示", status.getMessage());
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
			return true;
		}
		
		return false;
	}
	

	/** 初始化标题 */
	public void initBar() {
		// The inflated bar is installed as the action bar's custom view below; the back button in
		// it finishes this activity.
		View view = View.inflate(this, R.layout.seed_action_bar_layout, null);
		// 进行自定义标题初始化
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.color.white));
		getSupportActionBar().setTitle(getString(R.string.messager_title));
		superSeedRelativeLayout = (RelativeLayout) view
				.findViewById(R.id.seed_relative_layout);
		superSeedActionTitle = (TextView) view
				.findViewById(R.id.seed_action_title);
		superSeedActionBarBack = (LargeTouchableAreasImageButton) view
				.findViewById(R.id.seed_action_bar_back);
		superTv_click_right = (TextView) view.findViewById(R.id.tv_click_right);
		superSeedActionBarBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Showing only the custom view lets the inflated layout take the place of the standard
		// title.
		getSupportActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(view);
	}
	
	/**
	 * A single shared reference: a second showRequestDialog overwrites it, so dismissDialog can
	 * close only the latest one.
	 */
	private ProgressDialog dialog = null;

	/** 请求中弹窗 */
	public void showRequestDialog(String msg) {

		dialog = ProgressDialog.show(this, "提示", msg);

		// Cancelable, so the back key can close the progress dialog.
		dialog.setCancelable(true);
	}

	/** 关闭弹窗 */
	public void dismissDialog() {
		// Any exception thrown by dismiss is ignored.
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {

		}
	}
	

	/**
	 * Uses "提示" when Tools.isNull reports the title as null. The builder is not cancelable, so the
	 * user must press a button.
	 */
	protected AlertDialog.Builder dialog(String title, String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(content);
		if (!Tools.isNull(title)) {
			builder.setTitle(title);
		} else {
			builder.setTitle("提示");
		}
		builder.setCancelable(false);

		return builder;
	}

	/** 通用Dialog */
	public void showDialog(final boolean boo, String title, String content) {
		// With boo false, pressing confirm also finishes the activity; with boo true it only
		// closes the dialog.
		AlertDialog.Builder builder = dialog(title, content);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (!boo) {
					finish();
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public void dialogTitleLineColor(Dialog dialog, int id) {
		Context mContext = dialog.getContext();
		// The framework alertTitle view is found by name at runtime, and the id argument is used
		// as its text color.
		int divierId = mContext.getResources().getIdentifier(
				"android:id/alertTitle", null, null);
		// 分割线id
		TextView divider = (TextView) dialog.findViewById(divierId);
		divider.setTextColor(id);
	}

	/**
	 * 设置监听
	 */
	protected abstract void setListener();

	/**
	 * 初始化标题
	 */
	protected abstract void initTitleBar();

	/**
	 * 实例化控件
	 */
	protected abstract void initfindViewById();

	/**
	 * 初始化数据
	 */
	protected abstract void init();

	/**
	 * 获得Activity
	 * 
	 * @return
	 */
	protected abstract Activity getActivity();

}

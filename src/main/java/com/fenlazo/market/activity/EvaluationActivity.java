/*
 * Lets a user rate an order with a thumbs-up or thumbs-down plus optional text, capped by a
 * watcher at 100, and then posts the rating. onCreate runs the title bar, view lookup, listener
 * and Intent-reading steps in that order. init fills the user id, token and order id from the
 * launching Intent, and the submit path sends them. The two image buttons only set the invoice
 * field and swap their pressed images. The submit button builds a UserEvaluationPostBiz whose
 * callback drives the progress dialog and the result dialogs.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperActivity;
import com.fenlazo.market.libraries.util.Tools;
import com.fenlazo.market.libraries.util.monitor.LoginMonitor;
import com.fenlazo.market.module.dal.netword.Page;
import com.fenlazo.market.module.dal.netword.Status;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.model.biz.BaseBizCallback;
import com.fenlazo.market.presentation.model.biz.UserEvaluationPostBiz;
import com.fenlazo.market.presentation.view.widgets.watcher.MaxLengthWatcher;

/*****
 * 商家评价
 ***/
public class EvaluationActivity extends SuperActivity implements
		View.OnClickListener {
	private ImageView iv_good, iv_bad;
	private Button btn_submit_evaluation;
	private String userid, token;
	private String orderid;
	private EditText ed_evaluation_content;
	private TextView tv_max_length;
	/**
	 * Rating code: it stays null until a thumb is tapped, then holds "1" for good or "2" for bad,
	 * and the last tap wins.
	 */
	private String invoice = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.evaluation_layout);
		MyAppLication.AddActivity(this);
		initTitleBar();
		initfindViewById();
		setListener();
		init();
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	public void initTitleBar() {
		superSeedActionTitle.setBackgroundResource(R.drawable.xin_releases);
		superSeedRelativeLayout
				.setBackgroundResource(R.drawable.main_action_bar_background);
		superSeedActionBarBack
				.setBackgroundResource(R.drawable.detail_progress_cancel_press);
	}

	@Override
	protected void initfindViewById() {
		iv_good = (ImageView) this.findViewById(R.id.iv_good);
		iv_bad = (ImageView) this.findViewById(R.id.iv_bad);
		btn_submit_evaluation = (Button) this
				.findViewById(R.id.btn_submit_evaluation);
		ed_evaluation_content = (EditText) this
				.findViewById(R.id.ed_evaluation_content);
		tv_max_length = (TextView) this.findViewById(R.id.tv_max_length);
		// The MaxLengthWatcher gets limit 100 and both tv_max_length and the EditText, so it can
		// only be attached here, after both views have been found.
		ed_evaluation_content
				.addTextChangedListener(new MaxLengthWatcher(getActivity(),
						tv_max_length, 100, ed_evaluation_content));
	}

	@Override
	protected void setListener() {
		iv_good.setOnClickListener(this);
		iv_bad.setOnClickListener(this);
		btn_submit_evaluation.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// Extras missing from the Intent come back as null and are passed unchanged to the post
		// request.
		Intent in = getIntent();
		userid = in.getStringExtra("INDENT_USER_ID");
		token = in.getStringExtra("INDENT_USER_TOKEN");
		orderid = in.getStringExtra("INDENT_ORDERID");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_good:
			iv_good.setBackgroundResource(R.drawable.good_press);
			iv_bad.setBackgroundResource(R.drawable.bad_releases);
			invoice = "1";
			break;
		case R.id.iv_bad:
			invoice = "2";
			iv_bad.setBackgroundResource(R.drawable.bad_press);
			iv_good.setBackgroundResource(R.drawable.good_releases);
			break;
		case R.id.btn_submit_evaluation:// 提交评价
			// A new request object and callback are built on every tap, even when no rating is
			// chosen and nothing is sent.
			UserEvaluationPostBiz userEvaluationPostBiz = new UserEvaluationPostBiz(
					new BaseBizCallback() {

						@Override
						public void onStart() {
							showRequestDialog("正在提交...");
						}

						@Override
						public void onError(int code) {
							dismissDialog();
							showDialog(true, "提示", "提交失败");
						}

						@Override
						public void ResutCallback(Object obj, Status status,
								Page page) {
							// When OnStatus accepts the status nothing more happens here.
							// Otherwise the title image switches, LoginMonitor.IssuedMonitor(true)
							// is called and the thanks dialog is shown.
							if (OnStatus(status)) {

							} else {
								superSeedActionTitle
										.setBackgroundResource(R.drawable.xin_press);
								LoginMonitor.getInstance().IssuedMonitor(true);
								showDialog(false, "提示", "感谢您的支持\n小橙果会再接再厉哦");
							}
							// Runs after both branches so the progress dialog opened in onStart is
							// closed once a result arrives.
							dismissDialog();
						}
					});
			// With no thumb chosen, the user is told a rating is required and startData is
			// skipped, so onStart's progress dialog never appears.
			if (!Tools.isNull(invoice)) {
				userEvaluationPostBiz.startData(userid, token, orderid,
						invoice, ed_evaluation_content.getText().toString());
			} else {
				showDialog(true, "提示", "必须赞或踩");

			}
			break;
		}
	}
}

/*
 * Lets the user rate an order with one to five stars and tick any number of reasons, then submits
 * the rating. On creation it builds five star images and starts a load task with the order id from
 * the intent. The load result fills the reason list, the store id and the average-score bar. The
 * submit button sends the order id, store id, star count and checked reason keys. The submit task
 * reads the store id set by the load. The ispuah flag from the intent decides whether leaving
 * shows the card dialog or just finishes.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.appbase.util.AbLogUtil;
import com.fenlazo.market.appbase.util.AbStrUtil;
import com.fenlazo.market.appbase.util.AbToastUtil;
import com.fenlazo.market.appbase.util.AbViewUtil;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.ScreenUtils;
import com.fenlazo.market.libraries.util.monitor.OrderMonitor;
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.model.entity.CommentEntity;
import com.fenlazo.market.appbase.view.gridview.MGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/*
 * 评论
 */
public class CommentActivity extends SuperSherlockActivity implements
		View.OnClickListener {

	private BecauseAdapter becauseAdapter;
	private MGridView gv_comment;
	/**
	 * Keys of the currently checked reasons, kept in step by the adapter's checkbox listeners and
	 * sent as a JSON array on submit.
	 */
	private List<String> commentList = new ArrayList<String>();
	private List<CommentEntity> list;// 评论原因list
	private int store_id;// 商家id
	private String orderid;// 订单id
	/**
	 * Read from the INDENT_ISPUSH extra; when true, back and a successful submit go through
	 * getDialog instead of finishing directly.
	 */
	private boolean ispuah;
	private RelativeLayout rl_comment_white_xingxing;// 包含黄色星星的背景(白色的背景)
	private RelativeLayout rl_comment_yellow_xingxing;// 黄色的星星部分(设置宽度)
	private TextView tv_comment_score;// 平均评分
	private LinearLayout ll_comment_xingxing;// 星星
	private Button btn_comment_submit;// 提交评论
	/**
	 * Number of stars chosen, 1 to 5; stays 0 until a star is tapped, and submit refuses to send
	 * while it is 0.
	 */
	private int star;// 星星个数
	private int screenWidth;// 屏幕宽度

	/**
	 * Both tasks are kept in fields so onDestroy can cancel whichever is still running.
	 */
	private NetworkAsyncTask commentAsyncTask;
	private NetworkAsyncTask submitCommentAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_layout);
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
		setTitle("评论");// 设置标题
		getSuperSeedActionBarBack().setOnClickListener(
				new View.OnClickListener() {// back监听

					@Override
					public void onClick(View v) {
						if (ispuah) {
							getDialog(true);
						} else {
							getActivity().finish();
						}
					}
				});
	}

	@Override
	protected void initfindViewById() {
		gv_comment = (MGridView) this.findViewById(R.id.gv_comment);
		rl_comment_white_xingxing = (RelativeLayout) this
				.findViewById(R.id.rl_comment_white_xingxing);
		rl_comment_yellow_xingxing = (RelativeLayout) this
				.findViewById(R.id.rl_comment_yellow_xingxing);
		tv_comment_score = (TextView) this.findViewById(R.id.tv_comment_score);
		ll_comment_xingxing = (LinearLayout) this
				.findViewById(R.id.ll_comment_xingxing);
		btn_comment_submit = (Button) this.findViewById(R.id.btn_comment_submit);
		// Each star is a square of screenWidth / 8 with a 10 px margin on every side, so on a 1080
		// px screen a star is 135 px and the row of five takes 5 × (135 + 20) = 775 px.
		screenWidth = ScreenUtils.getScreenWidth(getActivity());
		// 动态创建星星
		for (int i = 0; i < 5; i++) {
			ImageView imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 8,
					screenWidth / 8);
			params.setMargins(10, 10, 10, 10);
			imageView.setLayoutParams(params);
			imageView.setBackgroundResource(R.drawable.wujiaoxing_bg_white);
			ll_comment_xingxing.addView(imageView);
			// The star's id is its index 0 to 4, which the click handler uses both as the rating
			// and as the split point between yellow and white stars.
			imageView.setId(i);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 记录评星个数
					star = v.getId() + 1;

					// 设置星星是否为黄色
					int count = ll_comment_xingxing.getChildCount();
					// Stars at or before the tapped index turn yellow and the rest white. Tapping
					// the third star (id 2) gives star = 3 with children 0 to 2 yellow and 3 to 4
					// white.
					for (int j = 0; j < count; j++) {
						if (j <= v.getId()) {
							ll_comment_xingxing
									.getChildAt(j)
									.setBackgroundResource(
											R.drawable.wujiaoxing_bg_yellow);
						} else {
							ll_comment_xingxing
									.getChildAt(j)
									.setBackgroundResource(
											R.drawable.wujiaoxing_bg_white);
						}
					}
				}
			});
		}
	}

	@Override
	protected void setListener() {
		btn_comment_submit.setOnClickListener(this);
	}

	@Override
	protected void init() {
		Intent in = this.getIntent();
		orderid = in.getStringExtra("INDENT_ORDERID");
		ispuah = in.getBooleanExtra("INDENT_ISPUSH", false);
		// Type 0 selects the load branch in NetworkAsyncTask; its only parameter is the order id.
		commentAsyncTask = new NetworkAsyncTask(getActivity(), "正在加载...", 0);
		commentAsyncTask.execute(orderid);
	}

	/**
	 * 监听点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comment_submit:
			String other = "";
			// With no reasons checked, other is sent as an empty string rather than an empty JSON
			// array. Two checked keys give a string such as ["k1","k2"].
			if (commentList != null && !commentList.isEmpty()) {
				other = JSON.toJSONString(commentList);
			}
			// 如果有星星，则提交评论
			if (star > 0) {
				submitCommentAsyncTask = new NetworkAsyncTask(getActivity(),
						"正在提交评论...", 1);
				// The argument order must match the casts in doInBackground: String, Integer,
				// Integer, String. store_id is whatever the load response set, and is 0 if that
				// load has not succeeded.
				submitCommentAsyncTask.execute(orderid, store_id, star, other);
			} else {
				AbToastUtil.showToast(getActivity(), "请点评星星");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (commentAsyncTask != null) {
			commentAsyncTask.cancel(true);
		}
		if (submitCommentAsyncTask != null) {
			submitCommentAsyncTask.cancel(true);
		}
		// The lists are dropped only after the tasks are cancelled.
		list = null;
		commentList = null;
	}

	class BecauseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null or empty reason list shows an empty grid.
			return list != null && !list.isEmpty() ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				viewHolder.linearLayout = new LinearLayout(getActivity());
				viewHolder.checkBox = new CheckBox(getActivity());
				viewHolder.checkBox.setTextAppearance(getActivity(),
						R.style.CustomCheckboxTheme);
				convertView = viewHolder.linearLayout;
				viewHolder.linearLayout.setPadding(20, 20, 20, 20);
				viewHolder.linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				viewHolder.linearLayout.addView(viewHolder.checkBox);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final CommentEntity commentEntity = list.get(position);
			// The row is reset to unchecked while the previous row's listener is still attached.
			// Recycling a checked row therefore removes that earlier entity's key from commentList
			// before the new listener replaces it.
			viewHolder.checkBox.setChecked(false);
			viewHolder.checkBox.setText(commentEntity.getValue());
			viewHolder.checkBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								// Keys are added on each check and removed on uncheck. Since a box
								// only fires on a change of state, a key cannot be added twice in
								// a row.
								commentList.add(commentEntity.getKey());
							} else {
								commentList.remove(commentEntity.getKey());
							}
						}
					});
			return convertView;
		}
	}

	class ViewHolder {
		LinearLayout linearLayout;
		CheckBox checkBox;
	}

	private class NetworkAsyncTask extends AnimAsyncTask<Object, Void, String> {

		/**
		 * Selects what the task does: 0 loads the order's comment info, 1 submits the comment.
		 * onPostExecute branches on the same value.
		 */
		private int IssNetLibType = 0;

		public NetworkAsyncTask(Activity activity, String loadingText) {
			super(activity, loadingText);
		}

		public NetworkAsyncTask(Activity activity, String loadingText,
				int IssNetLibType) {
			super(activity, loadingText);
			this.IssNetLibType = IssNetLibType;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Object... params) {
			// s stays null if the request throws HttpRequestException or the type is neither 0 nor
			// 1, and that null is what onPostExecute receives.
			String s = null;
			try {
				if (IssNetLibType == 0) {
					String orderid = (String) params[0];
					s = IssNetLib.getInstance(getActivity()).postStoreComInfo(
							orderid);
				} else if (IssNetLibType == 1) {
					String orderid = (String) params[0];
					int storeid = (Integer) params[1];
					int star = (Integer) params[2];
					String other = (String) params[3];
					s = IssNetLib.getInstance(getActivity()).postComment(
							orderid, storeid, star, other);
				}
			} catch (HttpRequestException e) {
				e.printStackTrace();
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (IssNetLibType == 0) {
				if (!AbStrUtil.isEmpty(result)) {
					try {
						// Both responses have a status object with code and message. Code 1 shows
						// the message in a dialog; any other code reads the rest of the response.
						JSONObject object = JSONObject.parseObject(result);
						JSONObject status = object.getJSONObject("status");
						int code = status.getInteger("code");
						String message = status.getString("message");
						if (code == 1) {
							AbDialogUtil.showDialog(getActivity(), message,
									false);
						} else {
							JSONObject data = object.getJSONObject("data");
							// 商家id
							store_id = data.getInteger("store_id");
							// 平均分
							double avg = data.getDouble("avg");
							data.getString("store_name");
							JSONObject because = data
									.getJSONObject("because");
							// Each non-empty key of because becomes a CommentEntity. The key is
							// what gets submitted, and its string value is the checkbox label. The
							// order follows the parsed object's key set.
							Set<String> set = because.keySet();
							Iterator<String> itt = set.iterator();
							list = new ArrayList<CommentEntity>();
							while (itt.hasNext()) {
								String key = itt.next().toString();
								if (!AbStrUtil.isEmpty(key)) {
									String values = because.getString(key);
									CommentEntity commentEntity = new CommentEntity(
											key, values);
									list.add(commentEntity);
								}
							}
							int viewWidth = AbViewUtil
									.getViewWidth(rl_comment_white_xingxing);
							int viewHeight = AbViewUtil
									.getViewHeight(rl_comment_white_xingxing);
							// The yellow bar's width is the white bar's width scaled by avg out of
							// 5, truncated to int. For example, a 500 px bar with avg 3.6 gives
							// 360 px.
							int score = (int) (viewWidth * avg / 5);
							rl_comment_yellow_xingxing
									.setBackgroundColor(getResources().getColor(
											R.color.orange));
							AbViewUtil.setViewWH(rl_comment_yellow_xingxing,
									score, viewHeight);
							AbLogUtil.i(getActivity(), "getViewWidth===="
									+ viewWidth);
							tv_comment_score.setText(avg + "");
							// The adapter is created only after list is filled, so getView always
							// has the entries it indexes.
							becauseAdapter = new BecauseAdapter();
							gv_comment.setAdapter(becauseAdapter);
						}
					} catch (Exception e) {
					}
				} else {
					AbToastUtil.showToast(getActivity(), "请求失败!");
				}
			} else if (IssNetLibType == 1) {
				if (!AbStrUtil.isEmpty(result)) {
					try {
						JSONObject object = JSONObject.parseObject(result);
						JSONObject status = object.getJSONObject("status");
						int code = status.getInteger("code");
						String message = status.getString("message");
						if (code == 1) {
							AbDialogUtil.showDialog(getActivity(), message,
									false);
						} else {
							// Tells other screens, through OrderMonitor, that order state changed,
							// before the screen closes.
							OrderMonitor.getInstance()
									.IssuedMonitor(true);// 各个界面通知机制
							AbToastUtil.showToast(getActivity(), message);
							commentList.clear();
							// After a successful submit the card dialog is shown as
							// non-cancelable, so the user must choose one of its two buttons.
							if (ispuah) {
								getDialog(false);
							} else {
								getActivity().finish();
							}

						}
					} catch (Exception e) {
					}
				} else {
					AbToastUtil.showToast(getActivity(), "提交失败!");
				}
			}
		}
	}

	/**
	 * Both buttons dismiss the dialog and finish the activity; only the positive one opens the
	 * user's cards screen first. isCancelable is true from the back paths and false after a
	 * submit.
	 */
	public void getDialog(boolean isCancelable) {

		AlertDialog.Builder builder = AbDialogUtil.initDialog(getActivity(), "您获得了一张新卡牌,已存入抢鲜,是否去查看");
		builder.setCancelable(isCancelable);
		builder.setPositiveButton("去查看", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ActivityUtil.startUserCardsActivity(getActivity());
				getActivity().finish();
			}
		});
		builder.setNegativeButton("以后再看",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						getActivity().finish();
					}
				});
		builder.create().show();
	}

	/**
	 * The back key gets the same handling as the title-bar back button. The method returns false
	 * for every key.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (ispuah) {
				getDialog(true);
			} else {
				getActivity().finish();
			}
		}
		return false;
	}
}

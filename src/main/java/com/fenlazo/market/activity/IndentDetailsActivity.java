/*
 * Shows one order's details: a header with the customer phone and a share icon, a list of the
 * ordered goods, and a footer with the price, the pickup deadline, a pay or refund button and
 * contact buttons. onCreate runs initTitleBar, initfindViewById, setListener and init in that
 * order. init reads the UserDto and IndentDto from the intent bundle into fields, wires the header
 * and footer, then starts a type 0 NetworkAsyncTask whose result fills the shared list field that
 * the anonymous BaseAdapter renders. paymentStatus turns the pay status, order status and expiry
 * into the button's text, enabled state and click listener. Clicks start further NetworkAsyncTask
 * types for payment verification (then Alipay or WeChat), refunds and customer service, which
 * leads to chat registration, login and ChatActivity.
 */
package com.fenlazo.market.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.easyandroidanimations.library.ShakeAnimation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.util.AbDateUtil;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.appbase.util.AbStrUtil;
import com.fenlazo.market.appbase.util.AbToastUtil;
import com.fenlazo.market.easemob.chatuidemo.activity.ChatActivity;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.CommonUtil;
import com.fenlazo.market.libraries.util.ScreenUtils;
import com.fenlazo.market.libraries.util.Tools;
import com.fenlazo.market.libraries.util.monitor.IndentMonitor;
import com.fenlazo.market.libraries.util.monitor.OrderMonitor;
import com.fenlazo.market.libraries.util.monitor.ShareMonitor;
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.imageLoader.AnimateFirstDisplayListenerTipsimg;
import com.fenlazo.market.presentation.model.entity.Callcenter;
import com.fenlazo.market.presentation.entity.GoodsArrayEntity;
import com.fenlazo.market.presentation.model.entity.IndentDetailsDto;
import com.fenlazo.market.presentation.model.entity.IndentDto;
import com.fenlazo.market.presentation.model.entity.UserDto;
import com.fenlazo.market.presentation.model.entity.WeiXinPayOrder;
import com.fenlazo.market.presentation.presenter.alipay.AlipayPresenter;
import com.fenlazo.market.presentation.presenter.alipay.PayResult;
import com.fenlazo.market.presentation.presenter.weixin.SendToWX;
import com.fenlazo.market.presentation.view.widgets.ActivityStateView;

import java.util.Date;
import java.util.List;

/**
 * 订单详情
 */
@SuppressLint("NewApi")
public class IndentDetailsActivity extends SuperSherlockActivity {

	/**
	 * 订单详情
	 */
	public static final String INDENT_BUNDLE_KEY = "indent_bundle_key";
	/**
	 * 用户信息
	 */
	public static final String INDENT_USER_KEY = "indent_user_key";
	/**
	 * 订单内容
	 */
	public static final String INDENT_INTENT_KEY = "indent_intent_key";
	/**
	 * 用户Id
	 */
	public static final String INDENT_USER_ID = "INDENT_USER_ID";
	/**
	 * 用户Token
	 */
	public static final String INDENT_USER_TOKEN = "INDENT_USER_TOKEN";
	/**
	 * 订单ID
	 */
	public static final String INDENT_ORDERID = "INDENT_ORDERID";
	/**
	 * 是否来自推送
	 */
	public static final String INDENT_ISPUSH = "INDENT_ISPUSH";

	/**
	 * 空布局状态
	 */
	private ActivityStateView emptyview_state;

	/**
	 * 支付状态按钮
	 */
	private Button btnPayStatus;
	/**
	 * 订单详情数据
	 */
	private List<IndentDetailsDto> list;
	/**
	 * 提货码
	 */
	private TextView detail_order_number;
	/**
	 * 门店
	 */
	private TextView detail_indent_site;
	/**
	 * 点击下单的时间
	 */
	private String createTime = "";
	/**
	 * 用户id
	 */
	private String userid;
	/**
	 * 订单ID
	 */
	private String orderid;
	/**
	 * token
	 */
	private String token;
	/**
	 * 提货码
	 */
	private static String code = "";
	/**
	 * 微店名称
	 */
	private String mStore;
	/**
	 * 订单号
	 */
	private String orderno = "";
	/**
	 * 支付方式 1代表支付宝
	 */
	private int pay_type, payStatus;
	/**
	 * 支付订单结果
	 */
	private int status;
	/**
	 * 显示订单数据
	 */
	private ListView indent_detail_list;
	/**
	 * 客户电话
	 */
	private String phone;
	/**
	 * 订单数据
	 */
	private IndentDto indentDto;
	/**
	 * 用户信息
	 */
	private UserDto userDto;
	/**
	 * 配送状态
	 */
	private int distribution_status;
	/**
	 * 订单总金额
	 */
	private String total;
	/**
	 * 提货时间说明
	 */
	private TextView tv_take_delivery_time;
	/**
	 * 红包分享
	 */
	private ImageView iv_hongbao;
	/**
	 * 加载线程
	 */
	private NetworkAsyncTask orderDetailsAsyncTask, paymentVerificationAsyncTask,
			applyRefundAsyncTask, weiXinAsyncTask, customerAsyncTask;

	/**
	 * 发票
	 */
	private String invoice;
	/**
	 * 邮编
	 */
	private String postcode;
	/**
	 * 完成时间
	 */
	private String completion_time;
	/**
	 * 客服电话
	 */
	private String telphone;

	/**
	 * 宽度
	 */
	private int width;

	/**
	 * Built in init with mPayResultCallback; after a successful type 1 verification it is used for
	 * pay_type 1, 2 and 4.
	 */
	private AlipayPresenter mZhifubaoPresenter;
	/**
	 * 脚部信息
	 */
	private View dwonView;
	// headView 电话提醒
	private View topView;

	/**
	 * The order of the four calls matters: init ends by starting a type 0 task whose onPreExecute
	 * touches emptyview_state, so initfindViewById must run first.
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indent_details_layout);
		MyAppLication.AddActivity(this);
		initTitleBar();
		initfindViewById();
		setListener();
		init();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume; the callbacks passed to the application's logout ignore every
		// outcome.
		logout();
	}

	@Override
	protected Activity getActivity() {
		return IndentDetailsActivity.this;
	}

	/**
	 * 刷新支付状态按钮
	 */
	private void paymentStatus(int payStatus, int status) {
		// createTime is first normalised by orderTime; that result is what the expiry check
		// compares.
		String oldDate = AbDateUtil.orderTime(createTime);
		boolean isOutOfDate = false;
		// Any exception from the check leaves isOutOfDate false, so an unreadable date is treated
		// as a still-valid order.
		try {
			isOutOfDate = AbDateUtil.isOlderOutOfDate(oldDate);
		} catch (Exception e) {

		}
		// A pay status of 0 or below means unpaid. Such an order is either disabled with the
		// expired text or enabled as the pay button. Combinations not matched below leave the
		// button's text and state as they were, but a new listener is still attached.
		if (payStatus > 0) {
			if (payStatus == 1) {
				// Paid and out of date: the label follows distribution_status (0 paid, 1 picked
				// up; any other value keeps the old text), and the button is disabled.
				if (isOutOfDate) {
					if (distribution_status == 0) {
						btnPayStatus.setText("已付款");
					} else if (distribution_status == 1) {
						btnPayStatus.setText("已提货");
					}
					btnPayStatus.setAlpha(0.5f);
					btnPayStatus.setEnabled(false);
				} else {
					// Paid and still valid: status 5 enables the refund request, status 7 shows
					// the refused-refund label disabled.
					if (status == 5) {
						btnPayStatus.setText("申请退款");
						btnPayStatus.setAlpha(1f);
						btnPayStatus.setEnabled(true);
					} else if (status == 7) {
						btnPayStatus.setText("(退款拒绝)已付款");
						btnPayStatus.setAlpha(0.5f);
						btnPayStatus.setEnabled(false);
					}
				}
			} else if (payStatus == 2) {
				if (status == 4) {
					if (isOutOfDate) {
						btnPayStatus.setText("等待退款");
						btnPayStatus.setAlpha(0.5f);
						btnPayStatus.setEnabled(false);
					} else {
						btnPayStatus.setAlpha(0.5f);
						btnPayStatus.setEnabled(false);
						btnPayStatus.setText("等待退款");
					}
				} else if (status == 5) {
					btnPayStatus.setText("已退款");
					btnPayStatus.setAlpha(0.5f);
					btnPayStatus.setEnabled(false);
				} else if (status == 6) {
					btnPayStatus.setText("等待退款");
					btnPayStatus.setAlpha(0.5f);
					btnPayStatus.setEnabled(false);
				}

			}
		} else {
			if (isOutOfDate) {
				btnPayStatus.setText(R.string.index_ordes_expired);
				btnPayStatus.setAlpha(0.5f);
				btnPayStatus.setEnabled(false);
			} else {
				btnPayStatus.setAlpha(1f);
				btnPayStatus.setEnabled(true);
				btnPayStatus.setText(R.string.indent_order_not_pay);
			}
		}

		// A fresh listener is built on every call with the same three values, so click handling
		// matches the text just set; it replaces any earlier listener.
		BtnPayStatusOnClickListener btnPayStatusOnClickListener = new BtnPayStatusOnClickListener(
				payStatus, status, isOutOfDate);
		btnPayStatus.setOnClickListener(btnPayStatusOnClickListener);
	}

	/**
	 * Only two cases act on a click. The first is paid, not expired, with status 5, which opens a
	 * refund confirmation. The second is unpaid and not expired, which starts payment
	 * verification. Every other combination does nothing.
	 */
	private class BtnPayStatusOnClickListener implements View.OnClickListener {
		private int payStatus;
		private int status;
		private boolean isOutOfDate = false;

		public BtnPayStatusOnClickListener(int payStatus, int status,
				boolean isOutOfDate) {
			this.payStatus = payStatus;
			this.status = status;
			this.isOutOfDate = isOutOfDate;
		}

		@Override
		public void onClick(View v) {
			if (payStatus > 0) {
				if (payStatus == 1) {
					if (!isOutOfDate) {
						if (status == 5) {
							AlertDialog.Builder builder = AbDialogUtil.initDialog(
									getActivity(), "是否申请退款");
							builder.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
											// Started only from the positive button;
											// doInBackground reads userid, orderid and token as
											// params 0, 1 and 2.
											applyRefundAsyncTask = new NetworkAsyncTask(
													getActivity(), "正在加载...", 2);
											applyRefundAsyncTask.execute(userid, orderid,
													token);
										}
									});
							builder.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							builder.create().show();
						} else if (status == 7) {

						}
					}

				} else if (payStatus == 2) {
					if (status == 4) {
						if (isOutOfDate) {

						}
					} else if (status == 5) {

					} else if (status == 6) {

					}

				}
			} else {
				if (!isOutOfDate) {
					// The type 1 task posts the second-order check; its onPostExecute then chooses
					// Alipay or WeChat from pay_type.
					paymentVerificationAsyncTask = new NetworkAsyncTask(
							getActivity(), "正在生成订单...", 1);
					paymentVerificationAsyncTask.execute(userid, orderid, token);
				}
			}

		}

	}

	@Override
	protected void initTitleBar() {
		// The right-hand title text is the review entry; init decides its visibility and the
		// OrderMonitor callback hides it.
		superTv_bar_right_text.setText("评论");
		// 设置标题文本
		superSeedActionTitle.setText("订单详情");
		// 评论
		superTv_bar_right_text
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// orderid is read at click time, so it is the value init assigned.
						ActivityUtil.startEvaluationActivity(
								IndentDetailsActivity.this, false, orderid);
					}
				});
	}

	@Override
	protected void initfindViewById() {
		// Only the state view is found here; all other views are found in init.
		emptyview_state = (ActivityStateView) findViewById(R.id.emptyview_state);
	}

	@Override
	protected void setListener() {
		// 注册订单状态监听
		IndentMonitor.getInstance().register(
				new IndentMonitor.IndentMonitorCallback() {
					@Override
					public void AppOperation(boolean is) {
						// 刷选订单最新信息
						paymentStatus(1, 5);
					}
				}, IndentDetailsActivity.class.getName());
		// 注册订单监听
		OrderMonitor.getInstance().register(
				new OrderMonitor.OrderMonitorCallback() {
					@Override
					public void AppOperation(boolean isLogin) {
						if (superTv_bar_right_text != null) {
							superTv_bar_right_text.setVisibility(View.GONE);
						}
					}
				}, IndentDetailsActivity.class.getName());
        // 微信分享成功
		ShareMonitor.getInstance().register(
				new ShareMonitor.ShareMonitorCallback() {
					@Override
					public void AppOperation(boolean isShare) {
						if (iv_hongbao != null) {
							iv_hongbao.setVisibility(View.GONE);
						}
					}
				}, IndentDetailsActivity.class.getName());
	}

	@Override
	protected void init() {
		// 得到屏幕的宽度
		width = ScreenUtils.getScreenWidth(this);
		// The intent must carry a bundle under INDENT_BUNDLE_KEY with both serialized DTOs; they
		// are dereferenced below without checks.
		Intent in = getIntent();
		Bundle bundle = in.getBundleExtra(INDENT_BUNDLE_KEY);
		userDto = (UserDto) bundle.getSerializable(INDENT_USER_KEY);
		indentDto = (IndentDto) bundle.getSerializable(INDENT_INTENT_KEY);
		userid = userDto.getUserid();
		token = userDto.getToken();
		phone = userDto.getPhone();
		orderid = indentDto.getId();
		mStore = indentDto.getStore();
		code = indentDto.getCode();
		payStatus = indentDto.getPay_status();
		createTime = indentDto.getCreate_time();
		orderno = indentDto.getOrder_no();
		pay_type = indentDto.getPay_type();
		status = indentDto.getStatus();
		total = indentDto.getReal_amount();
		distribution_status = indentDto.getDistribution_status();
		invoice = indentDto.getInvoice();
		postcode = indentDto.getPostcode();
		completion_time = indentDto.getCompletion_time();
		telphone = indentDto.getTelphone();

		// Copies the current order id and number onto the shared application object.
		MyAppLication.getInstance().setOrderid(orderid);
		MyAppLication.getInstance().setOrder_no(orderno);

		// The review entry is shown only when a pickup code exists and invoice equals "0".
		if (!Tools.isNull(code) && "0".equals(invoice)) {
			superTv_bar_right_text.setVisibility(View.VISIBLE);
		} else {
			superTv_bar_right_text.setVisibility(View.GONE);
		}
		// 初始化支付宝支付类
		mZhifubaoPresenter = new AlipayPresenter(this, mPayResultCallback);

		// The footer and header are inflated without a parent and added to the list only after
		// their children are wired.
		dwonView = View.inflate(this,
				R.layout.indent_details_dwon, null);

		topView = View.inflate(this, R.layout.phone_layout, null);

		iv_hongbao = (ImageView) topView.findViewById(R.id.iv_hongbao);

		TextView tv_phone = (TextView) topView.findViewById(R.id.tv_phone);

		Button btn_indent_phone = (Button) dwonView
				.findViewById(R.id.btn_indent_phone);

		Button btn_contact_custome = (Button) dwonView
				.findViewById(R.id.btn_contact_custome);
		btn_contact_custome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Whole Unix seconds, boxed to Long; doInBackground casts params[1] back to Long
				// for type 5.
				long time = System.currentTimeMillis() / 1000;
				customerAsyncTask = new NetworkAsyncTask(getActivity(),
						"正在请求小果园客服...",
						5);
				customerAsyncTask.execute(userDto.getUserid(), time);
			}
		});
		// The share icon is decided only when a completion time exists; otherwise the layout's
		// default visibility stays.
		if (!Tools.isNull(completion_time)) {
			// 订单完成时间
			long completionLong = AbDateUtil.getDateByFormat(completion_time,
					"yyyy-MM-dd HH:mm").getTime();
			int day = AbDateUtil.getOffectDay(System.currentTimeMillis(),
					completionLong);

			// It shows when postcode is empty and getOffectDay gives 2 or less, for example 0, 1
			// or 2 days; any larger value hides it.
			if (Tools.isNull(postcode) && day <= 2) {
				iv_hongbao.setVisibility(View.VISIBLE);
			} else {
				iv_hongbao.setVisibility(View.GONE);
			}
		}

		// The dialog lists the single service number; picking it starts ACTION_CALL, and any
		// exception from starting the call, such as a missing call permission, is ignored.
		btn_indent_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Tools.isNull(telphone)) {
					final String[] items = new String[] { telphone, };
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setTitle("客服电话");
					builder.setItems(items,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									try {
										Intent intent = new Intent(
												Intent.ACTION_CALL, Uri
														.parse("tel:"
																+ items[which]));
										startActivity(intent);
									} catch (Exception e) {

									}
								}
							});
					builder.create().show();
				}
			}
		});

		// Six shakes of 100 ms each, run once during init whether or not the icon is visible.
		new ShakeAnimation(iv_hongbao).setNumOfShakes(6).setDuration(100)
				.animate();
		iv_hongbao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sharing is offered only while postcode is empty, matching the visibility rule
				// above.
				if (Tools.isNull(postcode)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setTitle("微信分享");
					builder.setItems(items,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The share link needs userid and orderid. which 0 and 1 pass
									// 0 or 1 as the second argument of sendWebPage, choosing
									// between the two WeChat share targets.
									if (userid != null && orderid != null) {
										String url = "http://mobile.market.example/version/v1/do.php?act=hongbao&fun=gethongbao&userid="
												+ userid
												+ "&orderid="
												+ orderid;
										if (which == 0) {
											SendToWX.sendWebPage("许多鲜果,许诺新鲜",
													0, "我分享了果园红包,快来领吧!",
													R.drawable.hongbao, url);
										} else if (which == 1) {
											SendToWX.sendWebPage("许多鲜果,许诺新鲜",
													1, "我分享了果园红包,快来领吧!",
													R.drawable.hongbao, url);
										}
									}
								}
							});
					builder.create().show();
				}

			}
		});

		TextView indent_details_price = (TextView) dwonView
				.findViewById(R.id.indent_details_price);
		tv_take_delivery_time = (TextView) dwonView
				.findViewById(R.id.tv_take_delivery_time);
		// A pickup deadline is shown only for paid orders with a creation time; otherwise the
		// generic next-day pickup text is used.
		if (!Tools.isNull(createTime) && payStatus == 1) {

			String oldDate = AbDateUtil.orderTime(createTime);
			long longDate = AbDateUtil.getDateByFormat(oldDate,
					"yyyy-MM-dd HH:mm").getTime();
			// 40 hours in milliseconds is 144,000,000, which fits in an int. An order normalised
			// to 10:00 gets a deadline of 02:00 two days later.
			long day2 = 40 * 60 * 60 * 1000;
			longDate = longDate + day2;

			String date = AbDateUtil.getStringByFormat(new Date(longDate),
					"yyyy-MM-dd HH:mm");
			tv_take_delivery_time.setText("请于" + date
					+ "前凭提货码提货。过时未取，小果园可再为您保留2天，但无法保证品质。\n\n若逾期两天后仍未取，订单将作废且无法退款。");
		} else {
			tv_take_delivery_time.setText("支付成功后可于次日11:00-17:00 凭提货码和手机号提货");
		}
		// Must be found before paymentStatus runs at the end of init.
		btnPayStatus = (Button) dwonView.findViewById(R.id.indent_pay_status);
		tv_phone.setText(getString(R.string.phone_number_title, phone));
		indent_details_price.setText(getString(R.string.indent_price_text,
				total));

		indent_detail_list = (ListView) findViewById(R.id.indent_detail_list);
		detail_order_number = (TextView) findViewById(R.id.detail_order_number);
		detail_indent_site = (TextView) findViewById(R.id.detail_indent_site);
		// The header and footer are added before setAdapter below, which older Android versions
		// require. The list stays hidden until the details request succeeds.
		indent_detail_list.addFooterView(dwonView);
		indent_detail_list.addHeaderView(topView);
		indent_detail_list.setVisibility(View.GONE);
		// 设置提货码
		if (Tools.isNull(code)) {
			// An empty code means the order is not paid yet.
			detail_order_number.setText("提货码: 暂未支付");
		} else {
			detail_order_number.setText(getString(R.string.order_code_title,
					code));
		}
		detail_order_number.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Copies the formatted code line, read from the static field at click time, to the
				// clipboard.
				final String[] items = new String[] { "复制", };
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CommonUtil.copy2ClipboardManager(getActivity(),
								getString(R.string.order_code_title, code));
						AbToastUtil.showToast(getActivity(), "文本已复制");
					}
				});
				builder.create().show();
				// Returning false reports the long press as unconsumed.
				return false;
			}
		});
		// 设置门店
		detail_indent_site.setText(mStore);
		indent_detail_list.setAdapter(adapter);
		// 获取订单详情信息
		orderDetailsAsyncTask = new NetworkAsyncTask(getActivity(), null, 0);
		orderDetailsAsyncTask.execute(userid, orderid, token);
		// 是否支付
		paymentStatus(payStatus, status);
	}

	/**
	 * Rows come from the list field, which the type 0 task replaces. getItem returns null and
	 * getItemId returns 0, so rows can only be read by position.
	 */
	BaseAdapter adapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are recycled through the tag, so each row inflates its layout only once.
			IndentCarHolder holder = null;
			if (convertView == null) {
				holder = new IndentCarHolder();
				convertView = View.inflate(IndentDetailsActivity.this,
						R.layout.indent_detail_item, null);
				holder.ItemIndex = (TextView) convertView
						.findViewById(R.id.indent_details_item_index);
				holder.ItemTitle = (TextView) convertView
						.findViewById(R.id.indent_details_item_title);
				holder.ItemAxe = (TextView) convertView
						.findViewById(R.id.indent_details_item_axe);
				holder.ItemPrice = (TextView) convertView
						.findViewById(R.id.indent_details_item_price);
				holder.iv_indent_tipsimg = (ImageView) convertView
						.findViewById(R.id.iv_indent_tipsimg);
				convertView.setTag(holder);
			} else {
				holder = (IndentCarHolder) convertView.getTag();
			}
			IndentDetailsDto dto = list.get(position);
			// Positions exclude the header, so the first goods row is numbered "1.".
			holder.ItemIndex.setText(position + 1 + ".");
			holder.ItemAxe.setText(getString(R.string.list_axe_text_03,
					dto.getGoods_nums()));
			holder.ItemPrice.setText(getString(R.string.indent_price_text,
					dto.getPrice()));
			// goods_array is a JSON string parsed into GoodsArrayEntity. The tips image is shown
			// only when phonetips is non-empty. Any exception skips the image and title updates
			// for that row.
			try {
				GoodsArrayEntity goodsArray = JSONObject.parseObject(
						dto.getGoods_array(), GoodsArrayEntity.class);
				if (!AbStrUtil.isEmpty(goodsArray.getPhonetips())) {
					holder.iv_indent_tipsimg.setVisibility(View.VISIBLE);
					// 加载图片正在异步加载
					ImageLoader.getInstance().displayImage(
							goodsArray.getPhonetips(),
							holder.iv_indent_tipsimg,
							MyAppLication
									.getInstance().getSimpleOptions(
											R.drawable.default_tipsimg),
							new AnimateFirstDisplayListenerTipsimg(
									width));
				} else {
					holder.iv_indent_tipsimg.setVisibility(View.GONE);
				}
				holder.ItemTitle.setText(dto.getGoods_name() + " /"
						+ goodsArray.getUnit());
			} catch (Exception e) {
			}
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			// A null or empty list gives zero rows, so before details load only the header and
			// footer show.
			return (list == null || list.isEmpty()) ? 0 : list.size();
		}
	};

	/**
	 * Caches one row's four text views and its tips image.
	 */
	class IndentCarHolder {
		TextView ItemIndex, ItemTitle, ItemAxe, ItemPrice;
		ImageView iv_indent_tipsimg;
	}

	/**
	 * 使用AsyncTask获取数据
	 */
	private class NetworkAsyncTask extends AnimAsyncTask<Object, Void, Object> {
		//0.获取详情1.生成订单2.申请退款4.微信支付5.获取客服
		private int IssNetLibType = 0;

		/**
		 * This constructor leaves the type at 0, the details request.
		 */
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
			// Only the details request uses the state view, in state 1, while loading.
			if (IssNetLibType == 0) {
				emptyview_state.setVisibility(View.VISIBLE);
				emptyview_state.setState(1);
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Stays null when the chosen call throws JSONException or HttpRequestException, and
			// for type 3 or any unknown type; onPostExecute treats null as failure.
			ResultData mResultData = null;
			try {
				if (IssNetLibType == 0) {
					String username = (String) params[0];
					String orderid = (String) params[1];
					String token = (String) params[2];
					ResultData<IndentDetailsDto> resultData = IssNetLib
							.getInstance(
									getActivity())
							.getOrderInfo(username, orderid, token);
					mResultData = resultData;
				} else if (IssNetLibType == 1) {
					//获取加载数据
					String username = (String) params[0];
					String orderid = (String) params[1];
					String token = (String) params[2];
					ResultData<Object> resultData = IssNetLib.getInstance(
							getActivity())
							.postSecondOrder(username, orderid, token);
					mResultData = resultData;
				} else if (IssNetLibType == 2) {
					String username = (String) params[0];
					String orderid = (String) params[1];
					String token = (String) params[2];
					ResultData<Object> resultData = IssNetLib.getInstance(
							getActivity())
							.postDelOrder(username, orderid, token);
					mResultData = resultData;
				} else if (IssNetLibType == 3) {
					
				} else if (IssNetLibType == 4) {
					// Type 4 expects the order number, amount and order id as Strings, in that
					// order.
					String order_no = (String) params[0];
					String pay_amount = (String) params[1];
					String order_id = (String) params[2];
					ResultData<WeiXinPayOrder> resultData = IssNetLib
							.getInstance(
									getActivity())
							.postWeiXinPay(order_no, pay_amount, order_id);
					mResultData = resultData;
				} else if (IssNetLibType == 5) {
					String user_id = (String) params[0];
					long time = (Long) params[1];
					ResultData<Callcenter> resultData = IssNetLib.getInstance(
							getActivity())
							.postCallcenter(user_id, time);
					mResultData = resultData;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (HttpRequestException e) {
				e.printStackTrace();
			}
			return mResultData;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Type 0 on null shows state 3 and makes the state view retry on click. Non-null data
			// with a list hides the state view. The list is filled only when isStatus accepts the
			// status.
			if (IssNetLibType == 0) {
				if (result != null) {
					ResultData<IndentDetailsDto> mResultData = (ResultData<IndentDetailsDto>) result;
					if (mResultData != null
							&& mResultData.getDataList() != null) {
						emptyview_state.setVisibility(View.GONE);
						if (AbDialogUtil.isStatus(getActivity(),
								mResultData.getStatus())) {
							indent_detail_list.setVisibility(View.VISIBLE);
							list = mResultData.getDataList();
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					emptyview_state.setVisibility(View.VISIBLE);
					emptyview_state.setState(3);
					emptyview_state
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The retry replaces the field, so onDestroy cancels the
									// newest details task.
									orderDetailsAsyncTask = new NetworkAsyncTask(
											getActivity(), null, 0);
									orderDetailsAsyncTask.execute(userid,
											orderid, token);
								}
							});
				}
			} else if (IssNetLibType == 1) {
				//二次验证
				if (result != null) {
					ResultData<Object> mResultData = (ResultData<Object>) result;
					if (mResultData != null
							&& null != mResultData.getStatus()) {
						if (AbDialogUtil.isStatus(getActivity(),
								mResultData.getStatus())) {
							// pay_type 1, 2 and 4 all go to the Alipay presenter with total and
							// the order number. Any other value requests WeChat prepay data
							// through a type 4 task.
							if (pay_type == 2 || pay_type == 4) {
								mZhifubaoPresenter.startPay(
										String.valueOf(total), orderno);
							} else if(pay_type == 1) {
								// 支付宝
								mZhifubaoPresenter.startPay(
										String.valueOf(total), orderno);
							}else{
								weiXinAsyncTask = new NetworkAsyncTask(
										getActivity(), "正在生成订单...", 4);
								weiXinAsyncTask.execute(orderno, total, orderid);
							}
						}
					}
				} else {
					AbToastUtil.showToast(getActivity(), "加载失败!");
				}
			} else if (IssNetLibType == 2) {
				//申请退款
				if (result != null) {
					ResultData<Object> mResultData = (ResultData<Object>) result;
					// The refund result needs only a status object. Its message is shown and the
					// button moves to waiting-refund (2, 4) whatever the status says, then
					// OrderMonitor is fired with true.
					if (mResultData != null&& null != mResultData.getStatus()) {
						AbDialogUtil.showDialog(getActivity(),
								mResultData.getStatus().getMessage(), true);
						// 申请退款之后的状态
						paymentStatus(2, 4);
						// 手动请求订单数据
						OrderMonitor.getInstance().IssuedMonitor(true);
					}
				} else {
					AbToastUtil.showToast(getActivity(), "加载失败!");
				}
			} else if (IssNetLibType == 3) {

			} else if (IssNetLibType == 4) {
				//获得微信结算页
				if (result != null) {
					ResultData<WeiXinPayOrder> mResultData = (ResultData<WeiXinPayOrder>) result;
					if (null != mResultData) {
						WeiXinPayOrder weiXinPayOrder = mResultData.getData();
						if (weiXinPayOrder != null) {
							// The PayReq is filled entirely from the server's prepay fields. The
							// app is registered with the returned appid before sendReq.
							IWXAPI msgApi = WXAPIFactory.createWXAPI(
									getActivity(), null);
							PayReq req = new PayReq();
							req.appId = weiXinPayOrder.getAppid();
							req.partnerId = weiXinPayOrder.getMch_id();
							req.prepayId = weiXinPayOrder.getPrepay_id();
							req.packageValue = weiXinPayOrder
									.getPackage_value();
							req.nonceStr = weiXinPayOrder.getNonce_str();
							req.timeStamp = weiXinPayOrder.getTimeStamp();
							req.sign = weiXinPayOrder.getSign();
							msgApi.registerApp(weiXinPayOrder.getAppid());
							msgApi.sendReq(req);
						}

					}
				} else {
					AbToastUtil.showToast(getActivity(), "生成订单失败!");
				}

			} else if (IssNetLibType == 5) {
				//获得客服
				if (result != null) {
					ResultData<Callcenter> resultData = (ResultData<Callcenter>) result;
					// Type 5 continues only when isStatus accepts the status and data is present;
					// registered then creates the chat account and logs in.
					if (resultData != null&&AbDialogUtil.isStatus(getActivity(),resultData.getStatus()) ) {
						Callcenter callcenter = resultData.getData();
						if(null!=callcenter){
							registered(callcenter);
						}
						
					}
				} else {
					AbToastUtil.showToast(getActivity(), "加载失败!");
				}
			}
		}

	}

	/**
	 * 获取支付宝支付信息结果回调
	 */
	AlipayPresenter.PaySucceedResult mPayResultCallback = new AlipayPresenter.PaySucceedResult() {
		/**
		 * 获取支付宝支付信息结果回调
		 */
		@Override
		public void payResult(PayResult result) {
			if (result != null) {
				// Only a "9000" status marks the order paid on screen; any non-null result still
				// opens the results screen.
				if (TextUtils.equals(result.getResultStatus(), "9000")) {
					// 修改当前订单状态为已支付
					paymentStatus(1, 5);
				}
				// 支付结果
				ActivityUtil.startPayResultsActivity(getActivity(),
						result);
			}
		}
	};
	/**
	 * 提交注册
	 */
	public void registered(final Callcenter callcenter) {
		// Account creation runs on its own thread, and both outcomes move back to the UI thread.
		// On success the user name is stored before login. On EaseMobException only code -1015
		// goes on to login, and any other code ends silently.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					EMChatManager
							.getInstance()
							.createAccountOnServer(userDto.getUserid(),
									"CHAT_PASSWORD");
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							MyAppLication.getInstance().setUserName(
									userDto.getUserid());
							login(callcenter);
						}
					});
				} catch (final EaseMobException e) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							int errorCode = e.getErrorCode();
							// 已注册,直接登录
							if (errorCode == -1015) {
								login(callcenter);
							}
						}
					});
				}
			}
		}).start();

	}

	/**
	 * 登录
	 */
	public void login(final Callcenter callcenter) {
		// On success it stores the credentials on the application object and opens ChatActivity
		// with the call center's id and name. On error it posts a toast with the server message to
		// the UI thread.
		EMChatManager.getInstance().login(userDto.getUserid(), "CHAT_PASSWORD",new EMCallBack() {

					@Override
					public void onSuccess() {
						MyAppLication.getInstance().setUserName(userDto.getUserid());
						MyAppLication.getInstance().setPassword("CHAT_PASSWORD");
						Intent intent = new Intent(getActivity(),
								ChatActivity.class);
						intent.putExtra("userId", callcenter.getId());
						intent.putExtra("name", callcenter.getName());
						startActivity(intent);
					}

					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(int code, final String message) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.Login_failed)
												+ message, Toast.LENGTH_SHORT)
										.show();
							}
						});
					}
				});

	}
	void logout() {
        // Every callback is empty, so a failed logout goes unnoticed here.
        MyAppLication.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each field is null if its task type never ran. Retries and repeated clicks overwrite the
		// fields, so only the latest task of each kind is cancelled.
		if (orderDetailsAsyncTask != null) {
			orderDetailsAsyncTask.cancel(true);
		}
		if (paymentVerificationAsyncTask != null) {
			paymentVerificationAsyncTask.cancel(true);
		}
		if (applyRefundAsyncTask != null) {
			applyRefundAsyncTask.cancel(true);
		}
		if (weiXinAsyncTask != null) {
			weiXinAsyncTask.cancel(true);
		}
		if (customerAsyncTask != null) {
			customerAsyncTask.cancel(true);
		}
	}

}

/*
 * Shows one group-buy order's details, fetched by order ID: the delivery address or store, the
 * product, a grid of member avatars, a list of participants, and either a live countdown or a
 * success or failure badge. initData reads the order ID from the launching intent and calls
 * clearUserInfo, which posts the request; a valid response is passed to bindOrderData, which fills
 * every view and stores the share URL, title, detail URL and image URL that onClick uses later.
 * While the group is still open, countdownRunnable runs on the application handler and lowers
 * remainingSeconds once a second until it reaches zero; onDestroy removes it from the handler.
 * Sharing downloads the product image on a background executor before handing its local path to
 * WeixinShareHelper.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvazo.customerview.otherwidget.CarouseButton;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.DateUtil;
import com.fenlazo.market.appbase.util.DialogUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ScreenUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.TaskExecutor;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.appbase.view.gridview.MGridView;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.entity.PinTuanOrderInfoEntity;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.pay.weixin.WeixinShareHelper;
import com.fenlazo.market.presentation.view.widgets.adapter.CommonListAdapter;
import com.fenlazo.market.presentation.view.widgets.adapter.AdapterViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class XianPinOrderDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Hidden while the request runs, and made visible only after bindOrderData has filled it.
	 */
	private RelativeLayout contentLayout;

	private CarouseButton moreButton;
	private CarouseButton shareButton;

	// 地址
	private LinearLayout addressLayout;
	private TextView acceptNameText;
	private TextView telephoneText;
	private TextView addressText;
	//地址上面的
	private TextView storeText;

	// 当前状态
	private TextView statusText;
	// 商品头像
	private ImageView iconImage;
	// 商品标题
	private TextView titleText;
	// 商品现价
	private TextView priceText;
	//销售量
	private TextView soldText;
	/**
	 * Avatar grid with one cell per group slot, built in bindOrderData.
	 */
	private MGridView headGridView;
	// 提示语言
	private TextView promptText;
	// 剩余时间
	private LinearLayout residualTimeLayout;
	private TextView hourText;
	private TextView minuteText;
	private TextView secondText;

	/**
	 * Rows for each participant order are appended here by bindOrderData.
	 */
	private LinearLayout peopleLayout;
	// 成功照片
	private ImageView successIcon;
	private ImageView steps03Image;
	private ImageView steps04Image;
	// 查看详情
	private LinearLayout checkDetailsLayout;

	/**
	 * Link passed to the share call; while it is empty, the share button shows a dialog instead of
	 * sharing.
	 */
	private String pushUrl;
	private String goodsName;
	/**
	 * Opened by the check-details row; it stays "" until an order is bound.
	 */
	private String clickUrl = "";
	// 图片连接地址
	private String shareImageUrl = "";

	// 剩余时间
	private int remainingSeconds;
	// 头像尺寸
	private int headSize;

	// 订单ID
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pintuan_order_details);
		initParams();
		initViews();
		initListeners();
		initData();
	}

	@Override
	protected void onDestroy() {
		// The pending countdown post is removed first, so the runnable does not keep updating
		// views after the activity is destroyed.
		MyAppLication.getHandler().removeCallbacks(countdownRunnable);
		super.onDestroy();
	}

	protected void initParams() {
		setDefaultStatusBar();
		setCenterTitle("");
	}

	protected void initViews() {

		contentLayout = (RelativeLayout) findViewById(R.id.rl_pintuan_order_details);
		moreButton = (CarouseButton) findViewById(R.id.cbtn_pintuan_order_details_more);
		shareButton = (CarouseButton) findViewById(R.id.cbtn_pintuan_order_details_share);

		// 地址
		addressLayout = (LinearLayout) findViewById(R.id.ll_pintuan_order_details_address);
		acceptNameText = (TextView) findViewById(R.id.tv_pintuan_order_details_accept_name);
		telephoneText = (TextView) findViewById(R.id.tv_pintuan_order_details_telphone);
		addressText = (TextView) findViewById(R.id.tv_pintuan_order_details_address);
		storeText = (TextView) findViewById(R.id.tv_pintuan_order_details_store);

		// 当前状态
		statusText = (TextView) findViewById(R.id.tv_pintuan_order_details_status);
		// 商品头像
		iconImage = (ImageView) findViewById(R.id.iv_pintuan_order_details_icon);
		// 商品标题
		titleText = (TextView) findViewById(R.id.tv_pintuan_order_details_title);
		//商品现价
		priceText = (TextView) findViewById(R.id.tv_pintuan_order_details_price);
		//销售量
		soldText = (TextView) findViewById(R.id.tv_pintuan_order_details_sold);

		headGridView = (MGridView) findViewById(R.id.gv_pintuan_order_details_head_portrait);
		// 提示语言
		promptText = (TextView) findViewById(R.id.tv_pintuan_order_details_prompt_languagee);
		// 剩余时间
		residualTimeLayout = (LinearLayout) findViewById(R.id.ll_pintuan_order_details_residual_time);
		hourText = (TextView) findViewById(R.id.tv_pintuan_order_details_hour);
		minuteText = (TextView) findViewById(R.id.tv_pintuan_order_details_minute);
		secondText = (TextView) findViewById(R.id.tv_pintuan_order_details_second);

		peopleLayout = (LinearLayout) findViewById(R.id.ll_pintuan_order_details_people);
		// 成功照片
		successIcon = (ImageView) findViewById(R.id.iv_pintuan_order_details_success_icon);
		steps03Image = (ImageView) findViewById(R.id.iv_pintuan_steps_03);
		steps04Image = (ImageView) findViewById(R.id.iv_pintuan_steps_04);
		// 查看详情
		checkDetailsLayout = (LinearLayout) findViewById(R.id.ll_pintuan_check_details);
	}

	protected void initListeners() {
		moreButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		checkDetailsLayout.setOnClickListener(this);

	}

	protected void initData() {
		// 头像尺寸
		headSize = ScreenUtil.getScreenWidth(getCurrentActivity());
		// The launching intent must carry extras, because getString is called directly on
		// getExtras().
		orderId = this.getIntent().getExtras().getString("");
		clearUserInfo();

	}

	/**
	 * Loads the order info for the stored user ID, falling back to "0" when none is saved, and
	 * calls itself again from the retry button.
	 */
	private void clearUserInfo() {
		String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "0");
		AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity())
				.getPinTuanOrderInfoParams(userId, orderId);

		AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(
				ApiUrls.PINTUAN_ORDER_INFO, params, PinTuanOrderInfoEntity.class,
				new IHttpResponseCallBack() {

					@Override
					public void StartToParse() {
						// Content stays hidden until a response with data arrives, so the empty
						// layout is not shown during loading or after a failure.
						contentLayout.setVisibility(View.GONE);
						showDefaultLoading();
					}

					@Override
					public void SucceedParseBean(Object bean) {
						handleResponse((PinTuanOrderInfoEntity) bean);
					}

					@Override
					public void FailedParseBean(String message) {
						showNetworkError();

						getRetryButton().setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										clearUserInfo();
									}

								});
					}

					@Override
					public void EndToParse() {
					}

					public void handleResponse(PinTuanOrderInfoEntity entity) {
						hideAllStates();
						if (null == entity) {
							return;
						}
						// 状态验证
						if (!StatusChecker.check(getCurrentActivity(),
								true, false, entity.getStatus())) {
							// On a failed status check, the server's message is shown through
							// showNoData when a status object exists, and the content remains
							// hidden.
							if (entity.getStatus() != null) {
								showNoData(entity.getStatus().getMessage());
							}
							return;
						}

						// With a valid status but no data, the screen stays blank.
						if (null != entity.getData()) {

							bindOrderData(entity.getData());

							contentLayout.setVisibility(View.VISIBLE);
						}

					}
				});

	}

	private void bindOrderData(
			com.fenlazo.market.presentation.entity.PinTuanOrderInfoEntity.DataEntity data) {

		// 下面是回退分享的内容 1.分享url 2.分享标题 3.点击图片去到商品详情 4.分享的图片
		pushUrl = data.getPush_url();
		goodsName = data.getGoods_name();
		clickUrl = data.getClick_url();

		try {
			// The share image is the first entry of the comma-separated show_img list with
			// http_url in front; for example, base "H/" with "a.jpg,b.jpg" gives "H/a.jpg". If
			// this throws, for example because show_img is null, the error is only printed and
			// shareImageUrl keeps its earlier value.
			String[] cutUrl = data.getShow_img().split(",");
			shareImageUrl = data.getHttp_url() + cutUrl[0];
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 地址信息
		if (!data.getDistribution().equals("0")) {
			addressLayout.setVisibility(View.VISIBLE);
			storeText.setVisibility(View.GONE);
			acceptNameText.setText(data.getAccept_name() + "");
			telephoneText.setText(data.getMobile() + "");
			addressText.setText(data.getAddress() + "");
		} else {
			addressLayout.setVisibility(View.GONE);
			storeText.setVisibility(View.VISIBLE);
			storeText.setText(data.getStore_name());
		}

		// 订单
		// 状态
		statusText.setText(data.getTextstatus());
		// The product icon loads the same URL that sharing later downloads, with Glide caching it
		// on disk.
		com.bumptech.glide.Glide.with(getCurrentActivity()).load(shareImageUrl).centerCrop()
				.placeholder(R.drawable.default_newimg)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(iconImage);
		// 商品标题

		titleText.setText(data.getGoods_name());
		//商品现价
		priceText.setText(data.getSell_price());

		// The sold view is hidden even though it is still filled with p_count.
		soldText.setVisibility(View.GONE);
		soldText.setText(data.getP_count() + "");

		// 头像背景
		CommonListAdapter<String> adapter = new CommonListAdapter<String>(
				getCurrentActivity(), R.layout.item_head_images) {

			@Override
			public void convert(
					AdapterViewHolder viewHolder,
					String item, int position) {
				// Padding slots pass an empty string as the image, so they show the default head
				// icon placeholder.
				viewHolder.setImage(R.id.iv_head, item,
						R.drawable.default_head_icon);
				// 设置尺寸
				int imageSize = (headSize / 10);
				int defaultSide = (imageSize / 8) * 3;

				ViewUtil.setSize(viewHolder.getView(R.id.iv_head), imageSize, imageSize);
			}
		};
		headGridView.setAdapter(adapter);
		List<String> defaultDataList = new ArrayList<String>();

		// When there are no orders, the grid gets no data and no participant rows are added.
		if (null != data.getOrders() && !data.getOrders().isEmpty()) {

			// 数据集合多少
			int dataSize = data.getOrders().size();
			int sizeMax = data.getOrders().size() - 1;

			// 未参团的位置用空头像补齐
			for (int i = 0; i < data.getP_count(); i++) {
				if (i <= sizeMax) {
					defaultDataList.add(data.getOrders().get(i).getHead_ico());
				} else {
					defaultDataList.add("");
				}
			}

			adapter.setData(defaultDataList);

			// One row is inflated and appended for each order, in the order the server sent them.
			for (int i = 0; i < dataSize; i++) {
				final com.fenlazo.market.presentation.entity.PinTuanOrderInfoEntity.DataEntity.OrdersEntity item = data
						.getOrders().get(i);

				View view = LayoutInflater.from(getCurrentActivity()).inflate(
						R.layout.query_pintuan_order_details_list, null);

				LinearLayout viewLayout = (LinearLayout) view
						.findViewById(R.id.ll_query_pintuan_order_details_list_view);
				ImageView itemIconImage = (ImageView) view
						.findViewById(R.id.iv_query_pintuan_order_details_list_icon);
				TextView itemText = (TextView) view
						.findViewById(R.id.tv_query_pintuan_order_details_list_text);
				TextView itemTime = (TextView) view
						.findViewById(R.id.tv_query_pintuan_order_details_list_time);

				// 设置尺寸
				int imageSize = (headSize / 12);
				int defaultSide = (imageSize / 8) * 3;

				ViewUtil.setSize(itemIconImage, imageSize, imageSize);

				// 头像
				com.bumptech.glide.Glide.with(getCurrentActivity())
						.load(item.getHead_ico())
						.placeholder(R.drawable.default_head_icon)
						.centerCrop()
						.into(itemIconImage);
				// 手机号，中间四位隐藏
				if (!StringUtil.isEmpty(item.getMobile_phone())) {
					String telephone = item
							.getMobile_phone();
					// The phone number needs at least 7 characters. Characters 3 to 6 are
					// replaced, and replace() swaps every occurrence of that four-character
					// sequence; for example, "12345678901" becomes "123****8901".
					itemText.setText(telephone.replace(telephone.subSequence(3, 7), "****"));

				}
				// The first order is highlighted with white text and its own background; every
				// later row uses gray text and the second background.
				if (i == 0) {
					// 时间
					itemTime.setText(item.getCreate_time() + "");
					itemText.setTextColor(getCurrentActivity().getResources()
							.getColor(R.color.white));
					itemTime.setTextColor(getCurrentActivity().getResources()
							.getColor(R.color.white));
					viewLayout.setBackgroundResource(R.drawable.query_pintuan_order_details_list);
				} else {
					// 时间
					itemTime.setText(item.getCreate_time() + "");
					itemText.setTextColor(getCurrentActivity().getResources()
							.getColor(R.color.gray));
					itemTime.setTextColor(getCurrentActivity().getResources()
							.getColor(R.color.gray));
					viewLayout.setBackgroundResource(R.drawable.query_pintuan_order_details_list_02);
				}
				peopleLayout.addView(view);
			}

		}

		// 提示语言
		promptText.setText(data.getTextinfo());
		// 拼团状态
		if (data.getPt_status() == 0) {
			residualTimeLayout.setVisibility(View.VISIBLE);
			successIcon.setVisibility(View.GONE);

			// An empty or non-numeric rest_time leaves the countdown fields unset and step 3
			// unselected, even though the countdown layout is visible.
			if (!TextUtils.isEmpty(data.getRest_time())) {
				if (StringUtil.isNumber(data.getRest_time())) {
					remainingSeconds = Integer.valueOf(data.getRest_time());

					// The starting value is drawn right away; the runnable is first scheduled one
					// second later, and only when time remains.
					updateCountdown();

					if (remainingSeconds > 0) {
						MyAppLication.getHandler().postDelayed(
								countdownRunnable, 1000);
					}
					steps03Image
							.setImageResource(R.drawable.pintuan_steps_selected_03);
				}
			}
		} else if (data.getPt_status() == 1) {
			steps04Image
					.setImageResource(R.drawable.pintuan_steps_selected_04);
			residualTimeLayout.setVisibility(View.GONE);
			successIcon.setVisibility(View.VISIBLE);
			successIcon.setBackgroundResource(R.drawable.group_success_icon);
		} else {
			residualTimeLayout.setVisibility(View.GONE);
			successIcon.setVisibility(View.VISIBLE);
			successIcon.setBackgroundResource(R.drawable.group_failure_icon);
		}

	}

	/**
	 * Each run reschedules itself first and then either counts down one second or, at zero,
	 * removes the post it just made. Starting from 2, the display shows 2, then 1 after one
	 * second, then 0 after two seconds; the third run sees 0 and stops.
	 */
	Runnable countdownRunnable = new Runnable() {
		public void run() {
			MyAppLication.getHandler().postDelayed(this, 1000);

			if (remainingSeconds <= 0) {
				MyAppLication.getHandler().removeCallbacks(countdownRunnable);
			} else {
				remainingSeconds--;
				updateCountdown();
			}
		}
	};

	/**
	 * Expects formatSeconds to return three colon-separated parts. Any exception, such as fewer
	 * parts, is swallowed and the previous digits stay on screen.
	 */
	public void updateCountdown() {
		try {
			String redCartTime = DateUtil
					.formatSeconds(remainingSeconds);
			if (!StringUtil.isEmpty(redCartTime)) {
				String hour = redCartTime.split(":")[0].toString();
				String minute = redCartTime.split(":")[1].toString();
				String second = redCartTime.split(":")[2].toString();
				hourText.setText(hour);
				minuteText.setText(minute);
				secondText.setText(second);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cbtn_pintuan_order_details_more:
			// Opens the XianPin screen with true and closes this detail screen.
			Navigator.openXianPin(getCurrentActivity(),
					true);
			this.finish();
			break;
		case R.id.cbtn_pintuan_order_details_share:
			// Without a share link, a dialog is shown and nothing is shared.
			if (StringUtil.isEmpty(pushUrl)) {
				DialogUtil.showDialog(getCurrentActivity(),
						"",
						"\u53bb\u5f00\u56e2\u5c31\u53ef\u4ee5\u5206\u4eab",
						true, null);
				return;
			}

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(getCurrentActivity());
			alertDialog.setTitle("");
			// The chooser has one entry, and the tapped index is not checked, so any selection
			// starts the share.
			String[] items = new String[] {
					"\u5206\u4eab\u5fae\u4fe1\u597d\u53cb" };
			alertDialog.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int index) {
					//开线程去请求图片，因为不能在主线程
					TaskExecutor.getInstance()
							.execute(new Runnable() {

								@Override
								public void run() {
									try {

										File cacheFile = (File) com.bumptech.glide.Glide
												.with((Activity) getCurrentActivity())
												.load(shareImageUrl)
												.downloadOnly(100,
														100)
												.get();
										if (cacheFile != null) {
											String filePath = cacheFile
													.getAbsolutePath();
											if (null != filePath) {
												// Passes 0, the goods name, an empty string, the
												// cached file's path and pushUrl to the share
												// helper.
												WeixinShareHelper.share(
														0,
														goodsName,
														"",
														filePath,
														pushUrl);
											}
										}

									}

									catch (InterruptedException e) {
										// If the download is interrupted or fails, the error is
										// printed and nothing is shared.
										e.printStackTrace();
									} catch (ExecutionException e) {
										e.printStackTrace();
									}

								}

							});

				}
			});

			// 显示对话框
			alertDialog.create().show();
			break;
		case R.id.ll_pintuan_check_details:
			// 查看详情
			Navigator.openWebPage(
					getCurrentActivity(),
					clickUrl,
					"",
					false);
			break;
		}

	}

}

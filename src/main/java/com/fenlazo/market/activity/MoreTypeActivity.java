/*
 * Lets the user pick one variant of a goods item from a list passed in the Intent, set a quantity
 * and add it to the shopping cart through a server request. initData reads the list and the
 * preselected id, fills in price and icon, and builds the adapter. bindListeners runs after it
 * because it attaches the variant-selection listener to that adapter. On a successful reply the
 * callback adds the quantity to the local cart row, posts refresh events and finishes. Tapping the
 * close icon or any touch the views don't consume also closes the screen.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvazo.customerview.adapter.AnimationAdapter;
import com.jalvazo.customerview.bus.EventBus;
import com.bumptech.glide.Glide;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.DateUtil;
import com.fenlazo.market.appbase.util.DialogUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.appbase.view.dialog.confirm.ConfirmDialog;
import com.fenlazo.market.appbase.view.lodingdialog.LoadingDialog;
import com.fenlazo.market.presentation.adapter.GoodsTypeAdapter;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.dao.ShoppingCartDao2;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.entity.GoodsListEntity;
import com.fenlazo.market.presentation.entity.ShoppingCartGoodsEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.helper.StatisticsHelper;
import com.fenlazo.market.presentation.view.widgets.textview.TypeFaceTextView;

import java.util.Date;
import java.util.List;

/**
 * @ClassName: MoreTypeActivity
 * @Function: 更多型号选择界面
 */
public class MoreTypeActivity extends Activity implements View.OnClickListener {

	/** 当前选择的商品 */
	private GoodsListEntity selectedGoods;
	/**
	 * Every field below is filled in by initViews or initData before bindListeners attaches
	 * handlers to it.
	 */
	private ListView listView;
	private List<GoodsListEntity> goodsList;
	private int goodsId;
	private GoodsTypeAdapter adapter;
	private ImageView iconView;
	private TypeFaceTextView priceText;
	public LoadingDialog loadingDialog;
	/** 添加商品数量 */
	private TextView countText;
	/**
	 * Quantity to add; the reduce button keeps it at 1 or more, and it is reset to 1 after a
	 * successful add.
	 */
	private int count = 1;
	private ImageView reduceView;
	private ImageView increaseView;
	private TextView addView;
	/**
	 * Stays -1 when no list entry matches goodsid; selectedGoods is then null too, so onClick
	 * returns before sending and the success handler never indexes with -1.
	 */
	private int selectedIndex = -1;
	private UserManager userManager;
	private ShoppingCartDao2 cartDao;
	/**
	 * Both strings hold the text of the last failing check in onClick, so later checks overwrite
	 * earlier ones; a logged-out user with a sold-out item sees the sold-out message, and
	 * confirming does not open login.
	 */
	private String message = null;
	private String buttonText = null;
	private ImageView closeView;

	public void initViews() {
		listView = (ListView) findViewById(R.id.lv_goods_type);
		iconView = (ImageView) findViewById(R.id.iv_goods_icon);
		priceText = (TypeFaceTextView) findViewById(R.id.tv_goods_price);
		countText = (TextView) findViewById(R.id.tv_goods_details_count);
		increaseView = (ImageView) findViewById(R.id.iv_goods_details_increase);
		reduceView = (ImageView) findViewById(R.id.iv_goods_details_reduction);
		addView = (TextView) findViewById(R.id.tv_goods_details_add);
		closeView = (ImageView) findViewById(R.id.iv_close);
	}

	public void showLoading(String message) {
		// Returns without showing the dialog once the activity is finishing.
		if (this == null || isFinishing()) {
			return;
		}
		if (!StringUtil.isEmpty(message)) {
			loadingDialog.setTitle(message);
		} else {
			loadingDialog.setTitle(getString(R.string.loding_dialog));
		}
		loadingDialog.show();
	}

	public void bindListeners() {
		reduceView.setOnClickListener(this);
		increaseView.setOnClickListener(this);
		addView.setOnClickListener(this);
		closeView.setOnClickListener(this);

		// adapter is created in initData, so this must run after it.
		adapter.setOnTypeSelectListener(new GoodsTypeAdapter.OnTypeSelectListener() {
			// 商品分类选中处理监听
			@Override
			public void back(int position) {
				// Selecting the row that is already selected changes nothing.
				if (selectedIndex != position) {
					// 修改当前选择的商品信息
					selectedGoods = goodsList.get(position);
					selectedIndex = position;
					// 设置商品价格
					priceText.setText(getString(R.string.indent_price_text, selectedGoods.getPrice()));
					Glide.with(MoreTypeActivity.this).load(selectedGoods.getIcon()).centerCrop().placeholder(R.drawable.default_newimg).centerCrop()
							.into(iconView);
				}
			}
		});
	}

	public void initData() {
		Intent intent = getIntent();
		initLoadingDialog();
		// 商品分类信息
		goodsList = (List<GoodsListEntity>) intent.getSerializableExtra("intent_object");
		// Defaults to 0; if no entry has this id, no row is preselected and price and icon stay at
		// their layout defaults.
		goodsId = intent.getIntExtra("goodsid", 0);

		userManager = new UserManager(MyAppLication.getInstance());
		cartDao = new ShoppingCartDao2(MyAppLication.getInstance());

		int size = goodsList.size();

		for (int index = 0; index < size; index++) {
			if (goodsList.get(index).getId() == goodsId) {
				// 保存选中商品对象
				selectedGoods = goodsList.get(index);
				// 保存当前位置
				selectedIndex = index;

				priceText.setText(getString(R.string.money_symbol, selectedGoods.getPrice()));

				Glide.with(this).load(selectedGoods.getIcon()).centerCrop().placeholder(R.drawable.default_newimg).centerCrop().into(iconView);
				break;
			}
		}

		// 商品细分类分类适配器
		adapter = new GoodsTypeAdapter(goodsList, this, goodsId);

		AnimationAdapter animAdapter = new AnimationAdapter(adapter);
		animAdapter.setListView(listView);

		listView.setAdapter(animAdapter);
	}

	public void initLoadingDialog() {
		loadingDialog = new LoadingDialog(this);
		// Pressing back while the dialog shows dismisses it and also finishes the activity through
		// the key listener below.
		loadingDialog.setCancelable(true);// 是否可以按“返回键”消失
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface v, int keyCode, KeyEvent event) {
				// 按返回键时关闭对话框并结束界面
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					v.dismiss();
					finish();
					return true;
				} else {
					return false;
				}
			}
		});
	}

	public void dismissLoading() {
		if (this == null || isFinishing()) {
			return;
		}
		loadingDialog.dismiss();
	}

	/**
	 * 添加到购物车请求返回监听
	 */
	private IHttpResponseCallBack<StatusAndPageEntity> responseCallback = new IHttpResponseCallBack<StatusAndPageEntity>() {
		@Override
		public void FailedParseBean(String result) {
			// 网络不给力
			ToastUtil.show(MoreTypeActivity.this.getApplicationContext(), "网络不给力,请重试");
			// Closes the loading dialog only while the activity is still alive.
			if (MoreTypeActivity.this != null && !MoreTypeActivity.this.isFinishing()) {
				dismissLoading();
			}
		}

		@Override
		public void SucceedParseBean(StatusAndPageEntity result) {
			handleResult(result);
		}

		private void handleResult(StatusAndPageEntity result) {

			if (MoreTypeActivity.this != null && !MoreTypeActivity.this.isFinishing()) {
				dismissLoading();
			}

			if (result != null && result.getStatus() != null) {
				// A status code of 0 is treated as success; any other code shows the server
				// message in a dialog and keeps the screen open.
				if (result.getStatus().getCode() == 0) {
					if (goodsList.get(selectedIndex) != null) {
						// 提交成功处理
						String USER_ID = PreferenceUtil.getString(MyAppLication.getInstance(), "USER_ID");

						StatisticsHelper.onEvent(MoreTypeActivity.this, "shopping_cart");

						// Looks up the local cart row for this user and the selected variant so
						// the new quantity can be merged into it.
						ShoppingCartGoodsEntity scge = cartDao.findGoods(USER_ID, goodsList.get(selectedIndex).getId());

						int itemCount = 0;
						if (scge != null) {
							int amount = scge.getAmount();
							// An existing row with amount 2 and count 3 is saved as 5; with no
							// row, 3 is saved.
							itemCount = amount + count;
						} else {
							itemCount = count;
						}

						cartDao.saveGoods(goodsList.get(selectedIndex), USER_ID, itemCount);

						EventBus.getInstance().post("refresh_goods_adapter_or_data_key", "refresh_goods_adapter");
						/** 通知更新购物车数量 */
						EventBus.getInstance().post("count_number_of_shopping_cart_key", "");
						
						// Resets the counter for the next add, although finish() below closes the
						// screen anyway.
						count = 1;
						countText.setText("" + count+"");
					}
					// 提示成功信息
					ToastUtil.show(MoreTypeActivity.this.getApplicationContext(), result.getStatus().getMessage());
					// Posts a third event to the "GoodsDetailsActivity" key before closing.
					EventBus.getInstance().post("GoodsDetailsActivity", "GoodsDetailsActivity");
					finish();
				} else {
					// 提交失败处理
					DialogUtil.showDialog(MoreTypeActivity.this, "", result.getStatus().getMessage(), true, null);
				}
			}
		}

		@Override
		public void StartToParse() {
			if (MoreTypeActivity.this != null && !MoreTypeActivity.this.isFinishing()) {
				showLoading(null);
			}
		}

		@Override
		public void EndToParse() {
		}
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_goods_details_add:
			// 添加到购物车
			if (ViewUtil.isFastClick()) {
				return;
			}
			// With no variant selected (goodsid matched nothing) there is nothing to add.
			if (selectedGoods == null) {
				return;
			}

			boolean ifAdd = true;

			if (!userManager.isLogin()) {
				// 去登陆
				buttonText = "去登录";
				message = "请先登录后再添加购物车!";
				ifAdd = false;
			}

			// The expiry check only runs when the item has a tips image and a start or end time;
			// an end time that is missing or fails to parse gives a null endDate and passes.
			if (!StringUtil.isEmpty(selectedGoods.getTipsimg()) && (!StringUtil.isEmpty(selectedGoods.getStarttime())
					|| !StringUtil.isEmpty(selectedGoods.getEndtime()))) {
				// 活动已失效
				Date endDate = DateUtil.parse(selectedGoods.getEndtime(), "yyyy-MM-dd HH:mm:ss");
				long now = System.currentTimeMillis();

				if (endDate != null && now > endDate.getTime()) {
					buttonText = "确认";
					message = "活动已过期!";
					ifAdd = false;
				}
			}

			// Remaining stock is store_nums minus sold_num; for example 10 minus 10 gives 0 and
			// blocks the add.
			if (selectedGoods.getStore_nums() - selectedGoods.getSold_num() <= 0) {
				// 被抢光了
				buttonText = "确认";
				message = "新鲜的水果供应有限,下次选购要快点哦 !";
				ifAdd = false;
			}

			if (!ifAdd) {
				// 弹提示
				DialogUtil.showDialog(MoreTypeActivity.this, "", message, true, new ConfirmDialog.ConfirmListener() {
					@Override
					public void onConfirm() {
						// Only the login message navigates when confirmed; the other messages just
						// close the dialog.
						if (buttonText.equals("去登录")) {
							Navigator.startLogin(MyAppLication.getInstance());
						}
					}
				}).setCancelable(true);
				break;
			}

			// 提交添加购物车请求
			UserEntity user = userManager.getUser();
			// When no user object is stored, no request is sent and no feedback is shown.
			if (user != null) {
				// A missing "site_id" preference is sent as 0.
				int site_id = PreferenceUtil.getInt(MyAppLication.getInstance(), "site_id", 0);

				AbRequestParams params = RequestParamsBuilder.getInstance(MyAppLication.getInstance())
						.buildShoppingCartParams(user.getUserid(), String.valueOf(selectedGoods.getId()), count,
								site_id, user.getToken(), "add", selectedGoods.getFromId());

				AbHttpUtil.getInstance(MyAppLication.getInstance()).postAndParsedBean(ApiUrls.SHOPPING_CART_OPERATE,
						params, StatusAndPageEntity.class, responseCallback);
			}
			break;
		// 减
		case R.id.iv_goods_details_reduction:
			// The quantity cannot drop below 1.
			if (count > 1) {
				count--;
				countText.setText(count + "");
			}
			break;
			// 加
		case R.id.iv_goods_details_increase:
			// No upper limit is applied here; the stock check in the add branch does not compare
			// against count.
			count++;
			countText.setText(count + "");
			break;
			// 关闭弹窗
		case R.id.iv_close:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_type);

		initViews();
		initData();
		bindListeners();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no child view consumes closes the screen and is reported as handled.
		finish();
		return true;
	}
}

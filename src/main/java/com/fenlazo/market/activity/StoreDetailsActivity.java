/*
 * Shows the details of one pickup store passed in through the launching intent, and lets the user
 * call the store, open it on a map or enter it. onCreate sets the layout and then runs initParams,
 * initViews, initListeners and initData in that order. That order binds every view field before
 * initData fills it and before any click can arrive. initData reads a StoreEntity into the store
 * field, and onClick later reads its phone number, coordinates, click flag and status from there.
 * Entering the store is handed to StoreDialogManager, whose callbacks drive the loading indicator
 * and, on success, close this screen and two earlier ones.
 */
package com.fenlazo.market.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.util.PermissionUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.listener.EnterStoreListener;
import com.fenlazo.market.presentation.presenter.FreightPresenter;
import com.fenlazo.market.presentation.dao.ShoppingCartDao2;
import com.fenlazo.market.presentation.dialog.StoreDialogManager;
import com.fenlazo.market.presentation.entity.StoreEntity;
import com.fenlazo.market.presentation.navigation.ActivityStack;
import com.fenlazo.market.presentation.navigation.Navigator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 网点详情页面
 */
public class StoreDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView shopName;
	private ImageView stateIcon;
	private TextView businessDate; // 营业日期
	private TextView businessTime;
	private TextView openingDate; // 开业时间
	private TextView deliveryTime; // 提货时间
	private TextView deliveryAddress; // 提货地址
	private TextView telephoneText; // 客服电话
	private LinearLayout telephoneLayout; // 电话
	private LinearLayout mapLayout;
	private TextView messageText; // 店铺公告
	private TextView openingTimeText;
	private Button enterButton;

	private LinearLayout businessLayout;
	private LinearLayout openingLayout;
	private ShoppingCartDao2 storePresenter; // 店铺
	private FreightPresenter freightPresenter; // 运费
	/**
	 * Set once in initData from the intent. onClick returns early while it is null, so none of the
	 * three actions work until a store has been delivered.
	 */
	private StoreEntity store;
	private ImageView typeIcon;
	private TextView typeText;

	@Override
	protected void initParams() {
		setDefaultStatusBar();
		setCenterTitle("店面详情");
	}

	@Override
	protected void initViews() {
		shopName = (TextView) findViewById(R.id.tv_shop_details_name);
		stateIcon = (ImageView) findViewById(R.id.iv_shop_details_state);
		businessDate = (TextView) findViewById(R.id.tv_shop_details_business_date);
		businessTime = (TextView) findViewById(R.id.tv_shop_details_business_time);
		openingDate = (TextView) findViewById(R.id.tv_shop_details_opening_date);
		deliveryTime = (TextView) findViewById(R.id.tv_shop_details_delivery_time);
		deliveryAddress = (TextView) findViewById(R.id.tv_shop_details_delivery_address);
		telephoneText = (TextView) findViewById(R.id.tv_shop_telephone_num);
		telephoneLayout = (LinearLayout) findViewById(R.id.ll_shop_telephone_num);
		messageText = (TextView) findViewById(R.id.tv_shop_details_message);
		mapLayout = (LinearLayout) findViewById(R.id.ll_shop_details_map);
		openingTimeText = (TextView) findViewById(R.id.tv_shop_details_opening_time);
		enterButton = (Button) findViewById(R.id.btn_enter_store);
		businessLayout = (LinearLayout) findViewById(R.id.ll_business);
		openingLayout = (LinearLayout) findViewById(R.id.ll_opening);
		typeIcon = (ImageView) findViewById(R.id.iv_shop_type);
		typeText = (TextView) findViewById(R.id.tv_shop_type);
	}

	@Override
	protected void initListeners() {
		enterButton.setOnClickListener(this);
		telephoneLayout.setOnClickListener(this);
		mapLayout.setOnClickListener(this);

	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void initData() {
		storePresenter = new ShoppingCartDao2(getCurrentActivity());
		freightPresenter = new FreightPresenter(getCurrentActivity());
		// The store arrives as a Serializable named intent_object inside a bundle extra named
		// intent_bundle, so the caller must use both keys.
		Bundle bundle = getIntent().getBundleExtra("intent_bundle");
		store = (StoreEntity) bundle.getSerializable("intent_object");
		if (store != null) {
			shopName.setText(store.getTitle());
			// 店铺状态(1即将开业,2装修中,3新店铺)
			if (store.getStore_status() == 1) {
				stateIcon.setVisibility(View.VISIBLE);
				stateIcon.setBackgroundResource(R.drawable.jijiangkaiye_icon);
			} else if (store.getStore_status() == 2) {
				stateIcon.setVisibility(View.VISIBLE);
				stateIcon.setBackgroundResource(R.drawable.zhuangxiu_icon);
			} else if (store.getStore_status() == 3) {
				stateIcon.setVisibility(View.VISIBLE);
				stateIcon.setBackgroundResource(R.drawable.xindian_icon);
			} else {
				stateIcon.setVisibility(View.GONE);
			}

			// Business days come as a comma-separated pair such as "1,5", which maps to 周一至周五. A
			// second value of 0 stands for the whole week, so "1,0" gives 周一至周日.
			String str = store.getBdate();
			String bdaye = "";
			String[] strArray = str.split(",");
			// A single value such as "1" has no second element and throws
			// ArrayIndexOutOfBoundsException, which the empty catch swallows, leaving bdaye empty.
			// Any pair not listed below also leaves it empty.
			try {
				if (strArray[0].equals("1") && strArray[1].equals("0")) {
					bdaye = "周一至周日";
				} else if (strArray[0].equals("1") && strArray[1].equals("2")) {
					bdaye = "周一至周二";
				} else if (strArray[0].equals("1") && strArray[1].equals("3")) {
					bdaye = "周一至周三";
				} else if (strArray[0].equals("1") && strArray[1].equals("4")) {
					bdaye = "周一至周四";
				} else if (strArray[0].equals("1") && strArray[1].equals("5")) {
					bdaye = "周一至周五";
				} else if (strArray[0].equals("1") && strArray[1].equals("6")) {
					bdaye = "周一至周六";
				}

			} catch (Exception e) {
			}
			businessDate.setText(bdaye);
			if (!StringUtil.isEmpty(store.getBstarttime())) {
				businessTime.setText(store.getBstarttime());
			}
			String starttime = store.getStarttime();
			if (!StringUtil.isEmpty(starttime)) {
				try {
					// Parsing with yyyy-MM-dd yields midnight, local time, of the opening day.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date middle = sdf.parse(starttime);
					long middleSec = middle.getTime(); // 获得时间的毫秒数
					long currentSec = System.currentTimeMillis();
					// Because the parsed value is midnight, a store opening today already counts
					// as past once the day has started. At 10:00 on the opening day currentSec
					// exceeds middleSec, so the opening line and the pickup time are hidden.
					if (middleSec >= currentSec) {
						openingTimeText.setVisibility(View.VISIBLE);
						openingDate.setText(store.getStarttime() + "开业");
					} else {
						openingTimeText.setVisibility(View.GONE);
						deliveryTime.setVisibility(View.GONE);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				openingTimeText.setVisibility(View.GONE);
				deliveryTime.setVisibility(View.GONE);
			}

			// This runs after the opening-date check, so a non-empty first pickup time shows
			// deliveryTime again even when the branch above hid it.
			if (!StringUtil.isEmpty(store.getFristtime())) {
				deliveryTime.setVisibility(View.VISIBLE);
				deliveryTime.setText(store.getFristtime()
						+ "可提");
			}

			if (!StringUtil.isEmpty(store.getArea())) {
				deliveryAddress.setText(store.getArea());
			}
			if (!StringUtil.isEmpty(store.getTelphone())) {
				telephoneText.setText(store.getTelphone());
			}
			if (!StringUtil.isEmpty(store.getMessage_alert())) {
				messageText.setText(store.getMessage_alert());
			}
			// Status 0 and status 3 show the business-hours block in dark red instead of the
			// opening block. Other statuses keep whatever visibility the layout declares.
			if (store.getStore_status() == 0 || store.getStore_status() == 3) {
				businessLayout.setVisibility(View.VISIBLE);
				openingLayout.setVisibility(View.GONE);
				businessDate.setTextColor(getCurrentActivity().getResources()
						.getColor(R.color.dark_red));
				businessTime.setTextColor(getCurrentActivity().getResources()
						.getColor(R.color.dark_red));
			}
			// Types 0 and 1 both show the school label, and type 2 shows the business-district
			// label. Any other type leaves the icon and text as the layout set them.
			if (store.getType() == 0 || store.getType() == 1) {
				typeIcon.setImageResource(R.drawable.xue_xiao);
				typeText.setText("学校");
			} else if (store.getType() == 2) {
				typeIcon.setImageResource(R.drawable.shang_quan);
				typeText.setText("商圈");
			}

		}
	}

	@Override
	public void onClick(View v) {
		if (store == null) {
			return;
		}

		switch (v.getId()) {
		case R.id.ll_shop_telephone_num:
			if (!StringUtil.isEmpty(store.getTelphone())) {
				// The dialog lists a single number, so which is always 0 when an item is tapped.
				final String[] phones = { store.getTelphone() };
				AlertDialog.Builder buliderone = new AlertDialog.Builder(getCurrentActivity());
				buliderone.setTitle("联系电话");
				buliderone.setItems(phones, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// The call starts only when CALL_PHONE is granted for the app package;
							// otherwise tapping the number does nothing. Any exception from the
							// check or the call is swallowed.
							if (PermissionUtil.hasPermission(
									getCurrentActivity(),
									"android.permission.CALL_PHONE",
									"com.fenlazo.market")) {
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + phones[which]));
								startActivity(intent);
							}
						} catch (Exception e) {
						}

					}
				});
				buliderone.create().show();
			}
			break;
		case R.id.ll_shop_details_map:
			Navigator.openMap(getCurrentActivity(), store.getTitle(),
					store.getArea(), store.getLat(), store.getLng());
			break;
		case R.id.btn_enter_store:
			// Only stores whose is_click flag is 1 can be entered. The manager reports onStart and
			// onEnd around its work, and these show and dismiss the loading indicator.
			if (store.getIs_click() == 1) {
				StoreDialogManager.getInstance().enterStore(getCurrentActivity(), store, new EnterStoreListener() {

					@Override
					public void onSuccess() {

						// On success, ActivityStack closes the store-choosing and goods-search
						// screens, and then this screen finishes too.
						ActivityStack.getInstance().finishActivity(ChooseStoreOrFreightActivity.class);
						ActivityStack.getInstance().finishActivity(GoodsStoreSearchActivity.class);
						getCurrentActivity().finish();
					}

					@Override
					public void onEnd() {
						dismissLoading();

					}

					@Override
					public void onError(String msg) {

					}

					@Override
					public void onStart() {
						showLoading2(null);
					}
				});
			} else {
				// A store that cannot be entered gets a toast only for status 1 (opening soon), 2
				// (renovating) and 4 (closed). Any other status gives no feedback.
				if (store.getStore_status() == 1) {
					ToastUtil.show(getCurrentActivity(), "店面即将开业,去看看其它提货点吧!");
				} else if (store.getStore_status() == 2) {
					ToastUtil.show(getCurrentActivity(), "店面装修中,去看看其它提货点吧!");
				} else if (store.getStore_status() == 4) {
					ToastUtil.show(getCurrentActivity(), "店面打烊哦,去看看其它提货点吧!");
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up the views, and initData must run after
		// initViews because it writes into them.
		setContentView(R.layout.shop_site_details_layout);
		initParams();
		initViews();
		initListeners();
		initData();
	}
}

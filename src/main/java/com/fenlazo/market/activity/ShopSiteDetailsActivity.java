/*
 * Shows the details of one pickup store passed in through the launching intent, and lets the user
 * open it on a map, call it, or pick it as the current store. onCreate runs the title, view
 * lookup, listener and init steps in that order, so init and onClick can rely on the view fields
 * being bound. The store read in init is kept in a field and reused by onClick. Choosing the store
 * goes through SaveData, which writes it to shared preferences and the local store table, then
 * broadcasts the change through monitor singletons before the screen closes.
 */
package com.fenlazo.market.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.libraries.util.Tools;
import com.fenlazo.market.libraries.util.monitor.CityMonitor;
import com.fenlazo.market.libraries.util.monitor.ClearShoppingCartMonitor;
import com.fenlazo.market.libraries.util.monitor.ListMonitor;
import com.fenlazo.market.libraries.util.monitor.MainMonitor;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.DetailsDb;
import com.fenlazo.market.presentation.db.SplashDb;
import com.fenlazo.market.presentation.model.entity.DetailsDto;
import com.fenlazo.market.presentation.model.entity.SplashDto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class ShopSiteDetailsActivity extends SuperSherlockActivity implements
		View.OnClickListener {
	/**
	 * Keys the caller must use: the store is read as a Serializable under DATA_INTENT_KEY, inside
	 * a bundle stored under DATA_BUNDLE_KEY.
	 */
	public static final String DATA_BUNDLE_KEY = "data_bundle_key";
	public static final String DATA_INTENT_KEY = "data_indent_key";
	private LinearLayout ll_shop_details_map;
	private TextView tv_shop_details_message;
	private LinearLayout ll_jinrudianmian;
	private LinearLayout ll_lianxidianmian;
	/**
	 * Store shown on this screen; it is set once in init and used by every click branch, and all
	 * of them do nothing while it is null.
	 */
	private SplashDto splashDto;
	private TextView tv_shop_details_name;
	private ImageView iv_shop_details_state;
	private TextView tv_shop_details_opening_time;
	private TextView tv_shop_details_business_time;
	private TextView tv_shop_details_business_date;
	private TextView tv_shop_details_opening_date;
	private TextView tv_shop_details_delivery_time;
	private TextView tv_shop_details_delivery_address;
	private TextView tv_shop_details_distance;
	/**
	 * Local tables: detailsDb is queried by user id to see whether switching stores would lose
	 * cart data, and splashDb holds saved stores keyed by id.
	 */
	private DetailsDb detailsDb;
	private List<DetailsDto> mListDto;
	/**
	 * Containers toggled together: for status 0 or 3 the business-hours block is shown and the
	 * opening block is hidden.
	 */
	private LinearLayout ll_business;
	private LinearLayout ll_opening;
	private SplashDb splashDb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyAppLication.AddActivity(this);
		setContentView(R.layout.shop_site_details_layout);
		initTitleBar();
		initfindViewById();
		setListener();
		init();
	}

	@Override
	protected void initTitleBar() {
		superSeedActionTitle.setText("店面详情");
	}

	@Override
	protected void initfindViewById() {
		tv_shop_details_name = (TextView) findViewById(R.id.tv_shop_details_name);
		iv_shop_details_state = (ImageView) findViewById(R.id.iv_shop_details_state);
		tv_shop_details_business_date = (TextView) findViewById(R.id.tv_shop_details_business_date);
		tv_shop_details_business_time = (TextView) findViewById(R.id.tv_shop_details_business_time);
		tv_shop_details_opening_date = (TextView) findViewById(R.id.tv_shop_details_opening_date);
		tv_shop_details_delivery_time = (TextView) findViewById(R.id.tv_shop_details_delivery_time);
		tv_shop_details_delivery_address = (TextView) findViewById(R.id.tv_shop_details_delivery_address);
		tv_shop_details_distance = (TextView) findViewById(R.id.tv_shop_details_distance);
		ll_shop_details_map = (LinearLayout) findViewById(R.id.ll_shop_details_map);
		tv_shop_details_message = (TextView) findViewById(R.id.tv_shop_details_message);
		tv_shop_details_opening_time = (TextView) findViewById(R.id.tv_shop_details_opening_time);
		ll_jinrudianmian = (LinearLayout) findViewById(R.id.ll_jinrudianmian);
		ll_lianxidianmian = (LinearLayout) findViewById(R.id.ll_lianxidianmian);
		ll_business = (LinearLayout) findViewById(R.id.ll_business);
		ll_opening = (LinearLayout) findViewById(R.id.ll_opening);
	}

	@Override
	protected void setListener() {
		ll_jinrudianmian.setOnClickListener(this);
		ll_lianxidianmian.setOnClickListener(this);
		ll_shop_details_map.setOnClickListener(this);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void init() {
		detailsDb = new DetailsDb(getActivity());
		splashDb = new SplashDb(getActivity());
		// Precondition: the intent carries this bundle; without it data is null and the next line
		// throws.
		Bundle data = this.getIntent().getBundleExtra(DATA_BUNDLE_KEY);
		splashDto = (SplashDto) data.getSerializable(DATA_INTENT_KEY);
		if (splashDto != null) {
			tv_shop_details_name.setText(splashDto.getTitle());
			// Store status picks the badge: 1, 2 and 3 each show their own icon, and any other
			// value, including 0, hides it.
			if(splashDto.getStore_status() == 1){
				iv_shop_details_state.setVisibility(View.VISIBLE);
				iv_shop_details_state.setBackgroundResource(R.drawable.jijiangkaiye_icon);
			}else if(splashDto.getStore_status() == 2){
				iv_shop_details_state.setVisibility(View.VISIBLE);
				iv_shop_details_state.setBackgroundResource(R.drawable.zhuangxiu_icon);
			}else if(splashDto.getStore_status() == 3){
				iv_shop_details_state.setVisibility(View.VISIBLE);
				iv_shop_details_state.setBackgroundResource(R.drawable.xindian_icon);
			}else{
				iv_shop_details_state.setVisibility(View.GONE);
			}
			String date = "";
			// Bdate holds the first and last weekday as "start,end". Only a start of 1 is
			// labelled, with an end of 0 standing for Sunday, so "1,5" gives Monday to Friday and
			// "1,0" gives Monday to Sunday. A value with no comma makes bdate[1] throw; the empty
			// catch absorbs it and the label stays blank.
			String[] bdate = splashDto.getBdate().split(",");
			try {
				if (bdate[0].equals("1") && bdate[1].equals("0")) {
					date = "周一至周日";
				} else if (bdate[0].equals("1") && bdate[1].equals("2")) {
					date = "周一至周二";
				} else if (bdate[0].equals("1") && bdate[1].equals("3")) {
					date = "周一至周三";
				} else if (bdate[0].equals("1") && bdate[1].equals("4")) {
					date = "周一至周四";
				} else if (bdate[0].equals("1") && bdate[1].equals("5")) {
					date = "周一至周五";
				} else if (bdate[0].equals("1") && bdate[1].equals("6")) {
					date = "周一至周六";
				}
			} catch (Exception e) {
			}

			tv_shop_details_business_date.setText(date);
			if (!Tools.isNull(splashDto.getBstarttime())) {
				tv_shop_details_business_time.setText(splashDto
						.getBstarttime());
			}
			// The opening date is parsed as midnight of that day, so it only shows when that
			// midnight is now or later. A start time of today is already past, so it hides both
			// the opening and delivery lines, as a blank start time does. A malformed date is only
			// logged, and the views keep their layout state.
			if(!Tools.isNull(splashDto.getStarttime())){
				try {
					if(new SimpleDateFormat("yyyy-MM-dd").parse(splashDto.getStarttime()).getTime()>=System.currentTimeMillis()){
						tv_shop_details_opening_time.setVisibility(View.VISIBLE);
						tv_shop_details_opening_date.setText(splashDto.getStarttime() + "开业");
					}else{
						tv_shop_details_opening_time.setVisibility(View.GONE);
						tv_shop_details_delivery_time.setVisibility(View.GONE);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}else{
				tv_shop_details_opening_time.setVisibility(View.GONE);
				tv_shop_details_delivery_time.setVisibility(View.GONE);
			}
			// This runs after the opening check, so a first pickup time re-shows the delivery line
			// even when the branch above hid it; the text is the time followed by "可提".
			if(!Tools.isNull(splashDto.getFristtime())){
				tv_shop_details_delivery_time.setVisibility(View.VISIBLE);
				tv_shop_details_delivery_time.setText(splashDto.getFristtime() + "可提");
			}
			if(!Tools.isNull(splashDto.getArea())){
				tv_shop_details_delivery_address.setText(splashDto.getArea());
			}
			
			if (!Tools.isNull(splashDto.getDistance())) {
				tv_shop_details_distance.setText(splashDto.getDistance());
			}

			if (!Tools.isNull(splashDto.getMessage_alert())) {
				tv_shop_details_message.setText(splashDto.getMessage_alert());
			}

			// Status 0 and 3 count as open for business: the hours are shown in orange in place of
			// the opening date block.
			if (splashDto.getStore_status() == 0
					|| splashDto.getStore_status() == 3) {
				ll_business.setVisibility(View.VISIBLE);
				ll_opening.setVisibility(View.GONE);
				tv_shop_details_business_date.setTextColor(Color
						.parseColor(getString(R.color.orange)));
				tv_shop_details_business_time.setTextColor(Color
						.parseColor(getString(R.color.orange)));
			}
		}
	}

	@Override
	protected Activity getActivity() {
		return ShopSiteDetailsActivity.this;
	}

	@Override
	public void onClick(View v) {
		// Every action needs the store from init, so clicks are ignored when none was passed.
		if (splashDto != null) {
			switch (v.getId()) {
			// Hands the store's name, address and coordinates to the map screen.
			case R.id.ll_shop_details_map:
				ActivityUtil.startOverlayActivity(getActivity(),
						splashDto.getTitle(), splashDto.getArea(),
						splashDto.getLat(), splashDto.getLng());
				break;
			case R.id.ll_jinrudianmian:
				int id = splashDto.getId();
				// A START_ID of 0 means no store has ever been chosen. In that case the store is
				// saved, the flag is set to 1, and the main tab screen is started rather than
				// returning to an existing one.
				int start_id = PreferencesUtils.loadPrefInt(getActivity(), "START_ID", 0);
				//第一次进入程序
				if(start_id == 0){
					SaveData(splashDto);
					PreferencesUtils.savePrefInt(getApplicationContext(), "START_ID", 1);
					ActivityUtil.startTabMainActivity(getActivity());
					CityMonitor.getInstance().IssuedMonitor(false, splashDto.getCity_name());
				}else{
					// Re-picking the store already saved under site_id only refreshes its saved
					// data and the main header, with no cart warning.
					if (id == PreferencesUtils.loadPrefInt(
							getActivity(), "site_id", 0)) {
						SaveData(splashDto);
						// 改变主页头部是数据
						MainMonitor.getInstance().IssuedMonitor(true);
						getActivity().finish();
					} else {
						//判断店面是否有登录用户的数据
						mListDto = detailsDb.queryAllData(PreferencesUtils.loadPrefString(getActivity(), LoginActivity.USER_ID, "0"));
						if (mListDto != null && !mListDto.isEmpty()) {
							initWindow(splashDto);
						} else {
							SaveData(splashDto);
							// 改变主页头部是数据
							MainMonitor.getInstance().IssuedMonitor(true);
							getActivity().finish();
						}
					}
				}
				
				break;
			case R.id.ll_lianxidianmian: 
				// When a phone number exists, a one-item list dialog offers it. Choosing it places
				// a call directly through ACTION_CALL, and any exception from starting the call is
				// swallowed, so nothing happens.
				if (!Tools.isNull(splashDto.getTelphone())) {
					final String[] items = { splashDto.getTelphone() };
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setTitle("客服电话");
					builder.setItems(items, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							try {
								Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + items[which]));
								startActivity(intent);
							} catch (Exception e) {
							}
						}
					});
					builder.create().show();
				}
				break;
			}
		}
	}

	/**
	 * Asks before switching to another store because the switch empties the cart. Confirm saves
	 * the store, tells listeners to clear the cart, refresh the main header and reset the list to
	 * 0, 0, then closes this screen. Cancel only closes the dialog. The dialog is not cancelable,
	 * so back or an outside tap cannot dismiss it without a choice.
	 */
	public void initWindow(final SplashDto splashDto) {
		new AlertDialog.Builder(getActivity())
				.setTitle("提示")
				.setMessage(
						"由于各店面水果品类各有不同,"
								+ "\n为了明确保您的订单有效,"
								+ "\n更改提货点会清空您的购物车,"
								+ "\n点击确定按钮更改")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						SaveData(splashDto);
						ClearShoppingCartMonitor.getInstance().IssuedMonitor(
								true);
						MainMonitor.getInstance().IssuedMonitor(true);
						ListMonitor.getInstance().IssuedMonitor(0, 0);
						getActivity().finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setCancelable(false).show();
	}
	
	/**
	 * Makes the given store the current one. The site_id written here is what onClick compares
	 * against to detect re-picking the same store. The store row is then updated if its id already
	 * exists in splashDb, and inserted otherwise.
	 */
	public void SaveData(SplashDto splashDto){
		PreferencesUtils.savePrefString(getActivity(), "site_name",
				splashDto.getTitle());
		PreferencesUtils.savePrefInt(getActivity(),
				"site_id", splashDto.getId());
		PreferencesUtils.savePrefString(getActivity(), "city_id",
				splashDto.getCity_id());
		PreferencesUtils.savePrefString(getActivity(), "city_name",
				splashDto.getCity_name());
		PreferencesUtils.savePrefString(getActivity(), "city_area",
				splashDto.getCity_area());
		PreferencesUtils.savePrefString(getActivity(), "area_id",
				splashDto.getArea_id());
		
		if(splashDb.isExists(splashDto.getId())){
			splashDb.updateData(splashDto);
		}else{
			splashDb.saveData(splashDto);
		}
	}
}

/*
 * Shows one product's details and lets the user set a quantity, share the product to WeChat, or
 * add it to a cart stored in a local database. onCreate calls initTitleBar, initfindViewById, init
 * and setListener in that order. init reads the product from the application-wide BaseListDto, or,
 * when that is null, from the launching intent along with the existing cart count and row id. A
 * Handler re-posts a Runnable every second to refresh the countdown until the end time passes or
 * the activity is destroyed. Close, back and a successful cart add open the tab main activity only
 * when the product came from the application-wide slot, and onDestroy clears that slot.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.util.AbDateUtil;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.appbase.util.AbStrUtil;
import com.fenlazo.market.appbase.util.AbToastUtil;
import com.fenlazo.market.appbase.util.AbViewUtil;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.libraries.util.ScreenUtils;
import com.fenlazo.market.libraries.util.Tools;
import com.fenlazo.market.libraries.util.UesrBrowerStatistics;
import com.fenlazo.market.libraries.util.monitor.ListMonitor;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.DetailsDb;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.imageLoader.AnimateFirstDisplayListenerTipsimg;
import com.fenlazo.market.presentation.model.entity.BaseListDto;
import com.fenlazo.market.presentation.model.entity.DetailsDto;
import com.fenlazo.market.presentation.presenter.weixin.SendToWX;
import com.fenlazo.market.presentation.view.widgets.LargeTouchableAreasImageButton;

import java.io.File;
import java.util.Date;

/**
 * 详情页面
 * 
 */
public class DetailsActivity extends SuperSherlockActivity implements View.OnClickListener {
	public static final String DETAILS_INTENT_KEY = "details_intent_key";
	public static final String DETAILS_BUNDLE_KEY = "details_bundle_key";
	public static final String SHOP_COUNT = "shop_count";
	public static final String SHOP_ID = "shop_id";
	private TextView mDetailsPrice, mDetailCounttext, MdetailsTitle, tv_details_countdown, tv_details_market_price,tv_details_unit;
	private ImageView mDetailsIcon;
	private WebView mDetailsDescribe;
	private Button detailShoppingCartBtn, detailReduceBtn, detailIncreaseBtn;
	/**
	 * Quantity chosen in the picker. It starts from the layout's count text, and the reduce button
	 * keeps it at 1 or more.
	 */
	private int number;
	private int width;
	private LargeTouchableAreasImageButton iv_details_close_button,details_fenxiang;
	public View popView;
	private BaseListDto mDto;
	private Intent in;
	private ImageView iv_tipsimg;
	private LinearLayout ll_tv_details_countdown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_details_layout);
		MyAppLication.AddActivity(this);
		initTitleBar();
		initfindViewById();
		init();
		setListener();
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	/**
	 * Carries the self-repeating countdown runnable, so removing its callbacks is enough to stop
	 * the timer.
	 */
	private Handler handler = new Handler();

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// 每隔1s循环执行run方法
			handler.postDelayed(this, 1000);
			// The next tick is queued before countdown runs. When countdown detects expiry, its
			// removeCallbacks therefore cancels that queued tick and the loop ends.
			countdown();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.details_close_button:
			// This is true only when the product came from the application-wide slot and not from
			// the intent.
			if(MyAppLication.getInstance().getBaseListDto()!=null){
				ActivityUtil.startTabMainActivity(getActivity());
			}
			finish();
			break;
		case R.id.details_fenxiang:
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("微信分享");
			builder.setItems(items, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Item 0 sends app data carrying the product as JSON, and item 1 posts a web
					// link to the timeline. Both need the icon to already be in ImageLoader's disk
					// cache; otherwise the choice does nothing.
					if (which == 0) {
						if (mDto != null) {
							File path = ImageLoader.getInstance().getDiskCache().get(mDto.getIcon());
							if (path != null) {
								String details = JSON.toJSONString(mDto);
								// Appends the sell type to the shared title only when Tools.isNull
								// rejects it as empty.
								if (!Tools.isNull(mDto.getSelltype())) 
									SendToWX.sendAppData(0, path.toString(), mDto.getTitle() + mDto.getSelltype(), details);
								 else 
									SendToWX.sendAppData(0, path.toString(), mDto.getTitle(), details);
							}
						}
					} else if (which == 1) {
						if (mDto != null) {
							File path = ImageLoader.getInstance().getDiskCache().get(mDto.getIcon());
							if (path != null) {
								// The link combines the stored site id, city id and city name with
								// the product id and title.
								int storeid = PreferencesUtils.loadPrefInt(getActivity(), "site_id", 0);
								String city_id = PreferencesUtils.loadPrefString(getActivity(), "city_id");
								String city = PreferencesUtils.loadPrefString(getActivity(), "city_name");
								String url = "http://www.shop.example/index.php?controller=site&action=goods&goods_id=" + mDto.getId() + "&storeid=" + storeid + "&city=" + city_id + "&cityname=" + city
										+ "&title=" + mDto.getTitle();
								if (!Tools.isNull(mDto.getSelltype())) 
									SendToWX.sendWXSceneTimeline(1, path.toString(), mDto.getTitle() + mDto.getSelltype(), url);
								 else 
									SendToWX.sendWXSceneTimeline(1, path.toString(), mDto.getTitle(), url);
							}
						}
					}
				}
			});
			builder.create().show();			
			break;
		case R.id.detail_reduce_btn:
			// At 1 the press is ignored. A press from 2 to 1 swaps in the released drawable to
			// show the minimum is reached.
			if (number != 1) {
				number--;
				mDetailCounttext.setText(number + "");
				UesrBrowerStatistics.onShoppintCartClick(this, "reduce");
				if (number == 1)
					detailReduceBtn.setBackgroundResource(R.drawable.reduce_button_release);
			}
			break;
		case R.id.detail_increase_btn:
			// No upper bound applies here, and the reduce button is always restored to its active
			// drawable.
			detailReduceBtn.setBackgroundResource(R.drawable.reduce_button);
			number++;
			mDetailCounttext.setText(number + "");
			UesrBrowerStatistics.onShoppintCartClick(this, "increase");
			break;
		case R.id.detail_shopping_cart_btn:
			// 加到购物车
			if (mDto != null) {
				// Each failing check clears isBoo and overwrites button and content, so the last
				// failing check decides the dialog. For example, a logged-out user on a sold-out
				// item sees the sold-out text with 确认 and gets no login button.
				boolean isBoo = true;
				if(!userDb.isLogin()){
					isBoo=false;
					button="去登录";
					content = "请先登录后再添加购物车!";
				}
				// The expiry check applies only to items with a tips image and a start or end
				// time. An end time that does not parse falls back to now, and the item is then
				// not treated as expired.
				if (!Tools.isNull(mDto.getTipsimg())&&(!Tools.isNull(mDto.getStarttime())||!Tools.isNull(mDto.getEndtime()))) {
					//判断活动是否过期
					Date endDate = AbDateUtil.getDateByFormat(mDto.getEndtime(), "yyyy-MM-dd HH:mm:ss");
					long currentTime = System.currentTimeMillis();
					long endTime = endDate != null ? endDate.getTime() : currentTime;
					if (currentTime > endTime) {
						isBoo = false;
						button="确认";
						content = "活动已过期!";
					} 
				} 
				// Stock 10 with 10 sold leaves 0, which blocks the add.
				if (mDto.getStore_nums() - mDto.getSold_num() <= 0) {
					isBoo = false;
					button="确认";
					content = "新鲜的水果供应有限,下次选购要快点哦 !";
				}
				if(isBoo){
					UesrBrowerStatistics.onShoppintCartClick(this, "shopping_cart");
					AbToastUtil.showToast(getActivity(), R.string.shop_hint);
					DetailsDto dto = new  DetailsDto();
					// _id is the existing cart row id, or 0 when the product was not yet in the
					// cart.
					dto.set_id(_id);
					dto.setUserid(PreferencesUtils.loadPrefString(getActivity(), LoginActivity.USER_ID, "0"));
					// With 2 already in the cart, a quantity of 1 gives 3 and also raises mCount,
					// while a quantity of 3 gives 5.
					if (number == 1) {
						mCount++;
						dto.setCount(mCount);
					} else {
					    dto.setCount(mCount + number);
					}
					dto.setDetails(mDto.getDetails());
					dto.setDetails(mDto.getDetails2());
					dto.setIcon(mDto.getIcon());
					dto.setId(mDto.getId());
					dto.setPrice(mDto.getPrice());
					dto.setTitle(mDto.getTitle());
					dto.setStore_nums(mDto.getStore_nums());
					dto.setUnit(mDto.getUnit());
					dto.setNewimg(mDto.getNewimg());
					dto.setSold_num(mDto.getSold_num());
					dto.setTipsimg(mDto.getTipsimg());
					dto.setStarttime(mDto.getStarttime());
					dto.setEndtime(mDto.getEndtime());
					dto.setShow(mDto.getShow());
					dto.setSelltype(mDto.getSelltype());
					// 加入数据库
					if (detailsDb.isExists(PreferencesUtils.loadPrefString(getActivity(), 
							LoginActivity.USER_ID, "0"), mDto.getId())) {
						// The row is keyed by user id and product id: an existing row is updated,
						// otherwise a new one is saved.
						detailsDb.updateData(dto);
					} else {
						detailsDb.saveData(dto);
					}
					// Tells listeners the new cart count for this product id.
					ListMonitor.getInstance().IssuedMonitor(dto.getCount(), mDto.getId());
					mCount = 0;
					if(MyAppLication.getInstance().getBaseListDto()!=null){
						ActivityUtil.startTabMainActivity(getActivity());
					}
		 			getActivity().finish();
				}else{
					AlertDialog.Builder builder1 = null;
					builder1 = AbDialogUtil.initDialog(getActivity(), content);
					builder1.setPositiveButton(button, new  DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int witch) {
							// Only the not-logged-in case opens the login screen; the other cases
							// just dismiss.
							if(button.equals("去登录")){
								ActivityUtil.startLoginActivity(getActivity());
							}
							dialog.dismiss();
						}
					}).setCancelable(true).show();
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void initTitleBar() {
		getSupportActionBar().hide();
	}

	@Override
	protected void initfindViewById() {
		iv_tipsimg = (ImageView) findViewById(R.id.iv_tipsimg);
		iv_details_close_button = (LargeTouchableAreasImageButton) findViewById(R.id.details_close_button);
		details_fenxiang = (LargeTouchableAreasImageButton) findViewById(R.id.details_fenxiang);
		tv_details_market_price=(TextView)findViewById(R.id.tv_details_market_price);
		tv_details_unit=(TextView)findViewById(R.id.tv_details_unit);
		MdetailsTitle = (TextView) findViewById(R.id.details_title);
		mDetailsPrice = (TextView) findViewById(R.id.details_price);
		mDetailsIcon = (ImageView) findViewById(R.id.details_icon);
		mDetailsDescribe = (WebView) findViewById(R.id.details_describe);
		detailShoppingCartBtn = (Button) findViewById(R.id.detail_shopping_cart_btn);
		detailReduceBtn = (Button) findViewById(R.id.detail_reduce_btn);
		detailIncreaseBtn = (Button) findViewById(R.id.detail_increase_btn);
		mDetailCounttext = (TextView) findViewById(R.id.detail_count_text);
		tv_details_countdown = (TextView) findViewById(R.id.tv_details_countdown);
		ll_tv_details_countdown = (LinearLayout) findViewById(R.id.ll_tv_details_countdown);
		// Integer.valueOf throws if the layout's count text is not numeric.
		number = Integer.valueOf(mDetailCounttext.getText().toString());
		detailReduceBtn.setBackgroundResource(R.drawable.reduce_button_release);
	}
	@Override	
	protected void setListener() {
		detailReduceBtn.setOnClickListener(this);
		detailIncreaseBtn.setOnClickListener(this);
		detailShoppingCartBtn.setOnClickListener(this);
		iv_details_close_button.setOnClickListener(this);
		details_fenxiang.setOnClickListener(this);
	}

	private int mCount = 0;
	private int _id = 0;
	private String content = null;
	private String button = null;
	private UserDb userDb;
	private DetailsDb detailsDb;

	@Override
	protected void init() {
		width = ScreenUtils.getScreenWidth(getActivity());
		userDb = new UserDb(getActivity());
		detailsDb = new DetailsDb(getActivity());
		if(MyAppLication.getInstance().getBaseListDto()!=null){
			// A user id of "0" is used when none is stored, so the lookup finds that user's
			// existing cart row for this product.
			DetailsDto dto = detailsDb.queryOneData(PreferencesUtils.loadPrefString(getActivity(), LoginActivity.USER_ID, "0"), MyAppLication.getInstance().getBaseListDto().getId());
			if(dto!=null){
				mCount = dto.getCount();
				_id = dto.get_id();
			}
			mDto=MyAppLication.getInstance().getBaseListDto();
		}else{
			in = getIntent();
			mCount = in.getIntExtra(SHOP_COUNT, 0);
			_id = in.getIntExtra(SHOP_ID, 0);
			// The intent path requires a bundle extra holding the serialized product.
			mDto = (BaseListDto) in.getBundleExtra(DETAILS_BUNDLE_KEY).getSerializable(DETAILS_INTENT_KEY);
		}
		if (mDto != null) {
			// Integer division runs first, so a 1082 px width gives 270 × 3 = 810 px of height.
			int h = width / 4 * 3;
			AbViewUtil.setViewWH(mDetailsIcon, width, h);
			MdetailsTitle.setText(mDto.getTitle());
			 mDetailsPrice.setText(getString(R.string.detail_price_text,mDto.getPrice()));
			 tv_details_market_price.setText(getString(R.string.detail_market_price_text,mDto.getMarket_price()));
			 // Strikes through the market price so it reads as the old price.
			 tv_details_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
			 tv_details_unit.setText("规格:"+mDto.getUnit());
			ImageLoader.getInstance().displayImage(mDto.getIcon(), mDetailsIcon, MyAppLication.getInstance().getSimpleOptions(R.drawable.default_newimg));
			mDetailsDescribe.getSettings().setJavaScriptEnabled(true);
			// The description is a page loaded from getDetails2 with JavaScript enabled.
			mDetailsDescribe.loadUrl(mDto.getDetails2());
			if(!AbStrUtil.isEmpty(mDto.getTipsimg())){
				ImageLoader.getInstance().displayImage(mDto.getTipsimg(), iv_tipsimg, new AnimateFirstDisplayListenerTipsimg(width));
			}
			// The countdown row appears only when show equals "0" and an end time exists.
			if (!Tools.isNull(mDto.getShow()) && !Tools.isNull(mDto.getEndtime())&&mDto.getShow().equals("0")) {
				ll_tv_details_countdown.setVisibility(View.VISIBLE);
				Date endDate = AbDateUtil.getDateByFormat(mDto.getEndtime(), "yyyy-MM-dd HH:mm:ss");
				long currentTime = System.currentTimeMillis();
				long endTime = endDate.getTime();
				if (currentTime > endTime) {
					tv_details_countdown.setText("活动已过期");
				} else {
					// Runs once immediately so the remaining time appears before the first
					// one-second tick.
					countdown();
					handler.postDelayed(runnable, 1000);// 开启倒计时
				}
			}else{
				ll_tv_details_countdown.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 倒计时
	 */
	private void countdown() {
		if (mDto != null) {
			// 计算活动剩余时间
			Date endDate = AbDateUtil.getDateByFormat(mDto.getEndtime(), "yyyy-MM-dd HH:mm");
			long endTiem = endDate.getTime();
			// When Tools.isNull rejects the formatted offset, it is taken as expiry.
			String time = AbDateUtil.getOffectDate(endTiem, System.currentTimeMillis());
			if (!Tools.isNull(time)) {
				tv_details_countdown.setText("剩余:" + time);
			} else {
				handler.removeCallbacks(runnable);// 关闭定时器

				tv_details_countdown.setText("活动已过期");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, the self-posting runnable would keep firing after the activity ends.
		handler.removeCallbacks(runnable);// 关闭定时器
		// Clearing the slot makes a later launch read its product from the intent instead.
		MyAppLication.getInstance().setBaseListDto(null);
		if(mDetailsDescribe!=null){
		     mDetailsDescribe.setVisibility(View.GONE);
		     mDetailsDescribe.destroy();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(MyAppLication.getInstance().getBaseListDto()!=null){
				ActivityUtil.startTabMainActivity(getActivity());
			}
			finish();
			break;
		default:
			break;
		}
		// Returns false even after handling back.
		return false;
	}
	
}

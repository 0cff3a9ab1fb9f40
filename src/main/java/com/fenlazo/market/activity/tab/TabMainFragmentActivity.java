/*
 * Main tabbed screen that builds its four fragments up front, shows the first one, and on each tab
 * click hides the current fragment and adds or shows the chosen one. mContent holds the visible
 * fragment, and index and currentTabIndex track which button is selected. It registers with three
 * monitor singletons: cart cleared (deletes the stored user's local cart rows), cart changed
 * (recounts the badge) and order placed (returns to the home tab and offers payment by type 2 or
 * type 9). The order of calls in onCreate matters: initfindViewById must run before init, because
 * countCartNumber writes the badge view, and setListener creates the payment presenter that the
 * order dialog uses.
 */
package com.fenlazo.market.activity.tab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.alibaba.fastjson.JSONException;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.LoginActivity;
import com.fenlazo.market.activity.supers.SuperSherlockFragmentActivity;
import com.fenlazo.market.fragment.bbs.ForumsFragment;
import com.fenlazo.market.activity.tab.homepage.MainFragment;
import com.fenlazo.market.activity.fragment.PersonalCenterFregment;
import com.fenlazo.market.activity.tab.shoppingcart.ShoppingCartFragment;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.appbase.util.AbStrUtil;
import com.fenlazo.market.appbase.util.AbToastUtil;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.libraries.util.monitor.ClearShoppingCartMonitor;
import com.fenlazo.market.libraries.util.monitor.ListMonitor;
import com.fenlazo.market.libraries.util.monitor.PlaceOrderMonitor;
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.DetailsDb;
import com.fenlazo.market.presentation.model.entity.CouponDto;
import com.fenlazo.market.presentation.model.entity.DetailsDto;
import com.fenlazo.market.presentation.model.entity.PlaceAnOrderDto;
import com.fenlazo.market.presentation.model.entity.WeiXinPayOrder;
import com.fenlazo.market.presentation.presenter.alipay.AlipayPresenter;
import com.fenlazo.market.presentation.presenter.alipay.PayResult;
import com.fenlazo.market.presentation.upapk.UpdateExampleConfig;

import java.util.List;

/**
 * 主界面Activity
 * 
 */
@SuppressLint("Recycle")
public class TabMainFragmentActivity extends SuperSherlockFragmentActivity {

	private MainFragment mainFragment;
	private Button[] mTabs;
	private Fragment[] fragments;
	private ForumsFragment communityFragment;// 论坛
	private ShoppingCartFragment shoppingCartFragment;// 购物车
	private PersonalCenterFregment personalCenterFregment;
	private int index;
	private TextView tv_tab_shopping_number;
	private int currentTabIndex;

	private Fragment mContent;
	private ActionBar actionBar;
	private DetailsDb detailsDb;

	private AlipayPresenter mZhifubaoPresenter;
	/**
	 * Counts consecutive home-tab taps. For example, tapping home then home again scrolls the home
	 * fragment to position 0, while home, cart, home does not, because the cart tap resets the
	 * counter.
	 */
	int clickedNumber = 0;
	/**
	 * Preference key written by the update listener below.
	 */
	public static String VERSION_UPDATE = "VERSION_UPDATE";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab);
		initTitleBar();
		initfindViewById();
		initFragment();
		setListener();
		init();
		update();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// On resume, only the cart fragment is refreshed, and only when it is the visible one; any
		// exception it throws is swallowed.
		if (mContent != null) {
			try {
				if (mContent instanceof ShoppingCartFragment) {
					shoppingCartFragment.onRefreshShoppingCart();
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 版本控制
	 */
	public void update() {
		UmengUpdateAgent.setUpdateListener(listener);
		UpdateExampleConfig.setUpdateListener(true);
	}

	/**
	 * 记录更新检查结果
	 */
	final UmengUpdateListener listener = new UmengUpdateListener() {
		@Override
		public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
			// Status 0 stores 1 and status 1 stores 0; any other status leaves the previously
			// stored value unchanged.
			switch (updateStatus) {
			case 0:
				PreferencesUtils.savePrefInt(getActivity(), VERSION_UPDATE, 1);
				break;
			case 1:
				PreferencesUtils.savePrefInt(getActivity(), VERSION_UPDATE, 0);
				break;
			}
		}
	};

	/**
	 * 初始化初始化Fragment控件
	 */
	private void initFragment() {
		// 标题栏
		actionBar = getSupportActionBar();
		mainFragment = new MainFragment(this, actionBar);
		communityFragment = new ForumsFragment(actionBar);
		shoppingCartFragment = new ShoppingCartFragment(actionBar);
		personalCenterFregment = new PersonalCenterFregment(actionBar);
		// The array order defines the tab indices used everywhere else: 0 home, 1 community, 2
		// cart, 3 me. It must match the mTabs order.
		fragments = new Fragment[] { mainFragment, communityFragment, shoppingCartFragment, personalCenterFregment, };
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.rl_tab_fragment_container, mainFragment);
		// commitAllowingStateLoss lets the commit go through even after the state has been saved,
		// at the cost of the change possibly not being restored.
		transaction.commitAllowingStateLoss();
		// Seeding mContent gives the first switchContent a fragment to hide.
		mContent = mainFragment;
	}

	@Override
	protected void initTitleBar() {

	}

	@Override
	protected void init() {
		detailsDb = new DetailsDb(getActivity());
		// 计算购物车数量
		countCartNumber();
	}

	/**
	 * button点击事件
	 * 
	 * @param view
	 */
	public void onTabClicked(View view) {
		// Clears any navigation tabs a fragment put on the shared action bar before the next
		// fragment's setBarShow configures it.
		actionBar.removeAllTabs();
		switch (view.getId()) {
		case R.id.btn_tab_main:
			index = 0;
			clickedNumber++;
			mainFragment.setBarShow();
			if (clickedNumber >= 2) {
				clickedNumber = 0;
				// Second consecutive home tap: the counter is reset and the home fragment scrolls
				// back to the top.
				mainFragment.setSelection(0);
			}
			break;
		case R.id.btn_tab_community:
			index = 1;
			clickedNumber = 0;
			communityFragment.setBarShow();
			break;
		case R.id.btn_tab_shopping_cart:
			index = 2;
			clickedNumber = 0;
			shoppingCartFragment.setBarShow();
			// The cart is refreshed on every cart-tab tap, not only the first one.
			shoppingCartFragment.onRefreshShoppingCart();
			break;
		case R.id.btn_tab_me:
			index = 3;
			clickedNumber = 0;
			personalCenterFregment.setBarShow();
			break;
		}
		// If the view id matches no case, index keeps its previous value and the current tab is
		// simply re-selected.
		switchContent(fragments[index]);
	}

	public void switchContent(Fragment to) {
		try {
			// Re-selecting the visible fragment skips the transaction, but the button selection
			// below still runs.
			if (mContent != to) {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				// Each fragment is added only once; after that it is only hidden or shown, so its
				// views and state are kept between switches.
				if (!to.isAdded()) { // 先判断是否被add过
					transaction.hide(mContent).add(R.id.rl_tab_fragment_container, to).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
				} else {
					transaction.hide(mContent).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
				}
				mContent = to;
			}
			// The old button is deselected before the new one is selected. Any exception here,
			// such as mTabs not yet being set, is swallowed.
			mTabs[currentTabIndex].setSelected(false);
			// 把当前tab设为选中状态
			mTabs[index].setSelected(true);
			currentTabIndex = index;
		} catch (Exception e) {
		}
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initfindViewById() {
		tv_tab_shopping_number = (TextView) findViewById(R.id.tv_tab_shopping_number);
		mTabs = new Button[4];
		mTabs[0] = (Button) findViewById(R.id.btn_tab_main);
		mTabs[1] = (Button) findViewById(R.id.btn_tab_community);
		mTabs[2] = (Button) findViewById(R.id.btn_tab_shopping_cart);
		mTabs[3] = (Button) findViewById(R.id.btn_tab_me);
		// 把第一个tab设为选中状态
		mTabs[0].setSelected(true);
	}

	/**
	 * 监听器
	 */
	@Override
	protected void setListener() {
		// 清空数据库记录
		ClearShoppingCartMonitor.getInstance().register(new ClearShoppingCartMonitor.ClearShoppingCartMonitorCallback() {
			@Override
			public void AppOperation(boolean is) {
				// Rows are looked up by the user id stored in preferences, falling back to "0"
				// when none is stored. Each row is then deleted by its _id. The boolean argument
				// is ignored.
				List<DetailsDto> list = detailsDb.queryAllData(PreferencesUtils.loadPrefString(getActivity(), LoginActivity.USER_ID, "0"));
				int length = list.size();
				for (int i = 0; i < length; i++) {
					detailsDb.deleteAllData(list.get(i).get_id());
				}
			}
		}, TabMainFragmentActivity.class.getName());
		// 修改数据库
		ListMonitor.getInstance().register(new ListMonitor.ListMonitorCallback() {
			@Override
			public void AppOperation(int count, int id) {
				// count and id are ignored; the badge is always recomputed from the database.
				countCartNumber();
			}
		}, TabMainFragmentActivity.class.getName());

		/**
		 * 提交订单
		 */
		PlaceOrderMonitor.getInstance().register(new PlaceOrderMonitor.PlaceOrderMonitorCallback() {
			@Override
			public void AppOperation(boolean is, final PlaceAnOrderDto placeAnOrderDto, CouponDto couponDto, final int type) {
				// boo decides whether the payment dialog is shown. It becomes false when there is
				// no order, or when the coupon covers the price.
				boolean boo = true;
				if (is) {
					mainFragment();
					if (placeAnOrderDto == null) {
						boo = false;
					} else {
						MyAppLication.getInstance().setOrderid(placeAnOrderDto.getId());
						MyAppLication.getInstance().setOrder_no(placeAnOrderDto.getOrder_no());
					}
					if (couponDto != null) {
						try {
							// The prices are strings parsed as doubles. For example, a price of
							// "30.00" with a pay_value of "50" gives 30 ≤ 50, so the no-payment
							// dialog is shown. Any exception while checking, such as a non-numeric
							// value, is swallowed and boo keeps its value.
							if (!AbStrUtil.isEmpty(placeAnOrderDto.getPrice()) && !AbStrUtil.isEmpty(couponDto.getPay_value())
									&& Double.valueOf(placeAnOrderDto.getPrice()) <= Double.valueOf(couponDto.getPay_value())) {
								AlertDialog.Builder builder = AbDialogUtil.initDialog(getActivity(), "订单提交成功", "该订单无需支付,即刻完成,请凭提货码到店提货");
								builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								builder.create().show();
								boo = false;
							}
						} catch (Exception e) {
						}
					}

					if (boo) {
						AlertDialog.Builder builder = AbDialogUtil.initDialog(getActivity(), "订单提交成功", "取消后可以去我的订单页面继续支付订单");
						builder.setPositiveButton("去支付", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// 拿到订单请求支付宝付款
								if (type == 2) {
									// 支付宝
									mZhifubaoPresenter.startPay(placeAnOrderDto.getPrice(), placeAnOrderDto.getOrder_no());
								} else {
									if (type == 9) {
										// 微信
										new WeiXinPaykAsyncTask(getActivity(), "正在生成订单...").execute(placeAnOrderDto.getOrder_no(), placeAnOrderDto.getPrice(), placeAnOrderDto.getId());
									}
								}
							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
					}
				} else {
					mainFragment();
				}
			}
		}, TabMainFragmentActivity.class.getName());
		// 初始化支付处理
		mZhifubaoPresenter = new AlipayPresenter(getActivity(), new AlipayPresenter.PaySucceedResult() {
			@Override
			public void payResult(PayResult payResult) {
				ActivityUtil.startPayResultsActivity(getActivity(), payResult);
			}
		});

	}

	@Override
	protected Activity getActivity() {
		return TabMainFragmentActivity.this;
	}

	/**
	 * Programmatic switch to the fourth tab. Unlike onTabClicked, it does not clear the action
	 * bar's tabs.
	 */
	public void personalCenterFregment() {
		if (personalCenterFregment == null) {
			personalCenterFregment = new PersonalCenterFregment(actionBar);
		}
		index = 3;
		clickedNumber = 0;
		personalCenterFregment.setBarShow();
		switchContent(fragments[index]);
	}

	/**
	 * 主框架
	 */
	public void mainFragment() {
		// Programmatic switch to the home tab; it also resets the double-tap counter.
		if (mainFragment == null) {
			mainFragment = new MainFragment(this, actionBar);
		}
		index = 0;
		clickedNumber = 0;
		mainFragment.setBarShow();
		switchContent(fragments[index]);
	}

	/**
	 * 计算购物车数量
	 */
	public void countCartNumber() {
		// The badge shows the sum of the row counts. For example, rows with counts 2 and 3 display
		// "5". A null or empty list hides the badge.
		List<DetailsDto> listDto = detailsDb.queryAllData(PreferencesUtils.loadPrefString(getActivity(), LoginActivity.USER_ID, "0"));
		if (listDto == null || listDto.isEmpty()) {
			tv_tab_shopping_number.setVisibility(View.GONE);
		} else {
			tv_tab_shopping_number.setVisibility(View.VISIBLE);
			int shoppingNumber = 0;
			for (DetailsDto detailsDto : listDto) {
				shoppingNumber += detailsDto.getCount();
			}
			tv_tab_shopping_number.setText(shoppingNumber + "");
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The dialog choice depends on the fragment at the current index, not on mContent.
			if (fragments[index] instanceof MainFragment) {
				AlertDialog.Builder builder = AbDialogUtil.initDialog(getActivity(), "确认要退出吗?");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						MyAppLication.exit();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				// The dialog is not cancelable, so only its two buttons can close it.
				builder.setCancelable(false);
				builder.create().show();
			} else if (fragments[index] instanceof ShoppingCartFragment) {
				shoppingCartFragment.back();
				PlaceOrderMonitor.getInstance().IssuedMonitor(false, null, null, 0);
			} else {
				// Fires the place-order monitor with is=false. If that event reaches the callback
				// registered in setListener, the callback switches to the home tab.
				PlaceOrderMonitor.getInstance().IssuedMonitor(false, null, null, 0);
			}
			// Every branch returns false, so the key event is never reported as consumed.
			return false;
		} else {
			return false;
		}
	}

	/**
	 * 生成微信支付订单并调起微信支付
	 */
	private class WeiXinPaykAsyncTask extends AnimAsyncTask<Object, Void, Object> {

		public WeiXinPaykAsyncTask(Activity activity, String loadingText) {
			super(activity, loadingText);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// data stays null on a JSON or HTTP error, which leads onPostExecute to show the
			// failure toast. Other exceptions are not caught here.
			ResultData<WeiXinPayOrder> data = null;
			try {
				String order_no = (String) params[0];
				String pay_amount = (String) params[1];
				String order_id = (String) params[2];
				data = IssNetLib.getInstance(TabMainFragmentActivity.this.getActivity()).postWeiXinPay(order_no, pay_amount, order_id);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (HttpRequestException e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (result != null) {
				ResultData<WeiXinPayOrder> resultData = (ResultData<WeiXinPayOrder>) result;
				if (resultData != null) {
					// When the status check fails, this method itself shows nothing further.
					if (AbDialogUtil.isStatus(TabMainFragmentActivity.this.getActivity(), resultData.getStatus())) {
						WeiXinPayOrder weiXinPayOrder = resultData.getData();
						if (weiXinPayOrder != null) {
							IWXAPI msgApi = WXAPIFactory.createWXAPI(TabMainFragmentActivity.this.getActivity(), null);
							PayReq req = new PayReq();
							req.appId = weiXinPayOrder.getAppid();
							req.partnerId = weiXinPayOrder.getMch_id();
							req.prepayId = weiXinPayOrder.getPrepay_id();
							req.packageValue = weiXinPayOrder.getPackage_value();
							req.nonceStr = weiXinPayOrder.getNonce_str();
							req.timeStamp = weiXinPayOrder.getTimeStamp();
							req.sign = weiXinPayOrder.getSign();
							// Every field of the pay request comes from the server response, and
							// the app is registered with the returned appid before the request is
							// sent.
							msgApi.registerApp(weiXinPayOrder.getAppid());
							msgApi.sendReq(req);
						}
					}
				}
			} else {
				AbToastUtil.showToast(TabMainFragmentActivity.this.getActivity(), "生成订单失败!");
			}
		}
	}
	
	
}

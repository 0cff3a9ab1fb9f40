/*
 * Shows the shopping cart tab. Items come from the adapter's local data and are posted to the
 * server for current cart details, and the checkout button posts them again to build an order
 * confirmation. onCreateView sets up the custom action bar, finds the views and sets the click
 * listener; init then builds the databases and adapter, hands it the bar and page views, and
 * starts the first refresh. Cart fetches run in CartgoodsAsyncTask, and the isLoading flag stops
 * onRefreshShoppingCart from starting a second one while one is running. Edit and delete mode is
 * shared with ShoppingCarAdapter through its static is flag, checkNum count and check-state maps.
 */
package com.fenlazo.market.activity.tab.shoppingcart;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.LoginActivity;
import com.fenlazo.market.activity.supers.SuperFragment;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.appbase.util.AbStrUtil;
import com.fenlazo.market.appbase.util.AbToastUtil;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.libraries.util.monitor.ListMonitor;
import com.fenlazo.market.libraries.util.monitor.PlaceOrderMonitor;
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.module.dal.netword.Status;
import com.fenlazo.market.presentation.db.DetailsDb;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.entity.CouponDto;
import com.fenlazo.market.presentation.model.entity.DetailsDto;
import com.fenlazo.market.presentation.model.entity.OrderConfirmation;
import com.fenlazo.market.presentation.model.entity.Store_activity;
import com.fenlazo.market.presentation.model.entity.UserDto;
import com.fenlazo.market.presentation.view.adapter.ShoppingCarAdapter;
import com.fenlazo.market.presentation.view.listview.ShoppingCarListView;
import com.fenlazo.market.presentation.view.widgets.ActivityStateView;
import com.fenlazo.market.presentation.view.widgets.LargeTouchableAreasImageButton;

import java.util.Iterator;
import java.util.List;

public class ShoppingCartFragment extends SuperFragment implements OnClickListener {

	private ActionBar actionBar;
	private ShoppingCarListView shoppingCarListView; // 购物车
	/**
	 * Items last read from the adapter and posted to the server; the retry handler on the error
	 * view resends this same list.
	 */
	private List<DetailsDto> detailsDtos;
	private ShoppingCarAdapter adapter;
	private TextView shopping_cart_always_price;
	private Button shopping_cart_name;
	private UserDb userDb;
	private DetailsDb detailsDb;

	private CartgoodsAsyncTask cartgoodsAsyncTask;
	private SureorderAsyncTask sureorderAsyncTask;
	private ActivityStateView emptyview_state;

	private View bar_view_layout;
	private LargeTouchableAreasImageButton seed_action_bar_back; // 返回按钮

	private TextView tv_bar_right_text;
	private RelativeLayout rl_default_shopping_car_img;
	/**
	 * True when no cart fetch is running: CartgoodsAsyncTask clears it in onPreExecute and sets it
	 * back in onPostExecute, and onRefreshShoppingCart does nothing while it is false.
	 */
	private boolean isLoading = true;

	public ShoppingCartFragment() {
		super();
	}

	/**
	 * Keeps the action bar handed in by the host; when the fragment is built through the
	 * no-argument constructor, onCreateView looks it up from a SherlockFragmentActivity instead.
	 */
	public ShoppingCartFragment(ActionBar actionBar) {
		super();
		this.actionBar = actionBar;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (actionBar == null && getActivity() instanceof SherlockFragmentActivity) {
			actionBar = ((SherlockFragmentActivity) getActivity())
					.getSupportActionBar();
		}
		// Both layouts are inflated without a parent; the bar layout is kept in a field so
		// setBarShow can install it again later.
		View view_layout = inflater.inflate(R.layout.shopping_cart_layout, null);
		bar_view_layout = inflater.inflate(R.layout.seed_action_bar_layout,
				null);
		/** 初始化 */
		initTitleBar();
		// Order matters: initTitleBar finds the delete text and back button, and initfindViewById
		// finds the checkout button, before setListener and init use them; init ends by loading
		// the cart.
		initfindViewById(view_layout);
		setListener();
		init();
		return view_layout;
	}

	/**
	 * Leaves edit mode only when the adapter's static is flag is set: it clears the flag, marks
	 * every key of the check-box map unchecked in both maps, hides the back and delete controls in
	 * the bar and redraws the list.
	 */
	public void back() {
		// 退出
		if (ShoppingCarAdapter.is == true) {
			ShoppingCarAdapter.is = false;
			Iterator<Integer> iterator = ShoppingCarAdapter.getIscheckBoxMap()
					.keySet().iterator();
			// 遍历所有的check状态
			while (iterator.hasNext()) {
				int id = iterator.next();
				ShoppingCarAdapter.getIscheckBoxMap().put(id, false);
				ShoppingCarAdapter.getIsSelected().put(id, false);
			}
			seed_action_bar_back.setVisibility(View.GONE);
			tv_bar_right_text.setVisibility(TextView.GONE);
			// Resource id 0 removes the background drawable.
			tv_bar_right_text.setBackgroundResource(0);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * With items in the adapter it refreshes the adapter, hides the empty-cart image and posts the
	 * list to the server; with none it clears the adapter and shows the empty image, a 0.00 total
	 * and an enabled go-shopping button.
	 */
	public void onRefreshShoppingCart() {
		/** 加入isLoading变量限制同时执行 */
		if (isLoading) {
			if (adapter != null) {
				if (detailsDtos != null && !detailsDtos.isEmpty()) {
					detailsDtos.clear();
				}
				detailsDtos = adapter.getData();
				if (detailsDtos != null && !detailsDtos.isEmpty()) {
					adapter.updateData();
					shopping_cart_name.setText("去结算");
					// 正常购物车信息
					rl_default_shopping_car_img.setVisibility(View.GONE);
					cartgoodsAsyncTask = new CartgoodsAsyncTask(getActivity(),
							null);
					cartgoodsAsyncTask.execute(detailsDtos);
				} else {
					adapter.setData(null, null);
					// 默认购物车图片
					rl_default_shopping_car_img.setVisibility(View.VISIBLE);
					shopping_cart_always_price.setText("0.00");
					shopping_cart_name.setText(getString(R.string.go_shopping));
					// Enabled here because no fetch runs on this path to re-enable the button that
					// initfindViewById disabled.
					shopping_cart_name.setEnabled(true);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shopping_cart_name:
			// Checkout path: with items in the adapter, a logged-in user with a phone number
			// places the order; a missing phone opens verification, and a user who is not logged
			// in is sent to the login screen.
			if (adapter.GetdetailsDtos() != null
					&& !adapter.GetdetailsDtos().isEmpty()) {
				// 确认订单
				if (userDb.isLogin()) {
					UserDto userDto = userDb.queryData();
					if (!AbStrUtil.isEmpty(userDto.getPhone())) {
						sureorderAsyncTask = new SureorderAsyncTask(
								getActivity(), "正在生成订单...");
						sureorderAsyncTask.execute(userDto, adapter
								.GetdetailsDtos());
					} else {
						ActivityUtil.startVerificationActivity(getActivity());
					}
				} else {
					ActivityUtil.startLoginActivity(getActivity());
				}

			} else {
				// 刷新下,防止购物车的商品过期并无提示
				List<DetailsDto> detailsDtos = detailsDb
						.queryAllData(PreferencesUtils.loadPrefString(
								getActivity(), LoginActivity.USER_ID, "0"));
				if (detailsDtos != null && !detailsDtos.isEmpty()) {
					AbToastUtil.showToast(getActivity(), "已过期商品,清除后请重新选择商品");
				} else {
					/** 去购物 */
					PlaceOrderMonitor.getInstance().IssuedMonitor(false, null,
							null, 0);
				}
			}
			break;
		default:
			break;
		}

	}

	/** 购物车商品 */
	private class CartgoodsAsyncTask extends
			AnimAsyncTask<Object, Void, Object> {
		public CartgoodsAsyncTask(Activity activity, String loadingText) {
			super(activity, loadingText);
		}

		/**
		 * Marks a fetch as running, disables checkout and shows the state view in state 1 until
		 * the response arrives.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isLoading = false;
			shopping_cart_name.setEnabled(false);
			emptyview_state.setVisibility(View.VISIBLE);
			emptyview_state.setState(1);
		}

		@Override
		protected Object doInBackground(Object... params) {
			ResultData<DetailsDto> resultData = null;
			try {
				List<DetailsDto> detailsDtos = (List<DetailsDto>) params[0];
				resultData = IssNetLib.getInstance(getActivity()).postCartgoods(
						detailsDtos);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (HttpRequestException e) {
				e.printStackTrace();
			}
			return resultData;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Reset first so that a later refresh or the retry below can start another fetch.
			isLoading = true;
			emptyview_state.setVisibility(View.GONE);
			shopping_cart_name.setEnabled(true);
			if (result != null) {
				shoppingCarListView.setVisibility(View.VISIBLE);
				@SuppressWarnings("unchecked")
				ResultData<DetailsDto> resultData = (ResultData<DetailsDto>) result;
				// Only a status that AbDialogUtil.isStatus accepts replaces the adapter's items
				// with the server's list; otherwise the adapter keeps its current data.
				if (resultData != null && AbDialogUtil.isStatus(getActivity(),
						resultData.getStatus())) {
					// 刷新购物车数据
					List<DetailsDto> detailsDtos = resultData.getDataList();
					adapter.setDetailsData(detailsDtos);
				}
			} else {
				// On failure the list is hidden and the state view switches to state 3; tapping it
				// resends the detailsDtos field, and does nothing if that list is null or empty.
				shoppingCarListView.setVisibility(View.GONE);
				emptyview_state.setVisibility(View.VISIBLE);
				emptyview_state.setState(3);
				emptyview_state.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						/** 刷新 购物车数据 */
						if (detailsDtos != null && !detailsDtos.isEmpty()) {
							cartgoodsAsyncTask = new CartgoodsAsyncTask(
									getActivity(), null);
							cartgoodsAsyncTask.execute(detailsDtos);
						}
					}
				});
			}
		}
	}

	/** 购物车商品,下订单 */
	private class SureorderAsyncTask extends
			AnimAsyncTask<Object, Void, String> {
		public SureorderAsyncTask(Activity activity, String loadingText) {
			super(activity, loadingText);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Object... params) {
			String strJson = null;
			try {
				UserDto userDto = (UserDto) params[0];
				List<DetailsDto> detailsDtos = (List<DetailsDto>) params[1];
				strJson = IssNetLib.getInstance(getActivity()).postSureorder(
						userDto, detailsDtos);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (HttpRequestException e) {
				e.printStackTrace();
			}
			return strJson;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (!AbStrUtil.isEmpty(result)) {
				try {
					JSONObject jsonObject = JSONObject.parseObject(result);
					com.fenlazo.market.module.dal.netword.Page page = null;
					com.fenlazo.market.module.dal.netword.Status status = null;
					if (jsonObject.get("page") != null) {
						page = JSONObject.parseObject(
								jsonObject.get("page").toString(),
								com.fenlazo.market.module.dal.netword.Page.class);
					}
					// A status that isStatus rejects ends handling here with no toast from this
					// method; a response without a status key skips the check.
					if (jsonObject.get("status") != null) {
						status = JSONObject.parseObject(jsonObject
								.get("status").toString(), com.fenlazo.market.module.dal.netword.Status.class);
						if (!AbDialogUtil.isStatus(getActivity(), status)) {
							return;
						}
					}
					// The data object and its coupons and activity entries must be present, since
					// a missing one makes the calls below throw and the catch shows the failure
					// toast; store_activity is optional and stays null when absent or an empty
					// string.
					JSONObject dataJson = jsonObject.getJSONObject("data");
					List<CouponDto> couponDtos = JSONArray.parseArray(dataJson
							.get("coupons").toString(), CouponDto.class);
					com.fenlazo.market.presentation.model.entity.Activity activity = JSONObject
							.parseObject(dataJson.get("activity").toString(),
									com.fenlazo.market.presentation.model.entity.Activity.class);
					Store_activity store_activity = null;
					if (dataJson.get("store_activity") != null) {
						String store_activityStr = dataJson.get(
								"store_activity").toString();
						if (!AbStrUtil.isEmpty(store_activityStr)) {
							store_activity = JSONObject.parseObject(
									store_activityStr, Store_activity.class);
						}
					}
					/** 封装OrderConfirmation对象 */
					OrderConfirmation orderConfirmation = new OrderConfirmation(
							couponDtos, activity, store_activity);
					// The list attached to the confirmation is the adapter's list at the time of
					// the response, not the one that was sent; an empty list stops navigation with
					// a toast.
					if (adapter.GetdetailsDtos() != null
							&& !adapter.GetdetailsDtos().isEmpty()) {
						orderConfirmation.setDetailsDtos(adapter
								.GetdetailsDtos());
						ActivityUtil.startOrderConfirmationActivity(
								getActivity(), orderConfirmation);
					} else {
						AbToastUtil.showToast(getActivity(),
								"操作有误,请删除所有商品,重新选择商品");
					}
				} catch (Exception e) {
					AbToastUtil.showToast(getActivity(), "生成订单失败!");
				}
			} else {
				AbToastUtil.showToast(getActivity(), "生成订单失败!");
			}
		}
	}

	/** 设置bar */
	public void setBarShow() {
		// Installs the bar layout built in onCreateView again, so onCreateView must have run
		// first.
		actionBar.setCustomView(bar_view_layout);// 自定义标题栏布局
	}

	@Override
	protected void initTitleBar() {
		actionBar.setCustomView(bar_view_layout);// 自定义标题栏布局
		seed_action_bar_back = (LargeTouchableAreasImageButton) bar_view_layout
				.findViewById(R.id.seed_action_bar_back);
		TextView bar_title_name = (TextView) bar_view_layout
				.findViewById(R.id.seed_action_title);
		bar_title_name.setText("购物车");
		seed_action_bar_back.setVisibility(View.GONE);

		/** 删除 */
		tv_bar_right_text = (TextView) bar_view_layout
				.findViewById(R.id.tv_bar_right_text);
		// Delete handler: each id that the adapter's selection map marks true is removed from the
		// database first. Then, if the adapter's checkNum is above zero, edit mode ends, the list
		// is reloaded from the adapter, the empty-cart view is toggled and ListMonitor is notified
		// with (0, 0); at zero only a toast is shown.
		tv_bar_right_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Iterator<?> iterator = ShoppingCarAdapter.getIsSelected()
						.keySet().iterator();
				// 遍历所有的check状态,移除选中的
				while (iterator.hasNext()) {
					// Keys of the selection map are the ids passed to detailsDb.deleteAllData.
					int i = (Integer) iterator.next();
					Boolean b = (Boolean) ShoppingCarAdapter.getIsSelected()
							.get(i);
					if (b) {
						detailsDb.deleteAllData(i);
					}
				}
				if (ShoppingCarAdapter.checkNum > 0) {
					v.setVisibility(View.GONE);
					seed_action_bar_back.setVisibility(View.GONE);
					ShoppingCarAdapter.is = false;
					// The field takes updateData's result, so a later retry from the error view
					// sends the list as it is after the delete.
					detailsDtos = adapter.updateData();
					if (detailsDtos != null && !detailsDtos.isEmpty()) {
						rl_default_shopping_car_img.setVisibility(View.GONE);
					} else {
						// 默认购物车图片
						rl_default_shopping_car_img
								.setVisibility(View.VISIBLE);
						shopping_cart_always_price.setText("0.00");
						shopping_cart_name.setText(getString(R.string.go_shopping));
						shopping_cart_name.setEnabled(true);
					}

					ListMonitor.getInstance().IssuedMonitor(0, 0);
				} else {
					AbToastUtil.showToast(getActivity(), "请选中要删除的商品");
				}
			}
		});
		/** 返回 */
		seed_action_bar_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 退出
				back();
			}
		});
	}

	@Override
	protected void initfindViewById(View view) {
		emptyview_state = (ActivityStateView) view
				.findViewById(R.id.emptyview_state);
		rl_default_shopping_car_img = (RelativeLayout) view
				.findViewById(R.id.rl_default_shopping_car_img);
		shoppingCarListView = (ShoppingCarListView) view.findViewById(R.id.list);
		shopping_cart_always_price = (TextView) view
				.findViewById(R.id.shopping_cart_always_price);
		shopping_cart_name = (Button) view.findViewById(R.id.shopping_cart_name);
		shopping_cart_name.setEnabled(false);// 初始化数据时屏蔽
		// 显示购物车所属的门店名称
		TextView shopping_cart_site = (TextView) view.findViewById(R.id.shopping_cart_site);
		// Site name comes from preferences and is blank when none is stored.
		String SITE_NAME = PreferencesUtils.loadPrefString(getActivity(), "site_name", "");
		shopping_cart_site.setText(SITE_NAME);
	}

	@Override
	protected void setListener() {
		shopping_cart_name.setOnClickListener(this);
	}

	@Override
	protected void init() {
		userDb = new UserDb(getActivity());
		detailsDb = new DetailsDb(getActivity());
		adapter = new ShoppingCarAdapter(getActivity());
		shoppingCarListView.setAdapter(adapter);
		adapter.setDetailsDb(detailsDb);
		adapter.setPrice(shopping_cart_always_price);
		adapter.settv_click_right(tv_bar_right_text);
		adapter.setIb_cancel(seed_action_bar_back);
		adapter.setShopping_cart_name(shopping_cart_name);
		adapter.setrl_default_shopping_car_img(rl_default_shopping_car_img);
		// 首次进入加载购物车
		onRefreshShoppingCart();
	}

}

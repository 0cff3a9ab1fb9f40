/*
 * Shop home screen: a fragment that shows a banner carousel above a sectioned product list for the
 * pickup site saved in preferences, and reacts to events from shared monitors. onCreateView wires
 * everything in a fixed order (title bar, list, banner header, listeners, then init). init
 * requests banners by city_id and products by site_id, and fills the cart badge from DetailsDb.
 * Results arrive through BannerCallback and MainCallback, which fill the carousel and the adapter
 * or switch to the ActivityStateView; ListMonitor, MainMonitor and PlaceOrderMonitor callbacks
 * refresh the badge, reload after a site change and start payment after an order. Scrolling the
 * list slides the layout up or down by the title bar height.
 */
package com.fenlazo.market.activity.supers;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlazo.market.appbase.view.sliding.AbSlidingPlayView;
import com.alibaba.fastjson.JSONObject;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.LoginActivity;
import com.fenlazo.market.activity.menu.MenuActivity;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.libraries.util.ScreenUtils;
import com.fenlazo.market.libraries.util.T;
import com.fenlazo.market.libraries.util.Tools;
import com.fenlazo.market.libraries.util.UesrBrowerStatistics;
import com.fenlazo.market.libraries.util.monitor.ListMonitor;
import com.fenlazo.market.libraries.util.monitor.MainMonitor;
import com.fenlazo.market.libraries.util.monitor.PlaceOrderMonitor;
import com.fenlazo.market.module.dal.netword.Page;
import com.fenlazo.market.module.dal.netword.Status;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.DetailsDb;
import com.fenlazo.market.presentation.imageLoader.AnimateFirstDisplayListenerBanner;
import com.fenlazo.market.presentation.model.biz.BannerBiz;
import com.fenlazo.market.presentation.model.biz.BaseBizCallback;
import com.fenlazo.market.presentation.model.biz.WeiXinPostBiz;
import com.fenlazo.market.presentation.model.entity.BannerDto;
import com.fenlazo.market.presentation.model.entity.BaseListDto;
import com.fenlazo.market.presentation.model.entity.ClassifyDto;
import com.fenlazo.market.presentation.model.entity.CouponDto;
import com.fenlazo.market.presentation.model.entity.DetailsDto;
import com.fenlazo.market.presentation.model.entity.PlaceAnOrderDto;
import com.fenlazo.market.presentation.model.entity.SplashDto;
import com.fenlazo.market.presentation.model.entity.WeiXinPayOrder;
import com.fenlazo.market.presentation.presenter.BasePresenterCallback;
import com.fenlazo.market.presentation.presenter.MainPresenter;
import com.fenlazo.market.presentation.presenter.alipay.AlipayPresenter;
import com.fenlazo.market.presentation.presenter.alipay.PayResult;
import com.fenlazo.market.presentation.view.adapter.SimpleAdapter;
import com.fenlazo.market.presentation.view.listview.PinnedSectionListView;
import com.fenlazo.market.presentation.view.listview.RotateLayout;
import com.fenlazo.market.presentation.view.widgets.ActivityStateView;
import com.fenlazo.market.presentation.view.widgets.LargeTouchableAreasImageButton;

import java.util.List;

/**
 * 商店 Fragment
 */
public class SuperMainFragment extends SuperFragment implements Animator.AnimatorListener, PinnedSectionListView.IXListViewListener, AbsListView.OnScrollListener {

	/**
	 * Product loader for a site id; a new instance replaces it on every init and refresh, and the
	 * error-retry handler reads this field at click time.
	 */
	private MainPresenter mPresenter;
	public LayoutInflater mInflater;
	private ActivityStateView emptyview_state;// 错误提示
	private SimpleAdapter mAdapter;
	private int width;
	/**
	 * Banners from the last BannerCallback result, in the same order as the carousel pages, so a
	 * click position indexes straight into it.
	 */
	private List<BannerDto> listBannerDto;

	/**
	 * Product data as sections, then rows, then items, as cast from MainCallback; banner type 1
	 * searches all three levels for a matching id.
	 */
	private List<List<List<BaseListDto>>> listBaseListDto;
	/**
	 * Only set by the one-argument constructor; when null, the custom title bar, the menu toggle
	 * and banner type 6 do nothing.
	 */
	private MenuActivity mainActivity;
	private View layout;
	private PinnedSectionListView pinnedSectionListView;
	private RotateLayout rotateLayout;
	private TextView action_shopping_cart_hint;

	private LinearLayout mShopSiteBtn;
	private TextView mShopSiteTitle;
	private LinearLayout mClassifyTebBtn;
	private BannerBiz bannerBiz;
	// 支付宝
	private AlipayPresenter mZhifubaoPresenter;
	/**
	 * Local cart store; every query here is keyed by the USER_ID preference, defaulting to "0".
	 */
	private DetailsDb detailsDb;
	/**
	 * Cart rows captured when the site-change dialog is built; its confirm handler deletes each of
	 * them by _id.
	 */
	private List<DetailsDto> detailsDtos;

	public SuperMainFragment() {
		super();
	}

	public SuperMainFragment(MenuActivity mainActivity) {
		super(mainActivity);
		this.mainActivity = mainActivity;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read first because initHeadView sizes the banner from this width.
		this.width = ScreenUtils.getScreenWidth(getActivity());
		this.mInflater = LayoutInflater.from(getActivity());
		mainView = inflater.inflate(R.layout.fragment_main_sliding, container, false);
		// headView must exist before initfindViewById, which adds it as the list header;
		// initHeadView in turn needs pinnedSectionListView, which initfindViewById sets.
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_main_viewheader, null);
		// Must run before init, because init writes to the cart badge that initfindTitleBarView
		// looks up.
		initTitleBar();
		initfindViewById(mainView);
		initHeadView(headView);
		setListener();
		init();
		return mainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * banner控件
	 * 
	 * @param headView
	 */
	public void initHeadView(View headView) {
		path_headimage = (AbSlidingPlayView) headView.findViewById(R.id.path_headimage);
		// 获取实际宽度
		ViewGroup.LayoutParams lp = path_headimage.getLayoutParams();
		lp.width = width;
		// Integer division runs first, so the height is only about half the width: a width of 1080
		// gives 1080 / 16 = 67, times 8 = 536, not 540.
		int height = width / 16 * 8;
		lp.height = height;
		path_headimage.setLayoutParams(lp);
		path_headimage.setNavHorizontalGravity(Gravity.CENTER);
		path_headimage.setParentListView(pinnedSectionListView);
		path_headimage.setOnPageScrolledListener(new AbSlidingPlayView.AbOnScrollListener() {

			@Override
			public void onScroll(int position) {

			}

			@Override
			public void onScrollToLeft() {

			}

			@Override
			public void onScrollToRight() {

			}

			@Override
			public void onScrollStoped() {
			}

			@Override
			public void onScrollState(int state) {
				// Clears the list's scrollFlag once a banner swipe settles, so the title animation
				// in onScroll waits for a new touch scroll of the list.
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					scrollFlag = false;
				}
			}
		});
		path_headimage.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {

			@Override
			public void onClick(int position) {
				// Any exception, such as a bad position or an unparsable message, is swallowed, so
				// a banner tap does nothing instead of failing.
				try {
					if (listBannerDto != null) {
						BannerDto bannerDto = listBannerDto.get(position);
						// The banner type picks the action: 0 switches pickup site, 1 opens a
						// product detail, 2 a category list, 3 and 4 a web page, 6 the personal
						// centre; other types do nothing.
						switch (bannerDto.getBannertype()) {
						// 跳转分店
						case 0:
							// For type 0 the message is JSON for a SplashDto carrying the site's
							// title, id and city_id.
							SplashDto splashDto = JSONObject.parseObject(bannerDto.getMessage(), SplashDto.class);

							final String title = splashDto.getTitle();
							final int id = splashDto.getId();
							final String city_id = splashDto.getCity_id();
							// 仅当不是当前提货点时切换
							if (PreferencesUtils.loadPrefInt(getActivity(), "site_id", 0) != id) {

								// Queried here so the dialog adds the cart warning only when the
								// cart holds items, and so the confirm handler knows which rows to
								// delete.
								detailsDtos = detailsDb.queryAllData(PreferencesUtils.loadPrefString(getActivity(), LoginActivity.USER_ID, "0"));
								AlertDialog.Builder builder = null;
								if (detailsDtos == null || detailsDtos.size() == 0) {
									builder = dialog("提示", "更换" + title);
								} else {
									builder = dialog("提示", "更换"
											+ title
											+ "\n"
											+ "由于各店面水果品类各有不同,\n为了明确保您的订单有效," + "\n更改提货点会清空您的购物车," + "\n点击确定按钮更改");

								}
								// Confirm deletes the captured cart rows, saves the new site name,
								// id and city, then signals MainMonitor with true;
								// mainMonitorCallback, registered in setListener, reloads the
								// screen on true.
								builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										for (int i = 0; i < detailsDtos.size(); i++) {
											detailsDb.deleteAllData(detailsDtos.get(i).get_id());
										}
										PreferencesUtils.savePrefString(getActivity(), "site_name", title);
										PreferencesUtils.savePrefInt(getActivity(), "site_id", id);
										PreferencesUtils.savePrefString(getActivity(), "city_id", city_id);

										MainMonitor.getInstance().IssuedMonitor(true);
									}
								});
								builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});

								builder.create().show();
							}
							break;
						// 跳转商品详情
						case 1:
							try {
								if (listBaseListDto != null) {
									// For type 1 the message is a plain integer product id;
									// Integer.valueOf throws on anything else, and the catch turns
									// that into a silent return.
									int BaseListId = Integer.valueOf(bannerDto.getMessage());
									for (int q = 0; q < listBaseListDto.size(); q++) {
										for (int w = 0; w < listBaseListDto.get(q).size(); w++) {
											for (int e = 0; e < listBaseListDto.get(q).get(w).size(); e++) {
												if (listBaseListDto.get(q).get(w).get(e).getId() == BaseListId) {
													int _id = 0;
													int count = 0;
													// An existing cart row supplies the count and row
													// _id passed to the detail screen; with no row both
													// stay 0.
													DetailsDto dto = detailsDb.queryOneData(PreferencesUtils.loadPrefString(getActivity(), LoginActivity.USER_ID, "0"),
															listBaseListDto.get(q).get(w).get(e).getId());
													if (dto != null) {
														_id = dto.get_id();
														count = dto.getCount();
													}
													ActivityUtil.startDetailsActivity(getActivity(), listBaseListDto.get(q).get(w).get(e), count, _id);
													// Stops at the first item whose id matches, so
													// duplicates later in the data are never opened.
													return;
												}
											}
										}
									}

								}
							} catch (Exception e) {
								return;
							}
							break;
						// 跳转商品列表
						case 2:

							// For type 2 the message is JSON for a ClassifyDto giving the category
							// name and id.
							ClassifyDto classifyDto = JSONObject.parseObject(bannerDto.getMessage(), ClassifyDto.class);
							ActivityUtil.startClassifyDetailsActivity(getActivity(), classifyDto.getClassifyname(), classifyDto.getClassifyid());
							break;
						// Types 3 and 4 both hand the raw message to the web view screen.
						case 3:
							ActivityUtil.startMessageWebViewActivity(getActivity(), bannerDto.getMessage());
							break;
						case 4:
							ActivityUtil.startMessageWebViewActivity(getActivity(), bannerDto.getMessage());
							break;
						// 跳转个人信息
						case 6:
							if (mainActivity != null) {
								mainActivity.personalCenterFregment();
							}
							break;

						}
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * 初始化导航栏控件
	 */

	private void initfindTitleBarView(View view) {
		LargeTouchableAreasImageButton shoppingBarBtn = (LargeTouchableAreasImageButton) view.findViewById(R.id.shopping_bar_btn);
		LargeTouchableAreasImageButton homeSlidingBtn = (LargeTouchableAreasImageButton) view.findViewById(R.id.home_sliding_btn);
		action_shopping_cart_hint = (TextView) view.findViewById(R.id.action_shopping_cart_hint);
		homeSlidingBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens or closes the side menu only when hosted by a MenuActivity.
				if (mainActivity != null) {
					mainActivity.toggle();
				}
			}
		});
		shoppingBarBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records the cart click for statistics before opening the cart screen.
				UesrBrowerStatistics.onGotoShoppintCartClick(getActivity());
				ActivityUtil.startShoppingCartActivity(getActivity());
			}
		});
	}

	@Override
	protected void initfindViewById(View view) {
		emptyview_state = (ActivityStateView) view.findViewById(R.id.emptyview_state);
		layout = view.findViewById(R.id.layout);
		slid_title_layout = view.findViewById(R.id.slid_title_layout);
		pinnedSectionListView = (PinnedSectionListView) view.findViewById(R.id.main_list);
		rotateLayout = (RotateLayout) view.findViewById(R.id.rotateLayout);
		pinnedSectionListView.setXListViewListener(SuperMainFragment.this);
		// Only pull-to-refresh is enabled, so onRefresh is reached and onLoadMore is left empty.
		pinnedSectionListView.setPullLoadEnable(false);
		pinnedSectionListView.setPullRefreshEnable(true);
		pinnedSectionListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		initListener();
		pinnedSectionListView.setRotateLayout(rotateLayout);
		// The header is added before setAdapter; on older platform versions ListView rejects
		// addHeaderView once an adapter is set.
		pinnedSectionListView.addHeaderView(headView);
		mAdapter = new SimpleAdapter(getActivity());
		pinnedSectionListView.setAdapter(mAdapter);

		mShopSiteBtn = (LinearLayout) view.findViewById(R.id.main_shop_site_btn);
		mClassifyTebBtn = (LinearLayout) view.findViewById(R.id.main_classify_teb_btn);

		mShopSiteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtil.startShopLocationActivity(getActivity());
			}
		});

		mClassifyTebBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ActivityUtil.startClassifyActivity(getActivity());
			}
		});

		mShopSiteTitle = (TextView) view.findViewById(R.id.main_site_title);
		// An empty or missing saved name leaves the layout's own title text in place.
		String site_name = PreferencesUtils.loadPrefString(getActivity(), "site_name", "");
		if (!TextUtils.isEmpty(site_name) && mShopSiteTitle != null) {
			mShopSiteTitle.setText(site_name);
		}
	}

	@Override
	protected void setListener() {
		// Both monitors register under this class name; their callbacks fire later and use views
		// and detailsDb set by initfindViewById and init.
		ListMonitor.getInstance().register(mListListener, SuperMainFragment.class.getName());
		MainMonitor.getInstance().register(mainMonitorCallback, SuperMainFragment.class.getName());

		// 初始化支付宝
		mZhifubaoPresenter = new AlipayPresenter(getActivity(), new AlipayPresenter.PaySucceedResult() {

			@Override
			public void payResult(PayResult payResult) {
				ActivityUtil.startPayResultsActivity(getActivity(), payResult);
			}
		});

		PlaceOrderMonitor.getInstance().register(new PlaceOrderMonitor.PlaceOrderMonitorCallback() {

			@Override
			public void AppOperation(boolean is, final PlaceAnOrderDto placeAnOrderDto, CouponDto couponDto, final int type) {
				// Only a successful order (is true) shows a dialog; the order id and number go to
				// the application object before any dialog.
				if (is) {
					if (placeAnOrderDto != null) {
						MyAppLication.getInstance().setOrderid(placeAnOrderDto.getId());
						MyAppLication.getInstance().setOrder_no(placeAnOrderDto.getOrder_no());
					}
					AlertDialog.Builder builder = null;
					// If the coupon covers the price, no payment is needed: a price of 12.5
					// against pay_value 15 shows the done dialog, while 20 against 15 falls to the
					// pay dialog; a null coupon always goes to the pay dialog.
					if (placeAnOrderDto != null && couponDto != null && !Tools.isNull(placeAnOrderDto.getPrice()) && Double.valueOf(placeAnOrderDto.getPrice()) <= Double.valueOf(couponDto.getPay_value())) {

						builder = dialog("订单提交成功", "该订单无需支付,即刻完成,请凭提货码到店提货");

						builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

						builder.create().show();

					} else if (placeAnOrderDto != null) {
						builder = dialog("订单提交成功", "取消后可以去我的订单页面继续支付订单");
						builder.setPositiveButton("去支付", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// type selects the route: 2 starts the Alipay presenter with price
								// and order number, 9 asks the server for a prepay order; other
								// values just close the dialog.
								if (type == 2) {
									mZhifubaoPresenter.startPay(placeAnOrderDto.getPrice(), placeAnOrderDto.getOrder_no());
								} else if (type == 9) {
									WeiXinPostBiz biz = new WeiXinPostBiz(new BaseBizCallback() {

										@Override
										public void onStart() {
											// The loading dialog stays until onError or
											// ResutCallback dismisses it.
											showRequestDialog("加载中...");
										}

										@Override
										public void onError(int code) {
											dismissDialog();
											T.showShort(getActivity(), "加载失败");
										}

										@Override
										public void ResutCallback(Object obj, Status status, Page page) {
											dismissDialog();
											// The server reply fills the PayReq field by field;
											// packageValue repeats the prepay id in the
											// "prepay_id=" form, and the app id is registered
											// before sendReq.
											WeiXinPayOrder weiXinPayOrder = (WeiXinPayOrder) obj;
											IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
											PayReq req = new PayReq();
											req.appId = weiXinPayOrder.getAppid();
											req.partnerId = weiXinPayOrder.getMch_id();
											req.prepayId = weiXinPayOrder.getPrepay_id();
											req.packageValue = "prepay_id=" + weiXinPayOrder.getPrepay_id();
											req.nonceStr = weiXinPayOrder.getNonce_str();
											req.timeStamp = weiXinPayOrder.getTimeStamp();
											req.sign = weiXinPayOrder.getSign();

											msgApi.registerApp(weiXinPayOrder.getAppid());
											msgApi.sendReq(req);
										}
									}, getActivity());
									// The order number, price and id identify the order to the
									// server; the result comes back through ResutCallback above.
									biz.startData("示例商店", placeAnOrderDto.getOrder_no(), placeAnOrderDto.getPrice(), placeAnOrderDto.getId());
								}
							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

						builder.create().show();

					}
				}
			}
		}, SuperMainFragment.class.getName());
	}

	@Override
	protected void init() {

		// detailsDb is created here, so anything that queries the cart must run after init.
		detailsDb = new DetailsDb(getActivity());

		// Banners are requested per city_id and products per site_id, both from preferences;
		// site_id 0 means no site chosen, which onError uses to prompt for one.
		String city_id = PreferencesUtils.loadPrefString(getActivity(), "city_id");
		bannerBiz = new BannerBiz(new BannerCallback());
		bannerBiz.request(city_id);

		mPresenter = new MainPresenter(new MainCallback());
		int mSiteId = PreferencesUtils.loadPrefInt(getActivity(), "site_id", 0);
		mPresenter.startData(getActivity(), mSiteId);

		// The badge shows total quantity, not row count: rows with counts 2 and 3 show 5; an empty
		// cart hides the badge.
		List<DetailsDto> listDto = detailsDb.queryAllData(PreferencesUtils.loadPrefString(getActivity(), LoginActivity.USER_ID, "0"));
		if (listDto.size() != 0) {
			action_shopping_cart_hint.setVisibility(View.VISIBLE);
			int count = 0;
			for (int i = 0; i < listDto.size(); i++) {
				count += listDto.get(i).getCount();
			}
			action_shopping_cart_hint.setText(count + "");
		} else {
			action_shopping_cart_hint.setVisibility(View.GONE);
		}

	}

	/**
	 * Inflated once and reused, so a repeat initTitleBar only reattaches it to the action bar.
	 */
	View barView;

	@Override
	protected void initTitleBar() {
		if (barView == null) {
			barView = View.inflate(getActivity(), R.layout.action_bar_layout, null);
			initfindTitleBarView(barView);
			setTitleBar();
		} else {
			setTitleBar();
		}
	}

	private void setTitleBar() {
		if (mainActivity != null) {
			// Replaces the standard title with the custom bar, which holds the menu button, cart
			// button and badge.
			mainActivity.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			mainActivity.getSupportActionBar().setCustomView(barView);
		}
	}

	class MainCallback implements BasePresenterCallback {

		@Override
		public void ResutCallback(Object obj, Status status, Page page, List<String> names) {
			// The pull-to-refresh indicator is closed first on every result, whatever the outcome.
			pinnedSectionListView.onCompleteRefresh();
			// When OnStatus reports true the list is hidden and, if a status is present, its
			// message is shown in state 2.
			boolean boo = OnStatus(status);

			if (boo) {
				pinnedSectionListView.setVisibility(View.GONE);
				if (status != null) {
					emptyview_state.setNoDataText(status.getMessage());
					emptyview_state.setVisibility(View.VISIBLE);
					emptyview_state.setState(2);
				}
			} else {

				listBaseListDto = (List<List<List<BaseListDto>>>) obj;

				// A null result and an empty one both hide the list and show the same no-data text
				// in state 2.
				if (listBaseListDto == null) {

					pinnedSectionListView.setVisibility(View.GONE);
					emptyview_state.setNoDataText("即将开店");
					emptyview_state.setVisibility(View.VISIBLE);
					emptyview_state.setState(2);
					return;
				} else {

					if (listBaseListDto.size() != 0) {
						pinnedSectionListView.setVisibility(View.VISIBLE);
						emptyview_state.setVisibility(View.GONE);

						// The section names are handed to the adapter together with the data
						// before it redraws.
						mAdapter.setData(listBaseListDto, names);
						mAdapter.notifyDataSetChanged();
					} else {

						pinnedSectionListView.setVisibility(View.GONE);
						emptyview_state.setNoDataText("即将开店");
						emptyview_state.setVisibility(View.VISIBLE);
						emptyview_state.setState(2);

						return;
					}
				}
			}
		}

		@Override
		public void onStart() {
			// Shows the state view in state 1 until a result or error replaces it.
			emptyview_state.setVisibility(View.VISIBLE);
			emptyview_state.setState(1);
		}

		@Override
		public void onError(int code) {
			pinnedSectionListView.onCompleteRefresh();
			// With a site chosen, state 3 offers a retry; with site_id 0 it asks the user to pick
			// a pickup site.
			int mSiteId = PreferencesUtils.loadPrefInt(getActivity(), "site_id", 0);
			emptyview_state.setVisibility(View.VISIBLE);
			if (mSiteId != 0) {
				emptyview_state.setState(3);
			} else {
				emptyview_state.setState(3, "点击屏幕,选择提货点");
			}
			pinnedSectionListView.setVisibility(View.GONE);
			emptyview_state.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// site_id is read again at click time, since a site may have been chosen after
					// the error was shown.
					int mSiteId = PreferencesUtils.loadPrefInt(getActivity(), "site_id", 0);
					if (mSiteId != 0) {
						if (bannerBiz != null) {
							String city_id = PreferencesUtils.loadPrefString(getActivity(), "city_id");
							bannerBiz.request(city_id);
						}
						if (mPresenter != null) {
							mPresenter.startData(getActivity(), mSiteId);
						}
					} else {
						ActivityUtil.startShopLocationActivity(getActivity());
					}

				}
			});
		}
	}

	/**
	 * Runs on cart changes; ignores count and id and recounts the whole cart from detailsDb, then
	 * notifies the adapter.
	 */
	ListMonitor.ListMonitorCallback mListListener = new ListMonitor.ListMonitorCallback() {
		@Override
		public void AppOperation(int count, int id) {
			List<DetailsDto> listDto = detailsDb.queryAllData(PreferencesUtils.loadPrefString(getActivity(), LoginActivity.USER_ID, "0"));
			if (listDto.size() != 0) {
				action_shopping_cart_hint.setVisibility(View.VISIBLE);
				int counts = 0;
				for (DetailsDto detailsDto : listDto) {
					counts += detailsDto.getCount();
				}
				action_shopping_cart_hint.setText(counts + "");
			} else {
				action_shopping_cart_hint.setVisibility(View.GONE);
			}
			mAdapter.notifyDataSetChanged();

		}

	};

	/**
	 * On true, which the site-change confirm sends, hides the list, reruns init to reload banners,
	 * products and badge, and shows the new site name.
	 */
	MainMonitor.MainMonitorCallback mainMonitorCallback = new MainMonitor.MainMonitorCallback() {

		@Override
		public void AppOperation(boolean boo) {
			if (boo) {
				pinnedSectionListView.setVisibility(View.GONE);
				init();
				String site_name = PreferencesUtils.loadPrefString(getActivity(), "site_name", "");
				if (!TextUtils.isEmpty(site_name) && mShopSiteTitle != null) {
					mShopSiteTitle.setText(site_name);
				}
			}
		}
	};

	/**
	 * 监听
	 */
	private void initListener() {
		pinnedSectionListView.setOnScrollListener(this);
	}

	private View mainView;
	private View headView;// 头部View
	private View slid_title_layout;
	private AbSlidingPlayView path_headimage;
	/**
	 * Set only by a touch scroll of the list and cleared when the banner pager goes idle; onScroll
	 * animates the title only while it is true.
	 */
	private boolean scrollFlag = false;// 标记是否滑动

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			scrollFlag = true;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// While the application object reports isBoo true, scrolling leaves the title where it is.
		if (MyAppLication.getInstance().isBoo()) {
			return;
		}
		if (scrollFlag) {
			// Moving down the list slides the layout up by the title height, once: isUp and isDown
			// block repeats until the direction changes. Going from item 3 to 4 hides it; going
			// back to 2 shows it again.
			if (!isUp && firstVisibleItem > lastVisibleItemPosition) {
				ObjectAnimator animator1 = ObjectAnimator.ofFloat(layout, "translationY", 0, -slid_title_layout.getHeight());
				animator1.setInterpolator(new AccelerateDecelerateInterpolator());
				animator1.setDuration(200);
				animator1.start();
				animator1.addListener(this);
				isUp = true;
				isDown = false;
			}
			if (!isDown && firstVisibleItem < lastVisibleItemPosition) {
				ObjectAnimator animator1 = ObjectAnimator.ofFloat(layout, "translationY", -slid_title_layout.getHeight(), 0);
				animator1.setDuration(200);
				animator1.setInterpolator(new AccelerateDecelerateInterpolator());
				animator1.start();
				animator1.addListener(this);
				isDown = true;
				isUp = false;
			}
			// Tracks the first visible item so the next call can tell direction.
			if (firstVisibleItem != lastVisibleItemPosition) {
				lastVisibleItemPosition = firstVisibleItem;
			}
		}

	}

	private int lastVisibleItemPosition;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the carousel's automatic paging once the fragment is destroyed.
		path_headimage.stopPlay();
	}

	private boolean isDown;
	private boolean isUp;

	/**
	 * Required by Animator.AnimatorListener; none of the four callbacks does anything.
	 */
	@Override
	public void onAnimationStart(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {

	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	/**
	 * Ends the pull indicator at once, then repeats init's two requests with fresh callbacks;
	 * unlike init it neither recreates detailsDb nor recounts the badge.
	 */
	@Override
	public void onRefresh() {
		pinnedSectionListView.stopRefresh();
		String city_id = PreferencesUtils.loadPrefString(getActivity(), "city_id");
		bannerBiz = new BannerBiz(new BannerCallback());
		bannerBiz.request(city_id);

		mPresenter = new MainPresenter(new MainCallback());
		int mSiteId = PreferencesUtils.loadPrefInt(getActivity(), "site_id", 0);
		mPresenter.startData(getActivity(), mSiteId);
	}

	@Override
	public void onLoadMore() {

	}

	class BannerCallback implements BaseBizCallback {

		@Override
		public void onStart() {

		}

		@Override
		public void onError(int code) {

		}

		@Override
		public void ResutCallback(Object obj, Status status, Page page) {
			try {
				// Old pages are removed before the empty check, so an empty or null result leaves
				// the carousel blank.
				listBannerDto = (List<BannerDto>) obj;
				path_headimage.removeAllViews();
				if (listBannerDto == null || listBannerDto.size() == 0) {
					return;
				}
				for (int i = 0; i < listBannerDto.size(); i++) {
					ImageView imageView = new ImageView(getActivity());
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					// Each image shows the default banner placeholder while loading; pages are
					// added in list order so click positions match listBannerDto.
					ImageLoader.getInstance().displayImage(listBannerDto.get(i).getImg(), imageView, MyAppLication.getInstance().getSimpleOptions(R.drawable.default_banner_img),
							new AnimateFirstDisplayListenerBanner(width));
					path_headimage.addView(imageView);
				}
				// stopPlay followed by startPlay restarts the carousel over the new pages.
				path_headimage.stopPlay();
				path_headimage.startPlay();
				return;
			} catch (Exception e) {
				return;
			}
		}

	}

}

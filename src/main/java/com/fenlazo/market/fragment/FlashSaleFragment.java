/*
 * Shows one flash-sale session's goods in a list under a countdown header. The list reloads from
 * the server on pull-down, on a registry event keyed by the session id, and on retry. onCreateView
 * runs initViews, initData and initListeners in that order. initData reads the session id and
 * state from the arguments and fires the first loadData; its callback maps the server state,
 * starts the countdown and hands the merged goods to the adapter. A Handler redraws the countdown
 * every second from countdownMillis, two EventBus subscriptions redraw the cart badge and the
 * adapter, and onDestroy removes the tick and all three registrations.
 */
package com.fenlazo.market.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvazo.customerview.badgeview.BadgeView;
import com.jalvazo.customerview.bus.EventBus;
import com.jalvazo.customerview.refreshlayout.RefreshViewHolder;
import com.jalvazo.customerview.refreshlayout.XRefreshLayout;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseFragment;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.DateUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.view.lodingdialog.LoadingDialog;
import com.fenlazo.market.listener.AnimationListener;
import com.fenlazo.market.listener.GoodsItemListener;
import com.fenlazo.market.presentation.adapter.GoodsAdapter4;
import com.fenlazo.market.presentation.anim.CartAnimator;
import com.fenlazo.market.presentation.entity.GetSeckillGoodsEntity;
import com.fenlazo.market.presentation.entity.GoodsListEntity;
import com.fenlazo.market.presentation.entity.ShoppingCartGoodsEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.monitor.EventRegistry;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.dao.ShoppingCartDao2;
import com.fenlazo.market.presentation.manager.UserManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;

/**
 * Implements RefreshDelegate so refreshLayout calls onRefresh and onLoadMore on this fragment.
 */
public class FlashSaleFragment extends BaseFragment implements XRefreshLayout.RefreshDelegate {

	private ImageView cartIcon;

	/* LOADING VIEW */
	public LoadingDialog loadingDialog;

	/* LIST VIEW HEADER */
	private View headerView;
	private LinearLayout timeLayout;
	private TextView hourText;  // hour
	private TextView minuteText; // minute

	private TextView secondText; // second

	private TextView startTimeText; // 抢购状态文字
	private TextView countdownText; // 倒计时
	private ImageView flashIcon; // icon
	private BadgeView cartBadge;
	
	/* CONTENT VIEW */
	private RecyclerView goodsRecycler;
	
	private ShoppingCartDao2 cartStorage;
	private UserManager userStorage;
	/**
	 * Both subjects are kept so onDestroy can unregister the same instances under the keys they
	 * were registered with.
	 */
	private Observable<String> refreshSubject; // 刷新 events
	private Observable<String> cartCountSubject; // 购物车商品数量变化
	
	/* API DATA */
	private String userId = "";
	private String token = "";
	private int siteId;
	/**
	 * Session id from the "INTENT_ID" argument. It is sent with every goods request, passed to the
	 * adapter, and used as the EventRegistry key for both register and unregister.
	 */
	private String seckillId;
	
	private XRefreshLayout refreshLayout;
	private GoodsAdapter4 goodsAdapter;
	private long startTime;
	private long endTime;
	private int flashStatus; // 抢购状态, 1. 即将开抢 2. 正在抢购
	/**
	 * Treated as seconds, because updateCountdown multiplies it by 1000 before comparing it with
	 * the current time. startCountdown fills it from the server's seckilltime.
	 */
	private long countdownMillis; // 倒计时目标时间（秒）
	
	@Override
	protected void initViews(View view) {

		// Must run before initData, which wraps cartIcon in the badge and gives goodsRecycler its
		// adapter.
		goodsRecycler = (RecyclerView) view.findViewById(R.id.rv_goods_details);
		refreshLayout = (XRefreshLayout) view.findViewById(R.id.rl_flash);
		cartIcon = (ImageView) view.findViewById(R.id.iv_shoppingcar_float);

		/* LIST VIEW HEADER */
		headerView = View.inflate(getActivity(), R.layout.headerview_xianqiangfragment_layout, null);
		timeLayout = (LinearLayout) headerView.findViewById(R.id.ll_FlashSale_time);
		hourText = (TextView) headerView.findViewById(R.id.tv_FlashSale_hour);
		minuteText = (TextView) headerView.findViewById(R.id.tv_FlashSale_min);
		secondText = (TextView) headerView.findViewById(R.id.tv_FlashSale_sec);
		startTimeText = (TextView) headerView.findViewById(R.id.tv_FlashSale_starttime);
		countdownText = (TextView) headerView.findViewById(R.id.tv_FlashSale_countdown);
		flashIcon = (ImageView) headerView.findViewById(R.id.iv_flash_icon);
	}

	@Override
	protected void initParams() {
		
	}

	@Override
	protected void initListeners() {
		refreshLayout.setDelegate(this);
		refreshLayout.setRefreshViewHolder(new RefreshViewHolder(getActivity(), true));
		
		/* 购物车数量变化 */
		cartCountSubject = EventBus.getInstance().register("count_number_of_shopping_cart_key", String.class);
		cartCountSubject.subscribe(new Observer<String>() {
			
			@Override
			public void onNext(String value) {
				 refreshCartBadge();	
			}
			
			@Override
			public void onCompleted() {
				
			}
			
			@Override
			public void onError(Throwable error) {
				
			}
		});
		
		/* Navigate to shopping cart */
		cartIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Navigator.toShoppingCart(getActivity());
			}
		});
		
		/* refresh goods list */
		refreshSubject = EventBus.getInstance().register("refresh_goods_adapter_or_data_key", String.class);
		refreshSubject.subscribe(new Observer<String>() {
			
			@Override
			public void onNext(String refresh) {
				// Only the value "refresh_goods_adapter" redraws the adapter; other values on this
				// key do nothing here.
				if ("refresh_goods_adapter".equals(refresh)) {
					if (goodsAdapter != null) {
						goodsAdapter.refresh();
					}
				} 
			}
			
			@Override
			public void onCompleted() {
				
			}
			
			@Override
			public void onError(Throwable error) {
				
			}
		});

		/* refresh page */
		EventRegistry.getInstance().register(new EventRegistry.Listener() {
			@Override
			public void onEvent() {
				loadData();
			}
		}, seckillId);
	}

	@Override
	protected void initData() {
		
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.setCancelable(false);
		
		// The badge is tied to cartIcon, so initViews must have found it first.
		cartBadge = new BadgeView(getActivity(), cartIcon);
		cartBadge.setBadgePosition(2);
		cartBadge.setBadgeMargin(1);
		cartBadge.setBadgeBackgroundColor(Color.parseColor("#ff602c"));
		
		cartStorage = new ShoppingCartDao2(getActivity());
		userStorage = new UserManager(getActivity());
		UserEntity user = userStorage.getUser();
		if (user != null) {
			userId = user.getUserid();
			token = user.getToken();
		}
		
		siteId = PreferenceUtil.getInt(getActivity(), "site_id", 0);

		// The arguments are required; Long.parseLong throws when "END_TIME" is missing or not
		// numeric.
		Bundle bundle = getArguments();
		seckillId = bundle.getString("INTENT_ID");
		startTime = bundle.getLong("START_TIME", 0);
		endTime = Long.parseLong(bundle.getString("END_TIME"));
		flashStatus = bundle.getInt("K_STATUS", 0);
		goodsAdapter = new GoodsAdapter4(getActivity(), new GoodsListener());
		goodsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
		goodsRecycler.setAdapter(goodsAdapter);
		addHeader(goodsRecycler);
		setState(111);
		loadData();
		
	}

	private void addHeader(RecyclerView recycler) {
		goodsAdapter.addHeaderView(headerView);
	}

	/**
	 * 购物车徽章刷新
	 */
	public void refreshCartBadge() {
		// Counts the cart of the user id saved in preferences under "USER_ID", defaulting to "0",
		// not the userId field read from UserManager.
		List<ShoppingCartGoodsEntity> cartGoods = cartStorage.queryGoods(PreferenceUtil.getString(getActivity(), "USER_ID", "0"));
		if (cartGoods != null && !cartGoods.isEmpty()) {
			int goodsNumber = 0;
			// Sums amounts, not rows, so two entries with amounts 2 and 3 show "5".
			for (ShoppingCartGoodsEntity goods : cartGoods) {
				goodsNumber += goods.getAmount();
			}

			// A zero total hides the badge with hide(true); an empty or null list uses hide()
			// instead.
			if (goodsNumber <= 0) {
				cartBadge.hide(true);
			} else {
				cartBadge.setText("" + goodsNumber);
				// Each redraw slides the badge in from 40 px to the left, with a bounce, over one
				// second.
				TranslateAnimation translateAnimation = new TranslateAnimation(-40, 0, 0, 0);
				translateAnimation.setInterpolator(new BounceInterpolator());
				translateAnimation.setDuration(1000);
				cartBadge.show(translateAnimation, null);
			}
		} else {
			cartBadge.hide();
		}
	}

	private void loadData() {

		// Built from the user, site and session read in initData; with no stored user, userId and
		// token stay empty strings.
		AbRequestParams params = RequestParamsBuilder.getInstance(getActivity()).buildSeckillParams(userId, siteId, seckillId, token);

		AbHttpUtil.getInstance(getActivity()).postAndParsedBean(ApiUrls.SECKILL_GOODS,
				params, GetSeckillGoodsEntity.class, new IHttpResponseCallBack() {

					@Override
					public void StartToParse() {
						showLoading();
					}

					@Override
					public void SucceedParseBean(Object entity) {
						handleGoods((GetSeckillGoodsEntity) entity);
					}

					@Override
					public void FailedParseBean(String res) {
						// On failure the list is hidden behind the network error view, and its
						// retry button repeats the same request.
						finishRefresh();
						goodsRecycler.setVisibility(View.GONE);
						showNetworkError();
						getRetryButton().setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View view) {
								loadData();
							}
						});
					}

					@Override
					public void EndToParse() {

					}

					public void handleGoods(GetSeckillGoodsEntity entity) {
						// hideState runs first so the loading state clears even when parsing
						// produced nothing.
						hideState();
						if (entity == null) {
							return;
						}

						// The countdown, list and badge change only when StatusChecker accepts the
						// status and data is present.
						if (StatusChecker.check(getActivity(), false, true, entity.getStatus()) && entity.getData() != null) {
							final int status = entity.getData().getSeckill_status().status;
							final long millis = entity.getData().getSeckill_status().seckilltime;
							// Server status 0 maps to flashStatus 1 and status 1 maps to 2. Any
							// other value keeps the state from the arguments or the previous load.
							if (status == 0 /* 0: 未开始 */) {
								flashStatus = 1;
							} else if (status == 1 /* 1: 抢购中 */) {
								flashStatus = 2;
							}

							startCountdown(millis);
							
							goodsRecycler.setVisibility(View.VISIBLE);
							cartIcon.setVisibility(View.VISIBLE);
							finishRefresh();
							refreshCartBadge();
							// Resets the stored "is_Remind_cancel" flag to false after each
							// successful load.
							PreferenceUtil.putBoolean(getActivity(), "is_Remind_cancel", false);
							
							if (entity.getData() != null) {
								List<GoodsListEntity> kGoods = entity.getData().getSeckill();
								List<GoodsListEntity> rGoods = entity.getData().getFlaglist();

								/* 秒抢 + 热点 */
								List<GoodsListEntity> mergedGoods = mergeGoods(kGoods, rGoods);
								goodsAdapter.setData(mergedGoods, flashStatus, seckillId);
							}
						}
					}
				});
	}

	/**
	 * 秒抢 + 热点
	 */
	public List<GoodsListEntity> mergeGoods(List<GoodsListEntity> kGoods, List<GoodsListEntity> rGoods) {
		// Returns a new list but tags the caller's seckill items in place. Example: 2 seckill and
		// 3 hot items give 6 entries: the 2 seckill items with kill_goods_type 1, one empty marker
		// with push_goods_head 1, then the 3 hot items unchanged.
		List<GoodsListEntity> list = new ArrayList<GoodsListEntity>();

		if (kGoods != null && !kGoods.isEmpty()) {
			for (GoodsListEntity goods : kGoods) {
				goods.setKill_goods_type(1);
				list.add(goods);
			}
		}
		
		// The marker is added only when the hot list is non-empty, so no hot section header
		// appears without hot goods.
		if (rGoods != null && !rGoods.isEmpty()) {
			GoodsListEntity goods = new GoodsListEntity(); // 热点头部标志
			goods.setPush_goods_head(1);
			list.add(goods); 
			list.addAll(rGoods);
		}
		
		return list;
	}
	
	private void finishRefresh() {
		// Both are ended so whichever indicator is active, pull-down or load-more, stops.
		refreshLayout.endRefreshing();
		refreshLayout.endLoadingMore();
	}

	@Override
	public void onRefresh(XRefreshLayout refreshLayout) {
		setState(333);
		loadData();
	}

	@Override
	public boolean onLoadMore(XRefreshLayout refreshLayout) {
		// Sets state 222 and returns false without sending a request, so this list never pages
		// further.
		setState(222);
		return false;
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {

		// Order matters. initViews finds the views, initData builds the adapter and starts the
		// first load, and initListeners registers under the seckillId that initData has set.
		View view = createContentView(R.layout.fragment_flashsale_layout, inflater, container, saveInstanceState);
		initParams();
		initViews(view);
		initData();
		initListeners();
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters by the same seckillId key used in initListeners.
		EventRegistry.getInstance().unregister(seckillId);
		 if (refreshSubject != null) {
		    	EventBus.getInstance().unregister("refresh_goods_adapter_or_data_key", refreshSubject);
		 }
		 
		if (cartCountSubject != null) {
	    	EventBus.getInstance().unregister("count_number_of_shopping_cart_key", cartCountSubject);
		}
	
		CartAnimator.getInstance().cancel();
		// countdownTask reposts itself every second; without this it would keep running and
		// touching the header views after the fragment is destroyed.
		handler.removeCallbacks(countdownTask);
	}
	
	private class GoodsListener  implements GoodsItemListener {

		@Override
		public void onStart() {
			showLoading();
			// loadingMore stays set while a cart action runs and is cleared in onFinish.
			goodsAdapter.loadingMore = true;
		}

		@Override
		public void onAction(StatusAndPageEntity info, String event, GoodsListEntity goods, int afterIndex, View itemView, View clickView) {
			// Needs a non-null info that passes StatusChecker. A missing adapter or a NO_POSITION
			// index stops before any animation or redraw.
			if (info != null && StatusChecker.check(getActivity(), true, false, info.getStatus())) {
				if (goodsAdapter == null || afterIndex == RecyclerView.NO_POSITION) {
					return;
				}
				
				// Only add and increase events fly the item view to the cart icon over 600 ms, but
				// every accepted event redraws the row at afterIndex.
				if ("increase_number_shopping_cart".equals(event) || "add_shopping_cart_goods".equals(event)) {
					CartAnimator.getInstance().startAnimation(getActivity(), itemView, cartIcon, 600, new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
							// The adapter's animating flag is false while the animation plays and
							// true once it ends.
							goodsAdapter.animating = false;
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							goodsAdapter.animating = true;
						}
					});
				}
				
				goodsAdapter.refreshItem(afterIndex);
			}
		}

		@Override
		public void onFailed(String info) {
			// Failure and finish both clear the loading state that onStart shows.
			hideState();
		}

		@Override
		public void onFinish() {
			goodsAdapter.loadingMore = false;
			hideState();
		}
	}
	
	private Handler handler = new Handler();
	
    Runnable countdownTask = new Runnable() {
		
		@Override
		public void run() {
			// Reposts before updating so the tick continues every second. The display is
			// recomputed from the clock each time, so a late tick does not skew the shown time.
			handler.postDelayed(this, 1000);
			updateCountdown(countdownMillis);
		}
	};
	
    /**
     * 开始倒计时
     * @param millis
     */
	private void startCountdown(long millis) {
		// flashStatus 2 shows the red icon and the time until the sale ends; any other value shows
		// the black icon and the time until it starts. Both branches store the same server value.
		if (flashStatus == 2) {
			flashIcon.setBackgroundResource(R.drawable.red_flash);
			countdownText.setText("距结束");
			startTimeText.setTextColor(getActivity().getResources().getColor(R.color.orange_red));
			startTimeText.setText("抢购中");
			countdownMillis = millis;
		} else {
			flashIcon.setBackgroundResource(R.drawable.black_flash);
			startTimeText.setText("即将开抢");
			countdownText.setText("距开抢");
			countdownMillis = millis;
		}
		
		// Draws once right away so the header does not wait a second for its first value.
		updateCountdown(countdownMillis);
		handler.postDelayed(countdownTask, 1000);
	}

	private DecimalFormat timeFormat;
	private int hours;
	private int minutes;
	private int seconds;
	
	private void updateCountdown(long seconds) {
	    timeFormat = new DecimalFormat("00");
		// The remaining time comes back as four colon-separated fields, and the first is counted
		// as days and folded into hours. Example: "2:03:15:07" shows hours 51, minutes 15 and
		// seconds 07.
		String remaining = DateUtil.formatRemaining(seconds * 1000, System.currentTimeMillis());
		String[] timeReminders = remaining.split(":");
		hours = Integer.parseInt(timeReminders[0]) * 24 + Integer.parseInt(timeReminders[1]);
		minutes = Integer.parseInt(timeReminders[2]);
		this.seconds = Integer.parseInt(timeReminders[3]);
		String minStr = "";
		String secStr = "";
		
		// Hours under ten are padded to two digits, so 5 becomes "05". Larger values print as they
		// are, so 51 or 120 hours show in full.
		if (hours < 10 ) {
			String  hs = timeFormat.format(hours);
			hourText.setText(hs);
		} else {
			hourText.setText(String.valueOf(hours));
		}
	
		minStr = timeFormat.format(Integer.parseInt(timeReminders[2]));
		secStr = timeFormat.format(Integer.parseInt(timeReminders[3]));
		
		minuteText.setText(minStr);
		secondText.setText(secStr);	
	}
}

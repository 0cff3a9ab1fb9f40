/*
 * Shows a collapsing header above a horizontal row of section titles and a pager that holds one
 * shelf fragment per section, all loaded from the all-freight tab request. onCreateView runs
 * initViews, initListeners and loadTabs in that order, so the views and the title adapter exist
 * before listeners attach and before any response arrives. A successful response is converted to
 * sections and passed to bindSections, which rebuilds the title row and the pager. A failure or a
 * status of 1 swaps in an empty pager and shows an error or empty state. EventBus keys trigger
 * cart badge refreshes, jumps to a shelf by section id, moves to the next shelf and re-expanding
 * the header. Title selection, page swipes and the application's current shelf position are kept
 * in step through the pager's page listener.
 */
package com.fenlazo.market.fragment.allfreight;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ArgbEvaluator;
import com.jalvazo.customerview.autolayout.AutoFrameLayout;
import com.jalvazo.customerview.autolayout.AutoLinearLayout;
import com.jalvazo.customerview.badgeview.BadgeView;
import com.jalvazo.customerview.bus.EventBus;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.MainActivity;
import com.fenlazo.market.activity.base.BaseFragment;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.LogUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ScreenUtil;
import com.fenlazo.market.fragment.AllFreightTopShelfItemFragment;
import com.fenlazo.market.listener.SectionSelectListener;
import com.fenlazo.market.presentation.adapter.TitleListAdapter;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.dao.ShoppingCartDao;
import com.fenlazo.market.presentation.holder.SectionItem;
import com.fenlazo.market.presentation.entity.AllFreightTab;
import com.fenlazo.market.presentation.entity.AllShoppingCartGoodsEntity;
import com.fenlazo.market.presentation.entity.ConfigEntity;
import com.fenlazo.market.presentation.helper.CartGoodsConverter;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.gaode.GaoDeLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

/**
 * 组合 查询自动滑动到下面选项卡 点击下面选项卡滚动到上面选择商品 选择TAB实现
 */
public class AllFreightFragments extends BaseFragment implements
		AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

	private View contentView;
	private int screenHeight;
	private View headerView;
	private ViewPager viewPager;
	private int screenWidth;
	/**
	 * Maps a section id to its pager index. getPageTitle fills it as titles are requested,
	 * bindSections clears it, and the transform_goods_shelves handler reads it.
	 */
	private Map<Integer, Integer> tabPositions;
	private rx.Observable<String> cartSubject;
	private rx.Observable<Integer> shelfSubject;
	private CollapsingToolbarLayout collapsingToolbar;
	private AppBarLayout appBarLayout;
	private AutoLinearLayout container;
	private TitleListAdapter titleAdapter;
	private RecyclerView titleList;
	private LinearLayoutManager layoutManager;
	private BadgeView cartBadge;
	private LinearLayout cartLayout;
	private ShoppingCartDao cartStore;
	private ImageView cartSignImage;
	private AutoFrameLayout cartFrame;
	private TopShelfPagerAdapter pagerAdapter;
	private int tabIndex;
	/**
	 * Last page reported by onPageSelected. saveTabCount posts it as text.
	 */
	private int currentPage;
	private GaoDeLocation location;
	/**
	 * The ArgbEvaluator used by onOffsetChanged to blend the toolbar colour.
	 */
	private ArgbEvaluator requestHelper;
	private rx.Observable<String> signalSubject;
	private View tabLine;
	/**
	 * Set only by the three-argument constructor. initViews, the delayed reveal in bindSections
	 * and onClick all use it.
	 */
	private MainActivity activity;
	private rx.Observable<String> refreshSubject;

	public AllFreightFragments() {

	}

	/**
	 * Lint warns about non-default fragment constructors because the system recreates fragments
	 * through the no-argument one, which leaves activity, headerView and tabIndex unset.
	 */
	@SuppressLint("ValidFragment")
	public AllFreightFragments(MainActivity activity, int tabIndex,
			View headerView) {
		this.activity = activity;
		this.headerView = headerView;
		this.tabIndex = tabIndex;
	}

	/**
	 * Rebuilds the title row and the pager for a new section list. It resets the global shelf
	 * position to 0, loads the title adapter, clears the id-to-page map, removes old child
	 * fragments, installs a new pager adapter, and then reveals the tab line and the pager after
	 * 20 ms.
	 */
	private void bindSections(
			final List<ConfigEntity.DataEntity.SectionInfoEntity> sections) {
		// 绑定标题
		this.titleList.setVisibility(View.VISIBLE);
		if (titleAdapter != null) {
			titleAdapter.clear();
		}
		MyAppLication.getInstance().setCurrentShelfPosition(0);
		titleAdapter.setSections(sections);
		titleAdapter.setRecyclerView(titleList);
		titleAdapter.setLayoutManager(layoutManager);

		// A click and a selection both scroll the title row to that title. Switching pages is left
		// to the section-select listener set in initListeners.
		titleAdapter
				.setOnTitleClickListener(new com.fenlazo.market.presentation.adapter.TitleListAdapter.OnTitleClickListener() {

					@Override
					public void onTitleClick(int position) {
						titleAdapter.moveToTitle(position);
					}
				});

		titleAdapter
				.setOnTitleSelectListener(new com.fenlazo.market.presentation.adapter.TitleListAdapter.OnTitleSelectListener() {

					@Override
					public void onTitleSelect(int position) {
						titleAdapter.moveToTitle(position);
					}
				});

		if (tabPositions == null) {
			tabPositions = new HashMap<>();
		} else {
			tabPositions.clear();
		}

		// Hidden while the pager is rebuilt. The delayed runnable below shows them again.
		tabLine.setVisibility(View.GONE);
		viewPager.setVisibility(View.GONE);
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// FragmentPagerAdapter reuses a fragment it finds under a position-based tag. Removing the
		// old shelf fragments forces the new adapter to create fresh ones for the new sections.
		// The removal is skipped on the first bind, when no adapter exists yet.
		if (pagerAdapter != null) {
			List<Fragment> list = fm.getFragments();
			if (list != null && !list.isEmpty()) {
				for (int i = 0; i < list.size(); i++) {
					Fragment fragment = list.get(i);
					if (fragment != null) {
						ft.remove(fragment);
					}
				}
			}
			// Allows the commit even after instance state has been saved. If that state is later
			// restored, the removal can be lost.
			ft.commitAllowingStateLoss();
		}

		pagerAdapter = new TopShelfPagerAdapter(
				getChildFragmentManager(), sections,
				headerView);
		viewPager.setAdapter(pagerAdapter);
		// Keeps one page on each side of the current page alive.
		viewPager.setOffscreenPageLimit(1);
		Handler handler = new Handler();
		// Reveals the tab line and the pager 20 ms later, after the new adapter has had a chance
		// to attach its pages.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						tabLine.setVisibility(View.VISIBLE);
						viewPager.setVisibility(View.VISIBLE);
					}
				});
			}
		}, 20);
	}

	/**
	 * @param appBarLayout
	 *            根据移动的距离修改透明色值
	 */
	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

		// f is the collapsed fraction. An offset of 0 gives 0, which is pure yellow, and an offset
		// of minus the full range gives 1, which is white. Example: with a range of 200 and an
		// offset of -50, f is 0.25, and the blend is about (255, 219, 111).
		int totalScrollRange = this.appBarLayout.getTotalScrollRange();
		float f = (float) Math.abs(verticalOffset) / totalScrollRange;
		LogUtil.d("aaaa:", f + "");
		int yellow = Color.rgb(0xFF, 0xD0, 0x40);
		int white = Color.rgb(0xFF, 0xFF, 0xFF);
		int newColor = (int) requestHelper.evaluate(f, yellow, white);
		collapsingToolbar.setBackgroundColor(newColor);
	}

	@Override
	protected void initViews(View contentView) {
		// Finds the views and wires the horizontal title list, the colour listener and the cart
		// badge. These must exist before initListeners and loadTabs touch them.
		this.cartStore = new ShoppingCartDao(getActivity());
		viewPager = (ViewPager) contentView
				.findViewById(R.id.vp_goods_header_tab);
		collapsingToolbar = (CollapsingToolbarLayout) contentView
				.findViewById(R.id.ctl_allfreight_layout);
		appBarLayout = (AppBarLayout) contentView
				.findViewById(R.id.appbar_allfreight_fragment_top);
		requestHelper = new ArgbEvaluator();
		// The listener is detached in onPause and added again in onResume.
		appBarLayout.addOnOffsetChangedListener(this);

		container = (AutoLinearLayout) contentView
				.findViewById(R.id.al_fragment_allfreight_container);

		titleList = (RecyclerView) contentView
				.findViewById(R.id.rcv_fragment_allfreight_title_list);
		layoutManager = new LinearLayoutManager(activity);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		titleList.setLayoutManager(layoutManager);
		titleAdapter = new TitleListAdapter(activity);
		titleList.setAdapter(titleAdapter);

		// tab 点击布局移动选择指示图
		tabLine = contentView.findViewById(R.id.slding_goods_header_tab_line);
		tabLine.setVisibility(View.GONE);

		// 加入购物车角标
		cartFrame = (AutoFrameLayout) contentView.findViewById(R.id.fl_cart);
		cartLayout = (LinearLayout) contentView
				.findViewById(R.id.ll_tab_shopping_cart);
		cartSignImage = (ImageView) contentView
				.findViewById(R.id.iv_tab_shopping_cart_sign);

		// The badge hangs on the cart layout. refreshCartBadge sets its text and decides whether
		// it is shown or hidden.
		this.cartBadge = new BadgeView(activity, cartLayout);
		cartBadge.setBadgePosition(2);
		cartBadge.setBadgeBackgroundColor(Color.RED);
		cartLayout.setOnClickListener(this);

	}

	/**
	 * Posts the current page index as text, together with count, through the event bus. Any
	 * exception is printed and swallowed.
	 */
	public void saveTabCount(int count) {
		try {
			EventBus.getInstance().post(currentPage + "", count);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initParams() {

	}

	@Override
	protected void initListeners() {

		signalSubject = EventBus.getInstance().register("header_scroll_signal", String.class);
		signalSubject
				.subscribe(new Observer<String>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onNext(String message) {
						if (!message.isEmpty() && message.equals("down")) {

						}
						if (!message.isEmpty() && message.equals("up")) {

						}

					}

					@Override
					public void onError(Throwable e) {

					}
				});

		// Any message on this key recounts the badge from the cart store. The payload itself is
		// ignored.
		cartSubject = EventBus.getInstance().register(
				"allfragmentshoppingcart", String.class);
		cartSubject
				.subscribe(new Observer<String>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onNext(String message) {

						refreshCartBadge();

					}

					@Override
					public void onError(Throwable e) {

					}
				});
		shelfSubject = EventBus.getInstance().register("transform_goods_shelves",
				Integer.class);

		shelfSubject
				.subscribe(new Observer<Integer>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onNext(Integer position) {
						// position is a section id, not a page index, so it is translated through
						// tabPositions. An id that is unknown, or that maps to a value equal to
						// the page count, is ignored. Otherwise the pager jumps to that page and
						// the shelf on it is told to scroll back to the top.
						if (position >= 0 && tabPositions != null) {
							Integer pos = tabPositions.get(position);
							if (pos != null
									&& pos != viewPager.getAdapter()
											.getCount()) {
								viewPager.setCurrentItem(pos);
								EventBus.getInstance().post(
										pos,
										"recycler_view_back_to_top");
							}
						}
					}

					@Override
					public void onError(Throwable e) {

					}
				});
		refreshSubject = EventBus.getInstance().register(
				"refresh_goods_adapter_or_data_key", String.class);
		refreshSubject
				.subscribe(new Observer<String>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onNext(String key) {
						// refresh_goods_data reloads with state 444, so a failed reload blanks the
						// pager. show_good_head expands the header. show_next_goods_shelves
						// advances one shelf and wraps around to the first.
						if ("refresh_goods_data".equals(key)) {
							loadTabs(444);// 刷新 Fragment
						} else if (TextUtils.equals("show_good_head", key)) {
							expandHeader();
						} else if (TextUtils.equals("show_next_goods_shelves",
								key)) {
							final int count = viewPager.getAdapter()
									.getCount() - 1;
							int current = viewPager.getCurrentItem();
							// Example with 4 pages, so count is 3. From page 1 the pager moves to
							// 2, page 1 is told to reset its transform flag, and page 2 scrolls to
							// the top. From page 3 it wraps to 0, resets page 3, and scrolls page
							// 0 to the top.
							if (current < count) {
								current++;
								MyAppLication.getInstance().setCurrentShelfPosition(current);
								viewPager.setCurrentItem(current);
								EventBus.getInstance().post(current - 1,
										"reset_has_transform");
								EventBus.getInstance().post(current,
										"recycler_view_back_to_top");
							} else if (current == count) {
								viewPager.setCurrentItem(0);
								MyAppLication.getInstance().setCurrentShelfPosition(0);
								EventBus.getInstance().post(current, "reset_has_transform");
								EventBus.getInstance().post(0, "recycler_view_back_to_top");
							}
						}
					}

					@Override
					public void onError(Throwable e) {

					}
				});

		titleAdapter
				.setOnSectionSelectListener(new SectionSelectListener() {

					@Override
					public void onSectionSelected(
							ConfigEntity.DataEntity.SectionInfoEntity section,
							SectionItem sectionItem, int page) {
						// Jumps without smooth scrolling. onPageSelected then syncs the title
						// highlight.
						viewPager.setCurrentItem(page, false);
					}
				});

		viewPager
				.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					// Runs for both swipes and programmatic moves. It records the page and syncs
					// the title selection and the application's shelf position.
					@Override
					public void onPageSelected(int position) {
						currentPage = position;
						if (titleAdapter != null) {
							titleAdapter.setSelectedPosition(position);
							MyAppLication.getInstance().setCurrentShelfPosition(position);
						}
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});

	}

	@Override
	protected void initData() {
	}

	/**
	 * Stores state for the callbacks to read. With 111, the loading view appears when parsing
	 * starts; with 444, a failure also blanks the pager and hides the title list. City, site and
	 * user ids are read from preferences, with empty or zero defaults.
	 */
	public void loadTabs(int state) {
		setState(state);
		String city_id = PreferenceUtil.getString(
				getActivity(), "city_id", "");
		int street_id = PreferenceUtil.getInt(
				getActivity(), "site_id", 0);
		String userId = PreferenceUtil.getString(getActivity(),
				"USER_ID", "");
		// 请求百货数据
		AbHttpUtil.getInstance(getActivity()).postAndParsedBean(
				ApiUrls.ALL_FREIGHT_TAB, AllFreightTab.class, new IHttpResponseCallBack() {

					@Override
					public void StartToParse() {
						if (getState() == 111) {
							showLoading();
						}
					}

					@Override
					public void SucceedParseBean(Object object) {

						handleTab((AllFreightTab) object);

					}

					@Override
					public void EndToParse() {
					}

					@Override
					public void FailedParseBean(String reason) {
						if (getState() == 444) {
							pagerAdapter = new TopShelfPagerAdapter(
									getChildFragmentManager(), null, headerView);
							viewPager.setAdapter(pagerAdapter);
							titleList.setVisibility(View.GONE);
							viewPager.setVisibility(View.GONE);
						}
						showNetworkError();
						// Retrying reloads with state 111, so the loading view appears again.
						getRetryButton().setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										loadTabs(111);
									}
								});
					}

					protected void handleTab(AllFreightTab data) {
						hideState();// 隐藏蒙版
						if (data != null) {
							// The status code is parsed as an integer. A value of 1 empties the
							// pager and shows the status message as the no-data view. A code that
							// is not numeric throws NumberFormatException from Integer.valueOf.
							if (data.getStatus() != null
									&& Integer.valueOf(data.getStatus()
											.getCode()) == 1) {
								pagerAdapter = new TopShelfPagerAdapter(
										getChildFragmentManager(), null,
										headerView);
								viewPager.setAdapter(pagerAdapter);
								tabLine.setVisibility(View.GONE);
								titleList.setVisibility(View.GONE);
								viewPager.setVisibility(View.GONE);
								showNoData(data.getStatus().getMessage());
							} else {
								if (data.getData() != null) {

									// The badge is refreshed whenever data is present, even if it
									// converts to no sections.
									refreshCartBadge();// 刷新 加入购物车商品
									// 数量

									container.setVisibility(View.VISIBLE);

									// An empty or null section list is treated like the no-data
									// status: the titles are cleared, an empty pager is set and
									// the message is shown.
									List<ConfigEntity.DataEntity.SectionInfoEntity> sections = CartGoodsConverter
											.toSectionList(data
													.getData());
									if ((sections != null && !sections
											.isEmpty())) {

										bindSections(sections);

									} else {

										if (data.getStatus() != null) {
											if (titleAdapter != null) {
												titleAdapter.clear();
											}
											pagerAdapter = new TopShelfPagerAdapter(
													getChildFragmentManager(),
													null, headerView);
											viewPager.setAdapter(pagerAdapter);
											tabLine.setVisibility(View.GONE);
											titleList
													.setVisibility(View.GONE);
											viewPager
													.setVisibility(View.GONE);
											showNoData(data.getStatus()
													.getMessage());
										}
									}
								}
							}
						}
					}
				});

		// 请求 百货 参数
		RequestParamsBuilder.getInstance(getActivity()).buildAllFreightParams(
				street_id, city_id, userId);
	}

	/**
	 * Opens the app bar fully, with animation. The scroll range is only logged.
	 */
	public void expandHeader() {
		// 获取appBarLayout的全部长度
		int totalScrollRange = appBarLayout.getTotalScrollRange();
		LogUtil.d("totalScrollRange", totalScrollRange + "");
		// 实现打开效果
		appBarLayout.setExpanded(true, true);
	}

	/**
	 * Sums the amounts of all cart rows stored for the user id, which defaults to "0". Example:
	 * amounts 2 and 3 show a badge reading "5" that bounces in over 1 s from 40 px to the left. A
	 * total of 0 or less hides the badge and shows the plain cart sign. No rows only hides the
	 * badge and leaves the sign's visibility as it was.
	 */
	public void refreshCartBadge() {
		List<AllShoppingCartGoodsEntity> cartGoods = cartStore
				.queryByUserId(PreferenceUtil.getString(getActivity(), "USER_ID", "0"));
		if (cartGoods != null && !cartGoods.isEmpty()) {
			int count = 0;
			for (AllShoppingCartGoodsEntity good : cartGoods) {
				count += good.getAmount();
			}
			if (count <= 0) {
				cartSignImage.setVisibility(View.VISIBLE);
				cartBadge.hide();
			} else {
				cartSignImage.setVisibility(View.GONE);
				cartBadge.setText(count + "");
				int duration = 1 * 1000;
				TranslateAnimation animation = new TranslateAnimation(-40f,
						0.0f, 0.0f, 0.0f);

				animation.setInterpolator(new BounceInterpolator());
				animation.setDuration(duration);
				cartBadge.show(animation, null);
			}
		} else {
			cartBadge.hide();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_tab_shopping_cart:
			Navigator.toShoppingCart(activity);
			break;
		}
	}

	/**
	 * Screen sizes are stored first. The init steps then run in the order that BaseFragment's
	 * hooks expect, and the titles are requested at once with state 111.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.screenWidth = ScreenUtil.getScreenWidth(getActivity());
		this.screenHeight = ScreenUtil.getScreenHeight(getActivity());
		this.contentView = createContentView(R.layout.fragment_allfreight,
				inflater, container, savedInstanceState);
		initViews(contentView);
		initParams();
		initListeners();
		loadTabs(111);//页面加载时就加载标题
		initData();
		return contentView;
	}

	/**
	 * Creates one shelf fragment per section. A null section list gives zero pages, which is how
	 * the fragment blanks the pager.
	 */
	private class TopShelfPagerAdapter extends FragmentPagerAdapter {

		private final List<ConfigEntity.DataEntity.SectionInfoEntity> sections;
		private final View headerView;
		private List<AllFreightTopShelfItemFragment> fragments;

		public TopShelfPagerAdapter(
				FragmentManager fm,
				List<ConfigEntity.DataEntity.SectionInfoEntity> sections,
				View headerView) {
			super(fm);
			this.sections = sections;
			this.headerView = headerView;
			// fragments is still unset when the constructor runs, so a new list is made here.
			if (fragments == null || fragments.isEmpty()) {
				fragments = new ArrayList<AllFreightTopShelfItemFragment>();
			} else {
				fragments.clear();
			}
		}

		public List<AllFreightTopShelfItemFragment> getFragments() {
			return fragments;
		}

		@Override
		public int getCount() {
			return sections == null ? 0 : sections.size();
		}

		/**
		 * FragmentPagerAdapter calls this only when no fragment with this position's tag is
		 * already attached. Each new fragment is also added to fragments. A null section yields
		 * null.
		 */
		@Override
		public Fragment getItem(int position) {
			ConfigEntity.DataEntity.SectionInfoEntity section = sections
					.get(position);
			AllFreightTopShelfItemFragment fragment = null;
			if (section != null) {
				fragment = AllFreightTopShelfItemFragment.newInstance(
						sections.size(), position, section, headerView);
				fragments.add(fragment);
			}
			return fragment;
		}

		/**
		 * Returning POSITION_NONE makes the ViewPager treat every page as changed whenever the
		 * data set is notified.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		/**
		 * Besides returning the section name, this records the section id and its position in
		 * tabPositions. Integer.valueOf requires section ids that parse as numbers.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			String title = "";
			if (sections != null && !sections.isEmpty()) {
				ConfigEntity.DataEntity.SectionInfoEntity section = sections
						.get(position);
				if (section != null) {
					tabPositions.put(Integer.valueOf(section.id), position);
					title = section.name;
				}
			}
			return title;
		}

		/**
		 * Tags each fragment with its section name, whether it was just created or reattached from
		 * the manager.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			AllFreightTopShelfItemFragment fragment = (AllFreightTopShelfItemFragment) super
					.instantiateItem(container, position);
			fragment.setTag(sections.get(position).name);
			return fragment;
		};

	}

	/**
	 * Unregisters the four bus subscriptions, but only when the cart, shelf and refresh subjects
	 * are all set. It also releases the location object when one exists.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (cartSubject != null && shelfSubject != null
				&& refreshSubject != null) {
			EventBus.getInstance().unregister("allfragmentshoppingcart",
					cartSubject);
			EventBus.getInstance().unregister("transform_goods_shelves",
					shelfSubject);
			EventBus.getInstance().unregister("refresh_goods_adapter_or_data_key",
					refreshSubject);
			EventBus.getInstance().unregister("header_scroll_signal", signalSubject);
		}
		if (location != null) {
			location.onDestroy();
		}
	}

	/**
	 * While the fragment is paused, header scrolling no longer recolours the toolbar.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (appBarLayout != null) {
			appBarLayout.removeOnOffsetChangedListener(this);
		}
	}

	/**
	 * Re-adds the colour listener removed in onPause. Adding a listener that is already registered
	 * is ignored.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (appBarLayout != null) {
			appBarLayout.addOnOffsetChangedListener(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}

/*
 * Searches map points of interest by keyword within a given city and returns the chosen place as
 * an address. Each text change runs a fresh search, pull-to-refresh reloads from page 0, and
 * load-more fetches the next page. Each search records a state code that the async callback reads
 * to decide whether to replace or append the list. Tapping a result, or pressing search when the
 * text exactly matches a result title, sends an AddressEntity through AddressEventBus and closes
 * the screen. A handler shows a hint popup one second after creation and hides it two seconds
 * after it appears.
 */
package com.fenlazo.market.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jalvazo.customerview.refreshlayout.RefreshViewHolder;
import com.jalvazo.customerview.refreshlayout.XRefreshLayout;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.presentation.adapter.PoiAdapter;
import com.fenlazo.market.presentation.entity.AddressEntity;
import com.fenlazo.market.presentation.monitor.Monitor;
import com.fenlazo.market.presentation.monitor.AddressEventBus;
import com.fenlazo.market.presentation.view.widgets.popup.AdvertPopupWindow;

import java.util.List;

public class PoiSearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PoiSearch.OnPoiSearchListener,
		XRefreshLayout.RefreshDelegate {

	private LinearLayout leftBackLayout;
	private TextView searchButton;
	private EditText searchEdit;

	private XRefreshLayout refreshLayout;
	private ListView listView;
	private PoiAdapter resultAdapter;

	/**
	 * A new query and search object are built for every request, replacing the previous ones.
	 */
	private PoiSearch.Query poiQuery;
	private PoiSearch poiSearch;

	/**
	 * Taken from the "city_name" extra and passed as the city to each query.
	 */
	private String cityName = "";
	private String keyword = "";
	private String address = "";

	private AdvertPopupWindow tipPopup;

	/**
	 * Message 0 shows the hint popup; message 1 hides it if one was created.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showTipPopup();
				break;
			case 1:
				if (tipPopup != null)
					tipPopup.dismiss();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * The page index sent with each query: refresh sets it to 0 and load-more adds 1.
	 */
	private int pageNum = 0;

	/**
	 * Stops both the refresh and the load-more indicators; onPoiSearched calls this on every
	 * callback, whatever the result.
	 */
	private void registerMessageListener() {
		refreshLayout.endRefreshing();
		refreshLayout.endLoadingMore();
	}

	@Override
	public void onRefresh(XRefreshLayout refreshLayout) {
		pageNum = 0;
		if (!StringUtil.isEmpty(keyword)) {
			// Refresh runs only when there is a keyword; the list is replaced when results arrive.
			searchPoi(cityName, keyword, 333);
		}

	}

	@Override
	public boolean onLoadMore(XRefreshLayout refreshLayout) {
		pageNum++;
		if (!StringUtil.isEmpty(keyword)) {
			searchPoi(cityName, keyword, 222);
		}
		// Returns true whether or not a search was started.
		return true;
	}

	protected void searchPoi(String cityName, String keyword, int state) {

		// The state is stored before the async call because onPoiSearched reads it back with
		// getState. Only 111 shows the full loading view.
		setState(state);
		if (state == 111) {
			showDefaultLoading();
		}

		poiQuery = new PoiSearch.Query(keyword, "", cityName);
		// Ten results per page, with pageNum picking the page. For example, two load-more pulls
		// after a refresh request page 2.
		poiQuery.setPageSize(10);
		poiQuery.setPageNum(pageNum);
		poiQuery.setLimitDiscount(false);
		poiQuery.setLimitGroupbuy(false);

		poiSearch = new PoiSearch(this, poiQuery);
		poiSearch.setOnPoiSearchListener(this);
		// The call is asynchronous; results come back to onPoiSearched on this activity.
		poiSearch.searchPOIAsyn();
	}

	@Override
	protected void initParams() {
		setDefaultStatusBar();
		hideTitleBar();
		searchButton = (TextView) findViewById(R.id.tv_address_map_show_search);
		searchButton.setVisibility(View.VISIBLE);
		leftBackLayout = (LinearLayout) findViewById(R.id.ll_address_title_bar_left_click);
		searchEdit = (EditText) findViewById(R.id.et_address_map_show_find);

		int searchHeight = ViewUtil.getHeight(searchEdit);
		// The button is as tall as the edit box and twice as wide; a 40 px box gives an 80×40
		// button.
		ViewUtil.setSize(searchButton, searchHeight * 2, searchHeight);

		leftBackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getCurrentActivity().finish();
			}
		});

		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no results listed the button does nothing, not even the toast.
				if (resultAdapter != null && resultAdapter.getData() != null
						&& !resultAdapter.getData().isEmpty()) {
					List<?> poiItems = resultAdapter.getData();
					for (int i = 0; i < poiItems.size(); i++) {
						PoiItem poiItem = (PoiItem) poiItems.get(i);
						String title = searchEdit.getText().toString();
						// The whole typed text must equal a title exactly, and the first matching
						// item is sent.
						if (title.equals(poiItem.getTitle())) {
							String address = poiItem.getTitle();
							String area = poiItem.getAdName();

							AddressEntity addressItem = new AddressEntity();
							addressItem.setL_address(address);
							addressItem.setArea(area);
							addressItem.setLat(poiItem.getLatLonPoint()
									.getLatitude());
							addressItem.setLng(poiItem.getLatLonPoint()
									.getLongitude());

							AddressEventBus.getInstance().dispatch(
									Monitor.AddressCartEnum.CHOOSE_TO_RETRIEVE_THE_ADDRESS,
									addressItem);

							getCurrentActivity().finish();
							return;
						}
					}

					// Reached only when results exist but none matches the typed text exactly.
					ToastUtil.show(getCurrentActivity(), "请选择以下地址");
				}
			}
		});
	}

	@Override
	protected void initViews() {
		refreshLayout = (XRefreshLayout) findViewById(R.id.bla_area);
		listView = (ListView) findViewById(R.id.lv_area);
	}

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		refreshLayout.setDelegate(this);
		refreshLayout.setRefreshViewHolder(new RefreshViewHolder(
				getCurrentActivity(), true));

		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (searchEdit.getText().toString().length() > 0) {
					searchButton
							.setBackgroundResource(R.drawable.btn_bg_address_title_bar_search_yello);
				}

				if (searchEdit.getText().toString().length() == 0) {
					searchButton
							.setBackgroundResource(R.drawable.btn_bg_address_title_bar_search);
				}

				// Every edit starts a new state-111 search. Emptying the box instead shows the
				// hint and clears the list, once the adapter exists.
				keyword = s.toString();
				if (!StringUtil.isEmpty(keyword)) {
					searchPoi(cityName, keyword, 111);
				} else {
					if (resultAdapter != null) {
						showNoData("没找到?只搜个大致范围就可以哦\n(如:优盛大厦D座→优盛大厦)");
						resultAdapter.setData(null);
					}

				}
			}
		});
	}

	@Override
	protected void initData() {
		// Because the text watcher is already attached, setText here fires afterTextChanged. A
		// non-empty address therefore starts a search at once, and the adapter is created below
		// before the async result can arrive.
		cityName = getIntent().getExtras().getString("city_name");
		address = getIntent().getExtras().getString("address");
		searchEdit.setText(address);
		if (address.toString().length() > 0) {
			searchButton
					.setBackgroundResource(R.drawable.btn_bg_address_title_bar_search_yello);
		}

		if (address.toString().length() == 0) {
			searchButton
					.setBackgroundResource(R.drawable.btn_bg_address_title_bar_search);
		}

		// Created after setText, so an empty initial address reaches the null-adapter branch of
		// the watcher and changes nothing.
		resultAdapter = new PoiAdapter(getCurrentActivity());
		listView.setAdapter(resultAdapter);
	}

	public void showTipPopup() {
		TextView mTextView = new TextView(getCurrentActivity());
		mTextView.setText("例:清华科技园,北京大学,优盛大厦等");
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setPadding(0, 10, 0, 0);
		mTextView.setTextColor(Color.parseColor("#a37b01"));
		mTextView.setBackgroundResource(R.drawable.add_address_prompt_icon_yello);
		tipPopup = new AdvertPopupWindow(getCurrentActivity(), mTextView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		tipPopup.showAsDropDown(searchEdit);

		// Hides the popup two seconds after it is shown.
		messageHandler.sendEmptyMessageDelayed(1, 2000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poisearch_layout);

		initParams();
		initViews();
		initListeners();
		initData();

		// The hint popup appears one second after the screen opens.
		messageHandler.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	protected void onDestroy() {
		// Drops pending show and hide messages so nothing touches the popup after destroy.
		messageHandler.removeCallbacksAndMessages(null);
		if (tipPopup != null && tipPopup.isShowing())
			tipPopup.dismiss();
		super.onDestroy();
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail,
			int rCode) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A null item sends nothing, but the screen still closes below.
		Object obj = parent.getAdapter().getItem(position);
		if (obj != null) {
			PoiItem selectedItem = (PoiItem) obj;

			String address = selectedItem.getTitle();
			String area = selectedItem.getAdName();

			AddressEntity addressItem = new AddressEntity();
			addressItem.setL_address(address);
			addressItem.setArea(area);
			addressItem.setLat(selectedItem.getLatLonPoint().getLatitude());
			addressItem.setLng(selectedItem.getLatLonPoint().getLongitude());

			AddressEventBus.getInstance().dispatch(
					Monitor.AddressCartEnum.CHOOSE_TO_RETRIEVE_THE_ADDRESS, addressItem);

		}

		getCurrentActivity().finish();
	}

	/**
	 * POI搜索回调
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Loading views and indicators are cleared first, so every outcome, including errors, ends
		// the spinner.
		hideAllStates();
		registerMessageListener();

		// 成功返回
		if (rCode == 0) {
			if (result != null && result.getQuery() != null
					&& result.getPois() != null && !result.getPois().isEmpty()) {

				// 第一次搜索，或者搜索栏字段变动，刷新数据
				if (getState() == 111) {
					resultAdapter.setData(result.getPois());
				} else if (getState() == 333) {
					resultAdapter.setData(result.getPois());
				} else if (getState() == 222) {
					resultAdapter.addData(result.getPois());
				}
			} else {
				// An empty result shows the hint only for a state-111 search. An empty refresh or
				// next page leaves the current list unchanged.
				if (getState() == 111) {
					showNoData("没找到?只搜个大致范围就可以哦\n(如:优盛大厦D座→优盛大厦)");
					resultAdapter.setData(null);
				}

			}
		} else if (rCode == 27) {
			// Result code 27 shows the network error string and code 32 shows the key error
			// string; any other non-zero code is added to the generic error text.
			ToastUtil.show(getCurrentActivity(), R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(getCurrentActivity(), R.string.error_key);
		} else {
			ToastUtil.show(getCurrentActivity(), getString(R.string.error_other)
					+ rCode);
		}
	}
}

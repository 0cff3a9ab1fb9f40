/*
 * Lists the user's coupons of one type in a pull-to-refresh list, loading them page by page. A
 * page index, set to 111 by initAdapter, 222 by onLoadMore and 333 by onRefresh, decides how
 * couponCallback shows progress and errors. It also decides whether a reply replaces or extends
 * the adapter's data. page and hasMore track which page to ask for next. Tapping a coupon that
 * lists goods opens a popup of those goods, and each one leads to its detail screen.
 */
package com.fenlazo.market.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvazo.customerview.adapter.WrapperAdapter;
import com.jalvazo.customerview.refreshlayout.RefreshViewHolder;
import com.jalvazo.customerview.refreshlayout.XRefreshLayout;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.presentation.adapter.CouponAdapter;
import com.fenlazo.market.presentation.adapter.CouponGoodsAdapter;
import com.fenlazo.market.presentation.entity.CouponEntity;
import com.fenlazo.market.presentation.entity.GetListCouponEntity;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.manager.ContextManager;
import com.fenlazo.market.presentation.view.widgets.popup.AdvertPopupWindow;

import java.util.List;

/**
 * 优惠券列表，按优惠券类型分页加载
 */
@SuppressLint("ValidFragment")
public class FragmentCoupon extends LazyLoadFragment
		implements OnClickListener, OnItemClickListener, XRefreshLayout.RefreshDelegate {
	
	private XRefreshLayout refreshLayout;
	private ListView couponList;  
	private RelativeLayout emptyLayout;
	private Button receiveButton;
	private TextView emptyText;
	private List<CouponEntity> coupons;
	private int couponType;
	private CouponAdapter couponAdapter;
	/**
	 * Page last requested. Example: at page 2, onLoadMore asks for 3; a failure or an empty reply
	 * sets it back to 2, so the next load-more asks for 3 again.
	 */
	private int page = 1;  
	private ContextManager couponStorage;
	/**
	 * Cleared when a load-more page comes back empty. onLoadMore then does nothing until onRefresh
	 * or initAdapter sets it true again.
	 */
	public boolean hasMore = true;
	private AdvertPopupWindow goodsPopup;

	/**
	 * Leaves couponType at 0, the type that shows the receive button when the list is empty.
	 */
	public FragmentCoupon() {

	}

	public FragmentCoupon(int couponType) {
		this.couponType = couponType;
	}

	private void finishRefresh() {
		refreshLayout.endRefreshing();
		refreshLayout.endLoadingMore();
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = this.createContentView(R.layout.activity_coupon_list_layout, inflater, container, savedInstanceState);
		// initViews must come first, because initListeners and initAdapter use the views it finds.
		initColors();
		initViews(view);
		initListeners();
		initAdapter();
		return view;
	}

	@Override
	protected void onLoadData() {
		// The first request asks for page 1 under the index initAdapter set, so it shows the full
		// loading view.
		loadCoupons(page);
	}

	protected void initViews(View view) {
		refreshLayout = (XRefreshLayout) view.findViewById(R.id.rl_my_coupon);
		couponList = (ListView) view.findViewById(R.id.lv_coupon_list);
		emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_coupon);
		receiveButton = (Button) view.findViewById(R.id.btn_coupon_receive);
		emptyText = (TextView) view.findViewById(R.id.tv_coupon_nodata);
		couponList.setVisibility(View.GONE);
	}

     /***
      * 首次加载数据、刷新数据、加载更多数据都调用此方法请求优惠券数据
      */
     public void loadCoupons(final int updatePage) {
    	 
    	// Credentials are read from preferences on every call, so each page request uses the user
    	// stored at that moment.
    	String userId = PreferenceUtil.getString(getActivity(), "USER_ID");
    	String token = PreferenceUtil.getString(getActivity(), "USER_TOKEN");
    	int siteId = PreferenceUtil.getInt(getActivity(), "site_id", 0);
    			
		AbRequestParams params = RequestParamsBuilder.getInstance(getActivity()).buildCouponParams(
				siteId, userId, token, couponType, updatePage);
		
		AbHttpUtil.getInstance(getActivity()).postAndParsedBean(ApiUrls.COUPON_LIST, params, 
                GetListCouponEntity.class, couponCallback);
	}
     
     private IHttpResponseCallBack<GetListCouponEntity> couponCallback = new IHttpResponseCallBack<GetListCouponEntity>() {

		@Override
		public void StartToParse() {;
		  // Only the first load hides the list and shows the loading view; refresh and load-more
		  // leave the list visible.
		  if (getPageIndex() == 111) {
			  couponList.setVisibility(View.GONE);
			  showLoading();
		  }
		}

		@Override
		public void SucceedParseBean(GetListCouponEntity entity) {
		    handleCoupons(entity);
		}

		@Override
		public void FailedParseBean(String content) {
			finishRefresh();
	        if (getPageIndex() == 111) {
	        	couponList.setVisibility(View.GONE);
	        	showError();
	        	getRetryButton().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retry restarts from page 1.
						page = 1;
						loadCoupons(page);
					}
				});
	        } else if (getPageIndex() == 222){
	        	// Undoes the increment from onLoadMore so the failed page is requested again next
	        	// time.
	        	page--;
	        	ToastUtil.show(getActivity(), "加载失败"); 
	        } else if (getPageIndex() == 333) {
	        	finishRefresh();
	        	ToastUtil.show(getActivity(), "刷新失败"); 
	        }
		}

		@Override
		public void EndToParse() {
			
		}};

	
	private void handleCoupons(GetListCouponEntity entity) {
		// Loading is cleared, the list shown and the indicators ended before the result is
		// checked, so a null entity still leaves a usable screen.
		hideState();
		couponList.setVisibility(View.VISIBLE);

		finishRefresh();
		if (entity == null) {
			return;
		}

        if (entity.getStatus() != null) {
        	// Status code 1 counts as empty except while loading more. Type 0 shows the local
        	// empty layout with a button that opens the receive-coupon screen; other types use the
        	// base empty view with the server message.
        	if (entity.getStatus().getCode() == 1 && getPageIndex() != 222) {
				if (couponType == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					emptyText.setText("您没有可用的优惠券了");
					receiveButton.setVisibility(View.VISIBLE);
					receiveButton.setOnClickListener(this);
				} else {
					showEmpty(entity.getStatus().getMessage());
				}
        	} else if (entity.getData() == null && getPageIndex() == 111) {
				if (couponType == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					emptyText.setText("您没有可用的优惠券了");
					receiveButton.setVisibility(View.VISIBLE);
					receiveButton.setOnClickListener(this);
				} else {
					showEmpty(entity.getStatus().getMessage());
					emptyLayout.setVisibility(View.GONE);
				}
			} 
        }
		
		coupons = entity.getData();

		if (coupons != null && !coupons.isEmpty()) {
			// First load and refresh replace the adapter's data, while load-more appends to it.
			if (getPageIndex() == 111) {
				couponAdapter.setData(coupons);
			} else if (getPageIndex() == 222) {
				couponAdapter.addData(coupons);
			} else if (getPageIndex() == 333) {
				couponAdapter.setData(coupons);
			}
		} else {
			// An empty page on first load or refresh passes the empty or null list to setData. On
			// load-more it stops paging and undoes the page increment.
			if (getPageIndex() == 111 || getPageIndex() == 333) {
				couponAdapter.setData(coupons);
			} else {
				hasMore = false;
				page --;
			}
		}
		
	}
	
	
	/**
	 * 优惠券商品列表
	 */
	public void showGoodsPopup(List<CouponEntity.GoodsEntity> goods, int position) {
		// Builds the popup without showing it; onItemClick shows it. Each call replaces goodsPopup
		// with a new window.
		View contentView = ViewUtil.inflate(R.layout.pop_coupons_goods_layout);
		final ListView couponsGoodsList = (ListView) contentView.findViewById(R.id.lv_coupons_goods);
		ImageView popClose = (ImageView) contentView.findViewById(R.id.iv_pop_close);

		CouponGoodsAdapter couponGoodsAdapter = new CouponGoodsAdapter(goods, getActivity(), couponStorage);
		couponsGoodsList.setAdapter(couponGoodsAdapter);
		
		couponsGoodsList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
				CouponGoodsAdapter goodsAdapter = (CouponGoodsAdapter) parent.getAdapter();
				// A tapped row opens the goods detail screen with that row's id, unboxed with
				// intValue, and its fromId.
				if (goodsAdapter.getGoods() != null && !goodsAdapter.getGoods().isEmpty()) {
					Navigator.toGoodsDetail(getActivity(),
							((CouponEntity.GoodsEntity) goodsAdapter.getGoods().get(itemPosition)).getId().intValue(),
							((CouponEntity.GoodsEntity) goodsAdapter.getGoods().get(itemPosition)).getFromId(), 0);
				}
			}
		});
		
		goodsPopup = new AdvertPopupWindow(getActivity(), contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (goodsPopup != null) {
					goodsPopup.dismiss();
				}
			}
		});
	}

	@SuppressLint("ResourceAsColor")
	protected void initColors() {
	}

	@Override
	public void onRefresh(XRefreshLayout refreshLayout) {
		// Refresh restarts paging: back to page 1, more pages allowed again, the local empty
		// layout hidden, and the list replaced on reply.
		hasMore = true;
		emptyLayout.setVisibility(View.GONE);
		page = 1;  
		setPageIndex(333);
		loadCoupons(page);
	}

	@Override
	public boolean onLoadMore(XRefreshLayout refreshLayout) {
		// Returns whether a request was started; when hasMore is false, page stays as it is.
		if (hasMore) {
			setPageIndex(222);
			page++;
			loadCoupons(page);
		}
		return hasMore;
	}

	protected void initListeners() {
		couponList.setOnItemClickListener(this);
		refreshLayout.setDelegate(this);
		refreshLayout.setRefreshViewHolder(new RefreshViewHolder(getActivity(), true));
	}

	protected void initAdapter() {
		hasMore = true;
		couponStorage = new ContextManager(getActivity());
		couponAdapter = new CouponAdapter(getActivity(), couponType);
		WrapperAdapter wrapperAdapter = new WrapperAdapter(couponAdapter);
		wrapperAdapter.setListView(couponList);
		couponList.setAdapter(wrapperAdapter);
		// Marks the next request as the first load, which StartToParse and the callbacks meet with
		// the full loading and error views.
		setPageIndex(111);
	}

	public void reload() {
		// Requests the current page again under the page index already set, without resetting
		// either.
		loadCoupons(page);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_coupon_receive:
			Navigator.toReceiveCoupon(getActivity());
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		WrapperAdapter adapter = (WrapperAdapter) parent.getAdapter();
		CouponAdapter coupon = (CouponAdapter) adapter.getWrappedAdapter();
		// Only a coupon whose goods list is non-empty opens the popup, which is shown centered
		// with offsets of 10 and 10.
		if (coupon.getCoupons() != null && !coupon.getCoupons().isEmpty() &&
				((CouponEntity) coupon.getCoupons().get(position)).getGoods() != null && 
				!((CouponEntity) coupon.getCoupons().get(position)).getGoods().isEmpty()) {
			
			showGoodsPopup(((CouponEntity) coupon.getCoupons().get(position)).getGoods(), position);
			if (goodsPopup != null && !goodsPopup.isShowing()) {
				goodsPopup.showAtLocation(view, Gravity.CENTER, 10, 10);
			}
		}
	}
}

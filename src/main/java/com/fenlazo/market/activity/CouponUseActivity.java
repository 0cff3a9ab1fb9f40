/*
 * Shows the coupons that can be applied to an order and sends the user's choice back to the
 * server. onCreate inflates the layout into rootView and then runs initParams, initViews,
 * initListeners and initData in that order. initData reads the store id and goods list from the
 * Intent and the user and site ids from preferences, builds the adapter and calls
 * requestCouponList. The response is flattened by fillCouponList into couponList, which feeds the
 * adapter. The use button turns the adapter's selected coupons into an id string for
 * submitCoupons, which on success notifies CouponMonitor and closes the screen.
 */
package com.fenlazo.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.jalvazo.customerview.otherwidget.CarouseButton;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.DialogUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.presentation.adapter.CouponListAdapter;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.manager.ContextManager;
import com.fenlazo.market.presentation.entity.CouponEntity;
import com.fenlazo.market.presentation.entity.CouponListEntity;
import com.fenlazo.market.presentation.entity.SureOrderEntity;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.monitor.CouponMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName:CouponUseActivity.java
 * @Description:优惠券使用
 * 
 */
public class CouponUseActivity extends BaseActivity {
	/**
	 * Flat list handed to the adapter, holding section headers followed by their coupons;
	 * fillCouponList only appends to it, so a second successful response adds its sections after
	 * the first's.
	 */
	private List<CouponEntity> couponList = new ArrayList<CouponEntity>();
	private CarouseButton useButton;
	private ContextManager dataManager;
	private String userId;
	private String storeId;
	/**
	 * Kept as an int and turned into a string with siteId + "" whenever it goes into a request.
	 */
	private int siteId;
	private View rootView;
	private RecyclerView recyclerView;
	private CouponListAdapter adapter;
	/**
	 * Null when the Intent has no "goodslist" extra; both request methods then use the
	 * WithoutGoods parameter builders.
	 */
	private List<SureOrderEntity.DataEntity.GoodslistEntity> goodsList;

	/**
	 * @Title: requestCouponList
	 * @Description: 优惠券列表获取
	 */
	public void requestCouponList(final String userId, final String siteId, final String store_id, final List<SureOrderEntity.DataEntity.GoodslistEntity> goods) {
		AbRequestParams params;
		// Goods are sent only when the list is non-null and non-empty; otherwise the request
		// carries just the user, site and store ids.
		if (goods != null && !goods.isEmpty())
			params = RequestParamsBuilder.getInstance(getCurrentActivity()).couponListParams(userId, siteId, store_id, goods);
		else
			params = RequestParamsBuilder.getInstance(getCurrentActivity()).couponListParamsWithoutGoods(userId, siteId, store_id);

		AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.COUPON_URL, params, CouponListEntity.class, new IHttpResponseCallBack() {
			public void FailedParseBean(final String result) {
				showNetworkError();
				// The retry button reissues the same request with the captured arguments, so a
				// retry does not re-read the fields.
				getRetryButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						requestCouponList(userId, siteId, store_id, goods);
					}
				});

			}

			public void StartToParse() {
				showDefaultLoading();
			}

			@Override
			public void SucceedParseBean(Object t) {
				handleCouponList((CouponListEntity) t);
			}

			@Override
			public void EndToParse() {

			}

			/**
			 * @Title: handleCouponList
			 * @Description: 返回优惠券列表处理
			 */
			protected void handleCouponList(CouponListEntity entity) {
				// Clears the loading or error state shown by StartToParse or by an earlier failure
				// before the result decides what to show.
				hideAllStates();
				if (entity != null) {
					// Code 0 with sections fills the list; code 0 with no sections, or code 1,
					// shows the server message as the empty state; a null entity or any other code
					// leaves the screen with every state hidden.
					if (entity.getStatus().getCode() == 0) {
						if (entity.getData() != null && !entity.getData().isEmpty()) {
							// The right title text starts hidden in initParams and is shown only
							// once coupons exist.
							setRightTextVisible(true);
							fillCouponList(entity.getData());
							adapter.setData(couponList);
						} else {
							showNoData(entity.getStatus().getMessage());
						}
					} else if (entity.getStatus().getCode() == 1) {
						showNoData(entity.getStatus().getMessage());
					}
				}
			}
		});
	}

	/**
	 * @Title: submitCoupons
	 * @Description: 优惠券提交
	 */
	public void submitCoupons(final String couponIds, final String action, final List<SureOrderEntity.DataEntity.GoodslistEntity> goods) {
		AbRequestParams params;
		if (goods != null && !goods.isEmpty())
			params = RequestParamsBuilder.getInstance(getCurrentActivity()).useCouponParams(userId, storeId, couponIds, action, siteId + "", goods);
		else
			params = RequestParamsBuilder.getInstance(getCurrentActivity()).useCouponParamsWithoutGoods(userId, storeId, couponIds, action, siteId + "");

		AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.COUPON_URL, params, CouponListEntity.class, new IHttpResponseCallBack() {
			public void FailedParseBean(final String result) {
				loadingDialog.dismiss();
				ToastUtil.show(MyAppLication.getAppContext(), getResources().getString(R.string.network_anomaly));
			}

			public void StartToParse() {
				loadingDialog.show();
			}

			@Override
			public void SucceedParseBean(Object t) {
				handleSubmitResult((CouponListEntity) t);
			}

			@Override
			public void EndToParse() {

			}

			/**
			 * @Title: handleSubmitResult
			 * @Description: 返回优惠券提交处理
			 */
			protected void handleSubmitResult(CouponListEntity entity) {
				loadingDialog.dismiss();
				if (entity != null) {
					if (entity.getStatus().getCode() == 0) {
						// A null coupon is passed, so listeners learn that coupons changed without
						// being told which one; the screen then closes.
						CouponMonitor.getInstance().notifyCouponChanged((CouponEntity) null);
						finish();
					} else if (entity.getStatus().getCode() == 1) {
						// Code 1 keeps the screen open and shows the server message in a dialog.
						DialogUtil.showDialog(getCurrentActivity(), "", entity.getStatus().getMessage(), true, null);
					}
				}
			}
		});
	}

	/**
	 * @Title: fillCouponList
	 * @Description: 填充优惠券列表
	 * 
	 */
	public void fillCouponList(List<CouponListEntity.DataEntity> list) {
		// Each section i becomes one header with section_id i, followed by its coupons tagged with
		// the same id. Example: sections with 2 and 1 coupons give five entries: header 0, coupon,
		// coupon, header 1, coupon.
		for (int i = 0; i < list.size(); i++) {
			CouponListEntity.DataEntity entity = list.get(i);
			CouponEntity head = new CouponEntity();
			if ("all".equals(entity.getCheck())) {
				head.select_type = "all";
			} else if ("one".equals(entity.getCheck())) {
				head.select_type = "one";
			}
			// The header carries its section's selection rule and limit so the adapter can tell
			// how many coupons the section allows.
			head.select_num = entity.getLimited();
			head.select_type = entity.getCheck();
			head.setIntro(entity.getTitle());
			head.section_id = i;
			head.is_head = true;
			head.is_normal_item = false;
			couponList.add(head);

			List<CouponEntity> couponlist = entity.getCouponlist();
			// Each section must have a non-null coupon list, since its size is read directly.
			for (int index = 0; index < couponlist.size(); index++) {
				// The coupon objects from the response are changed in place and added, not copied.
				CouponEntity coupon = couponlist.get(index);
				coupon.section_id = i;
				coupon.is_normal_item = true;
				coupon.is_head = false;
				coupon.select_type = entity.getCheck();
				coupon.select_num = entity.getLimited();
				couponList.add(coupon);
			}
		}
	}

	@Override
	protected void initParams() {
		setDefaultStatusBar();
		setRightTextVisible(false);
		setCenterTitle("");
		setLeftText("");
		setRightText("");
		getRightClickLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Navigator.toWebView(getCurrentActivity(), "", "", false);
			}
		});
	}

	@Override
	protected void initViews() {
		recyclerView = (RecyclerView) findViewById(R.id.rv_use_coupon);
		useButton = (CarouseButton) findViewById(R.id.cb_coupon_use);
	}

	@Override
	protected void initListeners() {
		useButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<CouponEntity> useCouponList = adapter.getSelectedCoupons();
				// With nothing selected, an empty id string is sent with action "del" to remove
				// applied coupons.
				if (useCouponList.isEmpty()) {
					submitCoupons("", "del", goodsList);
				} else {
					// Ids are joined as "id," or "id|goodsId," when the coupon has a goods id.
					// Example: coupons 12 (goods 0) and 15 (goods 8) give "12,15|8,", trailing
					// comma included.
					StringBuilder ids = new StringBuilder();
					for (CouponEntity entity : useCouponList) {
						if (entity.getGoods_id() != 0)
							ids.append(entity.getId() + "|" + entity.getGoods_id() + ",");
						else
							ids.append(entity.getId() + ",");
					}
					submitCoupons(ids.toString(), "add", goodsList);
				}
			}
		});
	}

	@Override
	protected void initData() {
		dataManager = new ContextManager(getCurrentActivity());
		Intent intent = getIntent();
		storeId = intent.getStringExtra("freight_store_id");
		// Unchecked cast of the serialized extra; the result is null when the extra is absent.
		goodsList = (List<SureOrderEntity.DataEntity.GoodslistEntity>) intent.getSerializableExtra("goodslist");
		// Missing preferences fall back to site 0 and an empty user id.
		siteId = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
		userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "");
		// The adapter needs rootView, so onCreate must inflate it before initData runs.
		adapter = new CouponListAdapter(getCurrentActivity(), rootView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getCurrentActivity()));
		recyclerView.setAdapter(adapter);
		requestCouponList(userId, siteId + "", storeId, goodsList);
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(getCurrentActivity()).inflate(R.layout.activity_coupon_use_layout, null);
		setContentView(rootView);
		// initViews must come before initListeners and initData, which use useButton and
		// recyclerView.
		initParams();
		initViews();
		initListeners();
		initData();
	}

}

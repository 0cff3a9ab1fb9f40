/*
 * Shows a horizontal list of redemption goods for one cart entry and lets the user add, swap,
 * remove or keep the choice. onCreate reads the redemption id, diffType and the current goodsId
 * from the Intent, binds views, creates the adapter and posts a goods request. goodsCallback fills
 * the adapter. The buy button compares the adapter's selection with goodsId and either closes or
 * posts an "add" or "del" request; addCallback toasts the server message and closes. Both
 * callbacks share one lazily created loading dialog.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.appbase.view.listview.GoodsRedemptionAdapter;
import com.fenlazo.market.appbase.view.listview.HorizontalListView;
import com.fenlazo.market.appbase.view.lodingdialog.LoadingDialog;
import com.fenlazo.market.presentation.entity.AddRedemptionResponseEntity;
import com.fenlazo.market.presentation.entity.GoodsRedemptionEntity;
import com.fenlazo.market.presentation.view.widgets.textview.TypeFaceTextView;

import java.util.List;

public class ShoppingCarRedemptionActivity extends Activity {
	private RelativeLayout			 layoutRoot;

	private GoodsRedemptionAdapter	 goodsAdapter;
	private HorizontalListView		 goodsListView;
	private TypeFaceTextView		 priceView;
	private ImageView				 closeButton;
	private TextView				 buyButton;
	private String					 redemptionId;
	/**
	 * Id of the goods already chosen for this entry. onCreate overwrites it from the "goodsId"
	 * extra, and the buy handler compares it with the adapter's selected value.
	 */
	private String					 goodsId	= "";
	/**
	 * Refreshed from the adapter on each buy click; -1 means nothing is selected.
	 */
	private int						 selectedIndex;
	/**
	 * Taken from the Intent and passed unchanged into both the goods request and the add/del
	 * request.
	 */
	private int						 diffType;
	private LoadingDialog			 loadingDialog;

	/**
	 * Last list received from the server. It stays null until goodsCallback succeeds, so the buy
	 * handler checks it before indexing into it.
	 */
	private List<GoodsRedemptionEntity.RedemptionEntity>	 redemptionItems;
	/**
	 * Handles the goods-list request. A parse failure hides the dialog and closes the screen.
	 */
	private IHttpResponseCallBack<GoodsRedemptionEntity>	 goodsCallback	   = new IHttpResponseCallBack<GoodsRedemptionEntity>() {

		@Override
		public void StartToParse() {
			showLoading();
		}

		@Override
		public void SucceedParseBean(GoodsRedemptionEntity t) {
			handleGoodsResponse(t);
		}

		@Override
		public void FailedParseBean(String Message) {
			hideLoading();
			finish();
		}

		@Override
		public void EndToParse() {

		}

		// Status code 1 is treated as an error: its message is toasted and the screen closes. Any
		// other code loads the data. A null or empty list leaves the adapter untouched.
		public void handleGoodsResponse(GoodsRedemptionEntity t) {
			hideLoading();
			if (t == null || t.getStatus() == null) {
				return;
			}
			if (t.getStatus().getCode() == 1) {
				ToastUtil.show(getActivity(), t.getStatus().getMessage());
				finish();
			} else {
				redemptionItems = t.getData();
				if (redemptionItems == null || redemptionItems.isEmpty()) {
					return;
				}
				// goodsId is handed to the adapter with the list; the buy handler later compares
				// the adapter's selected value against this same goodsId.
				goodsAdapter.setData(redemptionItems, goodsId);
			}

		}
	};

	/**
	 * Handles the add/del request. Unlike goodsCallback, a failure keeps the screen open and shows
	 * a retry toast so the user can tap buy again.
	 */
	private IHttpResponseCallBack<AddRedemptionResponseEntity>	 addCallback	= new IHttpResponseCallBack<AddRedemptionResponseEntity>() {

		@Override
		public void StartToParse() {
			showLoading();
		}

		@Override
		public void SucceedParseBean(AddRedemptionResponseEntity t) {
			handleAddResponse(t);
		}

		@Override
		public void FailedParseBean(String Message) {
			ToastUtil.show(getApplicationContext(), "网络不给力,请重试");
			hideLoading();
		}

		@Override
		public void EndToParse() {

		}

		// Any parsed status, success or not, is toasted and then the screen closes. A null body or
		// status only hides the dialog.
		public void handleAddResponse(AddRedemptionResponseEntity t) {
			hideLoading();
			if (t == null || t.getStatus() == null) {
				return;
			}
			ToastUtil.show(getActivity(), t.getStatus().getMessage());
			finish();

		}
	};

	/**
	 * Creates the dialog once and reuses it for both requests, so each show pairs with the
	 * hideLoading calls in the callbacks.
	 */
	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.setTitle("正在加载");
		loadingDialog.show();
	}

	private void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	public void findViews() {
		closeButton = (ImageView) findViewById(R.id.iv_redemption_close);
		layoutRoot = (RelativeLayout) findViewById(R.id.rl_shoppingCar_redemption);
		goodsListView = (HorizontalListView) findViewById(R.id.horizon_listview);
		buyButton = (TextView) findViewById(R.id.tv_buy);
		priceView = (TypeFaceTextView) findViewById(R.id.tv_price);
	}

	/**
	 * Site id (default 0) and user id (default "0") come from preferences before posting to
	 * ADD_REDEMPTION. The action is "add" or "del", as chosen by the buy handler.
	 */
	public void submitRedemption(String redemptionId, String goodsType, String action, int diffType) {

		int siteId = PreferenceUtil.getInt(getActivity(), "site_id", 0);
		String userId = PreferenceUtil.getString(getActivity(), "USER_ID", "0");
		AbRequestParams params = RequestParamsBuilder.getInstance(getActivity()).buildAddRedemption(userId, siteId,
				redemptionId, goodsType, action, diffType);
		AbHttpUtil.getInstance(getActivity()).postAndParsedBean(ApiUrls.ADD_REDEMPTION, params,
				AddRedemptionResponseEntity.class, addCallback);
	}

	public void bindListeners() {
		// redemptionItems is still null here; the real list reaches the adapter later through
		// setData in goodsCallback.
		goodsAdapter = new GoodsRedemptionAdapter(getActivity(), redemptionItems, priceView);
		goodsListView.setAdapter(goodsAdapter);
		buyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Decision order: with nothing selected (-1), or the same value as goodsId, the
				// screen closes without a request. A different non-empty value sends "add" for the
				// item at selectedIndex. An empty selected value sends "del" for it. Example: with
				// goodsId "12" and selected value "15" at index 2, an add request is sent for item
				// 2.
				selectedIndex = goodsAdapter.getSelectedIndex();
				if (selectedIndex == -1) {
					finish();
				} else if (goodsId.equals(goodsAdapter.getSelectedValue())) {
					finish();
				} else if (!StringUtil.isEmpty(goodsAdapter.getSelectedValue())) {
					// Guards against a click that arrives before the goods list has loaded.
					if (redemptionItems == null || redemptionItems.isEmpty()) { 
						return;
					}
					GoodsRedemptionEntity.RedemptionEntity redemptionItem = redemptionItems.get(selectedIndex);
					String goodsType = redemptionItem.getGoods_type();
					String redemptionId = redemptionItem.getId();
					submitRedemption(redemptionId, goodsType, "add", diffType);
				} else { 
					if (redemptionItems == null || redemptionItems.isEmpty()) {
								return;
							}
					GoodsRedemptionEntity.RedemptionEntity redemptionItem = redemptionItems.get(selectedIndex);
					String goodsType = redemptionItem.getGoods_type();
					String redemptionId = redemptionItem.getId();
					submitRedemption(redemptionId, goodsType, "del", diffType);
				}
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	public void loadData() {
		requestRedemptionGoods();
	}

	/**
	 * Uses the same preference keys and defaults as submitRedemption and posts to
	 * GOODS_REDEMPTION, with the reply handled by goodsCallback.
	 */
	public void requestRedemptionGoods() {
		int siteId = PreferenceUtil.getInt(this, "site_id", 0);
		String userId = PreferenceUtil.getString(this, "USER_ID", "0");
		AbRequestParams params = RequestParamsBuilder.getInstance(getActivity()).buildRedemptionGoods(redemptionId,
				siteId, userId, diffType);
		AbHttpUtil.getInstance(getActivity()).postAndParsedBean(ApiUrls.GOODS_REDEMPTION, params,
				GoodsRedemptionEntity.class, goodsCallback);
	}

	/**
	 * Touches that no child view consumes, such as taps on the dimmed area, close the screen.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	/**
	 * Returns this activity, so the anonymous callbacks and listeners can reach it without a
	 * qualified this.
	 */
	protected Activity getActivity() {
		return this;
	}

	/**
	 * Order matters: views must be found before bindListeners wires them, and the adapter must
	 * exist before loadData's reply calls setData. The Intent must carry extras, because
	 * getExtras() is dereferenced directly.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_car_redemption);
		Intent intent = getIntent();
		redemptionId = intent.getStringExtra("reId");
		diffType = intent.getExtras().getInt("diffType");
		goodsId = intent.getExtras().getString("goodsId");
		findViews();
		bindListeners();
		loadData();
	}

}

/*
 * Lists the signed-in user's coupons and lets them redeem a new one by code. init reads the stored
 * user from UserDb and starts a UserCouponPostBiz request. The shared userCouponCallback fills the
 * adapter, toggles the state view and copies usable coupons into CouponDb. The title bar's right
 * action opens a dialog whose redeem request, on success for a logged-in user, reruns the same
 * coupon request. Tapping the error state view also reruns it, and the rules text opens the coupon
 * rules screen.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperActivity;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.T;
import com.fenlazo.market.module.dal.netword.Page;
import com.fenlazo.market.module.dal.netword.ReturnStatus;
import com.fenlazo.market.module.dal.netword.Status;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.CouponDb;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.biz.BaseBizCallback;
import com.fenlazo.market.presentation.model.biz.GetCouponPostBiz;
import com.fenlazo.market.presentation.model.biz.UserCouponPostBiz;
import com.fenlazo.market.presentation.model.entity.CouponDto;
import com.fenlazo.market.presentation.model.entity.UserDto;
import com.fenlazo.market.presentation.view.adapter.MyCouPonAdapter;
import com.fenlazo.market.presentation.view.widgets.ActivityStateView;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyCouponsActivity extends SuperActivity implements View.OnClickListener {
	private Button btn_use_coupon;
	private ListView lv_coupons;
	private MyCouPonAdapter myCouPonAdapter;
	private UserCouponPostBiz userCouponPostBiz;
	private UserDb userDb;
	private UserDto userDto;
	/**
	 * Parses coupon end times as yyyy-MM-dd HH:mm:ss. It is created in init before the first
	 * request because the list callback needs it.
	 */
	private SimpleDateFormat format;
	private CouponDb couponDb;
	private ActivityStateView emptyview_state;
	private TextView tv_using_coupons;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyAppLication.AddActivity(this);
		setContentView(R.layout.coupon_layout);
		initTitleBar();
		initfindViewById();
		setListener();
		init();
	}

	@Override
	protected void initTitleBar() {
		superSeedActionTitle.setText("优惠券");
		superTv_click_right.setText("领取优惠券");
		superTv_click_right.setVisibility(View.VISIBLE);
		superTv_click_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LayoutInflater factory = LayoutInflater.from(getActivity());
				final View textEntryView = factory.inflate(R.layout.get_coupon_layout, null);
				final EditText ed_coupon=(EditText) textEntryView.findViewById(R.id.ed_coupon);
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("领取优惠券");
				builder.setView(textEntryView);
				builder.setPositiveButton("领取", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// The callback is built before the empty check, but only the non-empty
						// branch starts the request.
						GetCouponPostBiz getCouponPostBiz=new GetCouponPostBiz(new BaseBizCallback() {
							
							@Override
							public void onStart() {
								showRequestDialog("请稍后...");
							}
							
							@Override
							public void onError(int code) {
								dismissDialog();
								T.showShort(getActivity(), "加载失败");
							}
							
							@Override
							public void ResutCallback(Object obj, Status status,
									Page page) {
								ReturnStatus returnStatus=(ReturnStatus) obj;
								if (returnStatus!=null) {
									// A successful redeem only refreshes the list while the user
									// is still logged in. The server message is shown either way,
									// but nothing is shown when obj is null.
									if (returnStatus.isCode()&&userDb.isLogin()) {
										// A fresh request object replaces the field and reuses the
										// shared callback, so both the list and the local database
										// are refreshed.
										userCouponPostBiz=new UserCouponPostBiz(userCouponCallback);
										userCouponPostBiz.startData(userDto.getUserid(), userDto.getToken());
									} 
									T.showShort(getActivity(), returnStatus.getMessage());
								}
								dismissDialog();
							}
						});
						if (ed_coupon.getText().toString().length()==0) {
							T.showShort(getActivity(), "请输入优惠券码");
						}else {
							// Relies on userDto loaded in init, which onCreate always runs before
							// this dialog can be opened.
							getCouponPostBiz.statrData(userDto.getUserid(), ed_coupon.getText().toString());
						}
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
	}

	@Override
	protected void initfindViewById() {
		lv_coupons = (ListView) findViewById(R.id.lv_coupons);
		btn_use_coupon = (Button) findViewById(R.id.btn_use_coupon);
		emptyview_state=(ActivityStateView) findViewById(R.id.emptyview_state);
		tv_using_coupons=(TextView) findViewById(R.id.tv_using_coupons);
		// Hidden here, and nothing in this class shows it again.
		btn_use_coupon.setVisibility(View.GONE);
		myCouPonAdapter = new MyCouPonAdapter(getActivity());
		lv_coupons.setAdapter(myCouPonAdapter);
	}

	@Override
	protected void setListener() {
		tv_using_coupons.setOnClickListener(this);
	}

	@Override
	protected void init() {
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		userDb=new UserDb(getActivity());
		couponDb=new CouponDb(getActivity());
		userDto=userDb.queryData();
		userCouponPostBiz=new UserCouponPostBiz(userCouponCallback);
		// userCouponCallback is already set at this point because field initializers run at
		// construction, before onCreate calls init.
		userCouponPostBiz.startData(userDto.getUserid(), userDto.getToken());
	}

	@Override
	protected Activity getActivity() {
		return this;
	}
	/**
	 * Shared by the first load, the redeem refresh and the retry tap. onStart shows the state view
	 * with state 1, and onError switches it to state 3 and makes it tappable.
	 */
	private BaseBizCallback userCouponCallback=new BaseBizCallback() {
		
		@Override
		public void onStart() {
			emptyview_state.setVisibility(View.VISIBLE);
			emptyview_state.setState(1);
		}
		
		@Override
		public void onError(int code) {
			emptyview_state.setVisibility(View.VISIBLE);
			emptyview_state.setState(3);
			emptyview_state.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The field is set in init, so after init this is always true and each tap
					// starts a new request with the same callback.
					if (userCouponPostBiz!=null) {
						userCouponPostBiz=new UserCouponPostBiz(userCouponCallback);
						userCouponPostBiz.startData(userDto.getUserid(), userDto.getToken());
					}
				}
			});
		}
		
		@Override
		public void ResutCallback(Object obj, Status status, Page page) {
			@SuppressWarnings("unchecked")
			List<CouponDto> cList=(List<CouponDto>) obj;
			// The adapter receives the list even when it is null; only the database step is
			// skipped in that case.
			myCouPonAdapter.setData(cList);
			if (cList!=null) {
				// keep unused, not yet expired coupons in the local database
				for (CouponDto coupon : cList) {
					if (coupon.getUse_one()==0) {
						// A coupon is kept while now is at or before its end, so an end time equal
						// to the current millisecond still passes the <= test. An unparsable end
						// time or a non-numeric id throws, and the empty catch drops only that
						// coupon while the loop continues.
						try {
							if (System.currentTimeMillis()<=format.parse(coupon.getEndtime()).getTime()) {
								// Chooses update or save by whether isExists finds the coupon's
								// numeric id.
								if (couponDb.isExists(Integer.valueOf(coupon.getId()))) {
									couponDb.updateData(coupon);
								} else {
									couponDb.saveData(coupon);
								}
							} 
						} catch (Exception e) {
						}
					}
				}
			}
			// Hidden after every result, including an empty or null list.
			emptyview_state.setVisibility(View.GONE);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_using_coupons:
			// Hands off to ActivityUtil to open the coupon rules screen.
			ActivityUtil.startCouponRulesActivity(getActivity());
			break;

		default:
			break;
		}
	}
}

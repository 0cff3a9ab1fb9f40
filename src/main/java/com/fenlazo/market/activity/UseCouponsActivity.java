/*
 * Lists the coupons handed over by the caller and lets the user pick one, sending the choice to
 * listeners through the UseCouponMonitor singleton. The adapter holds the selection both as a row
 * index and as a coupon id, with "0" meaning nothing is selected. Item taps change the selection
 * and the button reads it.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.util.AbToastUtil;
import com.fenlazo.market.libraries.util.Tools;
import com.fenlazo.market.libraries.util.monitor.UseCouponMonitor;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.model.entity.CouponDto;
import com.fenlazo.market.presentation.view.adapter.UseCouponsAdapter;

import java.util.List;

public class UseCouponsActivity extends SuperSherlockActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
	private ListView lv_coupons;
	private UseCouponsAdapter useCouponsAdapter;
	private TextView tv_using_coupons;
	private Button btn_use_coupon;
	/**
	 * Selected coupon id from the COUPON_ID extra, passed to the adapter along with the list.
	 */
	private String coupon_id = null;
	public static final String COUPON_ID = "coupon_id";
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
	}

	@Override
	protected void initfindViewById() {
		lv_coupons = (ListView) findViewById(R.id.lv_coupons);
		btn_use_coupon = (Button) findViewById(R.id.btn_use_coupon);
		tv_using_coupons = (TextView) findViewById(R.id.tv_using_coupons);
		tv_using_coupons.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		lv_coupons.setOnItemClickListener(this);
		btn_use_coupon.setOnClickListener(this);
	}

	@Override
	protected void init() {
		useCouponsAdapter = new UseCouponsAdapter(getActivity());
		lv_coupons.setAdapter(useCouponsAdapter);
		
		// Expects extras carrying COUPON_ID and a serializable coupon list under "couponDtos".
		Bundle bundle = getIntent().getExtras();
		coupon_id = bundle.getString(COUPON_ID);
		List<CouponDto> couponDtos = (List<CouponDto>)getIntent().getSerializableExtra("couponDtos");
		useCouponsAdapter.setData(couponDtos, coupon_id);
	}

	@Override
	protected Activity getActivity() {
		return UseCouponsActivity.this;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CouponDto couponDto = useCouponsAdapter.getItem(position);
		// The index is updated on every tap. Tapping the selected coupon again clears the id to
		// "0" and sends null so listeners drop the coupon, while the index still points at that
		// row.
		useCouponsAdapter.setIndex(position);
		if(!useCouponsAdapter.getCurrentselectId().equals(couponDto.getId())){
			useCouponsAdapter.setCurrentselectId(couponDto.getId());
		}else{
			UseCouponMonitor.getInstance().IssuedMonitor(null);
			useCouponsAdapter.setCurrentselectId("0");
		}
		useCouponsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_use_coupon:
			if(useCouponsAdapter != null){
				// Only a selected id other than "0" or empty sends the coupon at the stored index
				// and closes the screen. With nothing selected, a toast asks for a choice; with no
				// item at the index, the no-coupons toast shows.
				if(useCouponsAdapter.getItem(useCouponsAdapter.getIndex()) != null){
					if(useCouponsAdapter.getCurrentselectId().equals("0") || Tools.isNull(useCouponsAdapter.getCurrentselectId())){
						AbToastUtil.showToast(getActivity(), "请选择优惠券!");
					}else{
						if(useCouponsAdapter.getCurrentselectId().equals("0")){
							UseCouponMonitor.getInstance().IssuedMonitor(null);
						}else{
							UseCouponMonitor.getInstance().IssuedMonitor(useCouponsAdapter.getItem(useCouponsAdapter.getIndex()));
						}
						finish();
					}
				}else{
					AbToastUtil.showToast(getActivity(), "没有优惠券!");
				}
			}
			break;
		}
	}
	
}

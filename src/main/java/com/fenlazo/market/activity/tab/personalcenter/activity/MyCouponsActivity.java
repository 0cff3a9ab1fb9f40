/*
 * Lists the logged-in user's coupons and lets the user redeem a coupon code. init loads the stored
 * user, and only if one exists it starts a type-0 NetworkAsyncTask with userid and token; the
 * result fills the adapter and caches each unused, unexpired coupon in CouponDb. The title-bar
 * text opens a dialog whose confirm button starts a type-1 task with userid and the entered code,
 * and a success code reruns the type-0 fetch so the list refreshes. Both tasks are kept in fields
 * so that onDestroy can cancel them. Every network step is skipped silently when no user is
 * stored.
 */
package com.fenlazo.market.activity.tab.personalcenter.activity;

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

import com.alibaba.fastjson.JSONException;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.util.AbDateUtil;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.appbase.util.AbStrUtil;
import com.fenlazo.market.appbase.util.AbToastUtil;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.module.dal.netword.ReturnStatus;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.CouponDb;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.entity.CouponDto;
import com.fenlazo.market.presentation.model.entity.UserDto;
import com.fenlazo.market.presentation.view.adapter.MyCouPonAdapter;
import com.fenlazo.market.presentation.view.widgets.ActivityStateView;

import java.util.List;

public class MyCouponsActivity extends SuperSherlockActivity implements View.OnClickListener {

	
	/**优惠券列表**/
	private ListView lv_coupons;
	private Button btn_use_coupon;//"使用优惠券"按钮
	private TextView tv_using_coupons ;//查看使用规则
	private MyCouPonAdapter myCouPonAdapter;
	
	/**我的优惠券异步任务*/
	private NetworkAsyncTask myCouponAsyncTask;
	
	/**领取优惠券异步任务*/
	private NetworkAsyncTask getcouponAsyncTask;
	/**emptyview 状态View*/
	private ActivityStateView emptyview_state;
	
	

	/**
	 * Loaded once in init; null means no stored user, and every network trigger below checks it
	 * before running.
	 */
	private UserDb userDb;
	private UserDto userDto;
	/**
	 * Local cache of coupons, written only by the type-0 result handler.
	 */
	private CouponDb couponDb;
	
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
		superTv_bar_right_text.setText("领取优惠券");
		superTv_bar_right_text.setVisibility(View.VISIBLE);
		superTv_bar_right_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LayoutInflater factory = LayoutInflater.from(getActivity());// 提示框
                final View textEntryView = factory.inflate(R.layout.get_coupon_layout, null);

               final EditText ed_coupon = (EditText)textEntryView.findViewById(R.id.ed_coupon);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("领取优惠券");
                builder.setView(textEntryView);
                builder.setPositiveButton("领取", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	// An empty code produces a toast. A missing user returns without any
                    	// message, because nothing can be sent without a userid.
                    	if(AbStrUtil.isEmpty(ed_coupon.getText().toString())){
                    		AbToastUtil.showToast(getActivity(), "请输入优惠券码");
                    		return;
                    	}
                    	if(userDto==null){
                    		return;
                    	}
                    	// Each confirm replaces the field with a new task, so onDestroy cancels
                    	// only the most recent redeem task.
                    	getcouponAsyncTask = new NetworkAsyncTask(getActivity(),null,1);
                		getcouponAsyncTask.execute(userDto.getUserid(),ed_coupon.getText().toString());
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
        emptyview_state = (ActivityStateView) findViewById(R.id.emptyview_state);
        tv_using_coupons = (TextView) findViewById(R.id.tv_using_coupons);
        
        // The use-coupon button is always hidden on this screen.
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
		userDb = new UserDb(getActivity());
		couponDb = new CouponDb(getActivity());
		// May return null when no user is stored, in which case no fetch starts and the list stays
		// empty.
		userDto = userDb.queryData();
		/**判断用户是否已经登录服务器*/
		if(userDto!=null){
			myCouponAsyncTask = new NetworkAsyncTask(getActivity(),null,0);
			myCouponAsyncTask.execute(userDto.getUserid(),userDto.getToken());
		}
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**  使用优惠券规则  **/
		case R.id.tv_using_coupons:
			ActivityUtil.startRulesActivity(getActivity(), 1);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(true) interrupts a running request, and AsyncTask then skips onPostExecute, so
		// results never reach views of a destroyed activity.
		if(myCouponAsyncTask!=null){
			myCouponAsyncTask.cancel(true);
		}
		if(getcouponAsyncTask!=null){
			getcouponAsyncTask.cancel(true);
		}
	}
	
	
	/** 异步任务 **/
	private class NetworkAsyncTask extends AnimAsyncTask<Object, Void, Object> {
		/**默认为0-->请求我的优惠券；1-->请求获取优惠券*/
		private int IssNetLibType = 0; 
		
		/**
		 * The two-argument form leaves the type at 0, which means a coupon-list fetch.
		 */
		public NetworkAsyncTask(Activity activity, String loadingText) {
			super(activity, loadingText);
		}
		public NetworkAsyncTask(Activity activity, String loadingText,int IssNetLibType) {
			super(activity, loadingText);
			this.IssNetLibType = IssNetLibType;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			/**显示带动画-》网络请求优惠券*/
			if(IssNetLibType == 0){
				emptyview_state.setVisibility(View.VISIBLE);
				emptyview_state.setState(1);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... params) {
			// Stays null on JSONException, HttpRequestException or an unknown type, and
			// onPostExecute treats null as a network failure.
			ResultData  data = null ;
			try {
				/**网络获取优惠券*/
				if(IssNetLibType == 0){
					//请求我的优惠券
					String userid = (String) params[0];
					String token =  (String) params[1];
					data = IssNetLib.getInstance(getActivity()).postUserCoupon(userid,token);
				}else if(IssNetLibType == 1){
					//请求获取优惠券
					String user_id = (String) params[0];
					String couponcode =  (String) params[1];
					data = IssNetLib.getInstance(getActivity()).postCouponCode(user_id,couponcode);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (HttpRequestException e) {
				e.printStackTrace();
			}
			return data;
		}

		

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			
			/**网络获取优惠券*/
			if(IssNetLibType == 0){
				if(result!=null){
					ResultData<CouponDto> resultData = (ResultData<CouponDto> )result;
					if(resultData!=null){
						// Only a status accepted by isStatus reaches the code that fills the list
						// and hides the state view.
						if(AbDialogUtil.isStatus(getActivity(), resultData.getStatus())){
							List<CouponDto> cList = (List<CouponDto>) resultData.getDataList();
							//列表不为null,显示优惠券
							if(cList!=null&&!cList.isEmpty()){
								myCouPonAdapter.setData(cList);
								for(CouponDto coupon : cList){
									// Only coupons with use_one equal to 0 are cached. The end
									// time is parsed as "yyyy-MM-dd HH:mm:ss", and because the
									// comparison uses <=, a coupon whose end time equals the
									// current millisecond still counts as valid.
									if(coupon.getUse_one()==0){
										long endTiem = AbDateUtil.getDateByFormat(coupon.getEndtime(), "yyyy-MM-dd HH:mm:ss").getTime();
										//检测优惠券是否过期
										if(System.currentTimeMillis()<=endTiem){
											//数据库中不存在此优惠券，则存储。
											if(!couponDb.isExists(Integer.valueOf(coupon.getId()))){
												couponDb.saveData(coupon);
											}else{
												//数据库存在此优惠券,则更新。
												couponDb.updateData(coupon);
											}
										}
									}
								}
							}else{
								//列表为null,没有优惠券
								AbToastUtil.showToast(getActivity(), "没有优惠券");
							}
							emptyview_state.setVisibility(View.GONE);
						}
					}
				}else{
					/**网络获取数据异常*/
					emptyview_state.setVisibility(View.VISIBLE);
					// State 3 marks a load error. The click listener retries the fetch and stores
					// the new task in the field, so onDestroy cancels the latest one.
					emptyview_state.setState(3);
					emptyview_state.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							/**加载错误之后，重试*/
					       	if(userDto!=null){
					       		myCouponAsyncTask = new NetworkAsyncTask(getActivity(),null,0);
					       		myCouponAsyncTask.execute(userDto.getUserid(),userDto.getToken());
							}
						}
					});
				}
			}else if(IssNetLibType == 1){
				//请求获取优惠券
				if(result!=null){
					ResultData<ReturnStatus> resultData = (ResultData<ReturnStatus> )result;
					if(resultData!=null&&resultData.getData()!=null){
						// isCode true means the redeem succeeded, and the list is fetched again to
						// show the new coupon.
						if(resultData.getData().isCode()){
							/**获取优惠券成功，重新网络请求优惠券*/
							if(userDto!=null){
								myCouponAsyncTask = new NetworkAsyncTask(getActivity(),null,0);
								myCouponAsyncTask.execute(userDto.getUserid(),userDto.getToken());
							}
						}
						// The server's message is shown whether the redeem succeeded or not.
						AbToastUtil.showToast(getActivity(), resultData.getData().getMessage());
					}
				}else{
					// A null result, from a network or parse failure, gets a fixed failure toast.
					AbToastUtil.showToast(getActivity(), "领取失败!");
				}
			}
		}
	}
}

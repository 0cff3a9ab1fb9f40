/*
 * Collects optional recipient details for redeeming a set of cards and posts the redemption to the
 * server. init reads a UserCardsEntity from the intent bundle, shows the extra form only when its
 * get type is 3, and fills the pickup point from the SplashDb row for the stored site id, or from
 * the stored site name when no row exists. Confirm joins the card ids and starts NetworkAsyncTask
 * with nine ordered parameters. onPostExecute fires the card refresh monitor and shows the server
 * message on success, or a failure toast when no result came back, and onDestroy cancels a task
 * still running.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.appbase.util.AbToastUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.libraries.util.monitor.RefreshCardMonitor;
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.SplashDb;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.entity.CardsEntity;
import com.fenlazo.market.presentation.model.entity.SplashDto;
import com.fenlazo.market.presentation.model.entity.UserCardsEntity;
import com.fenlazo.market.presentation.model.entity.UserDto;

/**
 * 兑换智能卡界面
 */
public class ExchangeCardActivity  extends SuperSherlockActivity implements View.OnClickListener {
	private SplashDb splashDb;
	private TextView tv_exchange_card_tihuodian,tv_exchange_card_dizhi,tv_exchange_card_name;
	private Button btn_exchange_card_confirm;
	private EditText et_exchange_name,et_exchange_phone,et_exchange_id_card,et_exchange_address;
	private UserCardsEntity userCardsEntity;
	private UserDb userDb;
	/**
	 * Keeps the latest task so onDestroy can cancel it.
	 */
	private NetworkAsyncTask  exchangCarAsyncTask ;
	private LinearLayout ll_exchange_information;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_card_layout);
		MyAppLication.AddActivity(this);
		initTitleBar();
		initfindViewById();
		init();
		setListener();
	}
	@Override
	protected Activity getActivity() {
		return this;
	}
	@Override
	protected void initTitleBar() {
		superSeedActionTitle.setText("提交");
	}
	@Override
	protected void initfindViewById() {
		tv_exchange_card_tihuodian = (TextView) findViewById(R.id.tv_exchange_card_tihuodian);
		tv_exchange_card_dizhi=(TextView)findViewById(R.id.tv_exchange_card_dizhi);
		tv_exchange_card_name=(TextView)findViewById(R.id.tv_exchange_card_name);
		et_exchange_name=(EditText)findViewById(R.id.et_exchange_name);
		et_exchange_phone=(EditText)findViewById(R.id.et_exchange_phone);
		et_exchange_id_card=(EditText)findViewById(R.id.et_exchange_id_card);
		et_exchange_address=(EditText)findViewById(R.id.et_exchange_address);
		btn_exchange_card_confirm = (Button) findViewById(R.id.btn_exchange_card_confirm);
		ll_exchange_information=(LinearLayout)findViewById(R.id.ll_exchange_information);
	}
	@Override
	protected void setListener() {
		btn_exchange_card_confirm.setOnClickListener(this);	
	}
	@Override
	protected void init() {
		userDb = new UserDb(getActivity());
		splashDb=new SplashDb(getActivity());
		// The intent must carry this bundle key with the serialized card entity inside.
		userCardsEntity=(UserCardsEntity)getIntent().getBundleExtra("indent_bundle_key").getSerializable("indent_intent_key");
		if(userCardsEntity!=null){
			// Type 3 shows the name, phone, ID card and address inputs. Their text is still sent
			// for other types, typically as empty strings.
			if(userCardsEntity.getGet_type().intValue()==3){
				ll_exchange_information.setVisibility(View.VISIBLE);
			}else{
				ll_exchange_information.setVisibility(View.GONE);
			}
			// Falls back to site id 0 when none is stored.
			SplashDto splashDto=splashDb.queryOneData(PreferencesUtils.loadPrefInt(getActivity(), "site_id", 0));
			if(splashDto!=null){
				tv_exchange_card_tihuodian.setText(splashDto.getTitle());
				tv_exchange_card_dizhi.setText(splashDto.getArea());
			}else{
				tv_exchange_card_tihuodian.setText(PreferencesUtils.loadPrefString(getActivity(), "site_name"));
				tv_exchange_card_dizhi.setText("");	
			}
			tv_exchange_card_name.setText(userCardsEntity.getLevel_name());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exchange_card_confirm:
			UserDto userDto=userDb.queryData();
			// Ids are joined with a trailing comma, so cards 5 and 9 give "5,9,". With no cards,
			// an empty string is submitted.
			StringBuffer  stringBuffer=new StringBuffer();
			if(userCardsEntity!=null&&userCardsEntity.getCards()!=null&&!userCardsEntity.getCards().isEmpty()){
			    int length=userCardsEntity.getCards().size(); 
			    for(int i=0;i<length;i++){
			    	stringBuffer.append(((CardsEntity) userCardsEntity.getCards().get(i)).getId()+",");
			    }
			}
			// Nothing is submitted unless a user row exists locally.
			if(userDto!=null&&stringBuffer!=null){
				 int mSiteId=PreferencesUtils.loadPrefInt(getActivity(), "site_id", 0);//当前区域
				exchangCarAsyncTask = new NetworkAsyncTask(getActivity(),"正在提交...");
				// The argument order must match the casts in doInBackground. The site id goes
				// third, autoboxed to Integer.
				exchangCarAsyncTask.execute(userDto.getUserid(),userDto.getUsername(), mSiteId,userDto.getPhone(),stringBuffer.toString(),et_exchange_name.getText().toString(),et_exchange_id_card.getText().toString(),et_exchange_phone.getText().toString(),et_exchange_address.getText().toString());
			}
			break;
		default:
			break;
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing true lets the in-flight request thread be interrupted.
		if (exchangCarAsyncTask != null){
			exchangCarAsyncTask.cancel(true);
		}
	}
	private class NetworkAsyncTask extends AnimAsyncTask<Object, Void, Object> {// 耗时操作异构网络
		public NetworkAsyncTask(Activity activity, String loadingText) {
			super(activity, loadingText);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Object doInBackground(Object... params) {
			// Stays null on a JSON or HTTP exception, which onPostExecute reports as a failed
			// submit.
			ResultData<Object> data = null;
			try {
				String userid = (String) params[0];
				String username = (String) params[1];
				// Unboxes the Integer that the click handler autoboxed from the stored site id.
				int storeid = (Integer) params[2];
				String mobile = (String) params[3];
				String ids = (String) params[4];
				String name = (String) params[5];
				String idcard = (String) params[6];
				String umobile = (String) params[7];
				String address = (String) params[8];
				data = IssNetLib.getInstance(ExchangeCardActivity.this.getActivity()).postExchangeCollectionGift(userid,username,storeid,mobile,ids,name,idcard,umobile,address);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (HttpRequestException e) {
				e.printStackTrace();
			}
			return data;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(result!=null){
				ResultData<Object>  resultData=(ResultData<Object>) result;
				if(resultData!=null&&resultData.getStatus()!=null){
					// Success handling runs only when AbDialogUtil.isStatus accepts the returned
					// status.
					if(AbDialogUtil.isStatus(ExchangeCardActivity.this.getActivity(), resultData.getStatus())){
						// Signals card screens to refresh because the redemption changed the
						// user's cards.
						RefreshCardMonitor.getInstance().IssuedMonitor(true);
						AbDialogUtil.showDialog(ExchangeCardActivity.this.getActivity(), resultData.getStatus().getMessage(),false);
					}
				}
			}else{
				// Only a null result reaches this toast. A non-null result with a null status
				// shows nothing.
				AbToastUtil.showToast(ExchangeCardActivity.this.getActivity(), "提交失败!");	
			}
		}
	}
}

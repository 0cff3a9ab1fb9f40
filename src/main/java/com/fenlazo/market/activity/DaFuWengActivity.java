/*
 * Screen that fetches the stored user's draw records, shows the remaining draw count on the draw
 * button and spends one draw per tap. onCreate finds the views and wires the clicks, then init
 * reads the saved user and starts NetworkAsyncTask. That task's result fills kaPaiEntityList and
 * count. Each draw tap sends the record at index count - 1 through CardbyorderAsyncTask, which
 * lowers count when the returned status passes AbDialogUtil.isStatus. Both fields are written only
 * in onPostExecute, on the UI thread.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONException;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.entity.CardByOrderEntity;
import com.fenlazo.market.presentation.model.entity.KaPaiEntity;
import com.fenlazo.market.presentation.model.entity.UserDto;

import java.util.List;

/**
 * 抢鲜
 */
public class DaFuWengActivity extends SuperSherlockActivity implements
		View.OnClickListener {

	private Button btn_luck_draw;// 抽奖
	private Button btn_look_card;// 查看卡牌
	private UserDb userDb;
	private UserDto userDto;
	/**
	 * Draw records from the last load; the list is never shrunk, and count picks which entry the
	 * next draw uses.
	 */
	private List<KaPaiEntity> kaPaiEntityList;
	/**
	 * Draws left; stays 0 until the first load succeeds, so draw taps do nothing before then.
	 */
	private int count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dafuweng_layout);
		MyAppLication.AddActivity(this);
		initTitleBar();
		initfindViewById();
		setListener();
		// Runs after initfindViewById because the load result writes its text into btn_luck_draw.
		init();
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected void initTitleBar() {
		superSeedActionTitle.setText("抢鲜");
	}

	@Override
	protected void initfindViewById() {
		btn_luck_draw = (Button) findViewById(R.id.btn_luck_draw);
		btn_look_card = (Button) findViewById(R.id.btn_look_card);
	}

	@Override
	protected void setListener() {
		btn_luck_draw.setOnClickListener(this);
		btn_look_card.setOnClickListener(this);
	}

	@Override
	protected void init() {
		userDb = new UserDb(getActivity());
		userDto = userDb.queryData();
		// With no saved user nothing loads, so the list stays null and the draw button never
		// fires.
		if (userDto != null) {
			new NetworkAsyncTask(getActivity(), "正在加载...").execute(userDto
					.getUserid());
		}
	}

	/**
	 * 监听点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_luck_draw:
			if (kaPaiEntityList != null && !kaPaiEntityList.isEmpty()) {
				if (count > 0) {// 如果抽卡次数大于零，则抽卡
					// Records are used from the end: with 3 records, taps use index 2, then 1,
					// then 0, after which count is 0 and taps stop.
					String user_id = kaPaiEntityList.get(count - 1)
							.getUser_id();
					String order_id = kaPaiEntityList.get(count - 1)
							.getOrder_id();
					new CardbyorderAsyncTask(getActivity(), "正在加载...").execute(
							user_id, order_id);
				}
			}
			break;
		case R.id.btn_look_card:
			// Opens the card list screen; this needs no loaded data.
			ActivityUtil.startUserCardsActivity(getActivity());
			break;
		default:
			break;
		}
	}

	/**
	 * 抽卡网络连接
	 */
	private class CardbyorderAsyncTask extends
			AnimAsyncTask<String, Void, Object> {
		public CardbyorderAsyncTask(Activity activity, String loadingText) {
			super(activity, loadingText);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(String... params) {
			ResultData<CardByOrderEntity> resultData = null;
			try {
				// params[0] is the user id and params[1] the order id, in the order onClick passes
				// them.
				resultData = IssNetLib.getInstance(getActivity()).postCardbyorder(params[0], params[1]);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (HttpRequestException e) {
				e.printStackTrace();
			}
			// Null on a JSON or HTTP error, which onPostExecute ignores, so count stays unchanged.
			return resultData;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (result != null) {
				@SuppressWarnings("unchecked")
				ResultData<CardByOrderEntity> resultData = (ResultData<CardByOrderEntity>) result;
				if (AbDialogUtil.isStatus(getActivity(), resultData.getStatus())) {
					// Lowered only when the status check passes, so a failed draw leaves the same
					// record for a retry.
					count--;
					btn_luck_draw.setText("您有"+ count +"次抽奖机会");
				}
			}
		}
	}

	/**
	 * 获取卡牌网络连接
	 */
	private class NetworkAsyncTask extends
			AnimAsyncTask<String, Void, Object> {
		public NetworkAsyncTask(Activity activity, String loadingText) {
			super(activity, loadingText);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(String... params) {
			ResultData<KaPaiEntity> resultData = null;
			try {
				resultData = IssNetLib.getInstance(getActivity()).postKapai(params[0]);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (HttpRequestException e) {
				e.printStackTrace();
			}
			return resultData;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (result != null) {
				@SuppressWarnings("unchecked")
				ResultData<KaPaiEntity> resultData = (ResultData<KaPaiEntity>) result;
				kaPaiEntityList = resultData.getDataList();
				// Resets the draw count to the number of records returned.
				count = resultData.getDataList().size();
				btn_luck_draw.setText("您有"+ count +"次抽奖机会");
			}
		}
	}

}

/*
 * Loads the category list from the server on a background task and shows it in a ListView, with
 * ActivityStateView covering the screen while loading and after a failure. The list stays hidden
 * until a response passes AbDialogUtil.isStatus with a non-null data list; then mDataList and the
 * adapter receive the data. A failed load makes the state view clickable to start a fresh task.
 * Tapping a category opens its detail screen with the category's name and id.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONException;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.presentation.model.entity.ClassifyDto;
import com.fenlazo.market.presentation.view.adapter.ClassifyAdapter;
import com.fenlazo.market.presentation.view.widgets.ActivityStateView;

import java.util.List;

/**
 * 分类信息界面
 */
public class ClassifyActivity  extends SuperSherlockActivity implements AdapterView.OnItemClickListener{

	/**数据源*/
	private List<ClassifyDto> mDataList;
	/**适配器*/
	private ClassifyAdapter mAdapter;
	
	private ListView mClassifyList;
	private ActivityStateView emptyview_state;
	
	/**
	 * Only the task started in init is kept here, so onDestroy cancels that one; retry tasks
	 * started from the error view are not stored.
	 */
	private NetworkAsyncTask calssifyAsyncTask;
	
	{
		mAdapter = null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classify_content);
		
		initTitleBar();
		initfindViewById();
		setListener();
		init();
	}
	
	@Override
	protected void init() {
		// The adapter is attached empty and filled later in onPostExecute; doInBackground ignores
		// the argument passed to execute.
		mAdapter = new ClassifyAdapter(getActivity());
		mClassifyList.setAdapter(mAdapter);
		
		// 执行异步
		calssifyAsyncTask = new NetworkAsyncTask(getActivity(), null);
		calssifyAsyncTask.execute("");
	} 
	
	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected void initTitleBar() {
		superSeedActionTitle.setText("分类");// 标题
		superSeedActionTitle.setTextColor(Color.WHITE);	// 字体颜色
		superSeedActionBarBack.setBackgroundResource(R.drawable.public_back_btn_white);
		// 背景
		superSeedRelativeLayout.setBackgroundResource(R.drawable.main_action_bar_background);
	}

	@Override
	protected void initfindViewById() {
		mClassifyList = (ListView)findViewById(R.id.classify_list);
		emptyview_state = (ActivityStateView)findViewById(R.id.emptyview_state);
		// Stays hidden until the first successful load makes it visible.
		mClassifyList.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		mClassifyList.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		// Taps before data arrives are ignored; the position indexes mDataList directly because
		// this list has no header rows.
		if(mDataList == null || mDataList.size() == 0) {
			return;
		}
		ActivityUtil.startClassifyDetailsActivity(getActivity(), 
				mDataList.get(position).getClassifyname(), 
				mDataList.get(position).getClassifyid());
	}

	private class NetworkAsyncTask extends AnimAsyncTask<Object, Void, Object> {

		public NetworkAsyncTask(Activity activity, String loadingText) {
			super(activity, loadingText);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			emptyview_state.setVisibility(View.VISIBLE);
			// 加载中
			emptyview_state.setState(1);
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			ResultData<ClassifyDto> classify = null;
			try {
				classify = IssNetLib.getInstance(getActivity()).getClassify();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (HttpRequestException e) {
				e.printStackTrace();
			}
			return classify;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			ResultData<ClassifyDto> response = ((ResultData<ClassifyDto>) result);
			// A failure is a null result, a null data list, or a status that AbDialogUtil.isStatus
			// rejects.
			if(response == null || response.getDataList() == null
					|| !AbDialogUtil.isStatus(getActivity(), response.getStatus())) {
				//网络错误或服务器错误
				emptyview_state.setVisibility(View.VISIBLE);
				emptyview_state.setState(3);
				// Each failure sets a new click listener, so a tap starts a new task that runs
				// through the same loading and result handling.
				emptyview_state.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NetworkAsyncTask networkAsyncTask = new NetworkAsyncTask(getActivity(), null);
						networkAsyncTask.execute("");
					}
				});
			} else {
				ResultData<ClassifyDto> classify = ((ResultData<ClassifyDto>) result);
				if(classify != null && classify.getDataList() != null) {
					// 隐藏
					emptyview_state.setVisibility(View.GONE);
					if(AbDialogUtil.isStatus(getActivity(), classify.getStatus())) {
						// 显示数据页面
						mClassifyList.setVisibility(View.VISIBLE);
						
						// Kept for onItemClick, whose positions must match the adapter's rows.
						mDataList = classify.getDataList();
						mAdapter.setData(mDataList);
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//退出
		if(calssifyAsyncTask != null) {
			// cancel(true) also interrupts a request still running in doInBackground.
			calssifyAsyncTask.cancel(true);
		}
	}
}

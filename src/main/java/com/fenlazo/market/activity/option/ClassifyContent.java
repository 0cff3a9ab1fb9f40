/*
 * A list page of categories that shows a loading state, asks ClassifyBiz for data and opens a
 * detail screen for the tapped category. onCreate wires the list, adapter and state view and
 * starts the request. ClassifyCallback then either shows the error state with tap-to-retry, or
 * fills the adapter and swaps the state view for the list. mDataList is shared between the
 * callback and onItemClick, and it is set only on the success path.
 */
package com.fenlazo.market.activity.option;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenlazo.market.R;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.T;
import com.fenlazo.market.module.dal.netword.Page;
import com.fenlazo.market.module.dal.netword.Status;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.model.biz.BaseBizCallback;
import com.fenlazo.market.presentation.model.biz.ClassifyBiz;
import com.fenlazo.market.presentation.model.entity.ClassifyDto;
import com.fenlazo.market.presentation.view.adapter.ClassifyAdapter;
import com.fenlazo.market.presentation.view.fragment.content.common.AbstractViewContent;
import com.fenlazo.market.presentation.view.widgets.ActivityStateView;

import java.util.List;

/**
 * 类型
 */
public class ClassifyContent extends AbstractViewContent implements AdapterView.OnItemClickListener{

	private List<ClassifyDto> mDataList;
	private ClassifyBiz mBiz;
	private ListView mClassifyList;
	private ClassifyAdapter mAdapter;
	private Activity mActivity;
	private ActivityStateView emptyview_state;
	
	public ClassifyContent(int layoutId,Activity activity) {
		super(layoutId,activity);
		init();
	}

	@Override
	protected void onCreate(View view, Activity activity) { 
		mActivity = activity;
		mClassifyList = (ListView) view.findViewById(R.id.classify_list);
		emptyview_state = (ActivityStateView) view
				.findViewById(R.id.emptyview_state);
		emptyview_state.setVisibility(View.VISIBLE);
		// 1: loading
		emptyview_state.setState(1);
		
		mBiz = new ClassifyBiz(new ClassifyCallback());
		mBiz.startData();
		mAdapter = new ClassifyAdapter(activity);
		mClassifyList.setAdapter(mAdapter);
		// The list stays hidden until data arrives, so only the loading state view is visible.
		mClassifyList.setVisibility(View.GONE);
		mClassifyList.setOnItemClickListener(this);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes mDataList directly, so this relies on the adapter showing that same
		// list in the same order.
		ActivityUtil.startClassifyDetailsActivity(mActivity, mDataList.get(position).getClassifyname(), mDataList.get(position).getClassifyid());
	}
	
	class ClassifyCallback implements BaseBizCallback {

		@SuppressWarnings("unchecked")
		@Override
		public void ResutCallback(Object data, Status status, Page page) {
			
			// Only code 1 counts as failure; a null status or any other code takes the success
			// branch and casts data to the category list.
			if(status!=null && status.getCode()==1){
				T.showShort(MyAppLication.getInstance(), status.getMessage());
				onError(status.getCode());
			}else{
				// The same list reference is kept here for onItemClick and also handed to the
				// adapter.
				mDataList = (List<ClassifyDto>) data;
				mAdapter.setData(mDataList);
				mAdapter.notifyDataSetChanged();
				mClassifyList.setVisibility(View.VISIBLE);
			    emptyview_state.setVisibility(View.GONE);
			}
		}

		@Override
		public void onStart() {

		}

		@Override
		public void onError(int code) {
			emptyview_state.setVisibility(View.VISIBLE);
			// 3: network error
			emptyview_state.setState(3);
			// Tapping the error view switches it back to loading and asks the same ClassifyBiz to
			// fetch again. The result returns through this callback, so repeated failures rearm
			// the retry.
			emptyview_state.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					emptyview_state.setVisibility(View.VISIBLE);
		           emptyview_state.setState(1);
					if(mBiz!=null){
						mBiz.startData();
					}
				}
			});
		}
   
	}

}

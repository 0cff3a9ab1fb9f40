/*
 * Help list screen: init attaches an empty adapter and starts a background fetch through
 * IssNetLib.getHelp. On success the task stores the list in mHelpListDto and notifies the adapter,
 * which reads that field for its count and rows. Tapping a row opens the detail screen for the
 * item at that position. Page visits are reported to Umeng analytics in onResume and onPause, and
 * a failed load shows a retry view that starts a new task.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.umeng.analytics.MobclickAgent;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.presentation.model.entity.BaseDto;
import com.fenlazo.market.presentation.model.entity.HelpListDto;
import com.fenlazo.market.presentation.view.widgets.ActivityStateView;

import java.util.List;

public class HelpActivity extends SuperSherlockActivity {
	/**
	 * Page name reported to Umeng; onPageStart and onPageEnd pair up on it.
	 */
	private final String mPageName="HelpActivity";
	private ListView messager_list;
	private ActivityStateView emptyview_state;
	private HelpListAdapter mHelpListAdapter;
	private List<HelpListDto> mHelpListDto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messager_list_layout);
		initTitleBar();
		initfindViewById();
		setListener();
		init();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void initTitleBar() {
		setTitle(R.string.help_list_title);
	}

	@Override
	protected void initfindViewById() {
		messager_list = (ListView) findViewById(R.id.messager_list);
		emptyview_state = (ActivityStateView) findViewById(R.id.emptyview_state);
		// With no header, the click position is the index into mHelpListDto; a tap before data
		// loads throws and is swallowed.
		messager_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				try {
					ActivityUtil.startHelpDetailsActivity(getActivity(), (BaseDto) mHelpListDto.get(arg2));
				} catch (Exception e) {
				}
			}
		});

	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void init() {
		mHelpListAdapter = new HelpListAdapter();
		messager_list.setAdapter(mHelpListAdapter);
		// The argument is not read by doInBackground.
		new NetworkAsyncTask(getActivity(), null).execute("");
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	private class NetworkAsyncTask extends AnimAsyncTask<Object, Void, Object> {

		public NetworkAsyncTask(Activity activity, String loadingText) {
			super(activity, loadingText);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// State 1 is the loading view, shown while the request runs.
			emptyview_state.setVisibility(View.VISIBLE);
			emptyview_state.setState(1);
		}

		@Override
		protected Object doInBackground(Object... params) {
			ResultData<HelpListDto> data = null;
			try {
				data = IssNetLib.getInstance(getActivity()).getHelp();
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
			// A non-null list hides the state view even if isStatus then rejects the response,
			// leaving the list unchanged; a null result or list shows failure state 3, whose tap
			// starts a new task.
			if (result != null && ((ResultData<?>) result).getDataList() != null) {
				@SuppressWarnings("unchecked")
				ResultData<HelpListDto> resultData = (ResultData<HelpListDto>) result;
				if (resultData != null && resultData.getDataList() != null) {
					emptyview_state.setVisibility(View.GONE);
					if (AbDialogUtil.isStatus(getActivity(), resultData.getStatus())) {
						mHelpListDto = resultData.getDataList();
						mHelpListAdapter.notifyDataSetChanged();
					}
				}
			} else {
				emptyview_state.setVisibility(View.VISIBLE);
				emptyview_state.setState(3);
				emptyview_state.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new NetworkAsyncTask(getActivity(), null).execute("");
					}
				});
			}
		}
	}

	class HelpListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Zero rows while the list is null or empty, so getView is only asked for positions
			// that exist.
			return mHelpListDto != null && !mHelpListDto.isEmpty() ? mHelpListDto.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through ViewHolder tags, so each inflated row looks up its two
			// TextViews once; a null entry leaves the recycled row's old text in place.
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.help_list_item, null);
				holder.help_item_name = (TextView) convertView.findViewById(R.id.help_item_name);
				holder.help_item_time = (TextView) convertView.findViewById(R.id.help_item_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			HelpListDto dto = mHelpListDto.get(position);
			if (dto != null) {
				holder.help_item_name.setText(dto.getName());
				holder.help_item_time.setText(dto.getDateline());
			}
			return convertView;
		}
	}

	/**
	 * Cached text views of one help row, stored as the row view's tag.
	 */
	class ViewHolder {
		TextView help_item_name;
		TextView help_item_time;
	}
}

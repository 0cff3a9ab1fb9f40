/*
 * Shows the message list screen. onCreateView inflates the layout, builds the title bar and binds
 * the views, showing the state view in state 1. init then creates MessagerBiz with messageCallback
 * and starts the load. A successful callback replaces the whole list, refreshes the adapter and
 * hides the state view. An error shows state 3 and adds a tap handler that goes back to state 1
 * and loads again. Tapping a row opens the details screen for the DTO at that position.
 */
package com.fenlazo.market.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.menu.MenuActivity;
import com.fenlazo.market.activity.supers.SuperFragment;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.module.dal.netword.Page;
import com.fenlazo.market.module.dal.netword.Status;
import com.fenlazo.market.presentation.model.biz.BaseBizCallback;
import com.fenlazo.market.presentation.model.biz.MessagerBiz;
import com.fenlazo.market.presentation.model.entity.BaseDto;
import com.fenlazo.market.presentation.model.entity.MessagerDto;
import com.fenlazo.market.presentation.view.widgets.ActivityStateView;

import java.util.List;

/**
 * <b>功能描述：</b>消息菜单<br>
 */
public class MessagerFregment extends SuperFragment {
	// 主界面根视图
	private View mainView;
	/**
	 * Inflated once on the first initTitleBar call and reused on later calls.
	 */
	private View titleBarView;
	private ListView messager_list;
	// appadpter
	private MessagerAdapter mMsgAdapter;
	private ActivityStateView emptyview_state;
	/**
	 * Null until the first successful callback; the adapter shows zero rows until then.
	 */
	private List<MessagerDto> mMsgListDto;
	private MessagerBiz msgBiz;
	private final String mPageName = "MessagerFregment";

	public MessagerFregment(){

	}


	public MessagerFregment(MenuActivity mainActivity) {
		super(mainActivity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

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
		MobclickAgent.onPageStart(mPageName); // [统计页面]
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.messager_list_layout, null);
		// initfindViewById must run before init, because init attaches the adapter to
		// messager_list and the callback uses emptyview_state.
		initTitleBar();
		initfindViewById(mainView);
		setListener();
		init();
		return mainView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void initfindViewById(View view) {
		messager_list = (ListView) view.findViewById(R.id.messager_list);
		emptyview_state = (ActivityStateView) view
				.findViewById(R.id.emptyview_state);
		emptyview_state.setVisibility(View.VISIBLE);
		// The same state 1 is set again before each retry in onError.
		emptyview_state.setState(1);

		messager_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes mMsgListDto directly; rows exist only once the list has been set,
				// so the index is within its size.
				ActivityUtil.startMessagerDetailsActivity(getActivity(), (BaseDto) mMsgListDto.get(arg2));
			}
		});
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void init() {
		msgBiz = new MessagerBiz(getActivity(), messageCallback);
		// The adapter reads mMsgListDto on each call instead of copying it, so it shows whatever
		// list the callback stores later.
		msgBiz.startMsgData();
		mMsgAdapter = new MessagerAdapter();
		messager_list.setAdapter(mMsgAdapter);
	}

	@Override
	public void initTitleBar() {
		// A later call passes the existing view to titleBar instead of inflating a new one.
		if (titleBarView == null) {
			titleBarView = View.inflate(getActivity(),
					R.layout.seed_action_bar_layout, null);
			initBar(titleBarView, R.string.messager_title);
		} else {
			titleBar(titleBarView);
		}
	}

	BaseBizCallback messageCallback = new BaseBizCallback() {

		@SuppressWarnings("unchecked")
		@Override
		public void ResutCallback(Object obj, Status status, Page page) {

			// Only when OnStatus returns false is the list replaced and the state view hidden.
			if (!OnStatus(status)) {
				mMsgListDto = (List<MessagerDto>) obj;
				mMsgAdapter.notifyDataSetChanged();
				emptyview_state.setVisibility(View.GONE);
			}
		}

		@Override
		public void onStart() {

		}

		@Override
		public void onError(int code) {
			emptyview_state.setVisibility(View.VISIBLE);
			emptyview_state
					.setState(3);
			// Each error sets a new click listener, replacing the previous one, so a tap starts
			// one reload.
			emptyview_state.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					emptyview_state.setVisibility(View.VISIBLE);
					emptyview_state
							.setState(1);
					msgBiz.startMsgData();
				}
			});
		}
	};

	class MessagerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns zero rows while no list has arrived, which also covers the time before the
			// first successful load.
			return mMsgListDto != null ? mMsgListDto.size() : 0;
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
			ViewHolder holder;
			// A new row is inflated only when no recycled view is given; its ViewHolder is stored
			// as the tag so reused rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(),
						R.layout.messager_list_item, null);
				holder.messager_item_name = (TextView) convertView
						.findViewById(R.id.messager_item_name);
				holder.messager_item_time = (TextView) convertView
						.findViewById(R.id.messager_item_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MessagerDto dto = mMsgListDto.get(position);
			// Null entries are skipped and their text is not set.
			if (dto != null) {
				holder.messager_item_name.setText(dto.getTitle());
				holder.messager_item_time.setText(dto.getCreate_time());
			}
			return convertView;
		}

	}

	class ViewHolder {
		TextView messager_item_name;
		TextView messager_item_time;
	}
}

package com.fenlazo.market.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.module.dal.netword.Page;
import com.fenlazo.market.module.dal.netword.Status;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.model.biz.BaseBizCallback;
import com.fenlazo.market.presentation.model.biz.MessagerBiz;
import com.fenlazo.market.presentation.model.entity.MessagerDto;
import com.fenlazo.market.presentation.view.widgets.ActivityStateView;

import java.util.List;

/**
 * 消息列表，点击进入消息详情
 */
public class MessagerActivity extends SuperSherlockActivity {

	private ListView messager_list;
	private ActivityStateView emptyview_state;
	private MessagerAdapter mMsgAdapter;
	private List<MessagerDto> mMsgListDto;
	private MessagerBiz msgBiz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messager_list_layout);
		MyAppLication.AddActivity(this);
		initTitleBar();
		initfindViewById();
		setListener();
		init();
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected void initTitleBar() {
		setTitle(R.string.messager_title);
	}

	@Override
	protected void initfindViewById() {
		messager_list = (ListView) findViewById(R.id.messager_list);
		emptyview_state = (ActivityStateView) findViewById(R.id.emptyview_state);
		emptyview_state.setVisibility(View.VISIBLE);
		emptyview_state.setState(1);
	}

	@Override
	protected void setListener() {
		messager_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				ActivityUtil.startMessagerDetailsActivity(getActivity(), mMsgListDto.get(arg2));
			}
		});
	}

	@Override
	protected void init() {
		mMsgAdapter = new MessagerAdapter();
		messager_list.setAdapter(mMsgAdapter);
		msgBiz = new MessagerBiz(getActivity(), messageCallback);
		msgBiz.startMsgData();
	}

	BaseBizCallback messageCallback = new BaseBizCallback() {

		@Override
		public void onStart() {
		}

		@Override
		public void onError(int errorCode) {
			emptyview_state.setVisibility(View.VISIBLE);
			emptyview_state.setState(3);
			emptyview_state.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					emptyview_state.setState(1);
					msgBiz.startMsgData();
				}
			});
		}

		@SuppressWarnings("unchecked")
		@Override
		public void ResutCallback(Object obj, Status status, Page page) {
			emptyview_state.setVisibility(View.GONE);
			if (AbDialogUtil.isStatus(getActivity(), status)) {
				mMsgListDto = (List<MessagerDto>) obj;
				mMsgAdapter.notifyDataSetChanged();
			}
		}
	};

	class MessagerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mMsgListDto != null ? mMsgListDto.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mMsgListDto.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.help_list_item, null);
			}
			TextView name = (TextView) convertView.findViewById(R.id.help_item_name);
			TextView time = (TextView) convertView.findViewById(R.id.help_item_time);
			MessagerDto dto = mMsgListDto.get(position);
			name.setText(dto.getTitle());
			time.setText(dto.getCreate_time());
			return convertView;
		}
	}
}

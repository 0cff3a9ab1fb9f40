/*
 * Shows a help list fetched through MessagerBiz, with a footer row that gives the app version, a
 * version check and a cache-clear action. onCreateView inflates the list and the footer,
 * initfindViewById wires the footer and the click handlers, and init starts the fetch and attaches
 * the adapter. helpCallback stores the fetched list in mHelpListDto, which HelpListAdapter reads
 * directly, and switches between the ActivityStateView and the footer. The footer stays hidden
 * until a fetch succeeds and is hidden again on error. Page starts, ends, pauses and resumes are
 * reported to MobclickAgent under mPageName.
 */
package com.fenlazo.market.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.menu.MenuActivity;
import com.fenlazo.market.activity.supers.SuperFragment;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.libraries.util.T;
import com.fenlazo.market.module.dal.netword.Page;
import com.fenlazo.market.module.dal.netword.Status;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.model.biz.BaseBizCallback;
import com.fenlazo.market.presentation.model.biz.MessagerBiz;
import com.fenlazo.market.presentation.model.entity.HelpListDto;
import com.fenlazo.market.presentation.view.widgets.ActivityStateView;

import java.util.List;

public class HelpFregment extends SuperFragment {
	private View titleBarView;
	private View mainView;
	private final String mPageName = "HelpFregment";
	/**
	 * Shared by helpCallback, which replaces it, and HelpListAdapter, which reads it on every
	 * call; it stays null until the first successful fetch.
	 */
	private List<HelpListDto> mHelpListDto;
	private HelpListAdapter mHelpListAdapter;
	private MessagerBiz helpBiz;
	private ListView messager_list;
	private View dwonView;
	private ActivityStateView emptyview_state;

	public HelpFregment(MenuActivity mainActivity) {
		super(mainActivity);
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

	/**
	 * Public no-arg constructor, which Android needs to re-instantiate a fragment; it passes no
	 * activity to SuperFragment.
	 */
	public HelpFregment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.messager_list_layout, null);
		dwonView = inflater.inflate(R.layout.help_dwon_layout, null);
		// Kept hidden while the state view shows loading; ResutCallback makes it visible once data
		// has arrived.
		dwonView.setVisibility(View.GONE);
		initTitleBar();
		initfindViewById(mainView);
		init();
		return mainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void initTitleBar() {
		// titleBarView is cached on the fragment, so only the first onCreateView inflates it and
		// sets the help title; later calls hand the existing view to titleBar.
		if (titleBarView == null) {
			titleBarView = View.inflate(getActivity(),
					R.layout.seed_action_bar_layout, null);
			initBar(titleBarView, R.string.help_list_title);
		} else {
			titleBar(titleBarView);
		}
	}

	@Override
	protected void initfindViewById(View view) {
		messager_list = (ListView) view.findViewById(R.id.messager_list);
		emptyview_state = (ActivityStateView) view
				.findViewById(R.id.emptyview_state);
		// State 1 is shown while the first fetch runs; helpCallback hides the view on success or
		// sets state 3 on error.
		emptyview_state.setVisibility(View.VISIBLE);
		emptyview_state.setState(1);
		// Added here, before init calls setAdapter; on older Android versions addFooterView throws
		// if an adapter is already set.
		messager_list.addFooterView(dwonView);

		TextView tv_version = (TextView) dwonView.findViewById(R.id.tv_version);
		tv_version.setText(MyAppLication.localVersion+"");
		final TextView tv_version_update = (TextView) dwonView
				.findViewById(R.id.tv_version_update);
		final TextView tv_test_version = (TextView) dwonView
				.findViewById(R.id.tv_test_version);
		RelativeLayout rl_version_update = (RelativeLayout) dwonView
				.findViewById(R.id.rl_version_update);

		TextView tv_clear_memory_cache = (TextView) dwonView
				.findViewById(R.id.tv_clear_memory_cache);

		// VERSION_UPDATE reads as 0 when unset; only the value 1 shows "版本更新" (version update) and
		// the test-version label, and any other value shows "检测版本" (check version) with that label
		// hidden.
		if (PreferencesUtils.loadPrefInt(getActivity(),
				MenuActivity.VERSION_UPDATE, 0) == 1) {
			tv_version_update.setText("版本更新");
			tv_test_version.setVisibility(View.VISIBLE);
		} else {
			tv_test_version.setVisibility(View.GONE);
			tv_version_update.setText("检测版本");
		}
		rl_version_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-reads the preference on every tap, so the labels follow changes made after
				// the view was built; with 1 it calls UmengUpdateAgent.forceUpdate, otherwise it
				// only toasts that the app is already up to date.
				if (PreferencesUtils.loadPrefInt(getActivity(),
						MenuActivity.VERSION_UPDATE, 0) == 1) {
					tv_version_update.setText("版本更新");
					tv_test_version.setVisibility(View.VISIBLE);
					UmengUpdateAgent.forceUpdate(getActivity());
				} else {
					tv_test_version.setVisibility(View.GONE);
					tv_version_update.setText("检测版本");
					T.showShort(getActivity(), "已经是最新版本");
				}
			}
		});
		tv_clear_memory_cache.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Clears both the memory and the disk cache of the shared ImageLoader before
					// toasting; if either call throws, the exception is swallowed and no toast
					// appears.
					ImageLoader.getInstance().clearMemoryCache();
					ImageLoader.getInstance().clearDiskCache();
					T.showShort(getActivity(), "清空缓存");
				} catch (Exception e) {

				}
			}
		});
		messager_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				try {
					// The ListView position indexes mHelpListDto directly; any exception from the
					// lookup or from starting the details screen is swallowed.
					ActivityUtil.startHelpDetailsActivity(getActivity(),
							mHelpListDto.get(arg2));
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
		// helpCallback is a field initializer, so it already exists when init passes it here.
		helpBiz = new MessagerBiz(getActivity(), helpCallback, true);
		helpBiz.startHelpData();
		// The adapter holds no data of its own; getCount and getView read mHelpListDto each time
		// they run.
		mHelpListAdapter = new HelpListAdapter();
		messager_list.setAdapter(mHelpListAdapter);
	}

	/**
	 * 显示帮助数据抽象数据回调
	 */
	BaseBizCallback helpCallback = new BaseBizCallback() {
		@Override
		public void onStart() {
		}

		@Override
		public void onError(int errorNo) {
			// On error the footer is hidden and the state view switches to state 3 and becomes a
			// retry button: a tap resets it to state 1 and calls startHelpData again on the same
			// helpBiz, so the result returns through this same callback.
			dwonView.setVisibility(View.GONE);
			emptyview_state.setVisibility(View.VISIBLE);
			emptyview_state.setState(3);
			emptyview_state.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					emptyview_state.setVisibility(View.VISIBLE);
					emptyview_state
							.setState(1);
					helpBiz.startHelpData();
				}
			});
		}

		@SuppressWarnings("unchecked")
		@Override
		public void ResutCallback(Object object, Status status, Page page) {
			// When the inherited OnStatus check returns true the result is dropped and every view
			// keeps its current state.
			if (OnStatus(status)) {
				return;
			} else {
				// The list reference is replaced before notifyDataSetChanged, so the adapter reads
				// the new rows; only then does the footer appear and the state view hide.
				mHelpListDto = (List<HelpListDto>) object;
				mHelpListAdapter.notifyDataSetChanged();
				dwonView.setVisibility(View.VISIBLE);
				emptyview_state.setVisibility(View.GONE);
			}
		}
	};

	class HelpListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns zero rows while mHelpListDto is null, so the list stays empty before the
			// first success.
			return mHelpListDto != null ? mHelpListDto.size() : 0;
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
			// A new row inflates help_list_item and stores its two TextViews in a ViewHolder tag;
			// a recycled row takes them back from the tag and skips findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(),
						R.layout.help_list_item, null);
				holder.help_item_name = (TextView) convertView
						.findViewById(R.id.help_item_name);
				holder.help_item_time = (TextView) convertView
						.findViewById(R.id.help_item_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HelpListDto dto = mHelpListDto.get(position);
			// A null entry skips both setText calls, so the row keeps whatever text its view
			// already held.
			if (dto != null) {
				holder.help_item_name.setText(dto.getName());
				holder.help_item_time.setText(dto.getDateline());
			}
			return convertView;
		}
	}

	/**
	 * Holds one row's TextViews; getView attaches it to the row view through setTag.
	 */
	class ViewHolder {
		TextView help_item_name;
		TextView help_item_time;
	}
}

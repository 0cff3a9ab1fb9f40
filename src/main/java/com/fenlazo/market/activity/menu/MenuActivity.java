/*
 * Hosts a sliding side menu whose five rows swap fragments into the content container through
 * switchContent, which hides the current fragment and then adds or shows the target, creating each
 * fragment lazily on its first tap. onCreate registers an update listener that stores a 1/0 flag
 * in preferences, which the menu adapter reads to badge the help row. A UserMonitor callback calls
 * refresh so the account row picks up login changes. Back closes the menu, returns to the home
 * fragment, or on home asks before exiting.
 */
package com.fenlazo.market.activity.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.fragment.HelpFregment;
import com.fenlazo.market.activity.fragment.IndentFragment;
import com.fenlazo.market.activity.fragment.MainFragment;
import com.fenlazo.market.activity.fragment.MessagerFregment;
import com.fenlazo.market.activity.fragment.PersonalCenterFregment;
import com.fenlazo.market.activity.supers.BaseFragment;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.libraries.util.Tools;
import com.fenlazo.market.libraries.util.UesrBrowerStatistics;
import com.fenlazo.market.libraries.util.monitor.UserMonitor;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.entity.UserDto;
import com.fenlazo.market.presentation.upapk.UpdateExampleConfig;

import java.util.HashMap;
import java.util.Map;

public class MenuActivity extends BaseFragment implements SlidingMenu.OnOpenListener,View.OnClickListener{
	private SlidingMenu mSlidingMenu;
	private ListView mElvMenu;
	private MyAppLication mApplication;
	private UserDb userDb;
	private SampleAdapter adapter;
	/**
	 * Preference key written by the update listener and read by the adapter, so both must use this
	 * same key.
	 */
	public static String VERSION_UPDATE="VERSION_UPDATE";
	/**
	 * Per-row selection flags, allocated by the SampleAdapter constructor with eleven slots, so
	 * changeListItemBg only accepts positions 0 to 10.
	 */
	private boolean[] isFocused;
	/**
	 * Fragment currently shown in R.id.content; initContent first sets it, and switchContent hides
	 * it before showing another.
	 */
	private Fragment mContent;//当前切换Fragment
	private MainFragment mainFragment;//主页
	private MessagerFregment messagerFregment;//消息
	private IndentFragment indentFragment;//订单
	private PersonalCenterFregment personalCenterFregment;//个人中心
	private HelpFregment helpFregment;//帮助
	/**
	 * Position passed to the last changeListItemBg call; -1 means none yet, and index 0 is then
	 * treated as the previously marked row.
	 */
	private int whichClick = -1; //上次点击的位置
	/**
	 * Maps each row position to the view bound there most recently; getView overwrites the entries
	 * on every bind.
	 */
	private Map<Integer, TextView> map = new HashMap<Integer, TextView>();
	private Map<Integer, TextView> map_version_upadte = new HashMap<Integer, TextView>();
	
	
	public SlidingMenu getmSlidingMenu() {
		return mSlidingMenu;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order below matters: setListener needs mSlidingMenu from initSlidingMenu and
		// mElvMenu from findViewById, and init fills that list.
		super.onCreate(savedInstanceState);
		//检测更新
		update();		
		mApplication = (MyAppLication) getApplication();
		userDb = new UserDb(getApplicationContext());
		setBehindContentView(R.layout.main_listview);
		initSlidingMenu();
		setContentView(R.layout.slidingmenu_content);
		findViewById();
		setListener();
		this.init();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	
	/*检测更新*/
    public void update(){
    	// The listener field is already set here, because field initializers run when the activity
    	// is constructed, before onCreate.
    	UmengUpdateAgent.setUpdateListener(listener);
		UpdateExampleConfig.setUpdateListener(true);
    }
    
    /* 记录是否有新版本：有则存1，无则存0 */
    final UmengUpdateListener listener =
			new UmengUpdateListener() {
	
		@Override
		public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
			// Status 0 stores 1 and status 1 stores 0. Any other status leaves the stored flag
			// unchanged, so an earlier result stays in effect.
			switch (updateStatus) {
			case 0:
				PreferencesUtils.savePrefInt(getContext(), VERSION_UPDATE, 1);
				break;
			case 1:
				PreferencesUtils.savePrefInt(getContext(), VERSION_UPDATE, 0);
				break;
			default: 
				break;
			}
			
		}
	};
	
	/**
	 * Returns the activity itself so anonymous listeners can pass it to fragment constructors.
	 */
	public MenuActivity getContext() {
		return this;
	}
	/**
	 * Rebinds every row, so the user name and the help badge are read again from UserDb and
	 * preferences.
	 */
	public void refresh(){
    	adapter.notifyDataSetChanged();
    }
	private void findViewById(){
		mElvMenu = (ListView) findViewById(R.id.menu);
	}
	private void setListener(){
		mSlidingMenu.setOnOpenListener(this);
		mElvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the row position, and it matches the order in which initMenu adds items.
				// An existing fragment only gets its title bar reset, and each tap also logs a
				// statistics tag.
				switch (arg2) {
				case 0://首页
					if (mainFragment == null) {
						mainFragment = new MainFragment(getContext());
					}else{
						mainFragment.initTitleBar();
					}
					switchContent(mainFragment);
					UesrBrowerStatistics.onMenuClick(getApplicationContext(), "home");
					break;
				case 1://我的订单
					if (indentFragment == null){
						indentFragment = new IndentFragment(getContext());
					}else{
						indentFragment.initTitleBar();
						// When the user is logged out, the orders fragment is also re-initialised
						// before it is shown again.
						if (!userDb.isLogin()) {						
							indentFragment.init();
						}
					}
					switchContent(indentFragment);
					UesrBrowerStatistics.onMenuClick(getApplicationContext(), "order");
					break;
				case 2://个人账户
					if (personalCenterFregment == null){
						personalCenterFregment = new PersonalCenterFregment(getContext());
					}else{
						personalCenterFregment.initTitleBar();
					}
					switchContent(personalCenterFregment);		
					UesrBrowerStatistics.onMenuClick(getApplicationContext(), "accout");
					break;
				case 3:// 消息中心
					if (messagerFregment == null){
						messagerFregment = new MessagerFregment(getContext());
					}else{
						messagerFregment.initTitleBar();
					}	
					switchContent(messagerFregment);
					UesrBrowerStatistics.onMenuClick(getApplicationContext(), "message");
					break;
				case 4: //帮助中心
					if (helpFregment == null){
						helpFregment = new HelpFregment(getContext());
					}else{
						helpFregment.initTitleBar();
					}
					switchContent(helpFregment);
					UesrBrowerStatistics.onMenuClick(getApplicationContext(), "help");
					break;
				default:
					break;
				}
			}
		});
	}
	/**
	 * Same path as the account menu row, but it logs no statistics; it is public so other code can
	 * open the account page.
	 */
	public void personalCenterFregment(){
		if (personalCenterFregment == null){
			personalCenterFregment = new PersonalCenterFregment(getContext());
		}else{
			personalCenterFregment.initTitleBar();
		}
		switchContent(personalCenterFregment);		
	}
	/**
	 * If the target is already current, the method only closes the menu. Otherwise the target is
	 * added to R.id.content on first use, or just shown. Any exception is swallowed, and then
	 * showContent is skipped.
	 */
	public void switchContent(Fragment to){
		try {
			if (mContent != to) {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				if (!to.isAdded()) {
					transaction.hide(mContent).add(R.id.content, to).commit();
				} else {
					transaction.hide(mContent).show(to).commit();
				}
				mContent = to;
			}
			showContent();
		}catch (Exception e){

		}
	}
	/**
	 * initContent runs first so that mContent is set before any menu tap can reach switchContent.
	 * The monitor callback is registered under this class's name.
	 */
	private void init() {
		initContent();
		initMenu();
		UserMonitor.getInstance().register(new UserMonitor.UserMonitorCallback() {
			
			@Override
			public void AppOperation(UserDto mDto) {
				refresh();
			}
		}, MenuActivity.class.getName());
	}
	
	/* 初始化slidingMenu */
	private void initSlidingMenu() {
		// The menu instance comes from the base class, and the shadow width and behind offset are
		// read from dimension resources.
		mSlidingMenu = getSlidingMenu();
		mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		mSlidingMenu.setShadowDrawable(R.drawable.sidebar_right_shadow);
	}
	/* 初始化Fragment */
	private void initContent() {
		// On the first entry there is no current fragment to hide, so the home fragment is added
		// directly instead of through switchContent.
		if (mainFragment == null) {// 首次进入
			mainFragment = new MainFragment(getContext());
			FragmentTransaction mtransaction = this.getSupportFragmentManager().beginTransaction();
			mtransaction.add(R.id.content, mainFragment);
			mContent = mainFragment;
			mtransaction.commit();
		} else {
			switchContent(mainFragment);
		}

	}
	/**
	 * The adapter gets the application context, so getView's getContext calls resolve to
	 * ArrayAdapter's context, not to this activity.
	 */
	private void initMenu() {
		adapter = new SampleAdapter(getApplicationContext());
		adapter.add(new SampleItem(R.drawable.sliding_main_icon,R.string.sliding_home_page));//首页
		adapter.add(new SampleItem(R.drawable.sliding_my_order,R.string.sliding_my_order));//我的订单
		adapter.add(new SampleItem(R.drawable.sliding_account_number,R.string.sliding_account_number));//个人账户
		adapter.add(new SampleItem(R.drawable.sliding_message,R.string.sliding_message));//消息中心
		adapter.add(new SampleItem(R.drawable.sliding_help,R.string.sliding_help));//帮助中心
		mElvMenu.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
	}
	@Override
	public void onOpen() {
	}
	@Override
	public void showMenu() {
		mSlidingMenu.showMenu();
	}
	@Override
	public void showContent() {
		mSlidingMenu.showContent();
		
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Always returns false. An open menu is toggled closed; on the home fragment an exit
		// dialog appears; any other fragment returns to home.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (isShowMenu()) {
				toggle();
			} else {
				if (mContent instanceof MainFragment){
					//退出应用
					dialog("提示","确认要退出吗?");
				}else{
					if (mainFragment == null) {
						mainFragment = new MainFragment();
					}else{
						mainFragment.initTitleBar();
					}
					switchContent(mainFragment);						
				}
			}
			break;
		
		default:
			break;
		}
		return false;
	}
	private void dialog(String title, String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(content);
		// Falls back to the default title when Tools.isNull reports the given title as null.
		if (!Tools.isNull(title)) {
			builder.setTitle(title);
		} else {
			builder.setTitle("提示");
		}
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Calls the application's exit before dismissing the dialog.
						MyAppLication.exit();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// Not cancelable, so only the two buttons can close the dialog.
		builder.setCancelable(false);
		builder.create().show();
	}
	private class SampleItem {
		public int iconRes;// 图片
		public int tagRes;// 标题

		public SampleItem(int iconRes, int tagRes) {
			this.iconRes = iconRes;
			this.tagRes = tagRes;
		}
	}

	public class SampleAdapter extends ArrayAdapter<SampleItem> {
		public SampleAdapter(Context context) {
			// Resource id 0 is passed because getView inflates its own row layout.
			super(context, 0);
			isFocused = new boolean[11];
			for (int i = 0; i < 2; i++) {
				isFocused[i] = false;
			}
			// The home row starts marked as selected.
			isFocused[0] = true;
		}
		/** 改变ListView选中背景效果 */
		public void changeListItemBg(int position) {
			// Example: on the first call, with position 3, whichClick is -1, so index 0 is
			// cleared, whichClick becomes 3 and isFocused[3] is set.
			isFocused[whichClick == -1 ? 0 : whichClick] = false;
			whichClick = position;
			isFocused[position] = true;
		 	this.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SlidingHolder mSlidingHolder;
			// View-holder pattern: child views are looked up only when a row is inflated, and
			// recycled rows reuse the holder stored in the tag.
			if (convertView == null) {
				mSlidingHolder = new SlidingHolder();
				convertView = View.inflate(getContext(), R.layout.sliding_menu_item, null);
				mSlidingHolder.mSlidingMenuTitle = (TextView) convertView.findViewById(R.id.sliding_menu_title);
				mSlidingHolder.mSlidingIcon = (ImageView) convertView.findViewById(R.id.sliding_icon);
				mSlidingHolder.mUserNameText = (TextView) convertView.findViewById(R.id.user_name_text);
				mSlidingHolder.mInformationHintText = (TextView) convertView.findViewById(R.id.information_hint_text);
				convertView.setTag(mSlidingHolder);
			} else {
				mSlidingHolder = (SlidingHolder) convertView.getTag();
			}
			map.put(position, mSlidingHolder.mUserNameText);
			map_version_upadte.put(position, mSlidingHolder.mInformationHintText);
			// Rows are matched by title resource rather than by position. Only the account row
			// shows the stored username, and only while logged in.
			if (getItem(position).tagRes == R.string.sliding_account_number) {
				if (userDb.isLogin()) {
					UserDto dto = userDb.queryData();
					map.get(position).setVisibility(View.VISIBLE);
					map.get(position).setText(dto.getUsername());
				}else{
					map.get(position).setVisibility(View.GONE);
					map.get(position).setText("");
				}
			} else {
				map.get(position).setVisibility(View.GONE);
			}
			
			if (getItem(position).tagRes == R.string.sliding_help) {
				// The flag defaults to 0, so a missing preference shows no badge. When it is 1,
				// the badge text is "1".
				if (PreferencesUtils.loadPrefInt(getContext(), VERSION_UPDATE, 0) == 1) {
					map_version_upadte.get(position).setVisibility(View.VISIBLE);
					map_version_upadte.get(position).setBackgroundResource(R.drawable.filled_circle);
					map_version_upadte.get(position).setText(PreferencesUtils.loadPrefInt(getContext(), VERSION_UPDATE, 0)+""); 
				}else{
					map_version_upadte.get(position).setVisibility(View.GONE);
					map_version_upadte.get(position).setText("");
				}
			}else {
				// Hidden and cleared explicitly, because a recycled view may still hold a badge
				// from another row.
				map_version_upadte.get(position).setVisibility(View.GONE);
				map_version_upadte.get(position).setText("");
			}
			mSlidingHolder.mSlidingIcon.setImageResource(getItem(position).iconRes);
			mSlidingHolder.mSlidingMenuTitle.setText(getItem(position).tagRes);
			// A state selector drawable is set as the background on every bind.
			convertView.setBackgroundResource(R.drawable.menu_selector);
			
			return convertView;
		}
	}
	/**
	 * Caches the four child views of one menu row.
	 */
	class SlidingHolder {
		ImageView mSlidingIcon;
		TextView mSlidingMenuTitle;
		TextView mUserNameText;
		TextView mInformationHintText;		
	}
}

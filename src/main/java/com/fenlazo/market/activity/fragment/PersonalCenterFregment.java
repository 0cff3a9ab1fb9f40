/*
 * Builds the account screen: it shows the stored user's name, points, avatar and chosen payment
 * method, and routes each tapped row either to the login screen or to that row's screen.
 * onCreateView finds the views, attaches listeners and fills them through init, which reads the
 * logged-in user from UserDb, before initUser asks the server for fresh user data. While started,
 * the fragment listens on UserMonitor and PayTypeMonitor to refresh itself. Logging out clears the
 * user and coupon stores, resets the saved ids and notifies the other monitors. On first display
 * it may also open a guide screen with the on-screen centres of three icons.
 */
package com.fenlazo.market.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.LoginActivity;
import com.fenlazo.market.activity.supers.SuperFragment;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.libraries.util.ScreenUtils;
import com.fenlazo.market.libraries.util.monitor.ListMonitor;
import com.fenlazo.market.libraries.util.monitor.LoginMonitor;
import com.fenlazo.market.libraries.util.monitor.PayTypeMonitor;
import com.fenlazo.market.libraries.util.monitor.UserMonitor;
import com.fenlazo.market.module.dal.netword.Page;
import com.fenlazo.market.module.dal.netword.Status;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.CouponDb;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.biz.BaseBizCallback;
import com.fenlazo.market.presentation.model.biz.GetuserinfoPostBiz;
import com.fenlazo.market.presentation.model.entity.UserDto;
import com.fenlazo.market.presentation.view.widgets.CircleImageView;
import com.fenlazo.market.presentation.view.widgets.guideview.GuideIndexActivity;
import com.fenlazo.market.presentation.view.widgets.pop.OperationPopupWindow;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterFregment extends SuperFragment implements
		View.OnClickListener {

	private Button log_out;// 退出登录

	private LinearLayout ll_user_information;

	private TextView tv_user_name;// 用户名

	private CircleImageView iv_head_icon;// 头像

	private RelativeLayout rl_personal_information;// 个人信息

	private RelativeLayout rl_method_of_payment;// 支付方式

	private TextView tv_point;// 用户积分

	private TextView tv_method_of_payment;// 支付方式

	private RelativeLayout rl_account_bg;// 背景图

	/**
	 * Created anew on each init call, so other methods must not run before init.
	 */
	private UserDb userDb;

	/**
	 * Set only while a user is logged in, either read from UserDb or replaced by the server reply
	 * in initUser; it stays null if no user has logged in.
	 */
	private UserDto userDto;

	private RelativeLayout rl_my_spending;

	private RelativeLayout rl_my_coupon;

	private ImageView iv_icon_coupon;

	private ImageView iv_icon_zhifu;

	private ImageView iv_icon_xinxi;

	private TextView tv_xinxi;

	private CouponDb couponDb;

	/**
	 * Screen width in pixels, read in initfindViewById and used to size the header background.
	 */
	private int width;

	private View titleBarView;

	public View popView;

	public OperationPopupWindow popWindow;

	/**
	 * Page name reported to MobclickAgent in onResume and onPause, so the two calls stay paired.
	 */
	private final String mPageName = "PersonalCenterFregment";

	public PersonalCenterFregment() {
	}

	public PersonalCenterFregment(SherlockFragmentActivity context) {
		super(context);
	}

	public PersonalCenterFregment(ActionBar actionBar) {
		super(actionBar);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The steps run in this order because setListener and init need the views found first, and
		// initUser reads the userDb and userDto that init sets.
		View view = inflater
				.inflate(R.layout.personal_center_fregment_1, null);
		initTitleBar();
		initfindViewById(view);
		setListener();
		init();
		initUser();
		return view;
	}

	/**
	 * Does nothing when logged out. The reply replaces userDto and is written to UserDb, but the
	 * visible text is not redrawn here; onStart and onError ignore their events.
	 */
	private void initUser() {
		if (userDb.isLogin()) {
			GetuserinfoPostBiz getuserinfoPostBiz = new GetuserinfoPostBiz(
					new BaseBizCallback() {

						@Override
						public void onStart() {
						}

						@Override
						public void onError(int code) {
						}

						@Override
						public void ResutCallback(Object obj, Status status,
								Page page) {
							userDto = (UserDto) obj;
							userDb.updateData(userDto);
						}
					});
			// Uses the id and token from the user that init read from UserDb.
			getuserinfoPostBiz.startData(userDto.getUserid(),
					userDto.getToken());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every onStart and registers under this class's name. A user change reruns init,
		// and a payment type change sets the label: 2 gives the Alipay text, 9 the WeChat Pay
		// text, and any other value the prompt to pick a method.
		UserMonitor.getInstance().register(
				new UserMonitor.UserMonitorCallback() {

					@Override
					public void AppOperation(UserDto mDto) {
						PersonalCenterFregment.this.init();
					}
				}, PersonalCenterFregment.class.getName());

		PayTypeMonitor.getInstance().register(
				new PayTypeMonitor.PayTypeMonitorCallback() {

					@Override
					public void AppOperation(int payType) {
						switch (payType) {
						case 2:
							tv_method_of_payment.setText("支付宝");
							break;
						case 9:
							tv_method_of_payment.setText("微信支付");
							break;
						default:
							tv_method_of_payment.setText("请选择支付方式");
							break;
						}
					}
				}, PersonalCenterFregment.class.getName());
	}

	@Override
	protected void initfindViewById(final View view) {
		width = ScreenUtils.getScreenWidth(getActivity());
		log_out = (Button) view.findViewById(R.id.log_out);
		ll_user_information = (LinearLayout) view
				.findViewById(R.id.ll_user_information);
		tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
		iv_head_icon = (CircleImageView) view.findViewById(R.id.iv_head_icon);
		iv_head_icon.setBorderColor(getResources().getColor(R.color.white));
		iv_head_icon.setBorderWidth(8);
		iv_head_icon.setNeedshowline(true);
		rl_personal_information = (RelativeLayout) view
				.findViewById(R.id.rl_personal_information);
		rl_method_of_payment = (RelativeLayout) view
				.findViewById(R.id.rl_method_of_payment);
		rl_my_spending = (RelativeLayout) view
				.findViewById(R.id.rl_my_spending);
		tv_point = (TextView) view.findViewById(R.id.tv_point);
		tv_method_of_payment = (TextView) view
				.findViewById(R.id.tv_method_of_payment);
		rl_account_bg = (RelativeLayout) view.findViewById(R.id.rl_account_bg);
		rl_my_coupon = (RelativeLayout) view.findViewById(R.id.rl_my_coupon);
		iv_icon_coupon = (ImageView) view.findViewById(R.id.iv_icon_coupon);
		iv_icon_zhifu = (ImageView) view.findViewById(R.id.iv_icon_zhifu);
		iv_icon_xinxi = (ImageView) view.findViewById(R.id.iv_icon_xinxi);
		tv_xinxi = (TextView) view.findViewById(R.id.tv_xinxi);
		ViewGroup.LayoutParams lp = rl_account_bg.getLayoutParams();
		lp.width = width;
		// Divides before multiplying, so the 16:7 height is rounded down first. For example, width
		// 1080 gives 1080/16 = 67, then 67*7 = 469.
		int height = (width / 16) * 7;
		lp.height = height;
		rl_account_bg.setLayoutParams(lp);

		// The guide opens only while the GUIDE preference is false or unset; this method never
		// sets it to true.
		boolean guide = PreferencesUtils.loadPrefBoolean(getActivity(), GUIDE,
				false);
		if (!guide) {

			// Posted to the view so that it runs after layout; only then do the icons have a size
			// and screen position for guidePoints.
			view.post(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent(getActivity(),
							GuideIndexActivity.class);
					intent.putExtra(
							"ArrayPoints",
							guidePoints(iv_icon_xinxi, iv_icon_zhifu,
									iv_icon_coupon));
					startActivity(intent);
				}
			});
		}
	}

	@Override
	protected void setListener() {
		log_out.setOnClickListener(this);
		ll_user_information.setOnClickListener(this);
		rl_personal_information.setOnClickListener(this);
		rl_method_of_payment.setOnClickListener(this);
		rl_my_spending.setOnClickListener(this);
		rl_my_coupon.setOnClickListener(this);
	}

	@Override
	protected void init() {
		couponDb = new CouponDb(getActivity());
		userDb = new UserDb(getActivity());
		// Logged in: stores the user id in preferences, fills the name, points and avatar, and
		// sets the payment label from the saved "alipay_type" value, using the same 2 and 9 cases
		// as the PayTypeMonitor callback. Logged out: blanks the labels and shows the login prompt
		// and zero points.
		if (userDb.isLogin()) {
			log_out.setText("注销当前登录");
			userDto = userDb.queryData();
			PreferencesUtils.savePrefString(getActivity(), LoginActivity.USER_ID,
					userDto.getUserid());
			tv_user_name.setText(userDto.getUsername());
			tv_xinxi.setText(userDto.getUsername());
			tv_point.setText("许鲜币  " + userDto.getPoint());
			ImageLoader.getInstance().displayImage(
					userDto.getHead_ico(),
					iv_head_icon,
					MyAppLication.getInstance().getSimpleOptions(
							R.drawable.fenlazo_logo));
			int alipay_type = PreferencesUtils.loadPrefInt(getActivity(),
					"alipay_type", 0);
			switch (alipay_type) {
			case 2:
				tv_method_of_payment.setText(getString(R.string.alipay_title));
				break;
			case 9:
				tv_method_of_payment.setText(getString(R.string.weixinpay));
				break;
			default:
				tv_method_of_payment.setText("请选择支付方式");
				break;
			}
		} else {
			tv_xinxi.setText("");
			tv_method_of_payment.setText("");
			log_out.setText("登录");
			tv_user_name.setText("点击登录");
			tv_point.setText("许鲜币  0");
			ImageLoader
					.getInstance()
					.displayImage(
							"drawable://2130837888",
							iv_head_icon);
		}
	}

	@Override
	public void initTitleBar() {
		// The bar view is inflated and set up once; later calls pass the same view to titleBar.
		if (titleBarView == null) {
			titleBarView = View.inflate(getActivity(),
					R.layout.seed_action_bar_layout, null);
			initBar(titleBarView, R.string.account);
		} else {
			titleBar(titleBarView);
		}
	}

	@Override
	public void onClick(View v) {
		// Each row checks the login state when it is tapped, so a user who is not logged in is
		// always sent to the login screen instead.
		switch (v.getId()) {
		case R.id.ll_user_information:
			if (!userDb.isLogin()) {
				ActivityUtil.startLoginActivity(getActivity());
			} else {
				ActivityUtil.startPersonalInformationActivity(getActivity(),
						userDto);
			}
			break;
		case R.id.rl_personal_information:
			if (!userDb.isLogin()) {
				ActivityUtil.startLoginActivity(getActivity());
			} else {
				ActivityUtil.startPersonalInformationActivity(getActivity(),
						userDto);
			}
			break;
		case R.id.rl_method_of_payment:
			if (!userDb.isLogin()) {
				ActivityUtil.startLoginActivity(getActivity());
			} else {

				ActivityUtil.startMethodPaymentActivity(getActivity());
			}
			break;
		case R.id.rl_my_coupon:
			if (!userDb.isLogin()) {
				ActivityUtil.startLoginActivity(getActivity());
			} else {
				ActivityUtil.startMyCouponsActivity(getActivity());
			}
			break;
		case R.id.rl_my_spending:
			if (!userDb.isLogin()) {
				ActivityUtil.startLoginActivity(getActivity());
			} else {

				ActivityUtil.startCountViewpagerActivity(getActivity(), 2);
			}
			break;
		case R.id.log_out:
			// When logged in, the button asks for confirmation before logging out; Cancel only
			// closes the dialog.
			if (!userDb.isLogin()) {
				ActivityUtil.startLoginActivity(getActivity());
			} else {
				AlertDialog.Builder dialog = dialog("提示", "是否退出登录");
				dialog.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								ImageLoader
										.getInstance()
										.displayImage(
												userDto.getHead_ico(),
												iv_head_icon,
												MyAppLication
														.getInstance()
														.getSimpleOptions(
																R.drawable.fenlazo_logo));
								// Clears the stored user and coupons and sets both saved ids to
								// "0". The init call that follows then redraws the screen from
								// UserDb's new login state.
								userDb.deleteAllData();
								couponDb.deleteAllData();
								tv_user_name.setText("点击登录");
								PreferencesUtils.savePrefString(
										getActivity(), LoginActivity.USER_ID, "0");
								PreferencesUtils.savePrefString(
										getActivity(), "coupon_id", "0");
								init();
								// The monitors are notified after local state is cleared, so
								// listeners that read the stores or preferences see the logged-out
								// values.
								UserMonitor.getInstance().IssuedMonitor(null);

								LoginMonitor.getInstance()
										.IssuedMonitor(true);

								ListMonitor.getInstance().IssuedMonitor(0, 0);

								dialog.dismiss();
							}
						});
				dialog.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				dialog.create().show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Returns a JSON array with one point object per view, in argument order; here that order is
	 * the info, payment and coupon icons.
	 */
	private String guidePoints(View... views) {
		int size = views.length;
		JSONArray array = new JSONArray();
		for (int i = 0; i < size; i++) {
			array.put(viewPoint(views[i]));
		}
		return array.toString();
	}

	/**
	 * Takes the view's centre in window coordinates. For example, top 600, height 96 and status
	 * bar 72 give y = 600 + 48 - 72 = 576.
	 */
	private JSONObject viewPoint(View view) {
		JSONObject json = new JSONObject();
		int[] loc = new int[2];
		view.getLocationOnScreen(loc);

		Rect frame = new Rect();
		getActivity().getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		int width = view.getWidth();
		int height = view.getHeight();
		try {
			// x is half the view's width counted from 0, not from the view's left edge; a view 96
			// wide gives x = 48.
			json.put("x", 0 + width / 2);
			json.put("y", loc[1] + height / 2 - statusBarHeight);
			json.put("statusBarHeight", statusBarHeight);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Preference key that init reads in initfindViewById to decide whether to open the guide.
	 */
	public static final String GUIDE = "guide";
}

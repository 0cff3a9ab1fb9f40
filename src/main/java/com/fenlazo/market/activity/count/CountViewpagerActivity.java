/*
 * Shows a two-page animated spending summary for the logged-in user inside an AbSlidingPlayView.
 * onCreate inflates both pages and initView wires their widgets and click handlers. init then
 * starts NetworkAsyncTask, whose onPostExecute adds the pages to the pager and fills them with the
 * fetched Count: completion date, level images and texts, order total and amount. Opening page 1
 * for the first time runs a chain of fade and count-up animations that reveals the second page's
 * widgets one after another. Every bitmap decoded through readBitMap is kept in a map so that
 * onDestroy can recycle it.
 */
package com.fenlazo.market.activity.count;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;
import com.easyandroidanimations.library.FadeInAnimation;
import com.easyandroidanimations.library.PuffInAnimation;
import com.fenlazo.market.R;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.util.AbToastUtil;
import com.fenlazo.market.appbase.view.sliding.AbSlidingPlayView;
import com.fenlazo.market.appbase.view.sliding.AbSlidingPlayView.AbOnChangeListener;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.libraries.util.ScreenUtils;
import com.fenlazo.market.libraries.util.Tools;
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.entity.Count;
import com.fenlazo.market.presentation.model.entity.UserDto;
import com.fenlazo.market.presentation.presenter.weixin.SendToWX;
import com.fenlazo.market.presentation.view.risenumber.RiseNumberTextView;
import com.fenlazo.market.presentation.view.risenumber.RiseNumberTextView.EndListener;
import com.fenlazo.market.presentation.view.widgets.LargeTouchableAreasImageButton;
import com.fenlazo.market.presentation.view.widgets.pop.OperationPopupWindow;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 消费统计界面
 */

public class CountViewpagerActivity extends Activity {

	// 标题+提示
	private TextView tv_01, tv_02;
	// 具体统计日期
	private LinearLayout ll_count_date;
	// 具体统计日期
	private RiseNumberTextView tv_count_date;
	// 成包
	private ImageView iv_chengbao;

	// 微信分享
	private LargeTouchableAreasImageButton count_fenxiang;
	// 水果等级布局
	private LinearLayout ll_level;
	// 水果等级图片
	private ImageView iv_top, iv_shuiguo, iv_shuiguo_icon;
	private RelativeLayout rl_shuiguo;
	// 水果等级说明
	private TextView tv_level, tv_content;
	private Button btn_enter;

	// 钱数
	private LinearLayout ll_rise_money, ll_top;
	private RiseNumberTextView tv_rise_money;

	// 组数
	private LinearLayout ll_rise_number;
	private RiseNumberTextView tv_rise_number;
	// 微信分享
	public OperationPopupWindow popWindow;
	public View popView;
	/**
	 * The dialog passes an item's index as which, so index 0 shares to friends and index 1 to the
	 * moments feed; keep this order in step with the share call.
	 */
	public String[] items = { "分享微信好友", "分享微信朋友圈" };
	// 滑动效果
	private AbSlidingPlayView mPager;
	/**
	 * Stays null unless a logged-in user record is found in init; the share dialog then does
	 * nothing for either item.
	 */
	private UserDto userDto;
	private UserDb userDb;
	// 统计异步请求
	private NetworkAsyncTask countAsyncTask;
	private View view1, view2;
	// 动画持续时间
	private long duration = 2000;
	/**
	 * Maps each resource id decoded by readBitMap to its bitmap so onDestroy can recycle them all;
	 * decoding the same id again overwrites the earlier entry.
	 */
	private Map<Integer, Bitmap> map = new HashMap<Integer, Bitmap>();
	// 类型
	private int type;
	/**
	 * These defaults are replaced with the real screen size in initView before any sizing in
	 * onPostExecute uses them.
	 */
	private int IMAGE_MAX_WIDTH = 480;
	private int IMAGE_MAX_HEIGHT = 960;
	// 第二页动画是否已播放
	private boolean boo = false;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this and the fullscreen flag
		// come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.count_layout);
		mPager = (AbSlidingPlayView) this.findViewById(R.id.whatsnew_viewpager);
		mPager.setNavHorizontalGravity(Gravity.CENTER);
		// 利用LayoutInflater加载布局
		LayoutInflater mLi = LayoutInflater.from(this);
		// Both pages are inflated without a parent and are added to the pager only after data
		// arrives successfully; until then the pager stays empty.
		view1 = mLi.inflate(R.layout.count_layout_01, null);
		view2 = mLi.inflate(R.layout.count_layout_02, null);
		// initView must run before init, because the task started in init fills the widgets that
		// initView looks up.
		initView(view1, view2);
		init();
	}

	protected Activity getActivity() {
		return this;
	}

	/**
	 * 描述：初始化控件
	 */
	public void initView(View view1, View view2) {
		// The screen size is stored here and halved in onPostExecute to size the level images.
		IMAGE_MAX_WIDTH = ScreenUtils.getScreenWidth(getActivity());
		IMAGE_MAX_HEIGHT = ScreenUtils.getScreenHeight(getActivity());
		tv_01 = (TextView) view1.findViewById(R.id.tv_01);
		tv_02 = (TextView) view1.findViewById(R.id.tv_02);
		tv_count_date = (RiseNumberTextView) view1
				.findViewById(R.id.tv_count_date);
		ll_count_date = (LinearLayout) view1.findViewById(R.id.ll_count_date);
		// Hidden until the fade-in started in onPostExecute reveals it.
		ll_count_date.setVisibility(View.GONE);

		iv_chengbao = (ImageView) view1.findViewById(R.id.iv_chengbao);
		// Decoded through readBitMap so this bitmap is also tracked and recycled in onDestroy.
		iv_chengbao.setImageBitmap(readBitMap(getActivity(),
				R.drawable.chengbao));
		iv_chengbao.setVisibility(View.GONE);
		TextView tv_skip = (TextView) view1.findViewById(R.id.tv_skip);

		// A stored START_ID of 1 hides the skip link; skip, enter and back each store 2 before
		// leaving.
		if (PreferencesUtils
				.loadPrefInt(CountViewpagerActivity.this, "START_ID", 0) == 1) {
			tv_skip.setVisibility(View.GONE);
		}

		tv_skip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PreferencesUtils.savePrefInt(getApplicationContext(),
						"START_ID", 2);
				// With type 1 the main tab screen is opened before this activity closes; any other
				// type just closes it.
				if (type == 1) {
					ActivityUtil.startTabMainActivity(getActivity());
					getActivity().finish();
				} else {
					getActivity().finish();
				}
			}
		});

		// 微信分享
		count_fenxiang = (LargeTouchableAreasImageButton) view2
				.findViewById(R.id.count_fenxiang);

		ll_rise_money = (LinearLayout) view2.findViewById(R.id.ll_rise_money);
		ll_level = (LinearLayout) view2.findViewById(R.id.ll_level);
		ll_top = (LinearLayout) view2.findViewById(R.id.ll_top);

		// These page-2 blocks start hidden and are revealed one by one by the animation chain
		// registered in onChange.
		ll_rise_money.setVisibility(View.GONE);
		ll_level.setVisibility(View.GONE);
		ll_top.setVisibility(View.GONE);

		ll_rise_number = (LinearLayout) view2.findViewById(R.id.ll_rise_number);
		ll_rise_number.setVisibility(View.GONE);

		tv_rise_number = (RiseNumberTextView) view2
				.findViewById(R.id.tv_rise_number);

		tv_rise_money = (RiseNumberTextView) view2
				.findViewById(R.id.tv_rise_money);

		iv_top = (ImageView) view2.findViewById(R.id.iv_top);
		iv_shuiguo = (ImageView) view2.findViewById(R.id.iv_shuiguo);
		rl_shuiguo = (RelativeLayout) view2.findViewById(R.id.rl_shuiguo);
		tv_level = (TextView) view2.findViewById(R.id.tv_level);
		tv_content = (TextView) view2.findViewById(R.id.tv_content);
		tv_content.setVisibility(View.GONE);
		iv_shuiguo_icon = (ImageView) view2.findViewById(R.id.iv_shuiguo_icon);
		iv_shuiguo_icon.setVisibility(View.GONE);
		btn_enter = (Button) view2.findViewById(R.id.btn_enter);
		btn_enter.setVisibility(View.GONE);
		// Behaves the same as the skip link; it only appears after the last step of the page-2
		// chain.
		btn_enter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PreferencesUtils.savePrefInt(getApplicationContext(),
						"START_ID", 2);
				if (type == 1) {
					ActivityUtil.startTabMainActivity(getActivity());
					getActivity().finish();
				} else {
					getActivity().finish();
				}
			}
		});

		// Offers the two share targets in a list dialog and shares a web page whose text includes
		// the level name shown in tv_level.
		count_fenxiang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setTitle("微信分享");
				builder.setItems(items, new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (userDto != null) {
									// The shared link carries the logged-in user's id as a query
									// parameter.
									String url = "http://mobile.shop.example/version/v1/do.php?act=updateuser&fun=userload&userid="+userDto.getUserid()+"&utype=1";
									if (which == 0) {
										SendToWX.sendWebPage("许多鲜果,许诺新鲜", 0,"我在许鲜王国属于" +tv_level.getText().toString(), R.drawable.fenlazo_logo, url);
									} else if (which == 1) {
										SendToWX.sendWebPage("许多鲜果,许诺新鲜", 1,"我在许鲜王国属于" + tv_level.getText().toString(),R.drawable.fenlazo_logo, url);
									}
								}
							}
						});
				builder.create().show();
			}
		});

		// Page 1 is the second page. On its first display, the order block fades in and then
		// counts up. That count's end fades in the money block and starts the money count. The
		// money count's end starts the listener registered below.
		mPager.setOnPageChangeListener(new AbOnChangeListener() {

			@Override
			public void onChange(int position) {
				if (position == 1) {
					if (!boo) {
						final FadeInAnimation fade_ll_rise_number = new FadeInAnimation(
								ll_rise_number);
						// The animation is started before its listener is set; the listener is
						// attached on the next statement.
						fade_ll_rise_number.setDuration(duration).animate();
						fade_ll_rise_number
								.setListener(new AnimationListener() {
									@Override
									public void onAnimationEnd(
											Animation animation) {
										tv_rise_number.start();
										tv_rise_number
												.setOnEnd(new EndListener() {
													@Override
													public void onEndFinish() {
														FadeInAnimation fade_ll_rise_money = new FadeInAnimation(
																ll_rise_money);
														fade_ll_rise_money
																.setDuration(
																		duration)
																.animate();
														tv_rise_money.start();
													}
												});
									}
								});

						// Runs after the money count-up ends: fade in the level block, then the
						// top image, then puff in the fruit icon, then fade in the description,
						// and finally fade in the enter button.
						tv_rise_money.setOnEnd(new EndListener() {
							@Override
							public void onEndFinish() {
								final FadeInAnimation fadeIn_ll_level = new FadeInAnimation(
										ll_level);
								fadeIn_ll_level.setDuration(duration);
								fadeIn_ll_level.animate();
								fadeIn_ll_level.setListener(new AnimationListener() {
											@Override
											public void onAnimationEnd(Animation animation) {
												final FadeInAnimation fadeIn_ll_top = new FadeInAnimation(ll_top);
												fadeIn_ll_top.setDuration(duration);
												fadeIn_ll_top.animate();
												fadeIn_ll_top.setListener(new AnimationListener() {
																@Override
																public void onAnimationEnd(Animation animation) {
																	final PuffInAnimation puffIn_ll_top = new PuffInAnimation(iv_shuiguo_icon);
																	puffIn_ll_top.setDuration(1000);
																	puffIn_ll_top.animate();
																	puffIn_ll_top.setListener(new AnimationListener() {
																					@Override
																					public void onAnimationEnd(Animation animation) {
																						final FadeInAnimation fadeIn_tv_content = new FadeInAnimation(tv_content);
																						fadeIn_tv_content.setDuration(duration);
																						fadeIn_tv_content.animate();
																						fadeIn_tv_content.setListener(new AnimationListener() {
																										@Override
																										public void onAnimationEnd(Animation animation) {
																											final FadeInAnimation fadeIn_btn_enter = new FadeInAnimation(btn_enter);
																											fadeIn_btn_enter.setDuration(duration).animate();
																										}
																									});
																					}
																				});
																}
															});
											}
										});
							}
						});
						// Set as soon as the listeners are registered, not when the animations
						// finish, so a quick swipe back and forth cannot register them twice.
						boo = true;
					}
				}
			}
		});
	}

	/**
	 * 描述：初始化加载数据
	 */
	public void init() {
		// The caller must supply a type extra; it decides where the exit actions lead.
		type = getIntent().getExtras().getInt("type");
		userDb = new UserDb(getActivity());
		// The request is made only when a user is logged in and a stored record exists; otherwise
		// no pages are added and nothing is shown.
		if (userDb.isLogin()) {
			userDto = userDb.queryData();
			if (userDto != null) {
				countAsyncTask = new NetworkAsyncTask(getActivity(), "正在加载...");
				countAsyncTask.execute(userDto.getUserid());
			}
		}
	}

	/**
	 * 描述：读取图片
	 */
	public Bitmap readBitMap(Context context, int resId) {
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. For example, a 480×960 image
		// takes 921,600 bytes instead of 1,843,200.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		// Recorded so onDestroy can recycle it; callers should load images through this method for
		// that reason.
		map.put(resId, bitmap);
		return bitmap;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countAsyncTask != null) {
			// Cancelling stops a late onPostExecute from filling views of a destroyed activity.
			countAsyncTask.cancel(true);
		}
		Iterator<Integer> it = map.keySet().iterator();
		while (it.hasNext()) {
			Integer key = it.next();
			Bitmap value = map.get(key);
			// Only bitmaps not yet recycled are recycled, so an already recycled entry is skipped.
			if (!value.isRecycled()) {
				value.recycle();
				System.gc();
			}
		}
		map.clear();
		// Detaching the recycled bitmaps keeps the image views from holding or drawing them.
		iv_chengbao.setImageBitmap(null);
		iv_top.setImageBitmap(null);
		iv_shuiguo.setImageBitmap(null);
		iv_shuiguo_icon.setImageBitmap(null);
		mPager.removeView(view1);
		mPager.removeView(view2);
		// Setting these to null makes a task result that arrives afterwards skip adding the pages.
		view1 = null;
		view2 = null;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back behaves like the skip link: it marks START_ID as 2 and then leaves by the same type
		// rule.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PreferencesUtils.savePrefInt(getApplicationContext(), "START_ID", 2);
			if (type == 1) {
				ActivityUtil.startTabMainActivity(getActivity());
				getActivity().finish();
			} else {
				getActivity().finish();
			}
		}
		// Returning false leaves the event unconsumed for any other key as well as back.
		return false;
	}

	/**
	 * Fetches the user's ranking Count in the background, showing a loading text through
	 * AnimAsyncTask; it takes the user id as its single parameter.
	 */
	private class NetworkAsyncTask extends AnimAsyncTask<Object, Void, Object> {

		public NetworkAsyncTask(Activity activity, String loadingText) {
			super(activity, loadingText);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// init passes the user id from UserDto as the only parameter, so it is cast back to
			// String here.
			String userid = (String) params[0];
			ResultData<Count> data = null;
			// A JSONException or HttpRequestException is printed and data stays null, which leads
			// to the load-failure toast in onPostExecute.
			try {
				data = IssNetLib.getInstance(getActivity()).postUserRanking(
						userid);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (HttpRequestException e) {
				e.printStackTrace();
			}
			return data;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A null result means the request failed; a result without data means the user has no
			// spending record; each gets its own toast.
			if (result != null) {
				ResultData<Count> resultData = (ResultData<Count>) result;
				if (resultData != null && resultData.getData() != null) {
					Count count = resultData.getData();
					// view1 is null after onDestroy, so a result that arrives late does not attach
					// pages to a torn-down pager.
					if (view1 != null && mPager != null) {
						mPager.addView(view1);
						mPager.addView(view2);
						// 成包
						String completion_time = count.getCompletion_time();
						// With a completion time, it is parsed as yyyy-MM-dd and shown
						// reformatted, then the date row and the chengbao image fade in one after
						// the other. If parsing fails, both stay hidden.
						if (!Tools.isNull(completion_time)) {
							SimpleDateFormat df = new SimpleDateFormat(
									"yyyy-MM-dd");
							Date date;
							try {
								date = df.parse(completion_time);
								tv_count_date.setText(df.format(date));
								final FadeInAnimation fade_tv_count_date = new FadeInAnimation(
										ll_count_date);
								fade_tv_count_date.setDuration(duration)
										.animate();
								fade_tv_count_date
										.setListener(new AnimationListener() {
											@Override
											public void onAnimationEnd(
													Animation animation) {
												final FadeInAnimation fade_iv_chengbao = new FadeInAnimation(
														iv_chengbao);
												fade_iv_chengbao.setDuration(
														duration).animate();
											}
										});
							} catch (ParseException e) {
							}
						} else {
							// Without a completion time, the title and hint are hidden and a
							// welcome text takes the place of the date before the same two
							// fade-ins.
							tv_01.setVisibility(View.GONE);
							tv_02.setVisibility(View.GONE);
							tv_count_date.setText("亲爱的许鲜果儿,欢迎加入我们\n我们的水果王国");
							final FadeInAnimation fade_tv_count_date = new FadeInAnimation(
									ll_count_date);
							fade_tv_count_date.setDuration(duration).animate();
							fade_tv_count_date
									.setListener(new AnimationListener() {

										@Override
										public void onAnimationEnd(
												Animation animation) {
											final FadeInAnimation fade_iv_chengbao = new FadeInAnimation(
													iv_chengbao);
											fade_iv_chengbao.setDuration(
													duration).animate();
										}
									});
						}
						// 等级.
						String level2 = count.getLevel2();
						String content = count.getContent();
						tv_level.setText(level2);
						tv_content.setText(content);
						int level = count.getLevel();
						// Half the screen width and height set the size of every level's images.
						// For example, a 960-pixel-high screen gives heigth = 480.
						int width = IMAGE_MAX_WIDTH / 2;
						int heigth = IMAGE_MAX_HEIGHT / 2;

						// 图片宽高比
						double ratio = 0.31901840490797545;
						Tools.adaptWh(iv_top, (int) (heigth * ratio), heigth);
						// The level picks the top banner, the fruit image, its icon and the fruit
						// area's shape; a level outside 1 to 5 leaves all three images empty and
						// the area unsized.
						if (level == 1) {
							// Levels 1 and 5 use a square fruit area, width by width.
							Tools.adaptWh(rl_shuiguo, width, width);
							iv_top.setImageBitmap(readBitMap(getActivity(),
									R.drawable.paihang_01));
							iv_shuiguo.setImageBitmap(readBitMap(getActivity(),
									R.drawable.ningmeng));
							iv_shuiguo_icon
									.setImageBitmap(readBitMap(getActivity(),
											R.drawable.ningmeng_icon));
						} else if (level == 2) {

							// With heigth = 480, the fruit area's height becomes (int)(480 ×
							// 0.7997…) = 383.
							double heigth_ratio = 0.7997275204359673;
							Tools.adaptWh(rl_shuiguo, width,
									(int) (heigth * heigth_ratio));
							iv_top.setImageBitmap(readBitMap(getActivity(),
									R.drawable.paihang_02));
							iv_shuiguo.setImageBitmap(readBitMap(getActivity(),
									R.drawable.caomei));
							iv_shuiguo_icon
									.setImageBitmap(readBitMap(getActivity(),
											R.drawable.caomei_icon));
						} else if (level == 3) {

							double heigth_ratio1 = 0.8006279434850864;
							Tools.adaptWh(rl_shuiguo, width,
									(int) (heigth * heigth_ratio1));
							iv_top.setImageBitmap(readBitMap(getActivity(),
									R.drawable.paihang_03));
							iv_shuiguo.setImageBitmap(readBitMap(getActivity(),
									R.drawable.pingguo));
							iv_shuiguo_icon
									.setImageBitmap(readBitMap(getActivity(),
											R.drawable.pingguo_icon));
						} else if (level == 4) {

							// The ratio is 400 / 500 = 0.8, so with heigth = 480 the fruit area's
							// height is 384.
							double fenlazo_chengzi_w = 400;
							double fenlazo_chengzi_h = 500;
							double heigth_ratio2 = fenlazo_chengzi_w
									/ fenlazo_chengzi_h;
							Tools.adaptWh(rl_shuiguo, width,
									(int) (heigth * heigth_ratio2));
							iv_top.setImageBitmap(readBitMap(getActivity(),
									R.drawable.paihang_04));
							iv_shuiguo.setImageBitmap(readBitMap(getActivity(),
									R.drawable.chengzi));
							iv_shuiguo_icon
									.setImageBitmap(readBitMap(getActivity(),
											R.drawable.chengzi_icon));
						} else if (level == 5) {
							Tools.adaptWh(rl_shuiguo, width, width);
							iv_top.setImageBitmap(readBitMap(getActivity(),
									R.drawable.paihang_05));
							iv_shuiguo.setImageBitmap(readBitMap(getActivity(),
									R.drawable.xiangjiao));
							iv_shuiguo_icon
									.setImageBitmap(readBitMap(getActivity(),
											R.drawable.xiangjiao_icon));
						}

						// Sets the target of the order-count animation; it starts counting only
						// when page 1 is shown for the first time.
						int tol = count.getTol();
						tv_rise_number.withNumber(tol);
						tv_rise_number.setDuration(duration);

						String amount = count.getAmount();
						// An empty amount leaves the money view's target unset; otherwise the
						// string is parsed as a float and set as its count-up target.
						if (!Tools.isNull(amount)) {
							float money = Float.parseFloat(amount);
							tv_rise_money.withNumber(money);
							tv_rise_money.setDuration(duration);
						}
					}
				} else {
					AbToastUtil.showToast(getActivity(), "没有消费过!");
				}
			} else {
				AbToastUtil.showToast(getActivity(), "加载失败!");
			}

		}
	}
}

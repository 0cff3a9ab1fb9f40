/*
 * Shows the user's VIP profile: avatar, VIP badge, nickname, experience, expiry date, a daily
 * sign-in button and an intro web page. registerMessageListener posts the stored user id to the
 * VIP info endpoint and fills the views from the reply. It runs on creation, on retry after a
 * failure, on a "refresh_vip" string posted under "refresh_vip_key", and when the sign-in reward
 * animation ends. The reply's getexp list wires the sign-in button to onMessage, which sends a GET
 * to that entry's URL, and loads an intro URL into the WebView. A successful sign-in marks the
 * button as signed and floats the reward text away before the page reloads.
 */
package com.fenlazo.market.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvazo.customerview.rxbus.RxBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.DialogUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.entity.FenlaZoVIP;
import com.fenlazo.market.presentation.entity.FenlaZoVIP.DataEntity.GetexpEntity;
import com.fenlazo.market.presentation.navigation.RequestUtils;
import com.fenlazo.market.presentation.view.widgets.CircleImageView;

import java.util.List;

import rx.Observable;
import rx.Observer;

/**
 * 我的VIP
 *
 */
public class MyVIPActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Hidden in initViews and on a failed load; shown only when a reply carries a user.
	 */
	private RelativeLayout vipPage;// 整个vip页面
	private CircleImageView headPortrait;// 用户头像
	private ImageView vipBadge;// VIP身份徽标
	private TextView usernameView;// 用户昵称控件
	private TextView experienceView;// 经验值控件
	private LinearLayout endtimeLayout;// 到期时间
	private TextView endtimeView;// 到期时间控件
	private ImageView signButton;// 签到
	private TextView addSignExperienceView;// 签到后增加经验值提示
	private WebView introWebView;// vip介绍
	// 监听Vip页刷新动作
	private Observable<String> vipSubscription;

	/**
	 * 播放浮动消失动画
	 * 
	 * @param view
	 */
	private void bindTitleBarViews(final View view) {
		// Made visible first so the animation shows and so the end handler's visibility check
		// passes.
		view.setVisibility(View.VISIBLE);
		// 动画集合
		AnimationSet set = new AnimationSet(true);
		// 渐变动画
		AlphaAnimation alpMaAnimation = new AlphaAnimation(1.0f, 0.0f);
		// The set's own setDuration(2000) below also applies to both children, so the translate
		// runs for 2 s as well.
		alpMaAnimation.setDuration(2000);
		// 平移动画
		TranslateAnimation translateAnimation = new TranslateAnimation(0.0f,
				0.0f, 0.0f, -200.0f);
		// The two run together: the text fades from opaque to transparent while moving up 200
		// pixels.
		set.addAnimation(alpMaAnimation);
		set.addAnimation(translateAnimation);
		set.setDuration(2000);
		view.setAnimation(set);
		// 动画监听器，动画播放完毕后隐藏控件并重新加载vip信息
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Only a view that is still visible gets hidden and triggers the VIP reload, which
				// also rebuilds the sign-in listener with fresh user data.
				if (view.getVisibility() == View.VISIBLE) {
					view.setVisibility(View.GONE);
					view.clearAnimation();
					registerMessageListener();
				}
			}
		});

	}

	/**
	 * 签到加载当天对应获得的经验值
	 * 
	 * @param getexpUrl
	 *            签到链接
	 */
	private void onMessage(String getexpUrl) {
		// Sends a GET to the URL taken from the getexp entry; the loading dialog shows on start
		// and is dismissed on end or on failure.
		AbHttpUtil.getInstance(this).getAndParsedBean(getexpUrl,
				StatusAndPageEntity.class, new IHttpResponseCallBack() {

					@Override
					public void SucceedParseBean(Object result) {
						handleStatus((StatusAndPageEntity) result);
					}

					@Override
					public void StartToParse() {
						showLoading2(null);
					}

					@Override
					public void FailedParseBean(String m) {
						dismissLoading();
						ToastUtil.show(MyAppLication.getInstance(),
								"网络不给力,请稍后再试");
					}

					@Override
					public void EndToParse() {
						dismissLoading();
					}

					protected void handleStatus(StatusAndPageEntity result) {
						if (result != null) {
							// Only when StatusChecker accepts the status does the page play the
							// reward animation, switch the button to the signed image and toast
							// the server message.
							if (StatusChecker.checkStatus(getCurrentActivity(), true,
									false, result.getStatus())) {
								// 获取经验值动画
								bindTitleBarViews(addSignExperienceView);
								// 设置已签信息
								signButton
										.setImageResource(R.drawable.ic_vip_assigned);
								if (result.getStatus() != null) {
									ToastUtil.show(
											MyAppLication.getInstance(),
											result.getStatus()
													.getMessage());
								}
							}
						}
					}
				});
	}

	/**
	 * vip动态加载
	 */
	private void registerMessageListener() {
		// Falls back to "0" when no user id is stored.
		String userId = PreferenceUtil.getString(MyAppLication.getInstance(), "USER_ID",
				"0");
		AbRequestParams params = RequestParamsBuilder.getInstance(
				MyAppLication.getInstance()).buildVipParams(userId);
		AbHttpUtil.getInstance(this).postAndParsedBean(ApiUrls.VIP_INFO_URL,
				params, FenlaZoVIP.class, new IHttpResponseCallBack() {

					@Override
					public void SucceedParseBean(Object result) {
						handleVip((FenlaZoVIP) result);
					}

					@Override
					public void StartToParse() {
						showDefaultLoading();
					}

					@Override
					public void FailedParseBean(String m) {
						// The VIP page is hidden along with the other states, so only the network
						// error and its retry button remain; retry reruns this load.
						hideAllStates();
						vipPage.setVisibility(View.GONE);
						showNetworkError();
						getRetryButton().setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										registerMessageListener();
									}
								});
					}

					@Override
					public void EndToParse() {

					}

					protected void handleVip(FenlaZoVIP result) {
						// 隐藏所有界面
						hideAllStates();
						// Code 1 shows the server message as the empty state. Data with a user
						// fills the page. A null result or a missing user leaves every state
						// hidden.
						if (result != null) {
							if (result.getStatus() != null
									&& result.getStatus().getCode() == 1) {
								showNoData(result.getStatus().getMessage());
							} else if (result.getData() != null) {
								final UserEntity user = result.getData()
										.getUser();
								if (user != null) {
									vipPage.setVisibility(View.VISIBLE);
									// 设置头像
									Glide.with(MyAppLication.getInstance())
											.load(user.getHead_ico())
											.asBitmap()
											.placeholder(R.drawable.default_head_icon)
											.error(R.drawable.default_head_icon)
											.diskCacheStrategy(DiskCacheStrategy.ALL)
											.into(new SimpleTarget<Bitmap>() {
												// Only a bitmap that loads successfully reaches
												// headPortrait, and it arrives through this target.
												@Override
												public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
													headPortrait.setImageBitmap(resource);
												}
											});
									// 判断是否为VIP身份
									if (user.getGroup_id() > 4) {// 已经是VIP身份
										endtimeLayout.setVisibility(View.VISIBLE);
										vipBadge.setImageResource(R.drawable.yes_vip_icon);
										setRightText("");
									} else {// 非VIP身份
										endtimeLayout.setVisibility(View.GONE);
										vipBadge.setImageResource(R.drawable.non_vip_icon);
										setRightText("");
									}
									// 显示用户昵称
									usernameView.setText(user.getUsername());
									// 显示用户经验值
									experienceView.setText("" + user.getExp());
									// 显示vip到期时间
									if (!TextUtils.isEmpty(user.getVip_endtime())) {
										endtimeLayout
												.setVisibility(View.VISIBLE);
										endtimeView.setText(user
												.getVip_endtime());
									} else {
										endtimeLayout.setVisibility(View.GONE);
									}
									// 始化vip介绍
									List<GetexpEntity> getexps = result
											.getData().getGetexp();
									// 如果vip介绍不为空
									if (null != getexps && !getexps.isEmpty()) {
										// Every entry is checked. is_click 1 sets the sign-in
										// listener and is_click 2 loads the intro URL, so a later
										// entry with the same value replaces the earlier one.
										// Other values are ignored.
										for (int i = 0, size = getexps.size(); i < size; i++) {
											final GetexpEntity getexp = getexps
													.get(i);
											if (getexp.getIs_click() == 1) {// 此时需要签到
												// 点击签到执单对应动作
												signButton
														.setOnClickListener(new View.OnClickListener() {
															@Override
															public void onClick(
																	View v) {
																// Uses the user captured when the listener was set,
																// so the level stays as loaded until a reload sets a
																// new listener.
																if (user.getLevel() == 1) {
																	DialogUtil
																			.showDialog(getCurrentActivity(),
																					"",
																					"",
																					true,
																					null);
																	addSignExperienceView
																			.setVisibility(View.GONE);
																} else {
																	onMessage(getexp
																			.getUrl());
																}
															}
														});
											} else if (getexp.getIs_click() == 2) {// 底部显示比等级介绍文本
												// JavaScript is enabled before the intro URL loads.
												if (introWebView != null
														&& introWebView
																.getSettings() != null) {
													introWebView
															.getSettings()
															.setJavaScriptEnabled(
																	true);// 使能js
												}

												introWebView.loadUrl(getexp
														.getUrl());
											}
										}
									}
									// Set after the loop whatever the getexp entries are, so the
									// image follows level even when no entry wires the button.
									if (user.getLevel() == 1) {// 当level为1的时候为已签位 ， 0：为未签
										signButton
												.setImageResource(R.drawable.ic_vip_assigned);
									} else {
										signButton
												.setImageResource(R.drawable.ic_vip_not_assigned);
									}
								}
							}
						}
					}
				});

	}

	@Override
	protected void initParams() {
		setDefaultStatusBar();
		setCenterTitle("");
		// 查看vip等级
		getRightClickLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestUtils.openVipLevel(MyVIPActivity.this);
			}
		});
	}

	@Override
	protected void initViews() {
		vipPage = (RelativeLayout) findViewById(R.id.rl_my_vip_page);
		headPortrait = (CircleImageView) findViewById(R.id.civ_my_vip_head_portrait);
		vipBadge = (ImageView) findViewById(R.id.iv_my_vip_whether_vip);
		usernameView = (TextView) findViewById(R.id.tv_my_vip_username);
		experienceView = (TextView) findViewById(R.id.tv_my_vip_experience_value);
		endtimeLayout = (LinearLayout) findViewById(R.id.ll_my_vip_endtime);
		endtimeView = (TextView) findViewById(R.id.tv_my_vip_endtime);
		signButton = (ImageView) findViewById(R.id.iv_my_vip_sign);
		addSignExperienceView = (TextView) findViewById(R.id.tv_my_vip_add_sign_experience);
		introWebView = (WebView) findViewById(R.id.wv_my_ivp_introduce);
		//默认隐藏控制VIP页面
		vipPage.setVisibility(View.GONE);
		// Border width and outline are set once here, before any avatar loads.
		headPortrait.setBorderWidth(8);
		headPortrait.setNeedshowline(true);

	}

	@Override
	protected void initListeners() {
		// 为了让 Web内容显示在当前的WebView中，而不是默认打开系统浏览器中显示
		introWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});
		//注册一触发器来接收刷新Vip页面事件
		vipSubscription=RxBus.getInstance().register("refresh_vip_key",String.class);
		vipSubscription.subscribe(new Observer<String>(){
			@Override
			public void onCompleted() {

			}

			@Override
			public void onNext(String s) {
				// Only the exact string "refresh_vip" reloads the page; any other value posted
				// under this key is ignored.
				if ("refresh_vip".equals(s)) {
					registerMessageListener();

				}
			}
			@Override
			public void onError(Throwable e) {

			}
		});
	}

	@Override
	protected void initData() {
		registerMessageListener();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_vip);
		// initViews must run before initListeners and initData, since both use views it looks up,
		// such as introWebView.
		initParams();
		initViews();
		initListeners();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is hidden, then destroyed after super.onDestroy.
		if (introWebView != null) {
			introWebView.setVisibility(View.GONE);
			introWebView.destroy();
		}
		// Unregisters only if a subscription was created, using the same key as registration.
		if(vipSubscription!=null){
			RxBus.getInstance().unregister("refresh_vip_key",vipSubscription);
		}
	}

	@Override
	public void onClick(View v) {

	}
}

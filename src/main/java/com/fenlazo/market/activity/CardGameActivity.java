/*
 * Runs a card-flip round described by a GameEntity taken from the launching intent. After a
 * three-second countdown the CardGameView is shown, and each distinct picked card is recorded
 * until a bomb or the flip allowance ends the round. The picks are then posted to the server, and
 * the returned prize fills the game-over layout. Sharing opens a web page built from the prize's
 * share URL, and a "share_success" message on the EventBus "share_key" channel posts a share
 * request whose response refreshes the result view. remainingFlips, flippedItems and countdown are
 * shared round state, which restartGame resets.
 */
package com.fenlazo.market.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvazo.customerview.autolayout.AutoRelativeLayout;
import com.jalvazo.customerview.bus.EventBus;
import com.bumptech.glide.Glide;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.entity.GamePriseEntity;
import com.fenlazo.market.presentation.entity.GameResultEntity;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.view.widgets.cardgameview.CardGameView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;

public class CardGameActivity extends BaseActivity implements
		CardGameView.CardGameListener {

	// 布局
	private AutoRelativeLayout ruleLayout;// 游戏规则布局

	private RelativeLayout gameOverLayout;// 开奖布局
	private RelativeLayout playAgainLayout;// 再来一次布局
	private RelativeLayout shareLayout;// 分享布局item

	// 按钮
	private Button rotateButton;
	private Button moveButton;
	private ImageView ruleButton;// 游戏规则按钮
	private ImageView ruleHideButton;// 游戏规则布局隐藏按钮
	private ImageView closeImage; // 关闭游戏

	// 卡片
	private ImageView resultImage; // 开奖信息Icon

	// text
	private TextView detailsText; // 开奖信息
	private TextView countText; // 开始开奖倒计时
	private TextView remainCountText; // 剩余翻牌次数

	// bgImage
	private ImageView backgroundImage;
	private ImageView gameBgImage;

	// 控件
	private CardGameView gameView;
	private ImageView startImage; // 开始弹窗背景图
	private LinearLayout startLayout; // 游戏开始布局

	// subscription
	private Observable<String> shareSubscription;

	/**
	 * Seconds still shown in the start countdown. initData lowers it once per second and sets it
	 * back to 3 when it reaches 1, so every round counts down from 3.
	 */
	private int countdown = 3; // 开始倒计时

	private GameResultEntity.GameEntity gameEntity;

	/**
	 * Starts at the entity's account_guess and drops by one for each new card picked; reaching 0
	 * ends the round.
	 */
	private int remainingFlips = 0; // 翻牌次数

	private String gameType;// 游戏类型

	private String shareUrl;

	/**
	 * Items picked this round. The contains check keeps repeat picks of the same item out, and the
	 * list is what submitGameResult sends.
	 */
	private ArrayList<GameResultEntity.GameEntity.GameItemEntity> flippedItems = new ArrayList<GameResultEntity.GameEntity.GameItemEntity>();

	private String shareFullUrl;

	/**
	 * Appended directly to shareUrl in shareResult. The leading & means it joins a query string
	 * that shareUrl already carries.
	 */
	private String paramsFormat = "&kill=%s&user_id=%s&store_id=%s";

	/**
	 * Hands gameEntity to the game view 50 ms later through the application handler rather than at
	 * once.
	 */
	private void registerMessageListener() {
		MyAppLication.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				gameView.setData(gameEntity);
			}
		}, 50);
	}

	/**
	 * Reads the entity from the "intent_bundle" extra under "intent_object". Without an entity the
	 * activity finishes; otherwise the game type and flip allowance are set, and the countdown
	 * background is loaded into startImage.
	 */
	private void clearUserInfo() {
		gameEntity = (GameResultEntity.GameEntity) getIntent().getBundleExtra(
				"intent_bundle").getSerializable("intent_object");

		if (gameEntity == null) {
			finish();
		} else {
			gameType = gameEntity.getType();
			remainingFlips = gameEntity.getAccount_guess();
			Glide.with(MyAppLication.getInstance())
					.load(gameEntity.getCount_down_img()).centerCrop()
					.placeholder(R.drawable.card_wel_go).into(startImage);
		}
	}

	/**
	 * 点击按钮重新开始游戏
	 */
	private void restartGame() {
		// Resets the round: the flip allowance is restored, the picked items are cleared, the view
		// is asked to apply its pending data, and initData runs the countdown again.
		remainingFlips = gameEntity.getAccount_guess(); // 刷新剩余游戏次数
		remainCountText.setText("剩余翻牌次数：" + remainingFlips);
		// 数据重置
		flippedItems.clear();
		gameView.postInvalidate();
		gameView.applyPendingData();
		remainCountText.setVisibility(View.VISIBLE);
		initData();
	}

	/**
	 * 退出游戏
	 */
	private void exitGame() {
		gameView.close();
		finish();
	}

	/**
	 * 展示全部信息
	 */
	private void showResultView() {
		// Runs when the countdown ends: it hides the countdown and start layers, shows the
		// remaining-flips label and starts the game view.
		countText.setVisibility(View.GONE);
		gameOverLayout.setVisibility(View.GONE);
		remainCountText.setVisibility(View.VISIBLE);
		startLayout.setVisibility(View.GONE);
		gameView.startGame();
	}

	/**
	 * 游戏结束
	 */
	private void finishGame() {
		// 延时开奖
		MyAppLication.getInstance();
		// The result is submitted 1.5 s after the round ends, and the cards rotate 400 ms after
		// that.
		MyAppLication.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				submitGameResult(flippedItems);
				MyAppLication.getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						gameView.startRotation();
					}
				}, 400);
			}
		}, 1500);

		// 设置剩余翻牌次数不可见
		remainCountText.setVisibility(View.GONE);

	}

	@Override
	public void onCardPicked(int cardBucket, int cardIndex) {
		if (!flippedItems.contains(gameEntity.getItem().get(cardIndex))) {
			flippedItems.add(gameEntity.getItem().get(cardIndex));
			remainingFlips--;
			remainCountText.setText("剩余翻牌次数" + remainingFlips);
			if (gameEntity.getItem().get(cardIndex).getIs_bomb() == 1) {
				// 翻到炸弹，直接结束
				gameView.setHandleEvent(false);
				finishGame();
			} else { // 没有翻到炸弹就一直翻直到翻完为止
				if (remainingFlips == 0) {
					// 结束游戏
					gameView.setHandleEvent(false);
					finishGame();
				}
			}
		}
	}

	@Override
	public void onMessage(String message) {

	}

	/**
	 * 请求提交中奖信息
	 * 
	 * @param list
	 */
	public void submitGameResult(List<GameResultEntity.GameEntity.GameItemEntity> list) {
		// Reads the city, site and user ids from preferences. Only a non-empty USER_ID sends the
		// request; otherwise nothing is posted and no result layout appears.
		String cityId = PreferenceUtil.getString(getCurrentActivity(), "city_id", "");
		int siteId = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
		String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "");
		if (!TextUtils.isEmpty(userId)) {
			// 提交中奖结果
			AbRequestParams params = RequestParamsBuilder
					.getInstance(getCurrentActivity()).buildGameResultParams(cityId, userId,
							String.valueOf(siteId), list, gameType);
			AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(
					ApiUrls.CARD_GAME_RESULT, params, GamePriseEntity.class,
					new IHttpResponseCallBack() {

						@Override
						public void StartToParse() {
							showLoading2("加载中");
						}

						@Override
						public void SucceedParseBean(Object bean) {
							// 展示开奖信息
							GamePriseEntity entity = (GamePriseEntity) bean;
							showResult(entity);
						}

						@Override
						public void FailedParseBean(String errorMsg) {
							// A failed request closes the game entirely.
							dismissLoading();
							finish();
						}

						@Override
						public void EndToParse() {
							dismissLoading();
						}

						private void showResult(GamePriseEntity entity) {
							// A null result finishes the activity. Status code 1 shows the fail
							// image and message and hides sharing; code 0 shows the success image
							// and message. Any other code only reveals the game-over and
							// play-again layouts.
							if (entity != null) {
								// 展示开奖信息
								showGameOverLayout();
								playAgainLayout.setVisibility(View.VISIBLE);
								if (entity.getStatus() != null
										&& entity.getStatus().getCode() == 1) {
									// 中奖失败
									Glide.with(MyAppLication.getInstance())
											.load(entity.getData().getFail_img())
											.error(R.drawable.card_lose)
											.into(resultImage);
									shareLayout = (RelativeLayout) findViewById(R.id.rl_share_get);
									playAgainLayout = (RelativeLayout) findViewById(R.id.rl_play_again);
									shareLayout.setVisibility(View.GONE);
									detailsText.setText(entity.getStatus()
											.getMessage());
								} else if (entity.getStatus() != null
										&& entity.getStatus().getCode() == 0) {
									// 中奖成功
									Glide.with(MyAppLication.getInstance())
											.load(entity.getData()
													.getSuccess_img())
											.error(R.drawable.card_win)
											.into(resultImage);
									// must_share 1 shows the share entry and keeps the URL for
									// shareResult, while 2 hides the share entry.
									if (entity.getData().getMust_share() == 1) {
										shareLayout.setVisibility(View.VISIBLE);
										// 解析分享地址
										shareUrl = entity.getData()
												.getShare_url();
									} else if (entity.getData()
											.getMust_share() == 2) {
										shareLayout.setVisibility(View.GONE);
									}
									detailsText.setText(entity.getData()
											.getMessage());
								}
							} else {
								// 没有数据 直接返回
								finish();
							}

						}
					});
		}
	}

	/**
	 * 初始化参数
	 */
	@Override
	protected void initParams() {
		hideTitleBar();
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initViews() {
		// The rotate and move buttons drive the game view directly, apart from the pick flow.
		gameView = (CardGameView) findViewById(R.id.gameview);
		rotateButton = (Button) findViewById(R.id.btn_rotation);
		rotateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gameView.startRotation();
			}
		});

		moveButton = (Button) findViewById(R.id.btn_move);
		moveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gameView.move(1);
			}
		});

		gameView.setCardGameListener(this);

		ruleLayout = (AutoRelativeLayout) findViewById(R.id.card_rule);
		ruleHideButton = (ImageView) findViewById(R.id.btn_rule_hide);
		ruleButton = (ImageView) findViewById(R.id.btn_rule);
		backgroundImage = (ImageView) findViewById(R.id.img_bg);

		closeImage = (ImageView) findViewById(R.id.iv_game_close);
		gameBgImage = (ImageView) findViewById(R.id.iv_game_bg);
		countText = (TextView) findViewById(R.id.tv_count);
		startLayout = (LinearLayout) findViewById(R.id.ll_red_package_start_bg);
		remainCountText = (TextView) findViewById(R.id.text_count);
		gameOverLayout = (RelativeLayout) findViewById(R.id.rl_game_over);
		detailsText = (TextView) findViewById(R.id.tv_praise_details);
		resultImage = (ImageView) findViewById(R.id.iv_winning_icon);
		startImage = (ImageView) findViewById(R.id.iv_red_package_start_bg);
		shareLayout = (RelativeLayout) findViewById(R.id.rl_share_get);
		playAgainLayout = (RelativeLayout) findViewById(R.id.rl_play_again);

		playAgainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				restartGame();
			}
		});
		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitGame();
			}
		});
		shareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareResult();
			}
		});
		ruleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ruleLayout.setVisibility(View.VISIBLE);
			}
		});
		ruleHideButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ruleLayout.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void initListeners() {
		// The subscription is kept so onDestroy can unregister it from "share_key".
		shareSubscription = EventBus.getInstance().register("share_key", String.class);
		shareSubscription.subscribe(new Observer<String>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(String error) {
				// Only the exact "share_success" text triggers the share request; any other
				// message is ignored.
				if (TextUtils.equals(error, "share_success")) {
					String userId = PreferenceUtil.getString(getCurrentActivity(),
							"USER_ID", "");
					AbRequestParams params = RequestParamsBuilder.getInstance(
							getCurrentActivity()).buildShareParams(userId);
					AbHttpUtil.getInstance(getCurrentActivity())
							.postAndParsedBean(ApiUrls.CARD_GAME_SHARE, params,
									GamePriseEntity.class,
									new IHttpResponseCallBack() {

										@Override
										public void StartToParse() {
											showLoading2("加载中");
										}

										@Override
										public void SucceedParseBean(Object bean) {
											// 展示开奖信息
											GamePriseEntity entity = (GamePriseEntity) bean;
											showResult(entity);
										}

										@Override
										public void FailedParseBean(String errorMsg) {
											// Unlike the game-result request, a failure here only
											// closes the loading dialog, and the activity stays
											// open.
											dismissLoading();
										}

										@Override
										public void EndToParse() {
											dismissLoading();
										}

										private void showResult(
												GamePriseEntity entity) {
											if (entity != null) {
												// 展示开奖信息
												showGameOverLayout();
												playAgainLayout
														.setVisibility(View.VISIBLE);
												// After sharing, code 1 shows the fail image with
												// the share entry visible again. Code 0 shows the
												// success image, hides sharing and stores the
												// returned share URL.
												if (entity.getStatus() != null
														&& entity.getStatus()
																.getCode() == 1) {

													// 中奖失败
													Glide.with(MyAppLication.getInstance())
															.load(entity
																	.getData()
																	.getFail_img())
															.error(R.drawable.card_lose)
															.into(resultImage);
													shareLayout
															.setVisibility(View.VISIBLE);
													detailsText
															.setText(entity
																	.getStatus()
																	.getMessage());
												} else if (entity.getStatus() != null
														&& entity.getStatus()
																.getCode() == 0) {
													// 中奖成功
													Glide.with(MyAppLication.getInstance())
															.load(entity.getData()
																	.getSuccess_img())
															.error(R.drawable.card_win)
															.into(resultImage);
													shareLayout
															.setVisibility(View.GONE);
													shareUrl = entity.getData()
															.getShare_url();
													detailsText.setText(""
															+ entity.getData()
																	.getMessage());
												}
											}
										}
									});

				}
			}
		});
	}

	/**
	 * Example timeline: "3" is shown at once, "2" after 1 s and "1" after 2 s. At 3 s countdown is
	 * 1, so the else branch resets it to 3 and starts the game. UI changes go through
	 * runOnUiThread, which runs them immediately when already on the main thread.
	 */
	@Override
	protected void initData() {
		// 初始化倒计时
		countText.setText(countdown + "");
		countText.setVisibility(View.VISIBLE);
		startLayout.setVisibility(View.VISIBLE);
		gameOverLayout.setVisibility(View.GONE);

		MyAppLication.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (countdown > 1) {
					countdown--;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							countText.setText(countdown + "");
						}
					});
					MyAppLication.getHandler().postDelayed(this, 1000);
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {

							// 开启游戏
							remainCountText.setText("剩余翻牌次数" + remainingFlips);
							countdown = 3;
							// 倒计时结束显示卡牌
							showResultView();
						}
					});
				}
			}
		}, 1000);// 一秒以后再执行

	}

	/**
	 * 分享结果
	 */
	public void shareResult() {
		// Example: with site_id 7 and user id 42, the page opened is shareUrl followed by
		// "&kill=1&user_id=42&store_id=7".
		int siteId = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
		String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID");
		String params = String.format(paramsFormat, "1", userId, siteId);
		shareFullUrl = shareUrl + params;
		Navigator.openWebPage(this, shareFullUrl, null, 1, "no_therpay");
	}

	/**
	 * 游戏结束显示的界面
	 */
	public void showGameOverLayout() {
		gameOverLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_game);
		initParams();
		initViews();
		clearUserInfo();
		registerMessageListener();
		initData();
		initListeners();
	}

	@Override
	protected void onDestroy() {
		// 发送关闭消息类型
		EventBus.getInstance().post("refresh_goods_adapter_or_data_key", "request_advert");
		// 注销share的监听
		if (shareSubscription != null) {
			// Removes the "share_key" subscription made in initListeners, so share messages no
			// longer reach this finished activity.
			EventBus.getInstance().unregister("share_key", shareSubscription);
		}
		super.onDestroy();
	}

}

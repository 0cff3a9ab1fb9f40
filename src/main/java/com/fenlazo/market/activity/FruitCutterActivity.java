/*
 * Runs a fruit-cutting mini-game screen built from a game configuration passed in the launching
 * intent. onCreate must run its steps in order: it reads the screen size, binds views, loads the
 * configuration and images, starts a three-second countdown on a Handler, and only then subscribes
 * to EventBus keys. When the countdown ends while MyAppLication.gameRunning is true, the Navigator
 * opens the game itself. Results come back as an item list on the "FRUITCUTGAME" key and are
 * posted to the server. The response fills the game-over panel, and a later "share_success" event
 * asks the server for a share prize.
 */
package com.fenlazo.market.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvazo.customerview.bus.EventBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.entity.GamePriseEntity;
import com.fenlazo.market.presentation.entity.GameResultEntity;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.view.widgets.fruitcutter.AnySurfaceView;

import java.util.List;

import rx.Observable;
import rx.Observer;

/**
 * 切水果
 */
public class FruitCutterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Width and height of the default display, filled in onCreate before loadGameData so the
     * background Glide target can be sized to the screen.
     */
    private int screenWidth;
    private int screenHeight;
    private RelativeLayout fruitCutterBgLayout;// 切水果背景
    private LinearLayout redPackageStartLayout;// 红包开始游戏
    private ImageView redPackageStartImage;// 前红包的时候的图片背景
    private RelativeLayout gameOverLayout;// 普通游戏结束
    private TextView countTextView;// 倒计时
    private ImageView gameCloseImage;//退出按钮
    private RelativeLayout playAgainLayout;// 再来一次layout
    private RelativeLayout shareGetLayout;// 分享并获得
    private ImageView winningIconImage;
    private TextView praiseDetailsTextView;// 中奖详情描述
    private ImageView ruleImage;// 游戏规则
    private RelativeLayout gameRuleLayout;// 游戏规则layout
    private ImageView ruleBackImage;// 返回游戏的按钮
    private ImageView gameRuleImage;// 游戏规则图片
    /**
     * Game configuration read from the intent in loadGameData; it supplies the items, speed
     * setting, images and over type, and is passed on unchanged when the game is launched.
     */
    private GameResultEntity.GameEntity gameEntity;
    /**
     * Speed setting from the configuration; loadGameData maps 1, 2 and 3 to fall intervals of 500,
     * 400 and 300, and any other value to 400.
     */
    private int interval;// 掉落的时间
    private int overType;// 结束类型
    /**
     * Holds the bundled default background until the remote background image arrives.
     */
    private Bitmap backgroundBitmap;
    /**
     * One normal-state bitmap per configuration item, indexed like gameEntity.getItem().
     */
    private Bitmap[] itemBitmaps;
    /**
     * Two click-state bitmaps per item, stored at slots 2*i and 2*i+1, so the array length is
     * twice the item count.
     */
    private Bitmap[] clickBitmaps;
    /**
     * Countdown value shown on screen; the runnable lowers it from 3 to 1, and the Handler resets
     * it to 3 so "play again" starts from 3 again.
     */
    private int countDown = 3;
    private String requestUrl;
    /**
     * Share page base address, set only from a successful server response; registerMessageListener
     * appends the query parameters to it.
     */
    private String shareUrl;

    /**
     * 从外部图片地址的url解析成bitmap
     */
    private void loadItemBitmaps(final Context context) {
        // Fills both arrays with bundled bitmaps first, so every bomb or fruit item has an image
        // at once; the Glide loads that follow replace them as each finishes, and a failed load
        // leaves the default in place.
        decodeItemBitmaps();
        for (int i = 0; i < gameEntity.getItem().size(); i++) {
            // The index is copied into a final local so the Glide callbacks created for this item
            // can write to the matching array slot.
            final int position = i;
            GameResultEntity.GameEntity.GameItemEntity item = gameEntity.getItem().get(i);
            loadItemBitmap(context, position, item);
        }
    }

    /**
     * 加载图片
     */
    private void loadItemBitmap(Context context, final int position, GameResultEntity.GameEntity.GameItemEntity item) {
        // item normal img
        Glide.with(MyAppLication.getInstance())
                .load(item.getImg()).asBitmap().dontAnimate()
                .into(new SimpleTarget<Bitmap>(item.getWidth(), item.getHeight()) {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                GlideAnimation<? super Bitmap> glideAnimation) {

                        // Runs when Glide delivers the bitmap, scaled to the item's configured
                        // width and height. It replaces the default in slot position; the arrays
                        // must already be allocated by loadGameData.
                        itemBitmaps[position] = resource;
                    }
                });

        // item click 1
        Glide.with(MyAppLication.getInstance())
                .load(item.getClick_img()).asBitmap().dontAnimate()
                .into(new SimpleTarget<Bitmap>(item.getWidth(), item.getHeight()) {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                GlideAnimation<? super Bitmap> glideAnimation) {

                        // First click frame for this item goes in the even slot; for item 2 that
                        // is clickBitmaps[4].
                        clickBitmaps[position * 2] = resource;
                    }
                });

        // item click 2
        Glide.with(MyAppLication.getInstance())
                .load(item.getClick_img2()).asBitmap().dontAnimate()
                .into(new SimpleTarget<Bitmap>(item.getWidth(), item.getHeight()) {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                GlideAnimation<? super Bitmap> glideAnimation) {

                        // Second click frame goes in the odd slot next to it; for item 2 that is
                        // clickBitmaps[5].
                        clickBitmaps[position * 2 + 1] = resource;
                    }
                });

    }

    /**
     * 解析默认图片
     */
    private void decodeItemBitmaps() {
        for (int i = 0; i < gameEntity.getItem().size(); i++) {
            GameResultEntity.GameEntity.GameItemEntity item = gameEntity.getItem().get(i);
            // is_bomb 1 gets the bomb images (the same selected image fills both click slots) and
            // 0 gets the fruit images; any other value gets no default, so its slots stay null
            // until Glide fills them.
            if (item.getIs_bomb() == 1) {
                itemBitmaps[i] = BitmapFactory.decodeResource(getCurrentActivity().getResources(), R.drawable.bomb_normal);
                clickBitmaps[i * 2] = BitmapFactory.decodeResource(getCurrentActivity().getResources(), R.drawable.bomb_select);
                clickBitmaps[i * 2 + 1] = BitmapFactory.decodeResource(getCurrentActivity().getResources(), R.drawable.bomb_select);
            } else if (item.getIs_bomb() == 0) {
                itemBitmaps[i] = BitmapFactory.decodeResource(getCurrentActivity().getResources(), R.drawable.huolongguo);
                clickBitmaps[i * 2] = BitmapFactory.decodeResource(getCurrentActivity().getResources(), R.drawable.huolongguo1);
                clickBitmaps[i * 2 + 1] = BitmapFactory.decodeResource(getCurrentActivity().getResources(), R.drawable.huolongguo2);
            }
        }
    }

    public void onMessage(String imageUrl) {
        // The bundled background is decoded at once, so backgroundBitmap is never null while the
        // remote image named by imageUrl is still loading.
        backgroundBitmap = BitmapFactory.decodeResource(getCurrentActivity().getResources(), R.drawable.fruitcut_bg); // 默认背景图片

        Glide.with(MyAppLication.getInstance())
                .load(imageUrl).asBitmap().dontAnimate()
                .into(new SimpleTarget<Bitmap>(screenWidth, screenHeight) {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                GlideAnimation<? super Bitmap> glideAnimation) {

                        // Replaces the default with the downloaded background, which Glide sizes
                        // to screenWidth by screenHeight.
                        backgroundBitmap = resource;
                    }
                });

    }

    /**
     * Three placeholders filled in order with kill, user id and store id. For user "42" and site
     * 7, the result is "&kill=1&user_id=42&store_id=7".
     */
    private String shareParamsFormat = "&kill=%s&user_id=%s&store_id=%s";

    /**
     * Stream returned by EventBus for the "FRUITCUTGAME" key; it is kept so onDestroy can
     * unregister it.
     */
    private Observable<Object> gameSubscription;

    /**
     * Stream for the "share_key" key, kept for unregistering in onDestroy.
     */
    private Observable<String> shareSubscription;

    /**
     * Sends the finished round's items to the game result endpoint and shows the outcome panel
     * when the response arrives.
     */
    public void submitGame(List<GameResultEntity.GameEntity.GameItemEntity> entities) {
        String cityId = PreferenceUtil.getString(getCurrentActivity(), "city_id", "");
        int siteId = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
        String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "");
        // Without a stored user id no request is made, and the screen stays as it is.
        if(TextUtils.isEmpty(userId))
            return;

        // The city id and user id default to empty strings, and the site id defaults to 0, which
        // is sent as "0".
        AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity()).buildGameResultParams(cityId, userId, String.valueOf(siteId), entities, "3");
        AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.URL_GAME_RESULT,
                params, GamePriseEntity.class, new IHttpResponseCallBack() {

                    @Override
                    public void EndToParse() {
                        dismissLoading();
                    }

                    @Override
                    public void FailedParseBean(String message) {
                        dismissLoading();
                        ToastUtil.show(getApplicationContext(), "网络不给力");
                        // A failed or unparsable result closes the whole game screen after the
                        // toast.
                        finish();
                    }

                    @Override
                    public void StartToParse() {
                        showLoading2("加载中");
                    }

                    @Override
                    public void SucceedParseBean(Object bean) {
                        handleResult((GamePriseEntity) bean);
                    }

                    // A null bean closes the screen. Otherwise the game-over panel and the "play
                    // again" button are shown, and the status code chooses the content: 1 shows
                    // the fail image and hides sharing, and 0 shows the success image. Any other
                    // code or a missing status leaves the icon and message as they were.
                    public void handleResult(GamePriseEntity gameResultEntity) {
                        if (gameResultEntity != null) {
                            showGameOver();
                            // The rule image is loaded on each result, and the bundled rule icon
                            // is shown if the remote image fails.
                            Glide.with(MyAppLication.getInstance())
                                    .load(gameResultEntity.getData().getGame_rule_img())
                                    .error(R.drawable.game_rule_icon)
                                    .into(gameRuleImage);
                            playAgainLayout.setVisibility(View.VISIBLE);
                            if (gameResultEntity.getStatus() != null && gameResultEntity.getStatus().getCode() == 1) {
                                Glide.with(MyAppLication.getInstance())
                                        .load(gameResultEntity.getData().getFail_img())
                                        .placeholder(R.drawable.fruitcut_pop_false)
                                        .error(R.drawable.fruitcut_pop_false)
                                        .into(winningIconImage);
                                shareGetLayout.setVisibility(View.GONE);
                                praiseDetailsTextView.setText(gameResultEntity.getData().getMessage());
                            } else if (gameResultEntity.getStatus() != null && gameResultEntity.getStatus().getCode() == 0) {
                                Glide.with(MyAppLication.getInstance())
                                        .load(gameResultEntity.getData().getSuccess_img())
                                        .placeholder(R.drawable.fruitcut_pop_sucess)
                                        .error(R.drawable.fruitcut_pop_sucess)
                                        .into(winningIconImage);
                                // must_share 1 shows the share button and stores the share address
                                // it will open. 2 hides the button, and any other value leaves the
                                // button as it was.
                                if (gameResultEntity.getData().getMust_share() == 1) { // 是否需要分享
                                    shareGetLayout.setVisibility(View.VISIBLE);
                                    shareUrl = gameResultEntity.getData().getShare_url();
                                    praiseDetailsTextView.setText("" + gameResultEntity.getData().getMessage());
                                } else if (gameResultEntity.getData().getMust_share() == 2) {
                                    shareGetLayout.setVisibility(View.GONE);
                                    praiseDetailsTextView.setText("" + gameResultEntity.getData().getMessage());
                                }
                            }
                        } else {
                            finish();
                        }
                    }

                });
    }

    @Override
    protected void initParams() {
        // Runs first in onCreate, before views are bound.
        hideTitleBar();
    }

    @Override
    protected void initViews() {
        fruitCutterBgLayout = (RelativeLayout) findViewById(R.id.rl_fruitcutter_bg);
        redPackageStartLayout = (LinearLayout) findViewById(R.id.ll_red_package_start_bg);// 红包开始游戏
        gameOverLayout = (RelativeLayout) findViewById(R.id.rl_game_over);// 普通游戏结束
        countTextView = (TextView) findViewById(R.id.tv_count);
        playAgainLayout = (RelativeLayout) findViewById(R.id.rl_play_again);// 再来一次layout
        shareGetLayout = (RelativeLayout) findViewById(R.id.rl_share_get);// 分享并获得
        winningIconImage = (ImageView) findViewById(R.id.iv_winning_icon);// 分享并获得的图片
        praiseDetailsTextView = (TextView) findViewById(R.id.tv_praise_details);// 中奖详情描述
        ruleImage = (ImageView) findViewById(R.id.iv_fruitcut_rule);// 游戏规则
        gameRuleLayout = (RelativeLayout) findViewById(R.id.rl_game_rule);// 游戏规则layout
        ruleBackImage = (ImageView) findViewById(R.id.iv_fruitcut_rule_back);// 返回游戏的按钮
        gameRuleImage = (ImageView) findViewById(R.id.iv_game_rule);// 游戏规则
        gameCloseImage = (ImageView) findViewById(R.id.iv_game_close);// 退出按钮
        redPackageStartImage = (ImageView) findViewById(R.id.iv_red_package_start_bg);// 红包开始游戏

    }

    @Override
    protected void initListeners() {
        ruleBackImage.setOnClickListener(this);
        ruleImage.setOnClickListener(this);
        playAgainLayout.setOnClickListener(this);
        shareGetLayout.setOnClickListener(this);
        gameCloseImage.setOnClickListener(this);

        // Two kinds of event arrive on this key: a List of items from a finished round, which is
        // submitted, and the string "FRUITCUTGAMECLOSE", which closes this screen. Any other
        // object is ignored.
        gameSubscription = EventBus.getInstance().register("FRUITCUTGAME",Object.class);
        gameSubscription.subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Object o) {
                if (o instanceof List){
                    // Unchecked cast: the list is assumed to hold only GameItemEntity objects.
                    List<GameResultEntity.GameEntity.GameItemEntity> entities = (List<GameResultEntity.GameEntity.GameItemEntity>) o;
                    submitGame(entities);
                }else if(o instanceof String){
                    String key = (String) o;
                    if("FRUITCUTGAMECLOSE".equals(key)){
                        finish();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });

        shareSubscription = EventBus.getInstance().register("share_key",String.class);
        shareSubscription.subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(String o) {
                String key = o;
                // Only the "share_success" value triggers the prize request; other strings on this
                // key are ignored.
                if (TextUtils.equals(key, "share_success")) {
                    final String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "");
                    // Unlike submitGame, this path does not check for an empty user id before
                    // building the request.
                    AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity()).buildSharePrizeParams(userId);
                    AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.URL_GAME_SHARE_PRIZE,
                            params, GamePriseEntity.class, new IHttpResponseCallBack() {

                                @Override
                                public void EndToParse() {
                                    dismissLoading();
                                }

                                @Override
                                public void FailedParseBean(final String message) {
                                    // Unlike the result request, a failure here only shows a toast
                                    // and keeps the screen open, so the user can share again.
                                    dismissLoading();
                                    ToastUtil.show(getApplicationContext(), "网络不给力,请重试");
                                }

                                @Override
                                public void StartToParse() {
                                    showLoading2("加载中");
                                }

                                @Override
                                public void SucceedParseBean(Object gameResultEntity) {
                                    handleResult((GamePriseEntity) gameResultEntity);
                                }

                                // Mirrors the result handler in submitGame, but does not reload
                                // the rule image and does nothing when the bean is null. Code 1
                                // shows the fail image with the share button visible, and code 0
                                // shows the success image, hides the button and stores the
                                // returned share address.
                                public void handleResult(GamePriseEntity gameResultEntity) {
                                    if (gameResultEntity != null) {
                                        showGameOver();
                                        playAgainLayout.setVisibility(View.VISIBLE);
                                        if (gameResultEntity.getStatus() != null && gameResultEntity.getStatus().getCode() == 1) {
                                            Glide.with(MyAppLication.getInstance())
                                                    .load(gameResultEntity.getData().getFail_img())
                                                    .placeholder(R.drawable.fruitcut_pop_false)
                                                    .error(R.drawable.fruitcut_pop_false)
                                                    .into(winningIconImage);
                                            shareGetLayout.setVisibility(View.VISIBLE);
                                            praiseDetailsTextView.setText(gameResultEntity.getData().getMessage());
                                        } else if (gameResultEntity.getStatus() != null && gameResultEntity.getStatus().getCode() == 0) {
                                            Glide.with(MyAppLication.getInstance())
                                                    .load(gameResultEntity.getData().getSuccess_img())
                                                    .placeholder(R.drawable.fruitcut_pop_sucess)
                                                    .error(R.drawable.fruitcut_pop_sucess)
                                                    .into(winningIconImage);
                                            shareGetLayout.setVisibility(View.GONE);
                                            shareUrl = gameResultEntity.getData().getShare_url();
                                            praiseDetailsTextView.setText("" + gameResultEntity.getData().getMessage());
                                        }
                                    }
                                }

                            });
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    protected void initData() {
        // Resets the screen to the countdown state and shows the current countdown value. It is
        // used both at start-up and by "play again", since countDown is reset to 3 after each run.
        countTextView.setText("" + countDown);
        countTextView.setVisibility(View.VISIBLE);
        redPackageStartLayout.setVisibility(View.VISIBLE);
        gameOverLayout.setVisibility(View.GONE);

        // The first tick comes one second later. With countDown at 3, the screen shows 2, then 1,
        // and on the third tick message 2 launches the game, about three seconds after this call.
        timerHandler.postDelayed(countDownRunnable, 1000);
    }

    public void loadGameData() {
        // Precondition: the intent carries a bundle under "intent_bundle" holding the
        // configuration as the serializable "intent_object".
        gameEntity = (GameResultEntity.GameEntity) getIntent().getBundleExtra("intent_bundle").getSerializable("intent_object");
        interval = gameEntity.getInterval();
        overType = gameEntity.getOver_type();
        // Countdown overlay image, with the bundled start background used while loading and on
        // failure.
        Glide.with(MyAppLication.getInstance())
                .load(gameEntity.getCount_down_img())
                .placeholder(R.drawable.fruitcut_start_bg)
                .error(R.drawable.fruitcut_start_bg)
                .into(redPackageStartImage);

        switch (interval) {
            case 1:
                // fallInterval is assigned through the class, so it is a static value shared by
                // every AnySurfaceView. A higher speed setting gives a smaller value.
                AnySurfaceView.fallInterval = 500l;
                break;
            case 2:
                AnySurfaceView.fallInterval = 400l;
                break;
            case 3:
                AnySurfaceView.fallInterval = 300l;
                break;
            default:
                AnySurfaceView.fallInterval = 400l;
                break;
        }

        // The arrays are sized from the item count before any bitmap is written, since both the
        // defaults and the Glide callbacks index into them.
        itemBitmaps = new Bitmap[gameEntity.getItem().size()];
        clickBitmaps = new Bitmap[gameEntity.getItem().size() * 2];
        onMessage(gameEntity.getBack_img());
        loadItemBitmaps(getCurrentActivity());
    }

    /**
     * 打开分享页面
     */
    public void registerMessageListener() {
        // Builds the share page address from the stored share URL, with kill fixed at "1", the
        // stored user id and the site id, which defaults to 0.
        int siteId = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
        String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID");
        // &kill=%s&user_id=%s&store_id=%s
        String params = String.format(shareParamsFormat, "1", userId, siteId);
        requestUrl = shareUrl + params;
        // Opens the share page in the app's web view; a later "share_success" event on "share_key"
        // leads to the prize request in initListeners.
        Navigator.openWebView(this, requestUrl, null, 1, "no_therpay");

    }

    public void clearUserInfo() {
        // Hides the countdown overlay and launches the game again with the same configuration.
        redPackageStartLayout.setVisibility(View.GONE);
        Navigator.startFruitCutterGame(getCurrentActivity(), gameEntity);
    }

    /**
     * Swaps the countdown overlay for the game-over panel; both result handlers call it first.
     */
    public void showGameOver() {
        gameOverLayout.setVisibility(View.VISIBLE);
        redPackageStartLayout.setVisibility(View.GONE);
    }

    /**
     * 计时
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    countTextView.setText("" + countDown);
                    break;
                case 2:
                    countTextView.setVisibility(View.GONE);
                    // Resets the counter so the next initData call counts from 3 again.
                    countDown = 3;
                    // The flag is checked because a message 2 already queued can still arrive
                    // after the close button or the back key has removed the runnable. Those
                    // actions set the flag to false, so no new game starts.
                    if (MyAppLication.gameRunning) {
                        clearUserInfo();
                    }
                    break;
            }
        }
    };

    Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {

            // Each tick above 1 lowers the counter, asks the Handler to show it and schedules
            // itself one second later. At 1 it stops rescheduling and sends message 2.
            if (countDown > 1) {
                countDown--;

                Message message = new Message();
                message.what = 1;
                timerHandler.sendMessage(message);
                timerHandler.postDelayed(this, 1000);
            } else {
                Message message = new Message();
                message.what = 2;
                timerHandler.sendMessage(message);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_play_again:
                // "Play again" reruns the countdown, which then launches a new game.
                initData();
                break;
            case R.id.rl_share_get:
                registerMessageListener();
                break;
            case R.id.iv_game_close:
                // Clearing the flag and removing the pending runnable keeps a countdown in
                // progress from starting a game after the screen closes.
                MyAppLication.gameRunning = false;
                timerHandler.removeCallbacks(countDownRunnable);
                finish();
                break;
            case R.id.iv_fruitcut_rule:
                // Rule view and game-over panel take turns on screen: the rule button shows the
                // rules and the back button returns to the panel.
                gameRuleLayout.setVisibility(View.VISIBLE);
                gameOverLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_fruitcut_rule_back:
                gameOverLayout.setVisibility(View.VISIBLE);
                gameRuleLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fruit_cutter);
        WindowManager wm = (WindowManager) getCurrentActivity().getSystemService(Context.WINDOW_SERVICE);
        // Screen size is read before loadGameData, which needs it for the background target.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        // Set before the countdown starts, so that message 2 launches the game unless the user
        // leaves first.
        MyAppLication.gameRunning = true;
        initParams();
        initViews();
        loadGameData();
        initData();
        // Subscriptions start last, after the configuration and countdown are set up.
        initListeners();
    }

    @Override
    protected void onDestroy() {
        // Both EventBus registrations are removed with the keys they were made under.
        if (gameSubscription != null)
            EventBus.getInstance().unregister("FRUITCUTGAME", gameSubscription);
        if (shareSubscription != null){
            EventBus.getInstance().unregister("share_key", shareSubscription);
        }
        // On leaving, posts "request_advert" on the "refresh_goods_adapter_or_data_key" key.
        EventBus.getInstance().post("refresh_goods_adapter_or_data_key", "request_advert");
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        //按返回键时退出游戏
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is handled like the close button: clear the running flag, cancel the countdown
            // and finish. The method returns false for every key.
            MyAppLication.gameRunning = false;
            timerHandler.removeCallbacks(countDownRunnable);
            finish();
        }
        return false;
    }
}

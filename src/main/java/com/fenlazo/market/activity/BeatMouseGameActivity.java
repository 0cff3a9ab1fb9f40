/*
 * Runs a whack-a-mole style prize game: the game setup arrives as a serialized entity in the
 * launching intent, is pushed into the GameView, and a three-step countdown then starts play.
 * GameView reports back through HitListener, with onHit raising the on-screen score and
 * onGameResult sending the hit items to the prize endpoint and showing the result panel. The prize
 * response decides which image, message and share button appear, and a "share_success" event from
 * the EventBus triggers a second request for a share prize. The play-again button restarts the
 * countdown, and onDestroy removes the pending countdown callback and the share subscription.
 */
package com.fenlazo.market.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.entity.GamePriseEntity;
import com.fenlazo.market.presentation.entity.GameResultEntity;
import com.fenlazo.market.presentation.view.widgets.mousegame.GameView;
import com.jalvazo.customerview.bus.EventBus;
import com.fenlazo.market.presentation.navigation.Navigator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import rx.Observable;
import rx.Observer;

public class BeatMouseGameActivity extends BaseActivity implements GameView.HitListener{

    private GameView gameView;
    private ImageView bgImage;
    private List<GameResultEntity.GameEntity.GameItemEntity> items = new ArrayList<>();
    private TextView countText;
    private ImageView closeImage;
    private LinearLayout startBgLayout;
    private ImageView gameBgImage;
    private RelativeLayout countLayout;
    private TextView selectCountText;
    private ImageView startBgImage;
    private int score = 0;
    private RelativeLayout gameOverLayout;
    private TextView praiseText;
    private ImageView winningIcon;
    private RelativeLayout shareGetLayout;
    private RelativeLayout playAgainLayout;
    private GameResultEntity.GameEntity gameEntity;
    private int speed;
    Timer timer = new Timer();
    private Observable<String> shareEvent;
    private String targetUrl;
    private String shareUrl;
    /**
     * Filled in clearUserInfo with "1", the user id and the store id; for user "42" at store 7 it
     * yields "&kill=1&user_id=42&store_id=7", which is appended to shareUrl.
     */
    private String paramsFormat = "&kill=%s&user_id=%s&store_id=%s";
       /**
        * Seconds shown before play begins; the countdown runnable lowers it and sets it back to 3
        * once the game starts, so a restart counts from 3 again.
        */
       private int countdown = 3;
    private String gameType;
    private Runnable countdownRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be found before loadGameEntity configures gameView, and
        // items must be loaded before bindGameView hands them to the game.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beat_mouse);

        initParams();
        initViews();
        loadGameEntity();
        bindGameView();
        initData();
        initListeners();
    }

    @Override
    public void onHit(int index, int row, int column) {
        // Counts hits for the current round only; onGameResult and restartGame reset it to 0.
        score = score + 1;
        selectCountText.setText(score + "");
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onGameResult(int hitCount, int holeCount, int missCount, List<GameResultEntity.GameEntity.GameItemEntity> gameItemEntities) {
        // The score is cleared before the upload so that the next round starts from zero, whatever
        // the prize request returns.
        score = 0;
        // Shows the game-over panel at once, so the result is visible while the prize request
        // runs.
        registerMessageListener();
        uploadScore(gameItemEntities);
    }

    public void uploadScore(List<GameResultEntity.GameEntity.GameItemEntity> gameItemEntities) {
        String cityId = PreferenceUtil.getString(getCurrentActivity(), "city_id", "");
        int storeId = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
        String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "");
        // With no stored user id no request is sent, and the panel then stays without a prize
        // image or message.
        if(!TextUtils.isEmpty(userId)) {
            AbRequestParams requestParams = RequestParamsBuilder.getInstance(getCurrentActivity()).getGamePrizeParams(cityId, userId, String.valueOf(storeId), gameItemEntities, gameType);
            AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.GAME_PRIZE, requestParams, GamePriseEntity.class, new IHttpResponseCallBack() {
                @Override
                public void EndToParse() {
                    dismissLoading();
                }

                @Override
                public void FailedParseBean(String ErrorMessage) {
                    dismissLoading();
                    BeatMouseGameActivity.this.finish();

                }

                @Override
                public void StartToParse() {
                    showLoading2("加载中");

                }

                @Override
                public void SucceedParseBean(Object obj) {
                    handleResult((GamePriseEntity) obj);

                }

                public void handleResult(GamePriseEntity gamePriseEntity) {
                    if (null != gamePriseEntity) {

                        registerMessageListener();
                        playAgainLayout.setVisibility(View.VISIBLE);
                        if (gamePriseEntity.getStatus() != null && gamePriseEntity.getStatus().getCode() == 1) {

                            // Status code 1 is a non-winning result: the fail image is shown, with
                            // a local fallback drawable if loading fails, and the share button is
                            // hidden.
                            Glide.with(MyAppLication.getContext()).load(gamePriseEntity.getData().getFail_img()).error(R.drawable.redpackage_pop_false).into(winningIcon);
                            shareGetLayout = (RelativeLayout) findViewById(R.id.rl_share_get);
                            playAgainLayout = (RelativeLayout) findViewById(R.id.rl_play_again);
                            shareGetLayout.setVisibility(View.GONE);
                            praiseText.setText(gamePriseEntity.getStatus().getMessage());

                        } else if (gamePriseEntity.getStatus() != null && gamePriseEntity.getStatus().getCode() == 0) {
                            Glide.with(MyAppLication.getContext()).load(gamePriseEntity.getData().getSuccess_img()).error(R.drawable.redpackage_pop_sucess).into(winningIcon);
                            // must_share 1 shows the share button and keeps the share URL for
                            // clearUserInfo; must_share 2 hides it; any other value leaves the
                            // button as it was.
                            if (gamePriseEntity.getData().getMust_share() == 1) {

                                shareGetLayout.setVisibility(View.VISIBLE);
                                shareUrl = gamePriseEntity.getData().getShare_url();
                            } else if (gamePriseEntity.getData().getMust_share() == 2) {

                                shareGetLayout.setVisibility(View.GONE);
                            }
                            praiseText.setText(gamePriseEntity.getData().getMessage());
                        }

                    } else {
                        // A null parsed response closes the game screen, as a parse failure does.
                        BeatMouseGameActivity.this.finish();
                    }

                }
            });
        }
    }


    @Override
    protected void initParams() {
        hideTitleBar();
    }

    @Override
    protected void initViews() {
        gameView = (GameView) findViewById(R.id.gameview);
        bgImage = (ImageView) findViewById(R.id.img_bg);
        closeImage = (ImageView) findViewById(R.id.iv_game_close);
        gameBgImage = (ImageView) findViewById(R.id.iv_game_bg);
        countText = (TextView) findViewById(R.id.tv_count);
        startBgLayout = (LinearLayout) findViewById(R.id.ll_red_package_start_bg);
        countLayout = (RelativeLayout) findViewById(R.id.ll_red_package_count);
        selectCountText = (TextView) findViewById(R.id.tv_select_count);
        gameOverLayout = (RelativeLayout) findViewById(R.id.rl_game_over);
        praiseText = (TextView) findViewById(R.id.tv_praise_details);
        winningIcon = (ImageView) findViewById(R.id.iv_winning_icon);
        startBgImage = (ImageView) findViewById(R.id.iv_red_package_start_bg);

        shareGetLayout = (RelativeLayout) findViewById(R.id.rl_share_get);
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

        shareGetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearUserInfo();
            }
        });

    }

    @Override
    protected void initListeners() {
        // Listens on the "share_key" channel; a share finished elsewhere posts "share_success"
        // here, and onDestroy unregisters this same observable.
        shareEvent = EventBus.getInstance().register("share_key", String.class);
        shareEvent.subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(String s) {
                if(TextUtils.equals(s,"share_success")) {
                    String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "");


                    AbRequestParams requestParams = RequestParamsBuilder.getInstance(getCurrentActivity()).getSharePrizeParams(userId);
                    AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.SHARE_PRIZE, requestParams, GamePriseEntity.class, new IHttpResponseCallBack() {
                        @Override
                        public void EndToParse() {
                            dismissLoading();
                        }

                        @Override
                        public void FailedParseBean(String ErrorMessage) {
                            dismissLoading();


                        }

                        @Override
                        public void StartToParse() {
                            showLoading2("加载中");

                        }

                        @Override
                        public void SucceedParseBean(Object obj) {
                            handleResult((GamePriseEntity) obj);

                        }

                        public void handleResult(GamePriseEntity gamePriseEntity) {
                            if (null != gamePriseEntity) {

                                registerMessageListener();
                                playAgainLayout.setVisibility(View.VISIBLE);
                                // After a share, code 1 shows the share button again so the user
                                // can retry, while code 0 hides it and replaces shareUrl with the
                                // one from this response.
                                if (gamePriseEntity.getStatus() != null && gamePriseEntity.getStatus().getCode() == 1) {

                                    Glide.with(MyAppLication.getContext()).load(gamePriseEntity.getData().getFail_img()).error(R.drawable.redpackage_pop_false).into(winningIcon);
                                    shareGetLayout.setVisibility(View.VISIBLE);
                                    praiseText.setText(gamePriseEntity.getStatus().getMessage());

                                } else if (gamePriseEntity.getStatus() != null && gamePriseEntity.getStatus().getCode() == 0) {
                                    Glide.with(MyAppLication.getContext()).load(gamePriseEntity.getData().getSuccess_img()).error(R.drawable.redpackage_pop_sucess).into(winningIcon);
                                    shareGetLayout.setVisibility(View.GONE);

                                    shareUrl = gamePriseEntity.getData().getShare_url();
                                    praiseText.setText(gamePriseEntity.getData().getMessage() + "");


                                }

                            }

                        }
                    });
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });


    }

    @Override
    protected void initData() {
        countText.setText(countdown + "");
        countText.setVisibility(View.VISIBLE);
        startBgLayout.setVisibility(View.VISIBLE);
        countLayout.setVisibility(View.GONE);
        gameOverLayout.setVisibility(View.GONE);
        // Runs first one second after initData and then reschedules itself every second on the app
        // handler. Starting from 3, the counter reads 2 after one second and 1 after two seconds;
        // on the third run it is no longer above 1, so it resets to 3 and starts the game.
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                if(countdown > 1){
                    countdown -- ;
                    // The text update goes through runOnUiThread because this runnable runs on the
                    // shared application handler and not through the activity.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            countText.setText(countdown + "");
                        }
                    });
                    MyAppLication.getHandler().postDelayed(this,1000);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            selectCountText.setText(score + "");
                            countdown = 3;
                            showCountdownPanel();
                        }
                    });
                }
            }
        };
        // Kept in countdownRunnable so that onDestroy can remove it if the activity closes
        // mid-countdown.
        MyAppLication.getHandler().postDelayed(countdownRunnable, 1000);
    }

    /**
     * Switches from the countdown screen to the in-game score bar and calls gameView.startGame; it
     * is only reached from the final countdown step.
     */
    private void showCountdownPanel() {
        countText.setVisibility(View.GONE);
        gameOverLayout.setVisibility(View.GONE);
        startBgLayout.setVisibility(View.GONE);
        countLayout.setVisibility(View.VISIBLE);
        gameView.startGame();
    }

    public void loadGameEntity() {
        Bundle bundle = getIntent().getBundleExtra("intent_bundle");
        // The entity is read from the "intent_object" key inside the "intent_bundle" extra; a null
        // entity finishes the activity and skips all game configuration.
        gameEntity = (GameResultEntity.GameEntity) bundle.getSerializable("intent_object");
        if (null == gameEntity) {
            finish();
        } else {
            gameType = gameEntity.getType();
            // The entity's interval is passed to the game view as its speed.
            speed = gameEntity.getInterval();
            gameView.setSpeed(speed);
            items = gameEntity.getItem();
            gameView.setHoleUrl(gameEntity.getOther_img());

            Glide.with(MyAppLication.getContext()).load(gameEntity.getBack_img()).centerCrop().placeholder(R.drawable.mouse_d_bg).into(bgImage);
            Glide.with(MyAppLication.getContext()).load(gameEntity.getCount_down_img()).centerCrop().placeholder(R.drawable.mouse_wel_go).into(startBgImage);
        }
    }

    /**
     * 数据传至GameView
     */
    private void bindGameView() {
        gameView.setHitListener(this);
        gameView.setData(items);
    }

    /**
     * 再来一发
     */
    private void restartGame() {
        // Play again resets the score, then reruns initData, which shows the start screen and
        // schedules a new countdown.
        score = 0;
        selectCountText.setText(score + "");
       initData();
    }

    private void exitGame() {
        gameView.stopGame();
        finish();
    }

    @Override
    public void onGameFinished() {
        // Only over_type 2 stops the game when GameView reports that it has finished; for other
        // over types the game view is left running.
        if(gameEntity.getOver_type() == 2){
            gameView.stopGame();
        }

    }

    @Override
    protected void onDestroy() {
        // Asks listeners on the refresh channel to request adverts again once the game screen
        // closes.
        EventBus.getInstance().post("refresh_goods_adapter_or_data_key", "request_advert");
        if (null != countdownRunnable) {
            MyAppLication.getHandler().removeCallbacks(countdownRunnable);
        }
        if (null != shareEvent) {
            EventBus.getInstance().unregister("share_key", shareEvent);
        }
        super.onDestroy();
    }

    public void registerMessageListener() {
        gameOverLayout.setVisibility(View.VISIBLE);

    }


    /**
     * Builds the share page address from shareUrl, which is set by a prize response, plus the kill
     * flag, user id and store id, and opens it in the in-app web page.
     */
    public void clearUserInfo() {
        int storeId = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
        String userId = PreferenceUtil.readString(getCurrentActivity(), "USER_ID");
        String startParams = String.format(paramsFormat, "1", userId, storeId);
        targetUrl = shareUrl + startParams;
        Navigator.openWebPage(this, this.targetUrl, null, 1, "no_therpay");

    }

}

/*
 * Shows a full-screen splash ad loaded from a local file and counts down before moving on. The ad
 * entity comes from the Intent. Once the image is shown, a Timer decrements remainingSeconds every
 * second on its own thread and posts a message, so the Handler updates the label on the main
 * thread and calls skipToNextScreen at zero. skipToNextScreen is also reached from the skip area
 * and from a failed image load. It picks the guide, first-start or main screen and finishes.
 * Tapping the ad routes to its target through AdClickListener.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.fenlazo.market.R;
import com.fenlazo.market.appbase.util.AppVersionUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.router.ClickRouter;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.entity.SplashAdvEntity;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.navigation.ActivityStack;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class SplashAdvActivity extends Activity {
    private TextView countDownView;
    private ImageView backgroundView;
    private SplashAdvEntity adEntity;
    private UserManager userManager;
    private RelativeLayout countDownLayout;
    /**
     * Seconds left, parsed from adEntity.duration. It stays 0 when duration is empty, so the first
     * tick already ends the countdown.
     */
    private int remainingSeconds;
    /**
     * Cancelled in skipToNextScreen, on ad clicks of types other than 5, and in onDestroy. A
     * cancelled java.util.Timer cannot be scheduled again.
     */
    Timer countDownTimer = new Timer();
    Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    countDownView.setText(remainingSeconds + "");
                    // The check is below 1 rather than equal to 0, so a start of 0 (first tick
                    // gives -1) also ends the countdown. Example: duration "3" shows 2, 1, then 0
                    // and moves on about three seconds after the image appears.
                    if (remainingSeconds < 1) {
                        countDownLayout.setVisibility(View.GONE);
                        skipToNextScreen();
                    }
                    break;
            }
        }
    };
    TimerTask countDownTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer thread, so the label update is handed to countDownHandler on the
            // main thread.
            remainingSeconds--;
            Message message = new Message();
            message.what = 1;
            countDownHandler.sendMessage(message);
        }
    };

    private void skipToNextScreen() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A version code that differs from the stored one opens the guide; the stored default is
        // 0, so this covers a fresh install too. Otherwise, a user who is not logged in and has no
        // stored user id goes to the first-start screen, and everyone else goes to main.
        if (AppVersionUtil.getVersionCode(this) != PreferenceUtil.getInt(this, "versionCode", 0)) {
            Navigator.openGuide(this, 1);
        } else {
            String api_token = PreferenceUtil.getString(this, "USER_ID", "");
            if (!userManager.isLogin()) {
                if (StringUtil.isEmpty(api_token)) {
                    Navigator.openActivity(MyAppLication.getAppContext(), FirstStartActivity.class.getSimpleName());
                } else {
                    Navigator.openMain(this);
                }
            } else {
                Navigator.openMain(this);
            }
        }
        // The fade/hold transition is applied right after the next screen is started and before
        // this one finishes.
        overridePendingTransition(R.anim.fade, R.anim.hold);
        finish();
    }

    public void bindSkipClick() {
        countDownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipToNextScreen();
            }
        });
    }

    public void loadSplashImage() {
        // The "splashAdvEntity" extra is required. When duration is not empty it must be a
        // whole-number string for parseInt.
        adEntity = (SplashAdvEntity) getIntent().getSerializableExtra("splashAdvEntity");
        if (!TextUtils.isEmpty(adEntity.duration)) {
            remainingSeconds = Integer.parseInt(adEntity.duration);
        }
        userManager = new UserManager(MyAppLication.getAppContext());
        Glide.with(this).load(new File(adEntity.filePath)).error(R.drawable.welcome_01).into(new GlideDrawableImageViewTarget(backgroundView) {

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                super.onResourceReady(resource, glideAnimation);
                // is_jump "1" shows the skip/countdown area; any other value hides it, but the
                // countdown still runs and still moves on at zero.
                if (TextUtils.equals("1", adEntity.is_jump)) {
                    countDownLayout.setVisibility(View.VISIBLE);
                } else {
                    countDownLayout.setVisibility(View.GONE);
                }
                countDownView.setText(remainingSeconds + "");
                // 若地址不为空，添加页面点击事件
                if (!TextUtils.isEmpty(adEntity.message) && !TextUtils.isEmpty(adEntity.fromId)) {
                    // The image becomes clickable only when both message and fromId are present.
                    SplashAdvActivity.this.backgroundView.setOnClickListener(new AdClickListener(SplashAdvActivity.this, adEntity.bannertype, adEntity.message, adEntity.fromId));

                }
                // The countdown starts only once the image is shown, with the first tick after one
                // second.
                countDownTimer.schedule(countDownTask, 1000, 1000);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // A failed load skips straight to the next screen, so the error drawable is seen
                // at most briefly.
                skipToNextScreen();
            }
        });
    }

    public void findViews() {
        countDownView = (TextView) findViewById(R.id.tv_count_down);
        backgroundView = (ImageView) findViewById(R.id.iv_splash_bg);
        countDownLayout = (RelativeLayout) findViewById(R.id.rl_count_down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActivityStack.getInstance().push(this);
        setContentView(R.layout.activity_splash_adv);
        findViews();
        bindSkipClick();
        loadSplashImage();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    /**
     * Both branches return false and super is never called, so key-up events get no default
     * handling here.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return false;
    }

    /**
     * Carries the ad's banner type, message and fromId to ClickRouter when the image is tapped.
     */
    public class AdClickListener implements View.OnClickListener {
        private Context context;
        private int bannerType;
        private String message;
        private String fromId;

        public AdClickListener(Context context, int bannerType, String message, String fromId) {
            this.context = context;
            this.bannerType = bannerType;
            this.message = message;
            this.fromId = fromId;
        }

        @Override
        public void onClick(View v) {
            // 类型为5时不取消倒计时
            if (bannerType == 5) {
                // Routes without finishing or cancelling anything, so the splash stays underneath
                // and the countdown still moves it on at zero.
                ClickRouter.route(SplashAdvActivity.this, bannerType, message, fromId);
            } else {
                // Other types reset remainingSeconds and stop the timer, start main, route to the
                // ad target, and then finish the splash.
                if (!TextUtils.isEmpty(adEntity.duration)) {
                    remainingSeconds = Integer.parseInt(adEntity.duration);
                }
                countDownTimer.cancel();
                Navigator.openMain(SplashAdvActivity.this);
                ClickRouter.route(SplashAdvActivity.this, bannerType, message, fromId);
                finish();
            }
        }

    }
}

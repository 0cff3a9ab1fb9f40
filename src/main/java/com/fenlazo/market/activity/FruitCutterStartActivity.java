/*
 * Runs one round of a tap-the-falling-items game described by a GameEntity passed in the launching
 * Intent. onCreate measures the screen, then readGameData picks the spawn interval and fills the
 * item and click bitmap arrays with bundled drawables. It also starts Glide downloads that
 * overwrite those slots as each image arrives. initData then builds a single AnySurfaceView from
 * the entity, the background and the two arrays. Score updates come back through ScoreTextUpdater,
 * and game over posts the result list on the "FRUITCUTGAME" EventBus channel before finishing;
 * closing or pressing back posts "FRUITCUTGAMECLOSE" instead.
 */
package com.fenlazo.market.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.entity.GameResultEntity;
import com.fenlazo.market.presentation.view.widgets.fruitcutter.AnySurfaceView;

import java.util.List;

public class FruitCutterStartActivity extends BaseActivity implements View.OnClickListener {
    //命中的次数
    private TextView selectCountText;

    private ImageView closeButton;

    //背景图片
    private RelativeLayout bgLayout;

    private LinearLayout countLayout;

    /**
     * Created once in registerMessageListener; stays null until then, which the background
     * download callback checks for.
     */
    private AnySurfaceView surfaceView;

    private RelativeLayout gameAreaLayout;

    /**
     * Read from the Intent extra "intent_object" in readGameData; every later step dereferences
     * it, so that call must come first.
     */
    private GameResultEntity.GameEntity gameEntity;

    //水果与炸弹的正常图
    private Bitmap[] itemBitmaps;

    //水果与炸弹的点击图
    private Bitmap[] clickBitmaps;

    //背景图
    private Bitmap backgroundBitmap;

    //出现间隔的档位
    private int interval;

    //游戏结束条件
    private int overType;

    /**
     * Static and filled in onCreate before readGameData, because onMessage sizes the background
     * download to these values.
     */
    public static int screenWidth;
    public static int screenHeight;



    /**
     * 加载水果、炸弹的正常和点击图
     *
     * @param context
     */
    private void loadItemBitmaps(Context context) {
        //填充数据
        clearUserInfo();
        // Runs after clearUserInfo has filled every slot with a bundled image, so each download
        // only replaces an existing default.
        for (int i = 0; i < gameEntity.getItem().size(); i++) {
            loadItemBitmap(context, i, gameEntity.getItem().get(i));
        }
    }


    /**
     * 加载下载水果与炸弹的三张图片
     *
     * @param context
     * @param index
     * @param item
     */
    private void loadItemBitmap(Context context, final int index, GameResultEntity.GameEntity.GameItemEntity item) {
        //加载正常图片
        Glide.with(MyAppLication.getAppContext()).load(item.getImg()).asBitmap().dontAnimate()
                .into(new SimpleTarget<Bitmap>(item.getWidth(), item.getHeight()) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Runs asynchronously whenever Glide delivers the image; index is final so
                        // each callback writes the slot of its own item.
                        itemBitmaps[index] = resource;
                    }
                });
        //第一张动画
        Glide.with(MyAppLication.getAppContext()).load(item.getClick_img()).asBitmap().dontAnimate()
                .into(new SimpleTarget<Bitmap>(item.getWidth(), item.getHeight()) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Each item owns two consecutive click slots, 2i and 2i+1; for example,
                        // item 3 uses slots 6 and 7.
                        clickBitmaps[index * 2] = resource;
                    }
                });
        //第二张动画
        Glide.with(MyAppLication.getAppContext()).load(item.getClick_img2()).asBitmap().dontAnimate()
                .into(new SimpleTarget<Bitmap>(item.getWidth(), item.getHeight()) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        clickBitmaps[index * 2 + 1] = resource;
                    }
                });
    }

    private void clearUserInfo() {
        //需将数据初始化
        //1为炸弹，0为水果
        for (int i = 0; i < gameEntity.getItem().size(); i++) {
            GameResultEntity.GameEntity.GameItemEntity entity = gameEntity.getItem().get(i);
            // is_bomb 1 gets the bomb images, with the same select image in both click slots; 0
            // gets the fruit images. Any other value leaves that item's slots null until its
            // downloads arrive.
            if (entity.getIs_bomb() == 1) {
                //炸弹
                itemBitmaps[i] = BitmapFactory.decodeResource(getCurrentActivity().getResources(), R.drawable.bomb_normal);
                clickBitmaps[i * 2] = BitmapFactory.decodeResource(getCurrentActivity().getResources(), R.drawable.bomb_select);
                clickBitmaps[i * 2 + 1] = BitmapFactory.decodeResource(getCurrentActivity().getResources(), R.drawable.bomb_select);

            } else if (entity.getIs_bomb() == 0) {
                itemBitmaps[i] = BitmapFactory.decodeResource(getCurrentActivity().getResources(), R.drawable.huolongguo);
                clickBitmaps[i * 2] = BitmapFactory.decodeResource(getCurrentActivity().getResources(), R.drawable.huolongguo1);
                clickBitmaps[i * 2 + 1] = BitmapFactory.decodeResource(getCurrentActivity().getResources(), R.drawable.huolongguo2);
            }
        }
    }

    public void onMessage(String url) {
        // Decoded synchronously so a background exists when the surface view is built, even if the
        // download has not finished.
        backgroundBitmap = BitmapFactory.decodeResource(getCurrentActivity().getResources(), R.drawable.fruitcut_bg);
        //加载下载背景图片
        Glide.with(MyAppLication.getAppContext()).load(url).asBitmap().dontAnimate()
                .into(new SimpleTarget<Bitmap>(screenWidth, screenHeight) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        backgroundBitmap = resource;
                        // onMessage is called from readGameData before registerMessageListener
                        // creates the view. An early result is kept only in backgroundBitmap; a
                        // later one is also pushed into the view.
                        if (surfaceView != null) {
                            surfaceView.setBackgroundBitmap(resource);
                        }
                    }
                });
    }


    @Override
    protected void initParams() {
        // Must run before initViews and the rest of the setup chain that onCreate calls in order.
        hideTitleBar();
    }

    @Override
    protected void initViews() {
        bgLayout = (RelativeLayout) findViewById(R.id.rl_fruitcutter_bg);
        gameAreaLayout = (RelativeLayout) findViewById(R.id.rl_game_area);
        closeButton = (ImageView) findViewById(R.id.iv_game_close);
        countLayout = (LinearLayout) findViewById(R.id.ll_fruitcut_count);
        selectCountText = (TextView) findViewById(R.id.tv_select_count);
    }

    @Override
    protected void initListeners() {
        // Same close path as the back key: posts the close message, then finishes without any
        // result list.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //停止游戏
                EventBus.getInstance().post("FRUITCUTGAME", "FRUITCUTGAMECLOSE");
                finish();
            }
        });
    }


    @Override
    protected void initData() {
        registerMessageListener();
    }

    /**
     * 读取游戏数据
     */
    public void readGameData() {
        gameEntity = (GameResultEntity.GameEntity) getIntent().getSerializableExtra("intent_object");
        // The interval level picks AnySurfaceView.itemInterval: 1 gives 350, 2 gives 250 and 3
        // gives 150, so a higher level means a smaller value. Any other level falls back to 250.
        interval = gameEntity.getInterval();
        overType = gameEntity.getOver_type();

        switch (interval) {
            case 1:
                AnySurfaceView.itemInterval = 350;
                break;
            case 2:
                AnySurfaceView.itemInterval = 250;
                break;
            case 3:
                AnySurfaceView.itemInterval = 150;
                break;
            default:
                AnySurfaceView.itemInterval = 250;
                break;
        }

        // Arrays are sized here, before onMessage and loadItemBitmaps write into them; with n
        // items there are n normal slots and 2n click slots.
        itemBitmaps = new Bitmap[gameEntity.getItem().size()];
        clickBitmaps = new Bitmap[gameEntity.getItem().size() * 2];

        //加载背景图片
        onMessage(gameEntity.getBack_img());
        //加载水果、炸弹的正常和点击图
        loadItemBitmaps(getCurrentActivity());
    }

    public void registerMessageListener() {
        //创建并显示游戏视图
        AnySurfaceView.overType = gameEntity.getOver_type();
        AnySurfaceView.isRunning = true;
        // Guards against adding a second view if this is called again; a repeat call only
        // re-applies the statics and makes the view visible.
        if (surfaceView == null) {
            // Receives whatever backgroundBitmap holds at this moment, which is either the bundled
            // default or an already downloaded image.
            surfaceView = new AnySurfaceView(getCurrentActivity(), gameEntity, backgroundBitmap, itemBitmaps, clickBitmaps, new GameOverListener(), new ScoreTextUpdater());
            gameAreaLayout.addView(surfaceView);
        }
        surfaceView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fruit_cutter_start);
        // Screen size is read before readGameData because the background request uses it.
        WindowManager wm = (WindowManager) getCurrentActivity().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        initParams();
        initViews();
        // readGameData must precede initData, since registerMessageListener needs gameEntity and
        // the allocated arrays.
        readGameData();
        initData();
        initListeners();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getInstance().post("FRUITCUTGAME", "FRUITCUTGAMECLOSE");
            finish();
        }
        // Returns false even after handling back, so the key event is still reported as
        // unconsumed.
        return false;
    }

    private class ScoreTextUpdater implements AnySurfaceView.OnScoreChangeListener {

        @Override
        public void onScoreChange(int score) {
            // Negative scores are shown as "0"; for example, -2 displays 0 and 5 displays 5.
            if (score < 0) {
                selectCountText.setText("0");
            } else {
                selectCountText.setText("" + score);
            }
        }
    }

    private class GameOverListener implements AnySurfaceView.OnGameOverListener {

        @Override
        public void onGameOver(List<GameResultEntity.GameEntity.GameItemEntity> resultList) {
            // The item list from the game is posted on the same channel as the close message, so
            // listeners tell them apart by payload type.
            EventBus.getInstance().post("FRUITCUTGAME", resultList);
            finish();
        }
    }
}

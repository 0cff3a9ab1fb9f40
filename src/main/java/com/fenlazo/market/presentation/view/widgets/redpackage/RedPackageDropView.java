/*
 * Drops a list of game items as falling images and reports when the round ends. setSentenceList
 * stores the items in static fields and flags a pending start. The next layout pass runs
 * initViews, which starts a background thread that sends one item to the handler every delayTime
 * milliseconds. The handler inflates each item, places it at a random x, animates it down by the
 * screen height and wires its click to the item listener. The game ends through notifyGameOver
 * when the last item finishes falling or, with over type 2, when a bomb is clicked.
 */
package com.fenlazo.market.presentation.view.widgets.redpackage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.fenlazo.market.R;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.entity.GameResultEntity.GameEntity;
import com.fenlazo.market.presentation.entity.GameResultEntity.GameEntity.GameItemEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 红包下落
 *
 */
public class RedPackageDropView extends FrameLayout {
    private Context context;
    /**
     * Static, so the item list, the clicked items and pendingInit are shared by every instance of
     * this view.
     */
    static private List<GameEntity.GameItemEntity> sentenceList = new ArrayList<>();
    /**
     * Collects the items clicked during a round; it is handed to the game-over listener and then
     * cleared.
     */
    static private List<GameEntity.GameItemEntity> clickedItems = new ArrayList<GameEntity.GameItemEntity>();
    private Interpolator[] interpolators;
    int width;
    int height;
    float density;
    FrameLayout barrageContainer;
    FrameLayout.LayoutParams itemLayoutParams;
    int randomIndex;
    long startTime;
    /**
     * Turned false once the game ends, which stops the drop loop and keeps the last-item check
     * from ending the game a second time.
     */
    private boolean canContinue = true;
    /**
     * Fall duration in milliseconds; the handler overwrites it for each item from that item's
     * speed.
     */
    private long speedTime = 2500;
    private int overType;
    private boolean clickAble;
    /**
     * Pause in milliseconds between dropping two items.
     */
    private long delayTime = 800;
    public OnGameOverListener gameOverListener;
    int screenWidth;
    int screenHeight;
    /**
     * Measured from the first inflated item and reused for every later x position.
     */
    private int itemWidth;
    /**
     * Next position in sentenceList; the drop thread advances it and notifyGameOver resets it to
     * 0.
     */
    private int sentenceIndex = 0;
    public OnRedPackageItemClickListener itemClickListener;
    static boolean pendingInit = false;
    /**
     * Created without a Looper, so messages run on the thread that constructed the view, where
     * child views are added; the drop thread only sends items here.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Bundle bundle = msg.getData();
            final GameEntity.GameItemEntity barrage = (GameItemEntity) bundle.getSerializable("barrage");
            // Speeds 1, 2 and 3 map to 2700, 2400 and 2100 ms; any other value keeps the previous
            // speedTime.
            switch (barrage.getSpeed()){
                case 1:
                    speedTime=2700;
                    break;
                case 2:
                    speedTime=2400;
                    break;
                case 3:
                    speedTime=2100;
                    break;
            }
            LinearLayout itemView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.redpackage_drop_item, null);
            final ImageView itemImage = (ImageView) itemView.findViewById(R.id.barrageview_item_img);
            ViewUtil.setSize(itemImage, barrage.getWidth(), barrage.getHeight());
            Glide.with(MyAppLication.getInstance()).load(barrage.getImg()).error(R.drawable.redpackage_normal).centerCrop().into(itemImage);
            itemView.setLayoutParams(itemLayoutParams);
            // Measured only once, so later items of a different width still use the first item's
            // width for the x clamp.
            if (itemWidth == 0) {
                itemWidth = ViewUtil.measureWidth(itemView);
            }
            itemView.setY(0);
            itemView.setX(getRamdomX());
            barrageContainer.addView(itemView);
            // Moves the item down from y 0 by the full screen height over speedTime.
            final ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(itemView, "translationY", screenHeight);
            final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(itemView, "alpha", 1f, 1.0f);
            translateAnimator.setDuration(speedTime);
            alphaAnimator.setDuration(speedTime);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(alphaAnimator, translateAnimator);
            // Each item gets one of the four interpolators at random, so items follow different
            // speed curves over the same duration.
            animatorSet.setInterpolator(interpolators[new Random().nextInt(interpolators.length)]);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }
                @Override
                public void onAnimationRepeat(Animator animation) {
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only the last item in the list ends the game when its fall finishes;
                    // canContinue prevents a second notify if a bomb click already ended it.
                    if(barrage.getIndex() ==sentenceList.size()-1&&canContinue){
                        canContinue = false;
                        notifyGameOver();
                    }
                    translateAnimator.cancel();
                    alphaAnimator.cancel();
                    itemView.clearAnimation();
                    // Removing each finished view keeps the container from growing as items keep
                    // dropping.
                    barrageContainer.removeView(itemView);
                }
                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled so each item can be clicked only once.
                    itemView.setEnabled(false);
                    // With over type 2, clicking a bomb while clicking is allowed ends the game at
                    // once.
                    if (overType == 2&& barrage.getIs_bomb()==1&&clickAble) {
                        canContinue = false;
                        notifyGameOver();
                    }
                    Glide.with(MyAppLication.getInstance()).load(barrage.getClick_img()).error(R.drawable.redpackage_select).centerCrop().into(itemImage);
                    itemClickListener.onItemClick(barrage);
                    clickedItems.add(barrage);
                    // Stops the fall of the clicked item.
                    translateAnimator.cancel();
                }
            });
            animatorSet.start();
        }
    };
    public interface OnGameOverListener{
        public void onGameOver(List<GameEntity.GameItemEntity> clickedItems);
    }
    public interface OnRedPackageItemClickListener{
        public void  onItemClick(GameEntity.GameItemEntity sentence);
    }
    /**
     * This is the only constructor, used for inflation from XML. Screen size comes from the
     * default display and sets the fall distance and the x range.
     */
    public RedPackageDropView(Context context,AttributeSet attrs ) {
        super(context,attrs);
        this.context = context;
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        interpolators = new Interpolator[] { new AccelerateDecelerateInterpolator(),
                new AccelerateInterpolator(), new DecelerateInterpolator(),
                new LinearInterpolator() };
    }

    private void initViews() {
        startTime = System.currentTimeMillis();
        density = getResources().getDisplayMetrics().density;
        // Expects a child with id barrageview in this view's layout to hold the falling items.
        barrageContainer = (FrameLayout) findViewById(R.id.barrageview);
        itemLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // onLayout calls this on every layout pass; pendingInit lets only the first pass after
        // setSentenceList start a drop thread.
        if (pendingInit) {
            startDropThread();
            pendingInit = false;
        }
    }
    /**
     * The switch always takes case 0, because Math.random() times 1 truncates to 0. X falls in
     * [-itemWidth, screenWidth - itemWidth) and is clamped at 0. For example, screenWidth 1080,
     * itemWidth 200 and random 0.1 give 108 - 200 = -92, so x becomes 0.
     */
    private float getRamdomX() {
        double redom = Math.random();
        int x = 0;
        int randowNumber = (int) (redom * 1);
        switch (randowNumber) {
            case 0:
                x = (int) (Math.random() * screenWidth - itemWidth);
                x = x < 0 ? 0 : x;
                randomIndex = randowNumber;
                break;
        }
        return x;
    }

    /**
     * clickedItems is cleared right after the listener returns, so a listener that keeps the list
     * must copy it. gameOverListener must be set before the game can end.
     */
    public void notifyGameOver(){
        clickAble = false;
        sentenceIndex = 0;
        gameOverListener.onGameOver(clickedItems);
        clickedItems.clear();
    }

    public void startDropThread() {
        new Thread() {
            @Override
            public void run() {
                // Runs until every item has been sent or canContinue turns false. Each item gets
                // its list position as its index, which lets the handler recognise the last one.
                while (sentenceIndex <= sentenceList.size() - 1&&canContinue) {
                    try {
                        android.os.Message msg = new android.os.Message();
                        Bundle bundle = new Bundle();
                        GameEntity.GameItemEntity sentence = sentenceList.get(sentenceIndex);
                        sentence.setIndex(sentenceIndex);
                        bundle.putSerializable("barrage",sentence);
                        sentenceIndex++;
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                        // An interrupt is only printed, and the loop goes on with the next item.
                        sleep(delayTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
        initViews();
    }

    public void setDelay_time(long delay_time) {
        delayTime = delay_time;
    }

    public void setClickAble(boolean clickAble) {
        this.clickAble = clickAble;
    }


    public void setOnGameOverListener(OnGameOverListener gameOverListener){
        this.gameOverListener = gameOverListener;
    }

    public void setOnRedPackageItemClickListener(OnRedPackageItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public void setSpeed_time(long speed_time) {
        this.speedTime = speed_time;
    }

    /**
     * Stores the list shared by all instances; dropping starts at the next layout pass, not here.
     */
    public void setSentenceList(List<GameEntity.GameItemEntity> sentences) {
        sentenceList = sentences;
        pendingInit = true;
    }

    public void setOver_type(int overType) {
        this.overType = overType;
    }

    /**
     * Setting false stops the drop loop and keeps the last item from ending the game.
     */
    public void setContinue(boolean aContinue) {
        canContinue = aContinue;
    }


}

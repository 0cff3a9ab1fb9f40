/*
 * Draws a set of card sprites on a custom Android view and runs a shuffle game with them. setData
 * sizes the cards as fractions of the measured view and starts asynchronous image loads. startGame
 * then builds the sprites and schedules a flip of every card, followed by random pairwise swaps. A
 * touch on a card reports it to the listener and flips that card alone. Each animation runs on a
 * new thread with this view as the Runnable: run() sleeps one frame, lets updateCards advance the
 * sprites for the current state and posts a redraw, until state leaves an animating value.
 */
package com.fenlazo.market.presentation.view.widgets.cardgameview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fenlazo.market.R;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.entity.GameResultEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * CardGameView 卡牌游戏动画效果
 * Description:CardGameView 卡牌游戏动画效果
 */

public class CardGameView extends View implements Runnable {

    private Bitmap backBitmap;// 牌背面
    private Bitmap winBitmap;// 显示中奖结果的图片

    private int viewWidth = 0;// 视图宽度
    private int viewHeight = 0;// 视图高度
    private int cardWidth = 1;// 扑克牌真实宽度
    private int cardHeight = 1;// 扑克牌真实高度
    private long frameDelay = 240L;// 每次重绘的间隔时间
    public List<CardSprite> cards = new ArrayList<CardSprite>();
    private int cardCount = 0;// 正在显示的牌数量

    /**
     * Shared by the UI thread and the animation threads; it decides whether run() keeps looping,
     * which touches are accepted and whether move() may start.
     */
    private CardGameType state = CardGameType.UNREADY;// 当前状态
    /**
     * Frame countdown for flips, set to 11 when a flip starts and decremented once per frame in
     * run().
     */
    private int counter = -1;// 计数器

    private int moveTarget = 0;// 总共要移动的次数
    private int stepsPerMove = 4;// 移动分为4个时间片
    private int remainingSteps = stepsPerMove;// 当前需要移动的时间片
    /**
     * The two slot indices whose cards are being swapped in the current move; pickMovePair keeps
     * them distinct.
     */
    private int movePair[] = new int[2]; // 要移动的位置
    /**
     * A quarter of the pixel distance from the higher slot to the lower slot, so four steps of
     * combined offsets carry a card the full distance.
     */
    private int stepX = 0;// 一步移动X轴的距离
    private int stepY = 0;// 一步移动Y轴的距离

    private Lock drawLock;// 绘图线程锁

    private int showTime = 12;// 洗牌移动次数

    /**
     * Slot index (not initial index) of the card flipped alone after a touch.
     */
    private int singleShowIndex = -1;// 为单体动画的卡牌ID
    private boolean handleEvent = false;// 是否接受触摸事件

    private GameResultEntity.GameEntity currentData;// 当前正在绘制的数据
    /**
     * setData assigns the same entity here and to currentData; applyPendingData copies this into
     * currentData.
     */
    private GameResultEntity.GameEntity pendingData;// 准备好的数据

    private CardGameListener listener;

    public interface CardGameListener {
        /**
         * cardIndex is the touched slot; cardFace is the initial position of the card now in that
         * slot, which matches its data item and cardFaces index.
         */
        void onCardPicked(int cardIndex, int cardFace);

        void onMessage(String message);
    }

    private int max(int a, int b) {
        return (a > b ? a : b);
    }

    private int min(int a, int b) {
        return (a > b ? b : a);
    }

    private void startSingleShow(int index) {
        singleShowIndex = index;
        state = CardGameType.ROTATIONSINGLESHOW;
        // With counter at 11, run() flips this card for six frames (11 down to 6) and then
        // switches to SINGLESHOW, which ends the thread.
        counter = 11;
        new Thread(this).start();
    }

    private void handleTouch(int x, int y) {
        // Touches are ignored while cards flip or move, so a slot index always matches its
        // sprite's resting place.
        if (state == CardGameType.READY ||
                state == CardGameType.SINGLESHOW) {
            for (int i = 0; i < cardCount; i++) {
                // Item coordinates are fractions of the view, so item x 0.25 in a 1000 px wide
                // view puts the card's left edge at 250 px; the hit box extends cardWidth and
                // cardHeight from there.
                if (currentData.getItem().get(i).getX() * viewWidth < x
                        && x < currentData.getItem().get(i).getX() * viewWidth + cardWidth
                        && currentData.getItem().get(i).getY() * viewHeight < y
                        && y < currentData.getItem().get(i).getY() * viewHeight + cardHeight) {

                    for (int j = 0; j < cards.size(); j++) {
                        CardSprite sprite = cards.get(j);
                        if (sprite.getPosition() == i) {
                            listener.onMessage("当前点中" + i + "初始位置为" + sprite.getInitialPosition());
                            listener.onCardPicked(i, sprite.getInitialPosition());
                            startSingleShow(i);
                        }
                    }
                    // Only the first slot containing the point is handled, even if cards overlap.
                    break;
                }
            }
        }
    }

    /**
     * Once loaded, used as the back image of every card; until then getCards falls back to
     * backBitmap.
     */
    Bitmap otherImage;
    /**
     * Face bitmaps indexed by data item, filled asynchronously by Glide; a null entry makes
     * getCards use winBitmap instead.
     */
    Bitmap[] cardFaces;

    private void initLock() {
        drawLock = new ReentrantLock();// 设置绘图锁，防止数据错误
    }

    public CardGameView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        initLock();
    }

    public CardGameView(Context pContext) {
        super(pContext);
        initLock();
    }

    public CardGameView(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        initLock();
    }

    private void loadImages() {

        // The bundled back and win images are scaled to the card size computed in setData, so
        // setData must run first.
        backBitmap = (BitmapFactory.decodeResource(getContext().getResources(), R.drawable.card_bg));
        backBitmap = BitmapScaler.scale(backBitmap, cardWidth, cardHeight);

        winBitmap = (BitmapFactory.decodeResource(getContext().getResources(),
                R.drawable.card_win));
        winBitmap = (BitmapScaler.scale(winBitmap, cardWidth, cardHeight));

        // Glide callbacks arrive later, so sprites built by getCards before they finish keep the
        // bundled fallback images.
        Glide.with(getContext()).load(currentData.getOther_img()).asBitmap().dontAnimate().into(new SimpleTarget<Bitmap>(cardWidth, cardHeight) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                otherImage = resource;
            }
        });
        for (int i = 0; i < cardCount; i++) {
            GameResultEntity.GameEntity.GameItemEntity face = pendingData.getItem().get(i);
            // Copied into a local so that each callback writes its own slot.
            int index = i;
            Glide.with(getContext()).load(face.getCard_show()).asBitmap().dontAnimate().into(new SimpleTarget<Bitmap>(cardWidth, cardHeight) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                    cardFaces[index] = resource;
                }
            });
        }
    }

    private void getCards() {
        CardSprite card;
        cards.clear();

        for (int i = 0; i < cardCount; i++) {
            // Each sprite starts at the slot whose index equals its own index, so its initial
            // position also identifies its face.
            card = new CardSprite(otherImage == null ? backBitmap : otherImage, cardFaces[i] == null ? winBitmap : cardFaces[i],
                    (int) (currentData.getItem().get(i).getX() * viewWidth),
                    (int) (currentData.getItem().get(i).getY() * viewHeight), i);
            cards.add(card);
        }
    }

    private void updateCards() {
        switch (state) {
            case ROTATIONSINGLESHOW:
                for (CardSprite sprite : cards) {
                    if (sprite.getPosition() == singleShowIndex) {
                        sprite.update(CardType.ROTATION, counter);
                        break;
                    }
                }
                break;
            case ROTATIONALL:
                for (CardSprite sprite : cards) {
                    sprite.update(CardType.ROTATION, counter);
                }
                break;
            case MOVE:
                // A move series ends on the frame after moveTarget reaches zero, when state
                // returns to READY and run() stops looping.
                if (moveTarget == 0) {
                    state = CardGameType.READY;
                } else {
                    if (remainingSteps == 0) {
                        moveTarget--;
                        if (moveTarget == 0) {
                            // Returning here leaves state as MOVE, so the next frame takes the
                            // branch above and sets READY.
                            return;
                        }
                        remainingSteps = stepsPerMove;
                        pickMovePair();
                    }

                    for (CardSprite sprite : cards) {
                        sprite.update(CardType.MOVING, counter);
                        // Positions swap on the first step, so each card takes the other branch
                        // for the remaining three. Tracing X for the card leaving the higher slot:
                        // +1.5 stepX, then +1.5, +0.5, +0.5 makes 4 stepX, the full gap. Y gets
                        // 0.5, 0.5, 1.5, 1.5, so the card moves mostly sideways first and mostly
                        // vertically last.
                        if (sprite.getPosition() == max(movePair[0], movePair[1])) {
                            if (remainingSteps == stepsPerMove) {
                                sprite.setPosition(min(movePair[0], movePair[1]));
                                sprite.offsetX((int) (stepX * 1.5));
                                sprite.offsetY((int) (stepY * 0.5));
                            } else {
                                if (remainingSteps > stepsPerMove / 2.0) {
                                    sprite.offsetX(-(int) (stepX * 1.5));
                                    sprite.offsetY(-(int) (stepY * 0.5));
                                } else {
                                    sprite.offsetX(-(int) (stepX * 0.5));
                                    sprite.offsetY(-(int) (stepY * 1.5));
                                }
                            }
                        } else if (sprite.getPosition() == min(movePair[0], movePair[1])) {
                            // Mirror of the branch above: the card leaving the lower slot moves by
                            // -4 stepX and -4 stepY in total over the four steps, less integer
                            // truncation.
                            if (remainingSteps == stepsPerMove) {
                                sprite.setPosition(max(movePair[0], movePair[1]));
                                sprite.offsetX(-(int) (stepX * 1.5));
                                sprite.offsetY(-(int) (stepY * 0.5));
                            } else {
                                if (remainingSteps > stepsPerMove / 2.0) {
                                    sprite.offsetX((int) (stepX * 1.5));
                                    sprite.offsetY((int) (stepY * 0.5));
                                } else {
                                    sprite.offsetX((int) (stepX * 0.5));
                                    sprite.offsetY((int) (stepY * 1.5));
                                }
                            }
                        }
                    }
                    remainingSteps--;
                }
                break;
            default:
                break;
        }
    }

    // 确定两个移动的索引值
    private void pickMovePair() {
        Random r = new Random();

        // Both indices fall in 0..cardCount-1; the retry loop needs at least two cards to end,
        // which setData enforces.
        movePair[0] = r.nextInt(cardCount) % (cardCount + 1);
        movePair[1] = r.nextInt(cardCount) % (cardCount + 1);
        while (movePair[1] == movePair[0]) {
            movePair[1] = r.nextInt(cardCount) % (cardCount + 1);
        }

        // Example: slot x fractions 0.1 (lower index) and 0.6 in a 1000 px view give stepX = (0.1
        // - 0.6) * 1000 / 4 = -125.
        stepY = (int) (((currentData.getItem().get(min(movePair[0], movePair[1])).getY() - currentData
                .getItem().get(max(movePair[0], movePair[1])).getY()) * viewHeight / 4.0));
        stepX = (int) (((currentData.getItem().get(min(movePair[0], movePair[1])).getX() - currentData
                .getItem().get(max(movePair[0], movePair[1])).getX()) * viewWidth / 4.0));
    }

    public void startGame() {
        state = CardGameType.READY;
        // Sprites are built from whatever images have loaded by now.
        getCards();
        postInvalidate();

        MyAppLication.h().postDelayed(new Runnable() {
            @Override
            public void run() {
                startRotation();
            }
        }, 50);

        // move() runs only if the flip has ended, which takes 12 frames of frameDelay plus a 1000
        // ms pause; otherwise the listener gets a message and no shuffle happens.
        MyAppLication.h().postDelayed(new Runnable() {
            @Override
            public void run() {
                move(showTime);
            }
        }, 3500);

    }

    /**
     * 移动固定次数
     *
     * @param target 移动次数
     */
    public void move(int target) {
        // Starting only from READY keeps two move threads from driving the same sprites.
        if (state != CardGameType.READY) {
            listener.onMessage("当前不可进行位移操作");
        } else {
            setHandleEvent(true);
            moveTarget = target;
            state = CardGameType.MOVE;
            remainingSteps = stepsPerMove;
            pickMovePair();
            new Thread(this).start();
        }

    }

    /**
     * 画牌
     */

    public void drawCards(Canvas canvas) {
        // Holds the lock across the whole loop so a frame is never drawn from a half-rebuilt list.
        drawLock.lock();
        for (CardSprite sprite : cards) {
            sprite.draw(canvas, null);
        }
        drawLock.unlock();
    }

    public void close() {
        // CLOSE stops drawing in onDraw and ends any run() loop at its next check.
        state = CardGameType.CLOSE;
    }

    public void onRoundEnd() {

    }

    public void applyPendingData() {
        currentData = pendingData;
    }

    /**
     * 整体旋转
     */
    public void startRotation() {
        state = CardGameType.ROTATIONALL;
        counter = 11;
        new Thread(this).start();
        // Touch is switched off for the flip; move() switches it back on.
        setHandleEvent(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state != CardGameType.CLOSE) {
            drawCards(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These sizes convert the data's fractional coordinates and card sizes to pixels; setData
        // before the first measure sees 0 and falls back to 150 px cards.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);// 视图宽度
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);// 视图高度
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (handleEvent) {
                    handleTouch(x, y);
                }
                break;

        }
        // Returning true for every event keeps this view receiving the whole gesture, though only
        // ACTION_DOWN is acted on.
        return true;
    }

    @Override
    public void run() {
        while (state == CardGameType.ROTATIONALL || state == CardGameType.MOVE
                || state == CardGameType.ROTATIONSINGLESHOW) {
            try {
                Thread.sleep(frameDelay);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
            switch (state) {
                case ROTATIONALL:
                    updateCards();
                    postInvalidate();
                    counter--;
                    // After six frames (counter 11 down to 5) the flip pauses one second before
                    // the remaining frames.
                    if (counter == 5) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ie) {
                            ie.printStackTrace();
                        }
                    }
                    // Twelve frames take counter from 11 to -1, ending the flip in READY.
                    if (counter < 0) {
                        state = CardGameType.READY;
                    }
                    break;
                case ROTATIONSINGLESHOW:
                    updateCards();
                    postInvalidate();
                    counter--;
                    // Stops after six frames, leaving the single card in SINGLESHOW so further
                    // touches are accepted.
                    if (counter < 6) {
                        state = CardGameType.SINGLESHOW;
                    }
                    break;
                case MOVE:
                    // The MOVE branch never changes state here; updateCards sets READY when the
                    // moves run out.
                    updateCards();
                    postInvalidate();
                    break;
                default:
                    break;
            }
        }
    }

    public void setCardGameListener(CardGameListener listener) {
        this.listener = listener;
    }

    public void setData(GameResultEntity.GameEntity entity) {

        currentData = entity;
        pendingData = entity;
        // Fewer than two cards would leave pickMovePair unable to find a distinct pair, so the
        // view is left without cards.
        if (entity.getItem().size() < 2) {
            if (listener != null) {
                listener.onMessage("牌数数据过少，无法游戏");
            }
            return;
        }
        // Each call divides the current delay and multiplies the current move count; interval 2
        // turns 240 ms and 12 moves into 120 ms and 24.
        frameDelay /= entity.getInterval();
        showTime *= entity.getInterval();
        // Card size is a fraction of the view, for example 0.2 of 1080 px gives 216 px.
        cardWidth = (int) (viewWidth * entity.getCard_width());// 扑克牌的实际宽度
        cardHeight = (int) (viewHeight * entity.getCard_height());// 扑克牌的实际高度
        if (cardWidth < 1) {
            cardWidth = 150;
        }

        if (cardHeight < 1) {
            cardHeight = 150;
        }
        cardCount = entity.getItem().size();
        // Sized before loadImages so each Glide callback has a slot to write into.
        cardFaces = new Bitmap[cardCount];
        loadImages();
    }

    public void setHandleEvent(boolean handleEvent) {
        this.handleEvent = handleEvent;
    }

}

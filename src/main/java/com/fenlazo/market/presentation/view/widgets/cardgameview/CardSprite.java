package com.fenlazo.market.presentation.view.widgets.cardgameview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * CardSprite 一张扑克牌：牌背、牌面、绘制位置和所在的位置序号
 * Description:CardSprite 一张扑克牌，翻转时按计数器横向缩放并在中途换面
 */

public class CardSprite {

    private Bitmap backBitmap;// 牌背面
    private Bitmap faceBitmap;// 牌正面
    private int x;// 绘制的左上角
    private int y;
    private int position;// 当前所在的位置序号
    private int initialPosition;// 发牌时的位置序号，即牌面数据的下标
    private boolean showFace = false;// 是否显示牌面
    private float scaleX = 1f;// 翻转时的横向缩放
    private Rect src = new Rect();
    private Rect dst = new Rect();

    public CardSprite(Bitmap backBitmap, Bitmap faceBitmap, int x, int y, int position) {
        this.backBitmap = backBitmap;
        this.faceBitmap = faceBitmap;
        this.x = x;
        this.y = y;
        this.position = position;
        this.initialPosition = position;
    }

    /**
     * 按动画类型和计数器更新牌的状态
     * 翻转：计数器11到6翻到牌面，5到0翻回牌背，每半程在中间换面
     */
    public void update(CardType type, int counter) {
        switch (type) {
            case STATICFACE:
                showFace = true;
                scaleX = 1f;
                break;
            case STATICBACK:
            case MOVING:
                showFace = false;
                scaleX = 1f;
                break;
            case ROTATION:
                int step = counter >= 6 ? 11 - counter : 5 - counter;
                scaleX = Math.abs(5 - 2 * step) / 5f;
                showFace = counter >= 3 && counter <= 8;
                break;
            default:
                break;
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        Bitmap bitmap = showFace ? faceBitmap : backBitmap;
        if (bitmap == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int drawWidth = (int) (width * scaleX);
        src.set(0, 0, width, height);
        dst.set(x + (width - drawWidth) / 2, y, x + (width + drawWidth) / 2, y + height);
        canvas.drawBitmap(bitmap, src, dst, paint);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getInitialPosition() {
        return initialPosition;
    }

    public void offsetX(int dx) {
        x += dx;
    }

    public void offsetY(int dy) {
        y += dy;
    }
}

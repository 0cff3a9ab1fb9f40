/*
 * Draws filled circles over its content along the edges, centred on the edge lines, so half of
 * each is clipped and the edges look notched like a coupon. Radius, spacing, colour and the
 * top/bottom and left/right flags come from attributes. onLayout derives how many circles fit
 * along each side and the leftover that centres them. onDraw then draws one row per enabled flag.
 */
package com.fenlazo.market.presentation.view.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import com.jalvazo.customerview.autolayout.AutoRelativeLayout;
import com.fenlazo.market.AppStyles;

public class CouponView extends AutoRelativeLayout {
    private float radius = 10;//半圆半径
    private float spacing = 5;//半圆间距
    private int color = Color.WHITE;
    private float horizontalOffset = 10;
    private float verticalOffset;
    private int horizontalCount = 20;
    private int verticalCount = 10;
    private boolean hasTopBottomNotches = true;
    private boolean hasLeftRightNotches = true;
    /**
     * Not read from attributes, so left-edge circles are drawn unless this field is changed in
     * code.
     */
    private boolean hasLeftNotches = true;
    private Paint paint;

    public CouponView(Context context) {
        this(context, null);
    }

    public CouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Log.i("devtag", "33333333");
        TypedArray typedArray =
                context.getTheme().obtainStyledAttributes
                        (attrs, AppStyles.Styleable.CouponView, defStyle, 0);
        // Styleable indexes: 1 radius and 0 spacing (both default 4 dp), 2 colour, 3 and 4 the
        // edge flags (both default false).
        radius = typedArray.getDimensionPixelSize(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
        spacing = typedArray.getDimensionPixelSize(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
        color = typedArray.getColor(2, Color.WHITE);
        hasTopBottomNotches = typedArray.getBoolean(3, false);
        hasLeftRightNotches = typedArray.getBoolean(4, false);
        typedArray.recycle();
        paint = new Paint();
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasTopBottomNotches) {
            for (int i = 0; i < horizontalCount + 1; i++) {
                // One circle per pitch of 2 * radius + spacing along x, at y = 0 and at the bottom
                // edge; the loop draws count + 1 circles.
                canvas.drawCircle(horizontalOffset / 2 + radius + i * (radius * 2 + spacing), 0, radius, paint);
                canvas.drawCircle(horizontalOffset / 2 + radius + i * (radius * 2 + spacing), getHeight(), radius, paint);
            }
        }
        if (hasLeftRightNotches) {
            for (int i = 0; i < verticalCount + 1; i++) {
                // The left circles use a fixed radius of 7 px rather than radius; the right ones
                // use radius.
                canvas.drawCircle(0, verticalOffset / 2 + radius + i * (radius * 2 + spacing), 7, paint);
                canvas.drawCircle(getWidth(), verticalOffset / 2 + radius + i * (radius * 2 + spacing), radius, paint);
            }
        }
        if (hasLeftNotches) {
            for (int i = 0; i < verticalCount + 1; i++) {
                canvas.drawCircle(0, verticalOffset / 2 + radius + i * (radius * 2 + spacing), 7, paint);
            }
        }


    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // With radius 4 and spacing 4 the pitch is 12. Width 300: 300 % 12 - 8 = -8, count 25,
        // first centre -4 + 4 = 0, so 26 centres from 0 to 300. Width 305: offset -3, first centre
        // 2.5, last 302.5.
        horizontalOffset = getWidth() % (radius * 2 + spacing) - radius * 2;
        verticalOffset = getHeight() % (radius * 2 + spacing) - radius * 2;
        horizontalCount = (int) ((getWidth() + 0) / (radius * 2 + spacing));
        verticalCount = (int) ((getHeight() + 0) / (radius * 2 + spacing));
        left = l;
        top = t;
        right = r;
        bottom = b;
    }

    private int left;
    private int top;
    private int right;
    private int bottom;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * Draws the view's text itself with a StaticLayout as wide as the view, centring each line and
 * copying the view's text size and current text colour into a new anti-aliased paint. onDraw skips
 * TextView's own drawing and rebuilds the layout every time, so text or colour changes show on the
 * next draw.
 */
package com.fenlazo.market.presentation.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewCenter extends TextView {

    private StaticLayout layout;
    private TextPaint paint;

    public TextViewCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void rebuildLayout() {
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getTextSize());
        paint.setColor(getCurrentTextColor());
        layout = new StaticLayout(getText(), paint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rebuildLayout();
        layout.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rebuildLayout();
    }

}

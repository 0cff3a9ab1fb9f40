/*
 * EditText that keeps its normal drawing and then adds a gray one-pixel stroke line along its
 * bottom edge.
 */
package com.fenlazo.market.appbase.view.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class MyEditText extends EditText{

	private Paint linePaint = new Paint();
	
	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.GRAY);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawn at height-1, the last pixel row inside the view, so the line stays within the
		// view.
		canvas.drawLine(0, getHeight()-1, getWidth()-1, getHeight()-1, linePaint);
	}
}

/*
 * Draws its text along a straight path centered in the view, with direction 0 to 3 choosing
 * downward, upward, left-to-right or right-to-left. onMeasure refreshes textBounds from the
 * current text and paint, and for vertical directions it swaps the width and height calculations.
 * onDraw then uses those same bounds to center the path. direction comes from an XML attribute or
 * setDirection, which triggers a new measure and draw.
 */
package com.jalvazo.customerview.otherwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalvazo.customerview.ResIds;

public class VerticalTextView extends TextView {
	/****
	 * 翻转TextView，可设置文字沿竖直（向下/向上）或水平（正向/反向）方向绘制
	 *
	 *
	 */
	
	private int direction;
	Rect textBounds =new Rect();

	public VerticalTextView(Context context) {
		super(context);
	}

	public VerticalTextView(Context context,AttributeSet attrs) {
		super(context,attrs);

		TypedArray format =context.obtainStyledAttributes(attrs, ResIds.Styleable.verticaltextview);
		direction= format.getInt(ResIds.Styleable.verticaltextview_direction, 0);
		format.recycle();

		requestLayout();
		invalidate();
	}


	/**
	 * Replaces TextView drawing entirely. For direction 0 in a 40x200 view with 100x20 text
	 * bounds, the path runs at x=(40-20)>>1=10 from y=50 to y=150, centering the 100-pixel run
	 * vertically.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		Path path = new Path();

		if(direction==0){
			int x1=(getWidth()-textBounds.height())>>1;
			int y1=(getHeight()-textBounds.width())>>1;

			int x2=(getWidth()-textBounds.height())>>1;
			int y2=(getHeight()+textBounds.width())>>1;

			path.moveTo(x1, y1);
			path.lineTo(x2,y2);
		}else if(direction==1){
			int x1=(getWidth()+textBounds.height())>>1;
			int y1=(getHeight()+textBounds.width())>>1;

			int x2=(getWidth()+textBounds.height())>>1;
			int y2=(getHeight()-textBounds.width())>>1;

			path.moveTo(x1, y1);
			path.lineTo(x2,y2);
		}else if(direction==2){
			int x1=(getWidth()-textBounds.width())>>1;
			int y1=(getHeight()+textBounds.height())>>1;

			int x2=(getWidth()+textBounds.width())>>1;
			int y2=(getHeight()+textBounds.height())>>1;

			path.moveTo(x1, y1);
			path.lineTo(x2,y2);
		}else if(direction==3){
			int x1=(getWidth()+textBounds.width())>>1;
			int y1=(getHeight()-textBounds.height())>>1;

			int x2=(getWidth()-textBounds.width())>>1;
			int y2=(getHeight()-textBounds.height())>>1;

			path.moveTo(x1, y1);
			path.lineTo(x2,y2);
		}
		// The paint color is set by hand because the text is drawn here rather than by TextView,
		// so the current state's text color would not otherwise be used.
		this.getPaint().setColor(this.getCurrentTextColor());
		canvas.drawTextOnPath(this.getText().toString(), path, 0, 0, this.getPaint());
		canvas.restore();
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		// EXACTLY uses the given size, AT_MOST caps the text-plus-padding size, and UNSPECIFIED
		// takes it as is. For example, 100 wide text with 8+8 padding under AT_MOST 90 gives 90.
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = textBounds.width()+getPaddingLeft()+getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = textBounds.height()+getPaddingTop()+getPaddingBottom();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		getPaint().getTextBounds(getText().toString(), 0, getText().length(), textBounds);
		if(direction==2||direction==3){
			setMeasuredDimension(measureWidth(widthMeasureSpec),measureHeight(heightMeasureSpec));
		}else if(direction==0||direction==1){
			// For vertical text the width spec is measured against the text height and the height
			// spec against the text width, so the view fits the rotated run.
			setMeasuredDimension(measureHeight(widthMeasureSpec),measureWidth(heightMeasureSpec));
		}

	}

	public void setDirection(int direction) {
		this.direction = direction;
		requestLayout();
		invalidate();
	}


}

package com.fenlazo.market.presentation.view.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageButton;

import com.fenlazo.market.R;

/**
 * 图片按钮点击区域扩大
 */
public class LargeTouchableAreasImageButton extends ImageButton {

	private final int TOUCH_ADDITION = 0;

	private int mTouchAdditionBottom = 0;
	private int mTouchAdditionLeft = 0;
	private int mTouchAdditionRight = 0;
	private int mTouchAdditionTop = 0;

	private int mPreviousLeft = -1;
	private int mPreviousRight = -1;
	private int mPreviousBottom = -1;
	private int mPreviousTop = -1;

	private Paint mWordPaint;

	@SuppressWarnings("unused")
	public LargeTouchableAreasImageButton(Context context) {
		super(context);
	}

	@SuppressWarnings("unused")
	public LargeTouchableAreasImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	@SuppressWarnings("unused")
	public LargeTouchableAreasImageButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.LargeTouchableAreaView);
		int defaultAdd = (int) attributes.getDimension(0, 0);
		mTouchAdditionBottom = defaultAdd;
		mTouchAdditionLeft = defaultAdd;
		mTouchAdditionRight = defaultAdd;
		mTouchAdditionTop = defaultAdd;
		mTouchAdditionBottom = (int) attributes.getDimension(1,
				mTouchAdditionBottom);
		mTouchAdditionLeft = (int) attributes.getDimension(2,
				mTouchAdditionLeft);
		mTouchAdditionRight = (int) attributes.getDimension(3,
				mTouchAdditionRight);
		mTouchAdditionTop = (int) attributes.getDimension(4, mTouchAdditionTop);
		attributes.recycle();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (left != mPreviousLeft || top != mPreviousTop
				|| right != mPreviousRight || bottom != mPreviousBottom) {
			mPreviousLeft = left;
			mPreviousTop = top;
			mPreviousRight = right;
			mPreviousBottom = bottom;
			View parent = (View) getParent();
			Rect r = new Rect(left - mTouchAdditionLeft, top
					- mTouchAdditionTop, mTouchAdditionRight + right,
					mTouchAdditionBottom + bottom);
			TouchDelegate delegate = new TouchDelegate(r, this);
			parent.setTouchDelegate(delegate);
		}
	}

	/**
	 * 按钮的字: 图片之上写出它的 contentDescription
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CharSequence word = getContentDescription();
		if (TextUtils.isEmpty(word)) {
			return;
		}
		if (mWordPaint == null) {
			mWordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mWordPaint.setColor(0xff333333);
			mWordPaint.setTextAlign(Paint.Align.CENTER);
			mWordPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		}
		Paint.FontMetrics metrics = mWordPaint.getFontMetrics();
		canvas.drawText(word.toString(), getWidth() / 2f,
				(getHeight() - metrics.ascent - metrics.descent) / 2f, mWordPaint);
	}
}

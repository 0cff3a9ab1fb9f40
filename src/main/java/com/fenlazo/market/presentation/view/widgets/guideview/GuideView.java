/*
 * Full-screen overlay that steps through highlights described by a JSON array of points. Each step
 * draws one guide image centred vertically on its point and covers the rest of the screen with a
 * stretched semi-transparent mask. setArrayPoint enables drawing, surface creation draws the first
 * step, and each touch draws the next; after the fourth draw the hosting activity is finished and
 * the bitmaps are recycled. step picks the point and index picks the image; both advance on every
 * draw.
 */
package com.fenlazo.market.presentation.view.widgets.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.fenlazo.market.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [功能说明]：自定义引导页
 */
public class GuideView extends SurfaceView implements SurfaceHolder.Callback {

	private Context mContext;
	private JSONArray arrayPoints;
	/**
	 * Decoded in field initializers, which run after the superclass constructor, so the resources
	 * are already available.
	 */
	private Bitmap focus1 = BitmapFactory.decodeResource(getResources(), R.drawable.xinxi_yindao);//个人信息
	private Bitmap focus2 = BitmapFactory.decodeResource(getResources(), R.drawable.zhifu_yindao);//立即支付(线下支付)
	private Bitmap focus3 = BitmapFactory.decodeResource(getResources(), R.drawable.youhuiquan_yindao);//立即支付(优惠券)
	private Bitmap bg= BitmapFactory.decodeResource(getResources(), R.drawable.bg_guide);//遮罩半透明背景

	/**
	 * Taken from the first image only and used as the highlight box for every step.
	 */
	private float focusW , focusH;//亮点区域的宽高
	private List<Bitmap> list = new ArrayList<Bitmap>();
	private int step = 0;//游标
	private SurfaceHolder holder;
	private int ScreenWidth , ScreenHeight;
	/**
	 * Set by setArrayPoint; until then neither surface creation nor touches draw anything.
	 */
	private boolean flag = false;
	private int	index = 0 ;

	public GuideView(Context context) {
		super(context);
		list.add(focus1);
		list.add(focus2);
		list.add(focus3);
		mContext = context;
		focusH = list.get(index).getHeight();//亮点区域的高度
		focusW = list.get(index).getWidth();//亮点区域的宽度
		holder = this.getHolder();
		// The context must be an Activity, as this cast and the finish on exit rely on it.
		Display mDisplay = ((Activity)context).getWindowManager().getDefaultDisplay();
		ScreenWidth = mDisplay.getWidth();
		ScreenHeight = mDisplay.getHeight();
		holder.addCallback(this);
		this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
	}

	public GuideView(Context context , AttributeSet attrs) {
		super(context,attrs);
		list.add(focus1);
		list.add(focus2);
		list.add(focus3);
		mContext = context;
		focusH = list.get(index).getHeight();//亮点区域的高度
		focusW = list.get(index).getWidth();//亮点区域的宽度
		holder = this.getHolder();
		Display mDisplay = ((Activity)context).getWindowManager().getDefaultDisplay();
		ScreenWidth = mDisplay.getWidth();
		ScreenHeight = mDisplay.getHeight();
		holder.addCallback(this);
		this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
	}

	public void setArrayPoint(JSONArray array){
		//将引导界面设置为可见
		this.setVisibility(View.VISIBLE);
		arrayPoints = array ;
		flag = true;
		invalidate();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if(flag)
			doDraw(step);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(flag){
			// With three points, draws run at steps 0 to 3; the draw at step 3 only clears the
			// surface and raises index to 4, which triggers the exit below.
			if(step<=arrayPoints.length()){
				doDraw(step);
			}
			if(index>3){
				((Activity) mContext).finish();//退出这个界面
				for (Bitmap bitmap : list) {
					bitmap.recycle();
				}
				list.clear();
				bg.recycle();

			}
		}
		return super.onTouchEvent(event);
	}

	private void doDraw(int step) {
		Canvas canvas = this.getHolder().lockCanvas();
		// Erases the previous step so only the current highlight and mask remain.
		canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
		int left = 0 , top;
		Rect r9 = new Rect(0,0,bg.getWidth(),bg.getHeight());
		if (step < arrayPoints.length()) {
			Point point = new Point();
			int statusBarHeight = 0;
			try {
				JSONObject json = arrayPoints.getJSONObject(step);
				point.x = json.getInt("x");
				point.y = json.getInt("y");
				statusBarHeight = json.getInt("statusBarHeight");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			switch (step) {
			default:
				// Centres the image on the point's y and subtracts the status bar height to get
				// view coordinates; the image stays at the left edge. Example: y 500, image height
				// 120, status bar 50 give top 390 and bottom 510.
				top = point.y - (int)(focusH/2) - statusBarHeight;
				int right = (int)(left + focusW);
				int bottom = (int)(top + focusH);
				canvas.drawBitmap(list.get(index), left, top, null);
				// 亮点区域四周用遮罩背景填充
				Rect r1 = new Rect(0,0,ScreenWidth,top);
				Rect r2 = new Rect(0,bottom,ScreenWidth,ScreenHeight);
				Rect r3 = new Rect(0,top,left,bottom);
				Rect r4 = new Rect(right,top,ScreenWidth,bottom);
				canvas.drawBitmap(bg, r9, r1, null);
				canvas.drawBitmap(bg, r9, r2, null);
				canvas.drawBitmap(bg, r9, r3, null);
				canvas.drawBitmap(bg, r9, r4, null);
				break;
			}
		}
		index++;
		// Advances the field, not the parameter of the same name, so the next call draws the
		// following point.
		this.step++;
		this.getHolder().unlockCanvasAndPost(canvas);
	}

	class Point{
		int x ;
		int y ;
	}
}

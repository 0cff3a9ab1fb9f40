/*
 * Animates a guide page that holds a center picture and three decorative images inflated from one
 * layout. On the first window-focus change it records the center picture's size, and both animate
 * methods scale that picture from those base sizes. animateForward and animateBackward take a
 * fraction, normally 0..1, and set the picture's size and top margin, the bottom image's margin,
 * and the decorative images' alpha from it. Until the first focus change the base sizes are 0, so
 * the computed width and height are 0.
 */
package com.fenlazo.market.startanimation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvazo.customerview.autolayout.AutoRelativeLayout;
import com.fenlazo.market.R;

public class AinmationView extends AutoRelativeLayout {

	public AinmationView(Context context) {
		super(context);
		this.context = context;
		inflateLayout();
	}

	public AinmationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflateLayout();
	}

	public AinmationView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		inflateLayout();
	}

	public AinmationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
		inflateLayout();
	}

	Context context;

	ImageView centerPicture, bottomChuView, bottomView, topChuView;
	
	public void inflateLayout() {
		AutoRelativeLayout view = (AutoRelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.activity_ainmation_center_view, null);
		addView(view);
		
		bindViews(view);
	}

	public void animateForward(float scale, float scale_x, float scale_y) {
		// Only at a fraction of exactly 0 are the top and bottom images passed to
		// toggleVisibility.
		if (scale == 0.f) {
			toggleVisibility(topChuView);
			toggleVisibility(bottomView);
		}
		// Keeps only the fractional part of the target ratio. For example, scale_x 1.9 gives about
		// 0.9, so with originalWidth 400 and scale 0.5 the width is 400*(1+0.45) = 580.
		float x1 = scale_x - (int) Math.floor(scale_x);  
		float y1 = scale_y - (int) Math.floor(scale_y);  
		
		RelativeLayout.LayoutParams newParam = (RelativeLayout.LayoutParams) centerPicture
				.getLayoutParams();
		// The top margin grows linearly from 0 to 20 as scale goes from 0 to 1.
		newParam.topMargin = (int) (20 * (scale));
		newParam.width = (int) (originalWidth * (1 + (x1*(scale))));																//	old * ratio

		newParam.height = (int) (originalHeight * (1+(y1*(scale))));
		
		centerPicture.setLayoutParams(newParam);
		
		// Alpha of 1.8*scale-0.8 is negative below about 0.44, then climbs to 1 at scale 1; scale
		// 0.5 gives 0.1.
		topChuView.setAlpha((float)(scale*1.8 - 0.8));
		
		RelativeLayout.LayoutParams newParamBottom = (RelativeLayout.LayoutParams) bottomView
				.getLayoutParams();
		// Moves from originalHeight-120 at scale 0 to originalHeight+20 at scale 1. With
		// originalHeight 600 that is 480 to 620.
		newParamBottom.topMargin = (int) (scale * 20 + originalHeight - (1 - scale) * 120);		//  120  因为锚点在左上角,初始状态需要偏移120px
		bottomView.setLayoutParams(newParamBottom);

		bottomView.setAlpha((scale));

	}

	public void bindViews(View view) {

		centerPicture = (ImageView) view .findViewById(R.id.iv_center_picture);

		bottomChuView = (ImageView) view.findViewById(R.id.iv_start_center_bottom_chu);

		bottomView =(ImageView) view.findViewById(R.id.iv_start_center_bottom);
		
		topChuView = (ImageView) view.findViewById(R.id.iv_start_center_top_chu);

	}
    public void animateBackward(float scale,float scale_x,float scale_y){
    	
    	float x1 = scale_x - (int) Math.floor(scale_x);  
		float y1 = scale_y - (int) Math.floor(scale_y);  
		
		RelativeLayout.LayoutParams newParam = (RelativeLayout.LayoutParams) centerPicture
				.getLayoutParams();
		newParam.topMargin = (int) (20 * (1 - scale));
		// Runs from 1.90 times the base width at scale 0 to scale_x times the base at scale 1. For
		// example, scale_x 1.5 at scale 0.5 gives 1.90-0.4*0.5 = 1.70.
		newParam.width = (int) (originalWidth * (1.90 - (1.90f - scale_x) * scale));

		newParam.height = (int) (originalHeight * (1.70 - (1.70f - scale_y) * scale));
		centerPicture.setLayoutParams(newParam);
		
		toggleVisibility(topChuView);
		topChuView.setAlpha((float)(1-scale));
		toggleVisibility(bottomView);
		RelativeLayout.LayoutParams newParamBottom = (RelativeLayout.LayoutParams) bottomView
				.getLayoutParams();
		// The reverse of the forward path: originalHeight+20 at scale 0, down to
		// originalHeight-120 at scale 1.
		newParamBottom.topMargin = (int) ((1 - scale) * 20 + originalHeight - scale * 120);		//  120  因为锚点在左上角,初始状态需要偏移120px
		bottomView.setLayoutParams(newParamBottom);

		// Reaches 0 at scale 1/1.3, about 0.77, and goes negative after that.
		bottomView.setAlpha(1 - (float) (scale * 1.3));
		
		toggleVisibility(bottomChuView);
		// Uses the same 1.8*scale-0.8 ramp that animateForward uses for the top image.
		bottomChuView.setAlpha((float)(scale*1.8 - 0.8));
		
    }
    public void toggleVisibility(View v){
    	// A null view is ignored.
    	if(v!=null && v.getVisibility()==View.VISIBLE){
    		v.setVisibility(View.GONE);
    	}
    	if(v!=null && v.getVisibility()==View.GONE){
    		v.setVisibility(View.VISIBLE);
    	}
    }
	/**
	 * Makes sure the base sizes are captured only once, so later focus changes do not pick up
	 * sizes already changed by the animate methods.
	 */
	boolean	 first=true;
    
	int originalWidth,originalHeight;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	
		if(first){
			// Every width and height computed in the animate methods multiplies these values.
			originalWidth=centerPicture.getWidth();
			originalHeight=centerPicture.getHeight();
			first=false;
		}
		
    	super.onWindowFocusChanged(hasFocus);
    }
}

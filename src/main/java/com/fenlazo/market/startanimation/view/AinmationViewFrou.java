/*
 * Animates a guide page with a center picture and a left picture inflated from one layout. At
 * inflation it sets a screen-scaled left offset. On the first window-focus change it records the
 * center picture's size. animateForward then grows the center picture by the fractional part of
 * the target ratio, slides the left picture's margin from the offset to 0 and fades that picture
 * out.
 */
package com.fenlazo.market.startanimation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvazo.customerview.autolayout.AutoRelativeLayout;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.WelcomeActivity;
import com.fenlazo.market.startanimation.util.ScreenMetrics;

public class AinmationViewFrou extends AutoRelativeLayout {

	public AinmationViewFrou(Context context) {
		super(context);
		this.context = context;
		inflateLayout();
	}

	public AinmationViewFrou(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflateLayout();
	}

	public AinmationViewFrou(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		inflateLayout();
	}

	public AinmationViewFrou(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
		inflateLayout();
	}

	Context context;
	ImageView leftPicture, centerPicture;
	/**
	 * The left picture's margin at scale 0, set once in inflateLayout.
	 */
	double scaledOffset;
	double baseSize;

	private int dpToPx(int dips) {
		// Converts dp with the display metrics and truncates. 140 dp at density 3 gives 420 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, getResources().getDisplayMetrics());
	}
	
	public void inflateLayout() {
		AutoRelativeLayout view = (AutoRelativeLayout) LayoutInflater.from(context).inflate(R.layout.activity_ainmation_four_view, null);
		addView(view);
		bindViews(view);

		baseSize = dpToPx(140);
		// The context must be a WelcomeActivity, because this cast throws ClassCastException for
		// any other context.
		int displayWidth = ScreenMetrics.getWidth(ScreenMetrics.getMetrics((WelcomeActivity) this.context));
		// Scales the 140 dp base by ScreenMetrics.scale against a 1080 reference width.
		scaledOffset = baseSize * ScreenMetrics.scale(displayWidth, 1080.0, 3);
	}

	public void animateForward(float scale, float scale_x, float scale_y) {
		// Fractional parts of the target ratios; the integer parts are dropped, so a ratio of 2.3
		// grows by about 0.3 of the base size.
		float x1 = scale_x - (int) Math.floor(scale_x);  
		float y1 = scale_y - (int) Math.floor(scale_y);  
		RelativeLayout.LayoutParams newParam = (RelativeLayout.LayoutParams) centerPicture.getLayoutParams();
		// Width grows linearly from originalWidth at scale 0 to originalWidth*(1+x1) at scale 1.
		newParam.width = (int) (originalWidth * (1 + (x1*(scale))));																//	old * ratio
		newParam.height = (int) (originalHeight * (1+(y1*(scale))));
		
		centerPicture.setLayoutParams(newParam);
		RelativeLayout.LayoutParams leftParam = (RelativeLayout.LayoutParams) leftPicture.getLayoutParams();
		// Slides linearly to 0. For example, a scaledOffset of 420 at scale 0.25 gives 315.
		leftParam.leftMargin = (int) (scaledOffset - (scaledOffset * scale));
		leftPicture.setLayoutParams(leftParam);
		// The picture fades out in step with the slide, so it is fully transparent when the margin
		// reaches 0.
		leftPicture.setAlpha(1 - scale);
		

	}

	public void bindViews(View view) {
		centerPicture = (ImageView) view.findViewById(R.id.iv_four_center_picture);
		leftPicture = (ImageView) view.findViewById(R.id.iv_four_center_left);
	}

  	/**
  	 * Captures the center picture's base size once, so sizes already changed by animateForward are
  	 * never recorded as the base.
  	 */
  	boolean	 first=true;
    
	int originalWidth,originalHeight;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	
		if(first){
			originalWidth=centerPicture.getWidth();
			originalHeight=centerPicture.getHeight();
			first=false;
		}
		
    	super.onWindowFocusChanged(hasFocus);
    }
}

/*
 * Makes a RelativeLayout report exactly the size its parent offers instead of a size worked out
 * from its children. onMeasure lets RelativeLayout measure as usual, then measures every child
 * again with the parent's specs and replaces the chosen dimensions with the sizes read from the
 * specs. Layout is left to RelativeLayout.
 */
package com.fenlazo.market.startanimation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AnimationLayout extends RelativeLayout {

	public AnimationLayout(Context context) {
		super(context);
	}

	public AnimationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimationLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	
	/**
	 * UNSPECIFIED, AT_MOST and EXACTLY all return the spec's size, so for any of the three defined
	 * modes the width is taken straight from the spec. For example, AT_MOST 720 gives 720.
	 */
	private int sizeFromWidthSpec(int measureSpec) {
		 	int specMode = MeasureSpec.getMode(measureSpec);
		    int specSize = MeasureSpec.getSize(measureSpec);
		    int size = 0;
		    switch (specMode) {
		      case MeasureSpec.UNSPECIFIED:
		      case MeasureSpec.AT_MOST:
		      case MeasureSpec.EXACTLY:
		        size = specSize;
		        break;
		      default:
		        break;
		    }
		    return size;
	}
	
	/**
	 * Unlike the width helper, an UNSPECIFIED height spec falls through to default and yields 0.
	 * AT_MOST 1280 or EXACTLY 1280 yields 1280.
	 */
	private int sizeFromHeightSpec(int measureSpec) {
	 	int specMode = MeasureSpec.getMode(measureSpec);
	    int specSize = MeasureSpec.getSize(measureSpec);
	    int size = 0;
	    switch (specMode) {
	      case MeasureSpec.AT_MOST:
	      case MeasureSpec.EXACTLY:
	        size = specSize;
	        break;
	      default:
	        break;
	    }
	    return size;
	}
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
	    	super.onLayout(changed, l, t, r, b);
	    	
	    	final int count = getChildCount();
	        
	    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
    	// RelativeLayout measures first; setMeasuredDimension below must run after it, because the
    	// last call decides the size.
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	
    	int myOriginalWidth = sizeFromWidthSpec(widthMeasureSpec);
    	int myOriginalHeight = sizeFromHeightSpec(heightMeasureSpec);
    	// Children are measured again with the unchanged parent specs, not with the sizes computed
    	// above.
    	measureChildren(widthMeasureSpec, heightMeasureSpec);
    	setMeasuredDimension(myOriginalWidth, myOriginalHeight);			
       

    }

}

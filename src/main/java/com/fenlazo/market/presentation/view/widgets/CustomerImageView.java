/*
 * ImageView that passes every touch to a GestureDetector and performs a click on single tap-up. It
 * defines only the Context constructor, so it cannot be inflated from XML, which needs the
 * (Context, AttributeSet) constructor.
 */
package com.fenlazo.market.presentation.view.widgets;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.fenlazo.market.appbase.util.LogUtil;

public class CustomerImageView extends ImageView {
    private final GestureDetector gestureDetector;

    public CustomerImageView(final Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    @Override
    public boolean callOnClick() {
        return super.callOnClick();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true unconditionally keeps the rest of each gesture coming to this view;
        // clicks come only from the detector, and long presses do nothing.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // performClick runs any registered OnClickListener.
            performClick();
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            LogUtil.log("aaaaaa", "bbbbb");
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            LogUtil.log("aaaaaa", "bbbbb");
            return true;
        }
    };
}

package com.fenlazo.market.easemob.chatuidemo.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 看大图：图片完整居中显示，双击放大一倍，再双击还原
 */
public class PhotoView extends ImageView {

    private final GestureDetector detector;
    private boolean zoomed;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoomed) {
                    setScaleType(ScaleType.FIT_CENTER);
                } else {
                    Matrix matrix = new Matrix(getImageMatrix());
                    matrix.postScale(2f, 2f, e.getX(), e.getY());
                    setScaleType(ScaleType.MATRIX);
                    setImageMatrix(matrix);
                }
                zoomed = !zoomed;
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}

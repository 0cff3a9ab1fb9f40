/*
 * Text view that loads the bundled fonts/dinbold.ttf from assets and applies it from each of its
 * three constructors.
 */
package com.fenlazo.market.presentation.view.widgets.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 字体文件处理
 */
public class TypeFaceTextView extends TextView {
    private Typeface typeface;
    private Context context;
    public TypeFaceTextView(Context context) {
        super(context);
        this.context = context;
        initTypeface();
    }

    public TypeFaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initTypeface();
    }

    public TypeFaceTextView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initTypeface();
    }

    /**
     * Each instance creates its own Typeface from the asset file and sets it in place of any font
     * given by attributes.
     */
    private void initTypeface(){
        this.typeface = Typeface.createFromAsset(context.getAssets(),"fonts/dinbold.ttf");
        setTypeface(typeface);
    }

}

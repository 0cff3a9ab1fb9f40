/*
 * Vertical layout around an inflated TextView that is clipped to collapsedLines lines or shown at
 * full height, switching between the two with a height animation when the control view passed to
 * setCtrlView is clicked. setText flags a re-measure, and onMeasure then measures the full text
 * height and the clipped height that the click handler animates between. Each state is kept per
 * position in a SparseBooleanArray, so recycled list rows restore it through setText(text,
 * position). While an animation runs, touches are intercepted so children do not receive them.
 */
package com.fenlazo.market.presentation.view.expandableTextview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvazo.customerview.autolayout.AutoLinearLayout;
import com.fenlazo.market.AppStyles;
import com.fenlazo.market.R;

/**
 * 展示收起的文本
 */
public class ExpandableTextView extends AutoLinearLayout {

    /**
     * Full text height: the top of the line after the last one equals the bottom of the text, plus
     * the compound top and bottom padding; e.g. 5 lines of 20 px with 4 px padding each gives 100
     * + 8 = 108. Needs a layout, so call only after measuring.
     */
    private static int getTextHeight(TextView textView) {
        Layout layout = textView.getLayout();
        int desired = layout.getLineTop(textView.getLineCount());
        int padding = textView.getCompoundPaddingTop()
                + textView.getCompoundPaddingBottom();
        return desired + padding;

    }

    /**
     * When true, onMeasure clips the text to collapsedLines and the indicator shows
     * faq_extend_icon; positions not yet seen read as true.
     */
    private boolean expanded = true;
    /**
     * True from a click until the animation ends; returned by onInterceptTouchEvent.
     */
    private boolean animating;
    private int animationDuration;
    private int collapsedLines;
    private SparseBooleanArray expandStates;
    private float textSize;
    private int textColor;
    private float accentTextSize;
    private int accentColor;

    private int position;
    protected TextView textView;
    private ImageView indicatorView;

    /**
     * Height of the whole text measured with no line limit; the target when animating to full
     * text.
     */
    private int textHeight;
    /**
     * Set by setText so that onMeasure runs its two-pass measuring only once per new text.
     */
    private boolean needsRemeasure;

    /**
     * Measured height of this view while the text is clipped; the animation target when switching
     * back to clipped.
     */
    private int expandedHeight;
    /**
     * Height of this view minus its TextView, read after layout; subtracted from each animated
     * height so the TextView's max height leaves room for the other content.
     */
    private int offset;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Children are not created here; textView exists only after onFinishInflate, i.e. when
        // this view is inflated from XML.
        this.readAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(final Context context, final AttributeSet attrs,
                              final int defStyle) {
        super(context, attrs, defStyle);

        this.readAttributes(attrs);

    }

    /**
     * Inflates the row layout into this view and applies the configured text color and size. The
     * indicator refresh has no effect until setImageControl has supplied an ImageView.
     */
    private void initViews() {
        ((LayoutInflater) this.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.item_expand_collapse, this);

        this.textView = (TextView) this.findViewById(R.id.expandable_text);
        this.updateIndicator();
        this.textView.setTextColor(this.textColor);
        textView.getPaint().setTextSize(this.textSize);
    }

    private void updateIndicator() {
        if (this.indicatorView != null) {
            this.indicatorView
                    .setBackgroundResource(this.expanded ? R.drawable.faq_extend_icon
                            : R.drawable.faq_combine);
        }
    }

    /**
     * Styleable indexes: 0 collapsed lines (default 1), 1 animation duration (default 200 ms), 2
     * text color, 3 accent color, 4 text size and 5 accent text size (both default 14 dp).
     */
    private void readAttributes(final AttributeSet attrs) {
        this.expandStates = new SparseBooleanArray();
        final TypedArray typedArray = this.getContext()
                .obtainStyledAttributes(attrs, AppStyles.Styleable.ExpandableTextView);

        // ExpandableTextView Attributes
        this.collapsedLines = typedArray.getInt(0, 1);
        this.animationDuration = typedArray.getInt(1, 200);
        this.textColor = typedArray.getColor(2, ContextCompat
                .getColor(this.getContext(), R.color.gray));
        this.textSize = typedArray.getDimension(4,
                DensityUtil.dp2px(this.getContext(), 14.0F));
        this.accentColor = typedArray.getColor(3, ContextCompat
                .getColor(this.getContext(), R.color.soil_yellow));
        this.accentTextSize = typedArray.getDimension(5,
                DensityUtil.dp2px(this.getContext(), 14.0F));
        typedArray.recycle();

        this.setOrientation(LinearLayout.VERTICAL);
        // Starts hidden; setText makes it visible only for non-empty text.
        this.setVisibility(GONE);

    }

    public CharSequence getText() {
        if (this.textView == null) {
            // Before inflation there is no TextView, so an empty string is returned.
            return "";
        }

        return this.textView.getText();
    }

    @Override
    protected void onFinishInflate() {
        this.initViews();
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {

        // while animating, keep touch events away from the children
        return this.animating;
    }

    /**
     * Two passes: first with unlimited lines to count lines and record textHeight, then, when
     * clipped, with maxLines set to collapsedLines. E.g. collapsedLines 3 and a 7-line text:
     * textHeight is taken from 7 lines, the second pass measures 3 lines and that height is
     * stored.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {

        // if this TextView needs re-measure, we re-measure it according to the
        // ExpandState
        if (!this.needsRemeasure || this.getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // clear the flag
        this.needsRemeasure = false;

        // set fixed maxLines to measure the original TextView
        this.textView.setMaxLines(Integer.MAX_VALUE);

        // re-measure itself
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text that already fits keeps unlimited lines; textHeight and expandedHeight are not
        // updated on this path.
        if (this.textView.getLineCount() <= this.collapsedLines) {

            return;
        }

        // keep the original text height
        this.textHeight = getTextHeight(this.textView);

        if (this.expanded) {
            // reset the maxLines
            this.textView.setMaxLines(this.collapsedLines);
        }

        // re-measure itself
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (this.expanded) {
            // once laid out, remember the space taken besides the TextView
            this.textView.post(new Runnable() {
                @Override
                public void run() {
                    offset = getHeight() - textView.getHeight();
                }
            });
            // keep the measured height of this state
            this.expandedHeight = this.getMeasuredHeight();
        }
    }

    /**
     * The click flips the state, refreshes the indicator, saves the state for the current position
     * and animates this view's layout height.
     */
    public void setCtrlView(RelativeLayout relativeLayout) {
        this.controlView = relativeLayout;
        this.controlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expanded = !expanded;
                updateIndicator();
                if (expandStates != null) {
                    expandStates.put(position, expanded);
                }
                animating = true;
                ValueAnimator valueAnimator;
                if (expanded) {
                    valueAnimator = new ValueAnimator();
                    // Switching to the clipped state animates back to the height stored by
                    // onMeasure.
                    valueAnimator = ValueAnimator.ofInt(getHeight(), expandedHeight);
                } else {
                    valueAnimator = new ValueAnimator();
                    // Full height is the current height plus the hidden text; e.g. view 200,
                    // TextView 150 and textHeight 400 give 200 + 400 - 150 = 450.
                    valueAnimator = ValueAnimator.ofInt(getHeight(), getHeight() + textHeight
                            - textView.getHeight());
                }
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int value = (Integer) valueAnimator.getAnimatedValue();
                        // Each frame caps the TextView and fixes this view's layout height in
                        // pixels; setText(text, position) later restores WRAP_CONTENT.
                        textView.setMaxHeight(value - offset);
                        getLayoutParams().height = value;
                        requestLayout();
                    }
                });

                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Touches reach the children again only once the animation finishes.
                        animating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

                valueAnimator.setDuration(animationDuration);
                valueAnimator.start();
            }
        });
    }

    private RelativeLayout controlView;

    /**
     * The indicator is not redrawn here; it shows the state at the next click or setText(text,
     * position).
     */
    public void setImageControl(final ImageView imageControl) {
        this.indicatorView = imageControl;
    }

    @Override
    public void setOrientation(final int orientation) {
        // Horizontal orientation is rejected with an exception; readAttributes sets vertical.
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException(
                    "ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    /**
     * Requires the inflated TextView. Null or empty text hides the whole view, and any other text
     * triggers the two-pass measure.
     */
    public void setText(final CharSequence text) {
        this.needsRemeasure = true;
        this.textView.setText(text);
        this.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * For recycled rows: restores this position's state (default true) and resets the height to
     * WRAP_CONTENT, because the animation leaves fixed pixel heights in the layout params. Needs
     * layout params, i.e. a parent.
     */
    public void setText(final CharSequence text, final int position) {
        this.position = position;
        this.expanded = this.expandStates.get(position, true);

        // clear current animation
        this.clearAnimation();

        // refresh the indicator for the restored state
        this.updateIndicator();

        this.setText(text);

        // force the origin layout process
        this.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.requestLayout();
    }
}

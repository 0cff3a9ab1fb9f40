/*
 * Hours-minutes-seconds countdown shown in three two-digit TextViews. It ticks once a second
 * through a Runnable posted on the application's main Handler. setTime and startFromHms only set
 * and display a value; startCountDown starts ticking, and resumeCountDown restarts from the value
 * last given to setTime or startCountDown. Ticking stops on detach and resumes on reattach while
 * the ticking flag is set.
 */
package com.fenlazo.market.presentation.view.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.presentation.application.MyAppLication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomerCountDownAllFragmentView extends RelativeLayout {

    private SimpleDateFormat timeFormat;
    private long remainingSeconds;
    private long savedSeconds;
    private Context context;
    private OnTimeCompleteListener timeCompleteListener;
    /**
     * Set by startCountDown and cleared when zero is reached; tells onAttachedToWindow whether to
     * restart ticking.
     */
    private boolean ticking;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;

    /**
     * Reposts itself first, then decrements. At 1 the tick shows 00:00:00; the next tick finds 0,
     * removes the repost, clears ticking and notifies the listener, one second after zero appears.
     * A negative value is clamped to 0 with the repost kept, so completion follows on the next
     * tick.
     */
    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            MyAppLication.getMainHandler().postDelayed(this, 1000);
            if (remainingSeconds <= 0) {
                if (remainingSeconds == 0) {
                    MyAppLication.getMainHandler().removeCallbacks(tickRunnable);
                    ticking = false;
                    if (timeCompleteListener != null) {
                        timeCompleteListener.onComplete();
                    }
                }
                remainingSeconds = 0;
                updateTimeViews();
            } else {
                remainingSeconds--;
                updateTimeViews();
            }
        }
    };

    public CustomerCountDownAllFragmentView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CustomerCountDownAllFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public CustomerCountDownAllFragmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        timeFormat = new SimpleDateFormat("mm:ss");
        LayoutInflater.from(context).inflate(R.layout.item_customer_count_down__all_layout, this);

        hourView = (TextView) findViewById(R.id.tv_count_down_hour_letter);
        minuteView = (TextView) findViewById(R.id.tv_count_down_minute_letter);
        secondView = (TextView) findViewById(R.id.tv_count_down_second_letter);
    }

    private void updateTimeViews() {

        timeFormat.format(new Date(remainingSeconds * 1000));
        // E.g. 3725 s: hour 1, minute 62 - 60 = 2, second 5, shown as "01", "02", "05". Hours are
        // not capped, so 360000 s shows "100".
        long hour = remainingSeconds / 60 / 60;
        long minute = remainingSeconds / 60 - hour * 60;
        long second = remainingSeconds % 60;
        //判断小于10补0
        String hourStr = hour < 10 ? "0" + hour : "" + hour;
        String minuteStr = minute < 10 ? "0" + minute : "" + minute;
        String secondStr = second < 10 ? "0" + second : "" + second;
        if (!TextUtils.isEmpty("" + hour)) {
            hourView.setText(hourStr);
        }
        if (!TextUtils.isEmpty("" + minute)) {
            minuteView.setText(minuteStr);
        }
        if (!TextUtils.isEmpty("" + second)) {
            secondView.setText(secondStr);
        }
    }

    public void resumeCountDown() {
        // -1 is the sentinel that makes startCountDown reuse savedSeconds.
        startCountDown(-1);
    }

    public void startCountDown(long seconds) {
        if (seconds == -1) {
            remainingSeconds = savedSeconds;
        } else {
            remainingSeconds = seconds;
            savedSeconds = seconds;
        }
        // Removing first keeps repeated calls from stacking several runnables, each of which would
        // decrement on its own.
        MyAppLication.getMainHandler().removeCallbacks(tickRunnable);
        MyAppLication.getMainHandler().postDelayed(tickRunnable, 1000);
        ticking = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts from the current remainingSeconds, which is kept while detached.
        if (ticking) {
            MyAppLication.getMainHandler().removeCallbacks(tickRunnable);
            MyAppLication.getMainHandler().postDelayed(tickRunnable, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The Handler belongs to the application, so without this a pending tick would keep
        // updating a detached view.
        MyAppLication.getMainHandler().removeCallbacks(tickRunnable);
        super.onDetachedFromWindow();
    }

    public void startFromHms(long hours, long minutes, long seconds) {
        long totalSeconds = 0;
        // E.g. 1 h 30 min 15 s gives 3600 + 1800 + 15 = 5415; the value is displayed but ticking
        // is not started.
        totalSeconds = 60*60*hours + 60*minutes + seconds;
        setTime(totalSeconds);
    }

    public void setTime(long seconds) {
        remainingSeconds = seconds;
        savedSeconds = seconds;
        updateTimeViews();
    }

    public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
        timeCompleteListener = listener;
    }

    public interface OnTimeCompleteListener {
        void onComplete();
    }

    /**
     * The displayed digits are computed arithmetically in updateTimeViews, not with this
     * formatter.
     */
    public void setTimeFormat(String format) {
        timeFormat = new SimpleDateFormat(format);
    }

}

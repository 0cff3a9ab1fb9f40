/*
 * Minutes-and-seconds countdown shown as four single-digit TextViews. It ticks once a second
 * through a Runnable on the application's main Handler. Each tick formats the remaining time with
 * a SimpleDateFormat and spreads its first four digits over the views. Ticking ends only at zero
 * or through stopCountDown, and resumeCountDown restarts from the value last given to setTime or
 * startCountDown.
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

public class CustomerCountDownView extends RelativeLayout {

    private SimpleDateFormat timeFormat;
    private long remainingSeconds;
    private long savedSeconds;
    private Context context;
    private OnTimeCompleteListener timeCompleteListener;
    private TextView firstDigitView;
    private TextView secondDigitView;
    private TextView thirdDigitView;
    private TextView fourthDigitView;

    /**
     * Reposts itself, then decrements; as in the other countdown, the listener fires on the tick
     * after 0 is displayed, and a negative value is clamped to 0 first.
     */
    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            MyAppLication.getMainHandler().postDelayed(this, 1000);
            if (remainingSeconds <= 0) {
                if (remainingSeconds == 0) {
                    MyAppLication.getMainHandler().removeCallbacks(tickRunnable);
                    if (timeCompleteListener != null) {
                        timeCompleteListener.onComplete();
                    }
                }
                remainingSeconds = 0;
                updateDigits();
            } else {
                remainingSeconds--;
                updateDigits();
            }
        }
    };

    public CustomerCountDownView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CustomerCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public CustomerCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        timeFormat = new SimpleDateFormat("mm:ss");
        LayoutInflater.from(context).inflate(R.layout.item_customer_count_down_layout, this);

        firstDigitView = (TextView) findViewById(R.id.tv_count_down_first_letter);
        secondDigitView = (TextView) findViewById(R.id.tv_count_down_second_letter);
        thirdDigitView = (TextView) findViewById(R.id.tv_count_down_third_letter);
        fourthDigitView = (TextView) findViewById(R.id.tv_count_down_fourth_letter);
    }

    private void updateDigits() {
        // The seconds become a Date at that many milliseconds, are formatted and stripped of
        // non-digits. With "mm:ss", 125 s gives "02:05" and then "0205"; "mm" is minute-of-hour,
        // so 3725 s also shows "0205".
        String res = timeFormat.format(new Date(remainingSeconds * 1000)).replaceAll("\\D", "");
        // Fewer than four digits leaves every view unchanged; with a format such as "HH:mm:ss"
        // only the first four of six digits (hours and minutes) are shown.
        if (!TextUtils.isEmpty(res) && res.length() >= 4) {
            char[] digits = res.toCharArray();
            char firstDigit = digits[0];
            char secondDigit = digits[1];
            char thirdDigit = digits[2];
            char fourthDigit = digits[3];
            if (!TextUtils.isEmpty("" + firstDigit))
                firstDigitView.setText("" + firstDigit);
            if (!TextUtils.isEmpty("" + secondDigit))
                secondDigitView.setText("" + secondDigit);
            if (!TextUtils.isEmpty("" + thirdDigit))
                thirdDigitView.setText("" + thirdDigit);
            if (!TextUtils.isEmpty("" + fourthDigit))
                fourthDigitView.setText("" + fourthDigit);
        }
    }

    /**
     * Restarts from savedSeconds, not from where stopCountDown left the count.
     */
    public void resumeCountDown() {
        startCountDown(-1);
    }

    public void startCountDown(long seconds) {
        if (seconds == -1) {
            remainingSeconds = savedSeconds;
        } else {
            remainingSeconds = seconds;
            savedSeconds = seconds;
        }
        // Removing first prevents several runnables from ticking at once after repeated calls.
        MyAppLication.getMainHandler().removeCallbacks(tickRunnable);
        MyAppLication.getMainHandler().postDelayed(tickRunnable, 1000);
    }

    public void startFromMinutesSeconds(long minute, long second) {
        long totalSeconds = 0;
        // E.g. 2 min 5 s gives 125; the value is displayed but ticking is not started.
        totalSeconds = 60*minute + second;
        setTime(totalSeconds);
    }

    /**
     * Nothing here removes the tick when the view is detached; only this method and reaching zero
     * do.
     */
    public void stopCountDown(){
        MyAppLication.getMainHandler().removeCallbacks(tickRunnable);
    }

    public void setTime(long seconds) {
        remainingSeconds = seconds;
        savedSeconds = seconds;
        updateDigits();
    }

    public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
        timeCompleteListener = listener;
    }

    public interface OnTimeCompleteListener {
        void onComplete();
    }

    public void setTimeFormat(String format) {
        timeFormat = new SimpleDateFormat(format);
    }

}

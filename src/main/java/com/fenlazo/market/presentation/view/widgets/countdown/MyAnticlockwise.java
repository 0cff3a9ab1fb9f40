package com.fenlazo.market.presentation.view.widgets.countdown;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.Chronometer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 倒计时控件:每秒减一,显示为 前缀 + 剩余时间 + 后缀,倒计时结束回调
 */
public class MyAnticlockwise extends Chronometer {

	private long remainingSeconds;// 剩余秒数
	private String prefix = "";
	private String suffix = "";
	private SimpleDateFormat timeFormat;
	private int timeColor = Color.RED;// 时间颜色
	private int textColor = Color.BLACK;// 前后文字颜色
	private CountdownCompleteListener completeListener;

	public MyAnticlockwise(Context context) {
		this(context, null);
	}

	public MyAnticlockwise(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTimeFormat("", "mm:ss", "", "#ff0000", "#000000");
		setOnChronometerTickListener(new OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer chronometer) {
				if (remainingSeconds <= 0) {
					remainingSeconds = 0;
					updateTimeText();
					stop();
					if (completeListener != null) {
						completeListener.onTimeComplete();
					}
					return;
				}
				updateTimeText();
				remainingSeconds--;
			}
		});
	}

	/**
	 * 设置显示格式
	 *
	 * @param prefix    时间前的文字
	 * @param format    时间格式,如 mm分ss秒
	 * @param suffix    时间后的文字
	 * @param timeColor 时间的颜色(#rrggbb)
	 * @param textColor 前后文字的颜色(#rrggbb)
	 */
	public void setTimeFormat(String prefix, String format, String suffix, String timeColor, String textColor) {
		this.prefix = prefix;
		this.suffix = suffix;
		this.timeFormat = new SimpleDateFormat(format, Locale.CHINA);
		this.timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		this.timeColor = Color.parseColor(timeColor);
		this.textColor = Color.parseColor(textColor);
	}

	/**
	 * 设置倒计时时长
	 */
	public void setCountdown(long minute, long second) {
		remainingSeconds = minute * 60 + second;
		updateTimeText();
	}

	public void setOnTimeCompleteListener(CountdownCompleteListener listener) {
		this.completeListener = listener;
	}

	private void updateTimeText() {
		String time = timeFormat.format(new Date(remainingSeconds * 1000));
		SpannableStringBuilder builder = new SpannableStringBuilder();
		appendColored(builder, prefix, textColor);
		appendColored(builder, time, timeColor);
		appendColored(builder, suffix, textColor);
		setText(builder);
	}

	private void appendColored(SpannableStringBuilder builder, String text, int color) {
		int start = builder.length();
		builder.append(text);
		builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * 倒计时结束监听
	 */
	public interface CountdownCompleteListener {
		void onTimeComplete();
	}
}

package com.fenlazo.market.presentation.view.widgets.pwdview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 6位支付密码输入框:一排方格,输入的每一位显示为圆点
 */
public class GridPasswordView extends LinearLayout {

	private static final int PASSWORD_LENGTH = 6;
	private static final String PASSWORD_DOT = "●";

	private final EditText inputView;// 接收输入的隐藏输入框
	private final TextView[] gridViews = new TextView[PASSWORD_LENGTH];
	private OnPasswordChangedListener passwordChangedListener;
	private a_2 listener;

	public GridPasswordView(Context context) {
		this(context, null);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setClickable(true);

		inputView = new EditText(context);
		inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
		inputView.setTextColor(Color.TRANSPARENT);
		inputView.setBackgroundColor(Color.TRANSPARENT);
		inputView.setCursorVisible(false);
		addView(inputView, new LayoutParams(1, LayoutParams.MATCH_PARENT));

		int stroke = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			TextView grid = new TextView(context);
			grid.setGravity(Gravity.CENTER);
			grid.setTextColor(Color.BLACK);
			GradientDrawable border = new GradientDrawable();
			border.setColor(Color.WHITE);
			border.setStroke(stroke, Color.parseColor("#cccccc"));
			grid.setBackgroundDrawable(border);
			gridViews[i] = grid;
			addView(grid, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}

		inputView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String password = s.toString();
				for (int i = 0; i < PASSWORD_LENGTH; i++) {
					gridViews[i].setText(i < password.length() ? PASSWORD_DOT : "");
				}
				notifyPasswordChanged(password);
			}
		});

		// 点击密码框弹出键盘
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				b();
			}
		});
	}

	private void notifyPasswordChanged(String password) {
		if (passwordChangedListener != null) {
			passwordChangedListener.onPasswordChanged(password);
		}
		if (listener != null) {
			listener.a(password);
		}
		if (password.length() == PASSWORD_LENGTH) {
			if (passwordChangedListener != null) {
				passwordChangedListener.onPasswordComplete(password);
			}
			if (listener != null) {
				listener.b(password);
			}
		}
	}

	/**
	 * 获取输入的密码
	 */
	public String getPassWord() {
		return inputView.getText().toString();
	}

	/**
	 * 清空密码
	 */
	public void clearPassword() {
		inputView.setText("");
	}

	/**
	 * 输入框获取焦点
	 */
	public void a() {
		inputView.setFocusable(true);
		inputView.setFocusableInTouchMode(true);
		inputView.requestFocus();
	}

	/**
	 * 输入框获取焦点并弹出键盘
	 */
	public void b() {
		a();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 清空密码
	 */
	public void c() {
		clearPassword();
	}

	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		this.passwordChangedListener = listener;
	}

	public void setOnPasswordChangedListener(a_2 listener) {
		this.listener = listener;
	}

	/**
	 * 密码变化监听
	 */
	public interface OnPasswordChangedListener {
		/** 密码变化 */
		void onPasswordChanged(String psd);

		/** 输满6位 */
		void onPasswordComplete(String psd);
	}

	/**
	 * 密码变化监听(余额支付页使用的名字):a 密码变化,b 输满6位
	 */
	public interface a_2 {
		void a(String psw);

		void b(String psw);
	}
}

package com.fenlazo.market.appbase.view.dialog.confirm;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认对话框的共同部分:标题(为空时不显示)、内容,下面是子类的按钮
 */
abstract class BaseConfirmDialog extends Dialog {

	private final LinearLayout root;
	private final TextView titleView;
	private final TextView messageView;

	BaseConfirmDialog(Context context, String title, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());

		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(padding, padding, padding, padding);

		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		root.addView(titleView);

		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		messageView.setPadding(0, padding, 0, padding);
		root.addView(messageView);

		setContentView(root);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setTitle(title);
		setMessage(message);
	}

	/**
	 * 把按钮(一个按钮或一行按钮)放在内容下面
	 */
	void addButtons(View buttons, ViewGroup.LayoutParams params) {
		root.addView(buttons, params);
	}

	/**
	 * 按钮:文字为空时用defaultText,点击时关闭对话框再执行onClick
	 */
	Button button(Context context, String text, String defaultText, final Runnable onClick) {
		Button button = new Button(context);
		button.setText(TextUtils.isEmpty(text) ? defaultText : text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				onClick.run();
			}
		});
		return button;
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}
}

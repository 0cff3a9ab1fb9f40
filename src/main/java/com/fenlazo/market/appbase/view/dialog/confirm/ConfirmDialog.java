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
 * 单按钮确认对话框:标题、内容、一个确认按钮
 */
public class ConfirmDialog extends Dialog {

	private final TextView titleView;
	private final TextView messageView;
	private final Button confirmButton;
	private ConfirmListener confirmListener;

	/**
	 * @param context     上下文
	 * @param title       标题,为空时不显示
	 * @param message     内容
	 * @param confirmText 按钮文字
	 * @param listener    点击按钮的回调(可为空)
	 */
	public ConfirmDialog(Context context, String title, String message, String confirmText, ConfirmListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.confirmListener = listener;
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());

		LinearLayout root = new LinearLayout(context);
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

		confirmButton = new Button(context);
		root.addView(confirmButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(root);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setTitle(title);
		setMessage(message);
		confirmButton.setText(TextUtils.isEmpty(confirmText) ? "确定" : confirmText);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (confirmListener != null) {
					confirmListener.onConfirm();
				}
			}
		});
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setConfirmListener(ConfirmListener listener) {
		this.confirmListener = listener;
	}

	/**
	 * 确认按钮回调
	 */
	public interface ConfirmListener {
		void onConfirm();
	}
}

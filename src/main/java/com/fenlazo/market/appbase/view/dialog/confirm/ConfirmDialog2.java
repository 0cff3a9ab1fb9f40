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
 * 双按钮确认对话框:标题、内容、取消和确认两个按钮
 */
public class ConfirmDialog2 extends Dialog {

	private final TextView titleView;
	private final TextView messageView;
	private final Button cancelButton;
	private final Button confirmButton;
	private ButtonClickListener buttonClickListener;

	/**
	 * @param context     上下文
	 * @param title       标题,为空时不显示
	 * @param message     内容
	 * @param cancelText  取消按钮文字(为空时为"取消")
	 * @param confirmText 确认按钮文字(为空时为"确定")
	 * @param listener    按钮回调(可为空)
	 */
	public ConfirmDialog2(Context context, String title, String message, String cancelText, String confirmText,
			ButtonClickListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.buttonClickListener = listener;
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

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		cancelButton = new Button(context);
		confirmButton = new Button(context);
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);

		setContentView(root);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setTitle(title);
		setMessage(message);
		cancelButton.setText(TextUtils.isEmpty(cancelText) ? "取消" : cancelText);
		confirmButton.setText(TextUtils.isEmpty(confirmText) ? "确定" : confirmText);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (buttonClickListener != null) {
					buttonClickListener.onCancel();
				}
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (buttonClickListener != null) {
					buttonClickListener.onConfirm();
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

	public void setButtonClickListener(ButtonClickListener listener) {
		this.buttonClickListener = listener;
	}

	/**
	 * 按钮回调
	 * <p>
	 * 现在的页面实现 onConfirm/onCancel;另一版本的页面(AllFragmentGroupDetailsActivity)
	 * 实现 onPositiveClick/onNegativeClick,两者都会被回调到
	 */
	public interface ButtonClickListener {
		default void onConfirm() {
			onPositiveClick();
		}

		default void onCancel() {
			onNegativeClick();
		}

		default void onPositiveClick() {
		}

		default void onNegativeClick() {
		}
	}
}

package com.fenlazo.market.appbase.view.dialog.confirm;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 双按钮确认对话框:标题、内容、取消和确认两个按钮
 */
public class ConfirmDialog2 extends BaseConfirmDialog {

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
		super(context, title, message);
		this.buttonClickListener = listener;
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.addView(button(context, cancelText, "取消", new Runnable() {
			@Override
			public void run() {
				if (buttonClickListener != null) {
					buttonClickListener.onCancel();
				}
			}
		}), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(button(context, confirmText, "确定", new Runnable() {
			@Override
			public void run() {
				if (buttonClickListener != null) {
					buttonClickListener.onConfirm();
				}
			}
		}), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		addButtons(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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

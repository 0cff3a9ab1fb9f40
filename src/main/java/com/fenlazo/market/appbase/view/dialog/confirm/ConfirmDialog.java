package com.fenlazo.market.appbase.view.dialog.confirm;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 单按钮确认对话框:标题、内容、一个确认按钮
 */
public class ConfirmDialog extends BaseConfirmDialog {

	private ConfirmListener confirmListener;

	/**
	 * @param context     上下文
	 * @param title       标题,为空时不显示
	 * @param message     内容
	 * @param confirmText 按钮文字
	 * @param listener    点击按钮的回调(可为空)
	 */
	public ConfirmDialog(Context context, String title, String message, String confirmText, ConfirmListener listener) {
		super(context, title, message);
		this.confirmListener = listener;
		addButtons(button(context, confirmText, "确定", new Runnable() {
			@Override
			public void run() {
				if (confirmListener != null) {
					confirmListener.onConfirm();
				}
			}
		}), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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

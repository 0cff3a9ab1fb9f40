package com.fenlazo.market.presentation.view.widgets.pwdview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * 无标题、透明背景、内容居中的对话框,内容由调用者传入
 */
public class PasswordDialog extends Dialog {

	public PasswordDialog(Context context, View contentView) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(contentView);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
	}
}

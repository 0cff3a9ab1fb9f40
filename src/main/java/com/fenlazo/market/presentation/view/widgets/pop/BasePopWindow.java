/*
 * Configures a PopupWindow from a caller-supplied layout, size and focus flag. The window gets the
 * popAnim animation, dismisses on touches outside it, uses a fully transparent ColorDrawable
 * background (alpha 0), and is laid out for use with the soft keyboard.
 */
package com.fenlazo.market.presentation.view.widgets.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.fenlazo.market.R;

@SuppressWarnings("deprecation")
public class BasePopWindow extends PopupWindow {

	/**
	 * Stored by the constructor and protected, so subclasses can use it.
	 */
	protected Context mContext;
	/**
	 * The same view that is passed to setContentView; protected, so subclasses can reach its
	 * children.
	 */
	protected View mLayout;

	public BasePopWindow(View mLayout, Context context, 
			int width, int height, boolean focusable) {
		super(context);
		this.mContext = context;
		// 设置宽度
		setWidth(width);
		// 设置高度
		setHeight(height);
		// 设置是否可以获得焦点
		setFocusable(focusable);
		// 设置pop视图内容
		this.mLayout = mLayout;
		setContentView(this.mLayout);
		// 设置动画
		setAnimationStyle(R.style.popAnim);
		// 设置点击窗口外边窗口消失
		setOutsideTouchable(true);
		// 实例化一个ColorDrawable颜色为全透明
		ColorDrawable dw = new ColorDrawable(0x000000);
		// 设置背景颜色
		setBackgroundDrawable(dw);
		// 设置显示在软键盘之上
		setInputMethodMode(INPUT_METHOD_NEEDED);
		// Together with INPUT_METHOD_NEEDED above, ADJUST_RESIZE makes the popup resize when the
		// soft keyboard opens instead of being covered by it.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
}

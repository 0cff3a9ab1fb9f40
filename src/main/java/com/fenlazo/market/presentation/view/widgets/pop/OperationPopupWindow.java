/*
 * Popup window that adds nothing to BasePopWindow; its constructor only reorders the layout and
 * context arguments.
 */
package com.fenlazo.market.presentation.view.widgets.pop;

import android.content.Context;
import android.view.View;

public class OperationPopupWindow extends BasePopWindow{

	public OperationPopupWindow(Context context, 
			View mLayout, int width, int height, boolean focusable) {
		super(mLayout, context, width, height, focusable);
	}

}

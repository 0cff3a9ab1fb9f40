package com.fenlazo.market.presentation.view.widgets.watcher;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 输入框字数限制:超过最大字数时截断并提示,同时显示还能输入的字数
 */
public class MaxLengthWatcher implements TextWatcher {

	private final Context context;
	private final TextView countView;// 显示剩余字数
	private final int maxLength;
	private final EditText editText;

	public MaxLengthWatcher(Context context, TextView countView, int maxLength, EditText editText) {
		this.context = context;
		this.countView = countView;
		this.maxLength = maxLength;
		this.editText = editText;
		countView.setText(String.valueOf(maxLength));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > maxLength) {
			int selection = Math.min(Selection.getSelectionEnd(s), maxLength);
			editText.setText(s.subSequence(0, maxLength));
			Selection.setSelection(editText.getText(), selection);
			Toast.makeText(context, "最多只能输入" + maxLength + "个字", Toast.LENGTH_SHORT).show();
			return;
		}
		countView.setText(String.valueOf(maxLength - s.length()));
	}
}

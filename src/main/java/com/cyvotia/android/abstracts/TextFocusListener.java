package com.cyvotia.android.abstracts;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框空/非空变化监听: onTextEmptyChanged is called when the text turns empty or non-empty (and
 * on the first change).
 */
public abstract class TextFocusListener implements TextWatcher {
	private Boolean lastEmpty;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		boolean empty = s.length() == 0;
		if (lastEmpty == null || lastEmpty != empty) {
			lastEmpty = empty;
			onTextEmptyChanged(empty);
		}
	}

	public abstract void onTextEmptyChanged(boolean isEmpty);
}

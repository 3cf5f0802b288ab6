/*
 * Formats a phone number in an EditText as 3-4-4 digits separated by spaces, e.g. 13812345678
 * becomes 138 1234 5678, which is at most 13 characters. Only onTextChanged acts: it rebuilds the
 * text, writes it back when it differs, and keeps lastFormatted for the length cap.
 */
package com.cyvotia.android.abstracts;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.cyvotia.android.util.CommonUtil;

/**
 * 电话号码输入格式化监听
 */

public class PhoneFormatWatcher implements TextWatcher {
	private static final String TAG = "PhoneFormatTextWatcher";
	private EditText editText;
	private String lastFormatted;

	public PhoneFormatWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() > 13) {
			if (CommonUtil.isEmptyString(lastFormatted)) {
				// When nothing has been saved yet, the first 13 characters are used instead.
				lastFormatted = s.toString().substring(0, 13);
			}
			editText.setText(lastFormatted);
			editText.setSelection(editText.getText().length());
		} else if (s != null && !(s.length() == 0)) {
			StringBuilder ret = new StringBuilder();
			for (int i = 0; i < s.length(); i++) {
				// Characters at indexes 3 and 8 are kept even if they are not spaces. Once ret
				// reaches 4 or 9 characters without a trailing space, a space is put before the
				// last one, e.g. 1381 becomes 138 1.
				if (i == 3 || i == 8) {
					ret.append(s.charAt(i));
				} else if (s.charAt(i) != ' ') {
					ret.append(s.charAt(i));
				}
				if ((ret.length() == 4 || ret.length() == 9)
						&& ret.charAt(ret.length() - 1) != ' ') {
					ret.insert(ret.length() - 1, ' ');
				}
			}
			// The nested call from setText sees text that is already formatted and changes
			// nothing, which ends the recursion.
			if (!ret.toString().equals(s.toString())) {
				int index = start + 1;
				if (start < ret.length() && ret.charAt(start) == ' ') {
					if (before == 0) {
						index++;
					} else {
						index--;
					}
				} else {
					if (before == 1) {
						index--;
					}
				}
				editText.setText(ret.toString());
				editText.setSelection(Math.min(index, ret.length()));
			}
			lastFormatted = ret.toString();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}

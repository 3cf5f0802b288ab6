/*
 * Limits an EditText to an amount with at most one dot and at most two digits after it. Every
 * change is checked in onTextChanged. A fraction that is too long is replaced by the last accepted
 * text, a second dot is cut out of the edit, and accepted text with a fraction is saved in
 * lastValid.
 */
package com.cyvotia.android.abstracts;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;

/**
 * 金额格式化监听 (小数点后保留两位)
 */
public class MoneyFormatWatcher implements TextWatcher {
	private static final String TAG = "MoneyFormatTextWatcher";

	protected EditText editText;
	protected boolean isValid = true;
	protected String lastValid;

	public MoneyFormatWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String money = s.toString();
		AppLog.error(TAG, "money == " + money);
		int dotCount = countOccurrences(money, ".");
		// At most one dot is allowed. An edit that adds a second dot is taken out again.
		if (dotCount < 2) {
			// split drops trailing empty parts, so 12. yields one part and takes the no-dot
			// branch.
			String[] temp = money.split("\\.");
			isValid = true;
			if (temp.length > 1) { // 有小数点
				if (!CommonUtil.isEmptyString(temp[1])) {
					// For example, 12.345 has a three-digit fraction and is rejected.
					if (temp[1].length() > 2) { // 如果小数点后有超过2位的数字
						editText.setText(lastValid); // 设置为之前的值
						isValid = false;
						AppLog.error(TAG, "isVolid 1 == " + isValid);
						return;
					}
					else if (temp[1].length() <= 2) {
						lastValid = s.toString();
						AppLog.error(TAG, "isVolid == " + isValid);
						// A cursor at position 0, as left after setText, is moved to the end of
						// the text.
						if(this.editText.getSelectionEnd() == 0){
							this.editText.setSelection(lastValid.length());
						}
					}
				}
			} else { // 没有小数点
				AppLog.error(TAG, "isVolid 2 == " + isValid);
				if(this.editText.getSelectionEnd() == 0){
					this.editText.setSelection(money.length());
				}
			}
		} else {
			isValid = false;
			AppLog.error(TAG, "isVolid 3 == " + isValid);
			// The count characters inserted at start are removed. For example, typing a dot into
			// 1.2 at start 3 gives 1.2. and this turns it back into 1.2. The setText call
			// re-enters this watcher with a single dot.
			editText.setText(money.substring(0, start) + money.substring(start + count));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Counts non-overlapping occurrences by cutting the string after each match, and returns 0
	 * when there is none.
	 */
	private int countOccurrences(String wholeString, String checkString) {
		int counter = 0;
		if (wholeString.indexOf(checkString) != -1) {
			counter++;
			wholeString = wholeString.substring(wholeString
					.indexOf(checkString) + checkString.length());
			while (wholeString.indexOf(checkString) != -1) {
				counter++;
				wholeString = wholeString.substring(wholeString
						.indexOf(checkString) + checkString.length());
			}
		}
		return counter;
	}

}

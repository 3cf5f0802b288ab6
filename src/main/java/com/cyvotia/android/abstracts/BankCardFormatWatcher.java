/*
 * Formats a card number in an EditText into groups of four digits separated by spaces as the user
 * types. beforeTextChanged records the old length and its space count. onTextChanged copies the
 * new text and decides whether to reformat. afterTextChanged strips the spaces, regroups the
 * digits, writes the text back and moves the cursor. The callbacks share the buffer, length and
 * flag fields, so they depend on being called in that order for each edit.
 */
package com.cyvotia.android.abstracts;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 银行卡输入格式化监听
 */
public class BankCardFormatWatcher implements TextWatcher {
	private static final String TAG = "BankCardFormatTextWatcher";
	private EditText editText;
	private String lastText;
	// 上一次输入框的长度
	int previousLength = 0;
	// 当前输入框的长度
	int currentLength = 0;
	// 是否能够通过代码更新输入框
	boolean needFormat = false;

	// 光标位置
	int cursorPosition = 0;
	private char[] chars;
	private StringBuffer digitsBuffer = new StringBuffer(); // 待格式化的卡号文本
	int spaceCount = 0;

	public BankCardFormatWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		currentLength = s.length();
		// Input is capped at 23 characters, which is 19 digits plus 4 spaces. Longer text is
		// replaced by the last text saved for formatting.
		if (currentLength > 23) {
			editText.setText(lastText);
			editText.setSelection(Math.min(23, editText.length()));
		}
		digitsBuffer.append(s.toString());
		// The !needFormat test ends recursion. setText in afterTextChanged re-enters this method
		// while the flag is still true, so the else branch clears it and the nested
		// afterTextChanged does nothing.
		if (currentLength != previousLength && currentLength > 3 && !needFormat) {
			needFormat = true;
			lastText = s.toString();
		} else {
			needFormat = false;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		previousLength = s.length();
		if (digitsBuffer.length() > 0) {
			digitsBuffer.delete(0, digitsBuffer.length());
		}
		spaceCount = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == ' ') {
				spaceCount++;
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		String str = null;
		if (needFormat) {
			cursorPosition = editText.getSelectionEnd();
			int index = 0;
			while (index < digitsBuffer.length()) {
				if (digitsBuffer.charAt(index) == ' ') {
					digitsBuffer.deleteCharAt(index);
				} else {
					index++;
				}
			}
			int newLn = 0;
			for (int position = 0; position < digitsBuffer.length(); position++) {
				// Inserting while walking the growing buffer puts a space at indexes 4, 9, 14 and
				// so on, e.g. 123456789 becomes 1234 5678 9.
				if (position % 5 == 4) {
					digitsBuffer.insert(position, ' ');
					newLn++;
				}
			}
			// The cursor moves right by the number of spaces added. For example, typing a fifth
			// digit after 1234 adds one space and moves the cursor from 5 to 6.
			if (newLn > spaceCount) {
				cursorPosition = cursorPosition + newLn - spaceCount;
			}
			chars = new char[digitsBuffer.length()];
			digitsBuffer.getChars(0, digitsBuffer.length(), chars, 0);
			str = digitsBuffer.toString();
			if (cursorPosition > str.length()) {
				cursorPosition = str.length();
			} else if (cursorPosition < 0) {
				cursorPosition = 0;
			}
			editText.setText(str);

			Selection.setSelection(editText.getText(), cursorPosition);
			needFormat = false;
		}
	}
}

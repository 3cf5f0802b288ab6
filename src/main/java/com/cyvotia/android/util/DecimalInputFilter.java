/*
 * InputFilter for numeric text fields that caps the number of digits after the decimal point at
 * decimalPlaces.
 */
package com.cyvotia.android.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 限制小数位数的输入过滤
 *
 */
public class DecimalInputFilter implements InputFilter {
    private static final String TAG = DecimalInputFilter.class.getSimpleName();
    private int decimalPlaces = 1;

    public DecimalInputFilter(int decimal) {
        decimalPlaces = decimal;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 如果第一个输入的是"."，单独处理
        if (source.equals(".") && dest.toString().length() == 0) {
            return "0.";
        }
        // 如果有一个小数点,且小数点后只能再输入decimalPlaces位,多输入的不做任何处理
        if (dest.toString().contains(".")) {
            int index = dest.toString().indexOf(".");
            int length = dest.toString().substring(index).length();
            // Example with decimalPlaces 2 and dest "3.14": index is 1 and ".14" has length 3, so
            // a keystroke after the point is rejected. A keystroke before the point (dstart 0 or
            // 1) is accepted.
            if (length == decimalPlaces + 1 && dstart > index) {
                return "";
            }
        }
        // Returning null keeps the typed text unchanged.
        return null;
    }
}

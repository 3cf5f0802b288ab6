/*
 * highlightText searches for the parts in the given order, starting each search after the previous
 * match, and colours each part it finds. The other five methods are one-part shortcuts to it.
 */
package com.cyvotia.android.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * 文字着色: colours the given part(s) of a text with one colour.
 */
public class SpanUtils {

    /** The text with each part's first occurrence (after the previous part) in the colour; parts not found stay plain. */
    public static SpannableString highlightText(int color, String text, String... parts) {
        // Null text becomes an empty string, so no part is found and plain empty text is returned.
        SpannableString span = new SpannableString(text == null ? "" : text);
        int from = 0;
        for (String part : parts) {
            // A null or empty part is skipped. With text "a b a" and parts "a", "a", the first
            // part matches at 0, and the second search starts at 1 and finds 4.
            int start = part == null || part.length() == 0 ? -1 : span.toString().indexOf(part, from);
            if (start < 0) {
                continue;
            }
            span.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Only a found part moves the search point, so a missing part does not shift the later
            // ones.
            from = start + part.length();
        }
        return span;
    }

    public static SpannableString highlight(int color, String text, String part) {
        return highlightText(color, text, part);
    }

    public static SpannableString buildSpan(int color, String text, String part) {
        return highlightText(color, text, part);
    }

    public static SpannableString createColorSpan(int color, String text, String part) {
        return highlightText(color, text, part);
    }

    public static SpannableString getColorSpan(int color, String text, String part) {
        return highlightText(color, text, part);
    }

    public static SpannableString getColoredSpan(int color, String text, String part) {
        return highlightText(color, text, part);
    }
}

/*
 * Checks an 18-character ID number in three steps: the format by regex, the birth date by strict
 * parsing, then the weighted check character.
 */
package com.cyvotia.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 居民身份证号校验 (18 位): 6-digit area code, birth date yyyyMMdd, 3-digit sequence and the
 * ISO 7064 MOD 11-2 check character (0-9 or X).
 */
public class IdCardValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    public static boolean isValidIdCard(String id) {
        if (id == null) {
            return false;
        }
        id = id.trim().toUpperCase();
        // Trimming and upper-casing first lets a lower-case x or surrounding spaces pass.
        if (!id.matches("[1-9]\\d{16}[\\dX]")) {
            return false;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            // Strict parsing rejects impossible dates such as 19990230 instead of rolling them
            // into March.
            format.setLenient(false);
            Date birth = format.parse(id.substring(6, 14));
            if (birth.after(new Date()) || Integer.parseInt(id.substring(6, 10)) < 1900) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum of the first 17 digits modulo 11 indexes CHECK_CHARS; for example, a
        // remainder of 2 expects X.
        return CHECK_CHARS.charAt(sum % 11) == id.charAt(17);
    }
}

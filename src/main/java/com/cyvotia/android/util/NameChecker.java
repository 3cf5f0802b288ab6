package com.cyvotia.android.util;

/**
 * 姓名校验: 2 to 15 Chinese characters, a middle dot (·) allowed between parts as in 少数民族 names.
 */
public class NameChecker {

    public boolean isValidName(String name) {
        return name != null && name.length() >= 2 && name.length() <= 15
                && name.matches("[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*");
    }
}

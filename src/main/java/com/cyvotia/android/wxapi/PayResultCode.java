/*
 * Source-only annotation holding integer result codes; WXPayEntryActivity compares WeChat's
 * errCode against CODE_ZERO.
 */
package com.cyvotia.android.wxapi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PayResultCode {
    int CODE_ZERO = 0;   // 成功
    int CODE_ONE = 1;
    int CODE_TWO = 2;
    int CODE_THREE = 3;
}

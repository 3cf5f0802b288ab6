package com.cyvotia.android.wxapi;

/**
 * WeChat callback entry; all handling is done by the Umeng share SDK base activity.
 */
public class WXEntryActivity extends com.umeng.socialize.h.b.a_2 {


}

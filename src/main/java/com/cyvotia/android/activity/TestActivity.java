package com.cyvotia.android.activity;

/**
 * Named only by util/PayManager for its log tag; an empty screen.
 */
public class TestActivity extends BaseActivity {
}

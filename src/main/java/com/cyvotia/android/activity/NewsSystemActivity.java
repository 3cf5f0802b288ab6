package com.cyvotia.android.activity;

/**
 * 系统消息: the message list of NewsParttimeActivity for the caller's "title" and "type" ("0").
 */
public class NewsSystemActivity extends NewsParttimeActivity {
}

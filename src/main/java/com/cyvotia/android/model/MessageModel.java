/*
 * Plain holder for one pushed message, with its type, title, content and send time, set and read
 * through accessors with no parsing or checks.
 */
package com.cyvotia.android.model;

public class MessageModel {

    private static final String TAG = "MessageModel";

    private int messageType; // 消息类型 0自定义/1系统消息
    private String title; // 推送标题
    private String content; // 推送内容
    /**
     * sentTime is kept as a string in whatever format it was set with.
     */
    private String sentTime; // 推送时间

    public String getSentTime() {
        return sentTime;
    }

    public void setSentTime(String sentTime) {
        this.sentTime = sentTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Holds one news item's text, links, metadata and a read flag, with no parsing and no Serializable
 * support. Every value other than the flag is a string, including the publish time, and each value
 * is set and read through its own accessor pair.
 */
package com.cyvotia.android.model;

public class NewsContentInfo {

    private static final String TAG = "NewsContentInfo";

    /**
     * 新闻ID
     */
    private String newsId;

    /**
     * 新闻标题
     */
    private String title;

    /**
     * 新闻副标题
     */
    private String subTitle;

    /**
     * 是否阅读过
     */
    private boolean read = false;

    /**
     * 新闻内容
     */
    private String content;

    /**
     * 新闻url
     */
    private String url;

    /**
     * 新闻关键字
     */
    private String keywords;

    /**
     * 新闻栏目
     */
    private String category;

    /**
     * 新闻配图
     */
    private String imageUrl;

    /**
     * 新闻摘要
     */
    private String summary;

    /**
     * 新闻作者
     */
    private String author;

    /**
     * 新闻源
     */
    private String source;

    /**
     * 新闻发布时间
     */
    private String publishTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Returns the same read field as isRead, so the two getters always agree.
     */
    public boolean getRead() {
        return read;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * publishTime is a string in whatever format it was set with; nothing in this class parses it.
     */
    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * read starts false for every new instance and changes only through setRead.
     */
    public boolean isRead() {
        return read;
    }

    /**
     * Sets the flag that both getRead and isRead report.
     */
    public void setRead(boolean read) {
        this.read = read;
    }
}

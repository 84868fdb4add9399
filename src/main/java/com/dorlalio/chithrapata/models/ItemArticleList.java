/*
 * Plain data holder for one article entry, with a getter and a setter for each field and no logic
 * or checks. Every field starts as null until it is set. All values are strings, ids and date
 * included, so nothing here parses them. Code that compares or sorts them gets text order, where
 * "9" comes after "10". AdapterArticleRecent reads only the heading and the date.
 */
package com.dorlalio.chithrapata.models;

public class ItemArticleList {

    private String cId;
    private String categoryName;
    private String newsId;
    private String newsImage;
    private String newsHeading;
    private String newsDescription;
    private String newsDate;
    private String newsUrl;
    private String newsStatus;
    private String newsSite;

    public String getCId() {
        return cId;
    }

    public void setCId(String cId) {
        this.cId = cId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsImage() {
        return newsImage;
    }

    public void setNewsImage(String newsImage) {
        this.newsImage = newsImage;
    }

    public String getNewsHeading() {
        return newsHeading;
    }

    public void setNewsHeading(String newsHeading) {
        this.newsHeading = newsHeading;
    }

    public String getNewsDescription() {
        return newsDescription;
    }

    public void setNewsDescription(String newsDescription) {
        this.newsDescription = newsDescription;
    }

    /**
     * AdapterArticleRecent shows this text exactly as stored; nothing here formats or checks it.
     */
    public String getNewsDate() {
        return newsDate;
    }

    public void setNewsDate(String newsDate) {
        this.newsDate = newsDate;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getNewsStatus() {
        return newsStatus;
    }

    public void setNewsStatus(String newsStatus) {
        this.newsStatus = newsStatus;
    }

    public String getNewsSite() {
        return newsSite;
    }

    public void setNewsSite(String newsSite) {
        this.newsSite = newsSite;
    }
}

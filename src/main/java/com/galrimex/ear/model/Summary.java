/*
 * Plain holder for a titled piece of content with an author, URL, image URL, action string and
 * timestamp, and it does not extend Item. With only the default constructor, every field is null
 * or 0 until its setter runs.
 */
package com.galrimex.ear.model;

public final class Summary {

    private String title;

    private String author;

    private String url;

    private String content;

    private String imageUrl;

    /**
     * Free text stored as given, and nothing here parses or checks it.
     */
    private String action;

    private long timestamp;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getAction() {
        return this.action;
    }

    public final void setAction(String action) {
        this.action = action;
    }
}

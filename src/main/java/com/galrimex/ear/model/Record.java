/*
 * Plain holder for a titled link with its author and a timestamp, and it is not an Item subclass.
 * It has no explicit constructor, so its Strings start null and the timestamp starts at 0.
 */
package com.galrimex.ear.model;

public final class Record {

    private String author;

    private String title;

    private String url;

    /**
     * Stored as a long exactly as given, with no unit fixed here.
     */
    private long timestamp;

    public final String getTitle() {
        return this.title;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getAuthor() {
        return this.author;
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

    public final long getTimestamp() {
        return this.timestamp;
    }
}

package com.galrimex.ear.model;

/**
 * Plain holder not derived from Item, so it has no type code. Fields stay null and timestamp stays
 * 0 until set. Values are stored unchecked.
 */
public final class Summary {

    private String title;

    private String author;

    private String image;

    private String content;

    private String link;

    private String note;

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

    public final String getLink() {
        return this.link;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final String getImage() {
        return this.image;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getNote() {
        return this.note;
    }

    public final void setNote(String note) {
        this.note = note;
    }
}

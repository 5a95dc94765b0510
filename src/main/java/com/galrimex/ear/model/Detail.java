package com.galrimex.ear.model;

import java.util.List;

/**
 * Item with type code 3. Rating is held as text here, unlike the int rating on Album. Position,
 * version, priority and rank start at 0.
 */
public final class Detail extends Item {

    private String title;

    private String subtitle;

    private String author;

    private String publisher;

    private String genre;

    private String rating;

    private String language;

    private String status;

    private String website;

    private String remark;

    private String isbn;

    private int level;

    private List chapters;

    private String cover;

    private int position = 0;

    private int version = 0;

    private String region;

    private int priority = 0;

    private int rank = 0;

    public Detail() {
        super(3);
    }

    public final List getChapters() {
        return this.chapters;
    }

    /**
     * Keeps the caller's list reference rather than a copy. getChapters returns null until this is
     * called.
     */
    public final void setChapters(List chapters) {
        this.chapters = chapters;
    }

    /**
     * Level is a plain int with no range check, so any value is stored.
     */
    public final void setLevel(int level) {
        this.level = level;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final int getLevel() {
        return this.level;
    }

    public final String getLanguage() {
        return this.language;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public final void setVersion(int version) {
        this.version = version;
    }

    public final void setCover(String cover) {
        this.cover = cover;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final String getGenre() {
        return this.genre;
    }

    public final void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    /**
     * Priority and rank are independent ints, and nothing here orders one against the other.
     */
    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final String getStatus() {
        return this.status;
    }

    /**
     * Stored as given, with no format or check-digit test.
     */
    public final void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public final String getRemark() {
        return this.remark;
    }

    /**
     * Stored as given, with no parsing or format check.
     */
    public final void setRating(String rating) {
        this.rating = rating;
    }

    public final String getRating() {
        return this.rating;
    }

    public final void setRegion(String region) {
        this.region = region;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final String getWebsite() {
        return this.website;
    }

    public final int getRank() {
        return this.rank;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setGenre(String genre) {
        this.genre = genre;
    }

    public final void setWebsite(String website) {
        this.website = website;
    }
}

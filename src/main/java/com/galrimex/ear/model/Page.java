/*
 * Holds a book's catalogue details for the Item model under type code 6: author, title, publisher,
 * ISBN, language, region, genre, keywords, cover, URL, note, summary and a total. Each method
 * reads or writes one field without checks, so any subset may be filled while the rest stay null
 * or 0.
 */
package com.galrimex.ear.model;

public final class Page extends Item {

    private String author;

    /**
     * Keywords are one String rather than a list, so any separator is left to the caller.
     */
    private String keywords;

    private String cover;

    private String language;

    private String title;

    private String url;

    private String note;

    private String publisher;

    /**
     * The only numeric field, stored as given, so setTotal lets zero or negative values through.
     */
    private int total;

    private String summary;

    private String region;

    private String genre;

    /**
     * Kept as free text, and no length, digit or checksum test is applied when it is set.
     */
    private String isbn;

    public Page() {
        // Fixes the type code at 6 in the Item base, which has no setter to change it later.
        super(6);
    }

    public final String getAuthor() {
        return this.author;
    }

    public final String getCover() {
        return this.cover;
    }

    public final String getKeywords() {
        return this.keywords;
    }

    public final String getLanguage() {
        return this.language;
    }

    public final String getNote() {
        return this.note;
    }

    public final String getPublisher() {
        return this.publisher;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final void setCover(String cover) {
        this.cover = cover;
    }

    public final void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public final int getTotal() {
        return this.total;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getGenre() {
        return this.genre;
    }

    public final String getIsbn() {
        return this.isbn;
    }

    public final String getRegion() {
        return this.region;
    }

    public final void setGenre(String genre) {
        this.genre = genre;
    }

    public final void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public final void setRegion(String region) {
        this.region = region;
    }
}

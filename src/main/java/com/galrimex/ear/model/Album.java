/*
 * Holds one album screen's state for the shared Item model under type code 5: cover, page and book
 * name text, the book id, a track list and the paging counters. Each accessor reads or writes a
 * single field without checks, so setters may be called in any order, and any value is kept,
 * including null or a negative number.
 */
package com.galrimex.ear.model;

import java.util.List;

/**
 * Item with type code 5. Current page, book id and page count all start at 0.
 */
public final class Album extends Item {

    private String coverUrl;

    private String bookName;

    private String pageUrl;

    private int currentPage = 0;

    private List tracks;

    private int bookId;

    private int totalPages;

    public Album() {
        super(5);
    }

    public final String getCoverUrl() {
        return this.coverUrl;
    }

    public final String getBookName() {
        return this.bookName;
    }

    public final int getCurrentPage() {
        return this.currentPage;
    }

    public final List getTracks() {
        return this.tracks;
    }

    public final int getBookId() {
        return this.bookId;
    }

    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public final void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public final void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getTracks, and null is accepted.
     */
    public final void setTracks(List tracks) {
        this.tracks = tracks;
    }

    public final void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public final String getPageUrl() {
        return this.pageUrl;
    }

    public final void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public final int getTotalPages() {
        return this.totalPages;
    }

    public final void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}

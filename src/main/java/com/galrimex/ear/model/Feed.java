/*
 * Holds a feed screen for the Item model under type code 2: a page URL, a raw list of entries,
 * paging counters and the scroll offsets. Each accessor reads or writes one field with no checks.
 */
package com.galrimex.ear.model;

import java.util.List;

/**
 * Item with type code 2. Both scroll offsets start at 0, and so do the page count and current page.
 */
public final class Feed extends Item {

    private int scrollX = 0;

    private int scrollY = 0;

    private List entries;

    private String pageUrl;

    private int totalPages;

    private int currentPage;

    public Feed() {
        super(2);
    }

    public final List getEntries() {
        return this.entries;
    }

    public final void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }

    public final void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    /**
     * Stores the given list reference without copying it, so null or later changes by the caller
     * pass straight through to getEntries.
     */
    public final void setEntries(List entries) {
        this.entries = entries;
    }

    public final void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    /**
     * Not checked against totalPages, so currentPage can exceed it or go negative.
     */
    public final void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public final int getTotalPages() {
        return this.totalPages;
    }

    public final void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public final int getCurrentPage() {
        return this.currentPage;
    }

    public final int getScrollY() {
        return this.scrollY;
    }

    public final int getScrollX() {
        return this.scrollX;
    }

    public final String getPageUrl() {
        return this.pageUrl;
    }
}

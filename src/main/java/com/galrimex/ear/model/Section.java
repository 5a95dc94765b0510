package com.galrimex.ear.model;

import java.util.List;

/**
 * Item with type code 4. Current page and scroll offsets start at 0. Result type -1 means nothing
 * found, 0 hot keywords and 1 search results.
 */
public final class Section extends Item {

    private String pageUrl;

    private List items;

    private int totalPages;

    private int resultType;

    private int currentPage = 0;

    private int scrollX = 0;

    private int scrollY = 0;

    public Section() {
        super(4);
    }

    public final int getTotalPages() {
        return this.totalPages;
    }

    public final String getPageUrl() {
        return this.pageUrl;
    }

    public final List getItems() {
        return this.items;
    }

    public final int getResultType() {
        return this.resultType;
    }

    /**
     * Set independently of items, so it need not match the size of the items list.
     */
    public final void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public final void setItems(List items) {
        this.items = items;
    }

    public final void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public final void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public final void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public final void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }

    public final void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public final int getCurrentPage() {
        return this.currentPage;
    }

    public final int getScrollX() {
        return this.scrollX;
    }

    public final int getScrollY() {
        return this.scrollY;
    }
}

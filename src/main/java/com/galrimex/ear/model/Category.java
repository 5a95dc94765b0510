/*
 * Holds a category screen for the Item model under type code 1: a page URL, a raw list of items, a
 * raw list of subcategories, paging counters and the two scroll offsets. Each accessor touches one
 * field without checks, so callers can set fields in any order.
 */
package com.galrimex.ear.model;

import java.util.List;

/**
 * Item with type code 1. Both scroll offsets start at 0.
 */
public final class Category extends Item {

    private int scrollY = 0;

    private List items;

    private String pageUrl;

    /**
     * Has no initializer, so like totalPages it is 0 until set, and nothing keeps it within
     * totalPages.
     */
    private int currentPage;

    private List subcategories;

    private int totalPages;

    private int scrollX = 0;

    public Category() {
        super(1);
    }

    public final List getItems() {
        return this.items;
    }

    public final int getTotalPages() {
        return this.totalPages;
    }

    public final String getPageUrl() {
        return this.pageUrl;
    }

    public final int getCurrentPage() {
        return this.currentPage;
    }

    public final List getSubcategories() {
        return this.subcategories;
    }

    public final void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public final void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public final void setItems(List items) {
        this.items = items;
    }

    public final void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public final void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Keeps the given reference, not a copy, so null or later edits by the caller carry through to
     * getSubcategories.
     */
    public final void setSubcategories(List subcategories) {
        this.subcategories = subcategories;
    }

    public final void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }

    public final int getScrollY() {
        return this.scrollY;
    }

    public final int getScrollX() {
        return this.scrollX;
    }
}

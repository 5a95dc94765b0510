package com.galrimex.ear.model;

import java.util.List;

/**
 * Item with type code 2. Both flags start at 0, and so do page and total.
 */
public final class Feed extends Item {

    private int flagOne = 0;

    private int flagTwo = 0;

    private List entries;

    private String keyword;

    private int page;

    private int total;

    public Feed() {
        super(2);
    }

    public final List getEntries() {
        return this.entries;
    }

    public final void setFlagOne(int flagOne) {
        this.flagOne = flagOne;
    }

    public final void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public final void setEntries(List entries) {
        this.entries = entries;
    }

    public final void setFlagTwo(int flagTwo) {
        this.flagTwo = flagTwo;
    }

    /**
     * Set independently of entries, so it need not match the size of the entries list.
     */
    public final void setTotal(int total) {
        this.total = total;
    }

    public final int getPage() {
        return this.page;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final int getTotal() {
        return this.total;
    }

    public final int getFlagTwo() {
        return this.flagTwo;
    }

    public final int getFlagOne() {
        return this.flagOne;
    }

    public final String getKeyword() {
        return this.keyword;
    }
}

package com.galrimex.ear.model;

import java.util.List;

/**
 * Item with type code 7. Limit and offset start at 0.
 */
public final class Playlist extends Item {

    private int limit = 0;

    private int offset = 0;

    private List items;

    public Playlist() {
        super(7);
    }

    public final List getItems() {
        return this.items;
    }

    public final int getLimit() {
        return this.limit;
    }

    public final int getOffset() {
        return this.offset;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes by the caller show
     * through getItems.
     */
    public final void setItems(List items) {
        this.items = items;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }
}

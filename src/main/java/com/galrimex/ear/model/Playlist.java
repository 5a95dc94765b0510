/*
 * Holds a playlist screen for the Item model under type code 7: a raw list of items and the two
 * scroll offsets, each read or written directly without checks.
 */
package com.galrimex.ear.model;

import java.util.List;

/**
 * Item with type code 7. Both scroll offsets start at 0.
 */
public final class Playlist extends Item {

    private int scrollY = 0;

    private int scrollX = 0;

    private List items;

    public Playlist() {
        super(7);
    }

    public final List getItems() {
        return this.items;
    }

    public final int getScrollY() {
        return this.scrollY;
    }

    public final int getScrollX() {
        return this.scrollX;
    }

    /**
     * Keeps the caller's list reference, not a copy.
     */
    public final void setItems(List items) {
        this.items = items;
    }

    public final void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public final void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }
}

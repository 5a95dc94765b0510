package com.galrimex.ear.model;

import java.util.List;

/**
 * Item with type code 4. Mode, state and level start at 0.
 */
public final class Section extends Item {

    private String caption;

    private List items;

    private int endIndex;

    private int startIndex;

    private int mode = 0;

    private int state = 0;

    private int level = 0;

    public Section() {
        super(4);
    }

    public final int getEndIndex() {
        return this.endIndex;
    }

    public final String getCaption() {
        return this.caption;
    }

    public final List getItems() {
        return this.items;
    }

    public final int getStartIndex() {
        return this.startIndex;
    }

    /**
     * Start and end indexes are stored independently. Nothing keeps startIndex at or below
     * endIndex or ties either index to the items list.
     */
    public final void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public final void setItems(List items) {
        this.items = items;
    }

    public final void setCaption(String caption) {
        this.caption = caption;
    }

    public final void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final int getMode() {
        return this.mode;
    }

    public final int getState() {
        return this.state;
    }

    public final int getLevel() {
        return this.level;
    }
}

package com.galrimex.ear.model;

import java.util.List;

/**
 * Item with type code 1. Hidden and pinned are int flags starting at 0 rather than booleans, and
 * any int is stored.
 */
public final class Category extends Item {

    private int hidden = 0;

    private List items;

    private String name;

    private int size;

    private List subcategories;

    private int level;

    private int pinned = 0;

    public Category() {
        super(1);
    }

    public final List getItems() {
        return this.items;
    }

    public final int getLevel() {
        return this.level;
    }

    public final String getName() {
        return this.name;
    }

    public final int getSize() {
        return this.size;
    }

    public final List getSubcategories() {
        return this.subcategories;
    }

    public final void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setItems(List items) {
        this.items = items;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    /**
     * Set independently of items and subcategories, so it need not match the size of either list.
     */
    public final void setSize(int size) {
        this.size = size;
    }

    /**
     * Keeps the caller's list reference. Subcategories stays null until this is called.
     */
    public final void setSubcategories(List subcategories) {
        this.subcategories = subcategories;
    }

    public final void setPinned(int pinned) {
        this.pinned = pinned;
    }

    public final int getHidden() {
        return this.hidden;
    }

    public final int getPinned() {
        return this.pinned;
    }
}

/*
 * Base for the typed screen models: a type code set once at construction, plus a mutable count and
 * label.
 */
package com.galrimex.ear.model;

public class Item {

    private int count;

    private String label;

    /**
     * The constructor overwrites this initializer, and since there is no setter, the code stays
     * fixed for the object's life.
     */
    private int type = 0;

    public Item(int type) {
        this.type = type;
    }

    public final int getCount() {
        return this.count;
    }

    public final String getLabel() {
        return this.label;
    }

    public final int getType() {
        return this.type;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setLabel(String label) {
        this.label = label;
    }
}

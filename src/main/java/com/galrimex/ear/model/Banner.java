package com.galrimex.ear.model;

/**
 * Item with type code 8. The image URL stays null until set.
 */
public final class Banner extends Item {

    private String imageUrl;

    private int sortOrder;

    public Banner() {
        super(8);
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}

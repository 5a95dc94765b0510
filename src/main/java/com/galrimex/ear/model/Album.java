package com.galrimex.ear.model;

import java.util.List;

/**
 * Item with type code 5. Rating, year and trackCount all start at 0.
 */
public final class Album extends Item {

    private String artist;

    private String coverUrl;

    private String title;

    private int rating = 0;

    private List tracks;

    private int year;

    private int trackCount;

    public Album() {
        super(5);
    }

    public final String getArtist() {
        return this.artist;
    }

    public final String getCoverUrl() {
        return this.coverUrl;
    }

    public final int getRating() {
        return this.rating;
    }

    public final List getTracks() {
        return this.tracks;
    }

    public final int getYear() {
        return this.year;
    }

    public final void setArtist(String artist) {
        this.artist = artist;
    }

    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public final void setRating(int rating) {
        this.rating = rating;
    }

    /**
     * Keeps the caller's list reference. Tracks stays null until this is called.
     */
    public final void setTracks(List tracks) {
        this.tracks = tracks;
    }

    public final void setYear(int year) {
        this.year = year;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final int getTrackCount() {
        return this.trackCount;
    }

    /**
     * Set independently of tracks, so it need not match the size of the tracks list.
     */
    public final void setTrackCount(int trackCount) {
        this.trackCount = trackCount;
    }
}

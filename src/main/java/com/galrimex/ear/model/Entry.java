/*
 * Describes one media entry as plain data rather than as an Item subclass: text metadata, a
 * duration, locations for the media, cover, lyrics and local file, a checksum and a numeric
 * status. All thirteen values come in through the single constructor. After that, setters replace
 * them one at a time, except that genre has no setter and status changes only through markDone.
 */
package com.galrimex.ear.model;

public final class Entry {

    private String album;

    private String artist;

    private String checksum;

    private String coverUrl;

    /**
     * Stored as given with no range check, and no unit is fixed here.
     */
    private int duration;

    private String filePath;

    private String genre;

    private String lyricsUrl;

    private String mimeType;

    private String sourceName;

    /**
     * Written only by the constructor and by markDone.
     */
    private int status;

    private String title;

    private String url;

    /**
     * The parameter order differs from the field order: title, artist, album, genre, duration,
     * url, coverUrl, lyricsUrl, filePath, mimeType, checksum, sourceName, status. Most of these
     * are Strings, so swapping two still compiles and silently stores them in the wrong fields.
     */
    public Entry(String title, String artist, String album, String genre, int duration, String url, String coverUrl,
                 String lyricsUrl, String filePath, String mimeType, String checksum, String sourceName, int status) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.genre = genre;
        this.duration = duration;
        this.url = url;
        this.coverUrl = coverUrl;
        this.lyricsUrl = lyricsUrl;
        this.filePath = filePath;
        this.mimeType = mimeType;
        this.checksum = checksum;
        this.sourceName = sourceName;
        this.status = status;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getArtist() {
        return this.artist;
    }

    public final void setArtist(String artist) {
        this.artist = artist;
    }

    public final String getAlbum() {
        return this.album;
    }

    public final void setAlbum(String album) {
        this.album = album;
    }

    public final String getGenre() {
        return this.genre;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getCoverUrl() {
        return this.coverUrl;
    }

    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public final String getLyricsUrl() {
        return this.lyricsUrl;
    }

    public final void setLyricsUrl(String lyricsUrl) {
        this.lyricsUrl = lyricsUrl;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    public final void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public final String getChecksum() {
        return this.checksum;
    }

    public final void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public final String getSourceName() {
        return this.sourceName;
    }

    public final void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public final int getStatus() {
        return this.status;
    }

    /**
     * Sets status to 1 whatever it was before, so a second call has the same effect as the first.
     */
    public final void markDone() {
        this.status = 1;
    }
}

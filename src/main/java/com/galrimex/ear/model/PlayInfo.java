package com.galrimex.ear.model;

/**
 * What one chapter needs to be played or downloaded: the book (name, id, page url, cover) and the
 * chapter (name, audio url, start position, chapter id). Built by the contents page and by the
 * stream-play redirect, then handed to MainActivity. Nothing is validated.
 */
public final class PlayInfo {

    private String bookName;

    private String bookId;

    private String chapterUrl;

    private String imageUrl;

    private String chapterName;

    private String downloadUrl;

    private int playPosition;

    private int chapterId;

    public PlayInfo(String bookName, String bookId, String chapterUrl, String imageUrl,
            String chapterName, String downloadUrl, int playPosition, int chapterId) {
        this.bookName = bookName;
        this.bookId = bookId;
        this.chapterUrl = chapterUrl;
        this.imageUrl = imageUrl;
        this.chapterName = chapterName;
        this.downloadUrl = downloadUrl;
        this.playPosition = playPosition;
        this.chapterId = chapterId;
    }

    public final String getBookName() {
        return this.bookName;
    }

    public final String getBookId() {
        return this.bookId;
    }

    public final String getChapterUrl() {
        return this.chapterUrl;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getChapterName() {
        return this.chapterName;
    }

    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    public final int getPlayPosition() {
        return this.playPosition;
    }

    public final int getChapterId() {
        return this.chapterId;
    }
}

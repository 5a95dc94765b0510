package com.galrimex.ear.model;

/**
 * One chapter row of a book's progress table: chapter name, audio url, saved position, status
 * (0 marks the current chapter) and chapter id.
 */
public final class BookInfo {

    private String chapterName;

    private String downloadUrl;

    private int playPosition;

    private int status;

    private int chapterId;

    public BookInfo(String chapterName, String downloadUrl, int playPosition, int status,
            int chapterId) {
        this.chapterName = chapterName;
        this.downloadUrl = downloadUrl;
        this.playPosition = playPosition;
        this.status = status;
        this.chapterId = chapterId;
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

    public final int getStatus() {
        return this.status;
    }

    public final int getChapterId() {
        return this.chapterId;
    }
}

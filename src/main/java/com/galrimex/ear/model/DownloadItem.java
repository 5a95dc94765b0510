package com.galrimex.ear.model;

/**
 * One row of DLManDB: the audio url, file size, downloaded length, status (1 downloading,
 * 2 stopped or queued, 3 failed, 4 done), the chapter name (the file name), the book name (the
 * folder under the download directory), book id, the book's page url, cover url and chapter id.
 */
public final class DownloadItem {

    private String url;

    private int size;

    private int downloadedLength;

    private int status;

    private String chapterName;

    private String bookName;

    private String bookId;

    private String chapterUrl;

    private String imageUrl;

    private int chapterId;

    public DownloadItem(String url, int size, int downloadedLength, int status,
            String chapterName, String bookName, String bookId, String chapterUrl,
            String imageUrl, int chapterId) {
        this.url = url;
        this.size = size;
        this.downloadedLength = downloadedLength;
        this.status = status;
        this.chapterName = chapterName;
        this.bookName = bookName;
        this.bookId = bookId;
        this.chapterUrl = chapterUrl;
        this.imageUrl = imageUrl;
        this.chapterId = chapterId;
    }

    public final String getUrl() {
        return this.url;
    }

    public final int getSize() {
        return this.size;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getChapterName() {
        return this.chapterName;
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

    public final int getChapterId() {
        return this.chapterId;
    }
}

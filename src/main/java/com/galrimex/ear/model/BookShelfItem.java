package com.galrimex.ear.model;

/**
 * One row of BookShelfDB: book name, book id, the book's page url, page count, status (0 marks
 * the current book) and cover url.
 */
public final class BookShelfItem {

    private String bookName;

    private String bookId;

    private String chapterUrl;

    private int pageCount;

    private int status;

    private String imageUrl;

    public BookShelfItem(String bookName, String bookId, String chapterUrl, int pageCount,
            int status, String imageUrl) {
        this.bookName = bookName;
        this.bookId = bookId;
        this.chapterUrl = chapterUrl;
        this.pageCount = pageCount;
        this.status = status;
        this.imageUrl = imageUrl;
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

    public final int getStatus() {
        return this.status;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }
}

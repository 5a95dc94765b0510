/*
 * Holds a book detail screen for the Item model under type code 3: text fields for the book and
 * its URLs, a numeric book id, a raw list of chapters, search state and the scroll offsets. Every
 * method reads or writes one field with no validation, so fields can be filled in any order, and
 * unset ones stay null or 0.
 */
package com.galrimex.ear.model;

import java.util.List;

/**
 * Item with type code 3, the book page and its chapter list. Search show, total pages and the
 * scroll offsets start at 0.
 */
public final class Detail extends Item {

    private String pageUrl;

    private String bookName;

    private String bookType;

    /**
     * The total is kept as a String, separate from the int totalPages below, and nothing ties the
     * two together.
     */
    private String bookTotal;

    private String coverUrl;

    private String playUrl;

    private String description;

    private String chapterListUrl;

    private String contentUrl;

    private String searchKeyword;

    private String bookStatus;

    private int bookId;

    /**
     * A raw List with no element type, so getChapters gives Objects that callers must cast.
     */
    private List chapters;

    private String bookAuthor;

    /**
     * An int rather than a boolean, so setSearchShow can store any number.
     */
    private int searchShow = 0;

    private int totalPages = 0;

    private String bookIntro;

    private int scrollY = 0;

    private int scrollX = 0;

    public Detail() {
        super(3);
    }

    public final List getChapters() {
        return this.chapters;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list appear through
     * getChapters, and null is accepted.
     */
    public final void setChapters(List chapters) {
        this.chapters = chapters;
    }

    /**
     * The book id is a plain int with no range check, so any value is stored.
     */
    public final void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public final String getPageUrl() {
        return this.pageUrl;
    }

    public final void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public final String getBookName() {
        return this.bookName;
    }

    public final void setSearchShow(int searchShow) {
        this.searchShow = searchShow;
    }

    public final void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public final int getBookId() {
        return this.bookId;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    /**
     * Not compared with the chapter list size or any page number, so it may disagree with both.
     */
    public final void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public final void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public final void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public final void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }

    public final String getCoverUrl() {
        return this.coverUrl;
    }

    public final void setBookTotal(String bookTotal) {
        this.bookTotal = bookTotal;
    }

    /**
     * The scroll offsets are independent ints, and nothing here orders one against the other.
     */
    public final void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public final String getChapterListUrl() {
        return this.chapterListUrl;
    }

    /**
     * Stored as given, with no format check.
     */
    public final void setBookStatus(String bookStatus) {
        this.bookStatus = bookStatus;
    }

    public final String getSearchKeyword() {
        return this.searchKeyword;
    }

    public final void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public final String getPlayUrl() {
        return this.playUrl;
    }

    public final void setBookIntro(String bookIntro) {
        this.bookIntro = bookIntro;
    }

    /**
     * The keyword is stored as given, with no trimming or empty check.
     */
    public final void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public final String getContentUrl() {
        return this.contentUrl;
    }

    public final int getScrollX() {
        return this.scrollX;
    }

    public final int getScrollY() {
        return this.scrollY;
    }

    public final void setChapterListUrl(String chapterListUrl) {
        this.chapterListUrl = chapterListUrl;
    }

    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Like the other URL setters, stores the string as given with no format check.
     */
    public final void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }
}

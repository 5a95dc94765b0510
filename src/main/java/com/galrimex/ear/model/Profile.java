package com.galrimex.ear.model;

/**
 * Item with type code 9, the text-book page. Every field is free text that stays null until set,
 * and no parsing or format check happens here.
 */
public final class Profile extends Item {

    private String bookAuthor;

    private String pageUrl;

    private String bookType;

    private String bookName;

    private String bookTotal;

    private String coverUrl;

    private String softwareUrl;

    private String description;

    private String bookIntro;

    private String bookStatus;

    public Profile() {
        super(9);
    }

    public final String getBookName() {
        return this.bookName;
    }

    public final String getCoverUrl() {
        return this.coverUrl;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getSoftwareUrl() {
        return this.softwareUrl;
    }

    public final String getBookIntro() {
        return this.bookIntro;
    }

    public final void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public final void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public final void setBookStatus(String bookStatus) {
        this.bookStatus = bookStatus;
    }

    public final void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public final void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    /**
     * The book total is stored as text, unchecked, and no number parsing happens here.
     */
    public final void setBookTotal(String bookTotal) {
        this.bookTotal = bookTotal;
    }

    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setSoftwareUrl(String softwareUrl) {
        this.softwareUrl = softwareUrl;
    }

    public final void setBookIntro(String bookIntro) {
        this.bookIntro = bookIntro;
    }
}

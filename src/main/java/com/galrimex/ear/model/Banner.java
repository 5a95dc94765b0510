package com.galrimex.ear.model;

/**
 * Item with type code 8, an error page. The error message stays null until set.
 */
public final class Banner extends Item {

    private String errorMessage;

    private int errorCode;

    public Banner() {
        super(8);
    }

    public final String getErrorMessage() {
        return this.errorMessage;
    }

    public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}

/*
 * Replacement for the maker's utility library com.androidlib (class
 * customexception.CustomException), written for this app from its callers: a checked exception with
 * a message to show and a numeric code.
 */
package com.androidlib.customexception;

public class CustomException extends Exception {

    private final int code;

    /** message is what getMessage() returns (the app shows it); code tells the kind of error. */
    public CustomException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

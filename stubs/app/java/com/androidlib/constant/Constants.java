/*
 * Replacement for the maker's utility library com.androidlib (class constant.Constants), written
 * for this app from its callers: the one text the app takes from it.
 */
package com.androidlib.constant;

public final class Constants {

    /** Message of the CustomException raised when a reply cannot be read; the app toasts it. */
    public static final String ERR_INVALID_RESPONSE = "Invalid response from server. Please try again.";

    private Constants() {
    }
}

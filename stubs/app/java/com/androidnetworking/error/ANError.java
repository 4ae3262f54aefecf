/*
 * Replacement for the Fast Android Networking library (com.androidnetworking), written for this
 * app from its callers: why a download failed.
 */
package com.androidnetworking.error;

public class ANError extends Exception {

    private final String errorBody;

    /** A reply that was not 2xx: message names the status, errorBody is the reply's text. */
    public ANError(String message, String errorBody) {
        super(message);
        this.errorBody = errorBody;
    }

    /** A failure with no reply to show (bad URL, no connection, a file that cannot be written). */
    public ANError(Throwable cause) {
        super(cause.toString(), cause);
        this.errorBody = null;
    }

    /** The body of the server's error reply; null when no reply came. */
    public String getErrorBody() {
        return errorBody;
    }
}

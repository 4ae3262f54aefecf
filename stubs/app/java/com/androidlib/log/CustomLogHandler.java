/*
 * Replacement for the maker's utility library com.androidlib (class log.CustomLogHandler), written
 * for this app from its callers: a verbose log line.
 */
package com.androidlib.log;

import android.util.Log;

public final class CustomLogHandler {

    private CustomLogHandler() {
    }

    /** Writes msg to the log at verbose level; a null message is written as "null". */
    public static void printVerbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}

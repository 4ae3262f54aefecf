package com.mimevia.httplib.common;

import android.content.Context;

/**
 * The library's settings, set once by the Application. Calls work without it, with logging off.
 */
public final class StaticInit {

    private static volatile boolean debug;

    private StaticInit() {
    }

    /**
     * @param context the application (not kept: nothing here needs it after the call)
     * @param debug   true to log each call's URL, request code and HTTP status (never its values)
     */
    public static void initStaticConstants(Context context, boolean debug) {
        StaticInit.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }
}

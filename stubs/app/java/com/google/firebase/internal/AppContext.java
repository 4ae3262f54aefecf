/*
 * Plain stand-in for the push service com.google.firebase (iid and messaging), written for this
 * app: the application context and the store that the stand-in keeps its state in.
 */
package com.google.firebase.internal;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppContext {

    private static final String FILE_NAME = "push_stand_in";

    private AppContext() {
    }

    /**
     * The stand-in's private preferences file (kept across launches, apart from the app's own
     * settings), or null before the application exists.
     */
    public static SharedPreferences prefs() {
        Context app = application();
        return app != null ? app.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE) : null;
    }

    /** The running application, found the way code without a Context argument must find it. */
    private static Context application() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            return null;
        }
    }
}

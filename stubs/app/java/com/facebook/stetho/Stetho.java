/*
 * Plain stand-in for the debugging bridge com.facebook.stetho, written for this app: no bridge to
 * a desktop browser's tools is opened; starting it only writes one log line.
 */
package com.facebook.stetho;

import android.content.Context;
import android.util.Log;

public final class Stetho {

    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
        Log.i("Stetho", "debug bridge stand-in: not started");
    }
}

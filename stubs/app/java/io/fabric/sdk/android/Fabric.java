/*
 * Plain stand-in for the crash-report SDK io.fabric.sdk.android, written for this app: nothing is
 * collected or sent anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private static Fabric instance;

    private Fabric() {
    }

    /** Starts each kit once per process and returns the one Fabric. */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (instance == null) {
            instance = new Fabric();
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            for (Kit kit : kits) {
                kit.onStart(app);
            }
        }
        return instance;
    }
}

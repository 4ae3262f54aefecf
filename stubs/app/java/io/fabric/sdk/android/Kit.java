/*
 * Plain stand-in for the crash-report SDK io.fabric.sdk.android, written for this app: the base of
 * the services that Fabric.with(..) starts. Nothing is collected or sent.
 */
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

    /** Called once by Fabric.with with the application's context. */
    protected abstract void onStart(Context context);
}

/*
 * Plain stand-in for the crash-report kit com.crashlytics.android, written for this app: crashes
 * are not collected or sent; starting it only writes one log line.
 */
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    @Override
    protected void onStart(Context context) {
        Log.i("Crashlytics", "crash reporting stand-in: reports stay on the device log");
    }
}

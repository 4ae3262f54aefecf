/*
 * Replacement for the Fast Android Networking library (com.androidnetworking), written for this
 * app from its callers.
 */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

/** Outcome of a download, called on the main thread. */
public interface DownloadListener {
    void onDownloadComplete();

    void onError(ANError anError);
}

/*
 * Replacement for the Fast Android Networking library (com.androidnetworking), written for this
 * app from its callers.
 */
package com.androidnetworking.interfaces;

/** Progress of a download, called on the main thread; totalBytes is -1 when unknown. */
public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}

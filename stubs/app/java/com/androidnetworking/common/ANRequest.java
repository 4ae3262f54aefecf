/*
 * Replacement for the Fast Android Networking library (com.androidnetworking), written for this
 * app from its callers: a download request, carried out by OkHttp.
 */
package com.androidnetworking.common;

import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.internal.Downloader;

/**
 * One download. startDownload queues it on a small pool of worker threads; the listeners are
 * called on the main thread. The file appears under its name only once it is complete.
 */
public class ANRequest {

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Object tag;
    private final Priority priority;
    private DownloadProgressListener progressListener;

    private ANRequest(DownloadBuilder builder) {
        this.url = builder.url;
        this.dirPath = builder.dirPath;
        this.fileName = builder.fileName;
        this.tag = builder.tag;
        this.priority = builder.priority;
    }

    /** Called on the main thread with the bytes written so far and the size (-1 if unknown). */
    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    /**
     * Queues the download. listener.onDownloadComplete() follows a 2xx reply whose body was
     * saved; listener.onError(ANError) follows any other reply, a bad URL or a failed transfer.
     */
    public void startDownload(DownloadListener listener) {
        Downloader.enqueue(url, dirPath, fileName, tag, priority == Priority.HIGH,
                progressListener, listener);
    }

    public static class DownloadBuilder {
        private final String url;
        private final String dirPath;
        private final String fileName;
        private Object tag;
        private Priority priority = Priority.MEDIUM;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        /** A label for the request, named in the worker thread's log lines. */
        public DownloadBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public DownloadBuilder setPriority(Priority priority) {
            this.priority = priority == null ? Priority.MEDIUM : priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}

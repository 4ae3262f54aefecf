/*
 * Replacement for the Fast Android Networking library (com.androidnetworking), written for this
 * app: the worker that carries out downloads with OkHttp.
 */
package com.androidnetworking.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Runs downloads on up to three worker threads, high priority first, then in order of arrival. */
public final class Downloader {

    /**
     * Queues each download as a Job on a three-thread pool whose priority queue takes
     * high-priority jobs first, then in order of arrival; each job streams the reply into a
     * ".part" file, renames it onto the target name, and posts progress and the outcome to the
     * main thread.
     */
    private static final String TAG = "AndroidNetworking";
    private static final long PROGRESS_INTERVAL_MS = 100;

    private static final AtomicLong SEQUENCE = new AtomicLong();
    private static final AtomicInteger THREADS = new AtomicInteger();

    private static OkHttpClient client;
    private static ThreadPoolExecutor executor;
    private static Handler mainHandler;

    private Downloader() {
    }

    private static synchronized void init() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
            executor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
                    new PriorityBlockingQueue<Runnable>(), r -> {
                        Thread t = new Thread(r, "download-" + THREADS.incrementAndGet());
                        t.setDaemon(true);
                        return t;
                    });
            executor.allowCoreThreadTimeOut(true);
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static void enqueue(String url, String dirPath, String fileName, Object tag, boolean high,
                               DownloadProgressListener progress, DownloadListener listener) {
        init();
        executor.execute(new Job(url, dirPath, fileName, tag, high, progress, listener));
    }

    private static final class Job implements Runnable, Comparable<Job> {
        final String url;
        final String dirPath;
        final String fileName;
        final Object tag;
        final boolean high;
        final long sequence = SEQUENCE.incrementAndGet();
        final DownloadProgressListener progress;
        final DownloadListener listener;

        Job(String url, String dirPath, String fileName, Object tag, boolean high,
            DownloadProgressListener progress, DownloadListener listener) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
            this.tag = tag;
            this.high = high;
            this.progress = progress;
            this.listener = listener;
        }

        @Override
        public int compareTo(Job other) {
            if (high != other.high) {
                return high ? -1 : 1;
            }
            return Long.compare(sequence, other.sequence);
        }

        @Override
        public void run() {
            ANError error;
            try {
                error = download();
            } catch (IOException | RuntimeException e) {
                error = new ANError(e);
            }
            if (error != null) {
                // The request's tag only labels this log line in this stub; the library also lets
                // queued requests be cancelled by tag, which is not offered here.
                Log.d(TAG, tag + ": download of " + url + " failed: " + error.getMessage());
            }
            final ANError result = error;
            if (listener != null) {
                mainHandler.post(() -> {
                    if (result == null) {
                        listener.onDownloadComplete();
                    } else {
                        listener.onError(result);
                    }
                });
            }
        }

        /** Saves the reply's body as dirPath/fileName; returns the error, or null on success. */
        private ANError download() throws IOException {
            Request request = new Request.Builder().url(url).get().build();
            try (Response response = client.newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful()) {
                    String text = body != null ? body.string() : null;
                    return new ANError("HTTP " + response.code() + " " + response.message(), text);
                }
                File dir = new File(dirPath);
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("cannot create directory " + dir);
                }
                File target = new File(dir, fileName);
                File part = new File(dir, fileName + ".part");
                long total = body != null ? body.contentLength() : -1;
                long done = 0;
                long lastReport = 0;
                try (OutputStream out = new FileOutputStream(part)) {
                    if (body != null) {
                        InputStream in = body.byteStream();
                        byte[] buffer = new byte[16 * 1024];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            long now = SystemClock.uptimeMillis();
                            if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                                lastReport = now;
                                report(done, total);
                            }
                        }
                    }
                } catch (IOException e) {
                    part.delete();
                    throw e;
                }
                report(done, total);
                if (target.exists() && !target.delete()) {
                    part.delete();
                    throw new IOException("cannot replace " + target);
                }
                if (!part.renameTo(target)) {
                    part.delete();
                    throw new IOException("cannot write " + target);
                }
                return null;
            }
        }

        private void report(final long done, final long total) {
            if (progress != null) {
                mainHandler.post(() -> progress.onProgress(done, total));
            }
        }
    }
}

package com.jalvira.nvds.common;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The folder downloaded product images are kept in, and the time stamps their file names are made
 * from.
 */
public class FileManager {

    private static final String IMAGE_FOLDER = "NVDS" + File.separator + "Images";

    private static long lastStamp;

    /**
     * Returns the image folder on external storage, creating it (and its parents) when it does not
     * exist yet.
     */
    public static File createDirectory() {
        File dir = new File(Environment.getExternalStorageDirectory(), IMAGE_FOLDER);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The current local time down to the millisecond, e.g. "20190314_153012_045". Callers append
     * ".jpg" to make a file name, so two calls never return the same text: a call within the same
     * millisecond as the previous one takes the next millisecond.
     */
    public static synchronized String currentJavaDate() {
        long now = System.currentTimeMillis();
        if (now <= lastStamp) {
            now = lastStamp + 1;
        }
        lastStamp = now;
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date(now));
    }
}

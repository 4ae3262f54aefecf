/*
 * Sets up process-wide libraries and offers static getters and setters for download and sync
 * progress, stored in AppSetting under fixed string keys. Each getter reads the same key its
 * paired setter writes, so it returns the last stored value, or its default until a value is
 * stored. attachBaseContext installs MultiDex before onCreate runs the library setup. The
 * accessors need only a Context, so they can be called without an instance of this class.
 */
package com.jalvira.nvds.application;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.androidlib.util.AppSetting;
import com.crashlytics.android.Crashlytics;
import com.facebook.stetho.Stetho;
import com.mimevia.httplib.common.StaticInit;

import io.fabric.sdk.android.Fabric;

import net.danlew.android.joda.JodaTimeAndroid;

public class NatMarkApplication extends Application {

    /**
     * The default is -1 until setDownStatus stores a value, which keeps it apart from the 0
     * default that the other int keys use.
     */
    public static int getDownStatus(final Context context)
    {
        return  AppSetting.getInt(context, "download", -1);
    }

    public  static void setDownStatus(final Context context,final int data)
    {
        AppSetting.setInt(context, "download", data);
    }
    public static int getTotalGroup(final Context context)
    {
        return AppSetting.getInt(context, "total_group", 0);
    }

    public static void setTotalGroup(final Context context,final int data)
    {
        AppSetting.setInt(context, "total_group", data);
    }

    public static boolean isLastRecord(final Context context)
    {
        return AppSetting.getBoolean(context, "lastRecord", false);
    }

    public static void setLastRecord(final Context context,final boolean data)
    {
        AppSetting.setBoolean(context, "lastRecord", data);
    }

    public static int getPageIndex(final Context context)
    {
        return AppSetting.getInt(context, "index", 0);
    }

    public static void setPageIndex(final Context context,final int data)
    {
        AppSetting.setInt(context, "index", data);
    }

    /**
     * Returns an empty string until setLastSyncDate stores a value; the stored text is whatever
     * the caller passed, with no format check.
     */
    public static String getLastSyncDate(final Context context)
    {
        return AppSetting.getString(context, "lastSyncDate", "");
    }

    public static void setLastSyncDate(final Context context,final String data)
    {
        AppSetting.setString(context, "lastSyncDate", data);
    }

    public static boolean isUpdateData(final Context context)
    {
        return AppSetting.getBoolean(context, "getNewData", false);
    }

    public static void setUpdateData(final Context context,final boolean data)
    {
        AppSetting.setBoolean(context, "getNewData", data);
    }

    /**
     * Unlike the other boolean keys this defaults to true, so until setNeedToDownload(false) is
     * stored it reports that a download is needed.
     */
    public static boolean needToDownload(final Context context)
    {
        return AppSetting.getBoolean(context, "needToDownload", true);
    }

    public static void setNeedToDownload(final Context context,final boolean data)
    {
        AppSetting.setBoolean(context, "needToDownload", data);
    }

    public static int getTotalImageCount(final Context context)
    {
        return AppSetting.getInt(context, "totalImagesCount", 0);
    }

    public static void setTotalImageCount(final Context context,final int data)
    {
        AppSetting.setInt(context, "totalImagesCount", data);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install has to run here, before onCreate, so that classes from secondary dex
        // files can load before any of the setup below touches them.
        super.attachBaseContext(base);
        //enables multi dex in lollipop down
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Crash reporting is registered before the other library setup, so exceptions thrown by
        // those later init calls happen after it is in place.
        Fabric.with(this, new Crashlytics());

        //Used to initialize the http library's static constants
        StaticInit.initStaticConstants(this, true);

        //Used for date time implementation
        JodaTimeAndroid.init(this);

        Stetho.initializeWithDefaults(this);

    }
}

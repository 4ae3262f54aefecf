/*
 * Replacement for the maker's utility library com.androidlib (class AppSetting), written for this
 * app from its callers: the app's settings store, kept in one private SharedPreferences file that
 * lasts across launches.
 */
package com.androidlib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed getters with the caller's default and setters over one preferences file. A value set is
 * seen at once by the next get (apply() updates the in-memory copy before it writes the file).
 */
public final class AppSetting {

    private static final String FILE_NAME = "app_setting";

    private AppSetting() {
    }

    private static SharedPreferences prefs(Context context) {
        Context app = context.getApplicationContext();
        return (app != null ? app : context).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The stored text for key, or def (which may be null) when none is stored. */
    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    /** Stores value under key; a null value removes the key, so later reads give their default. */
    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** Removes every stored key, so each later get returns its default again. */
    public static void clearPreference(Context context) {
        prefs(context).edit().clear().apply();
    }
}

package com.valvatec.capp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's general preferences (SharedPreferences file "app_prefs"): first-run
 * flags, the stored version code, the custom palette's hue/saturation/brightness and the custom
 * palette lists.
 */
public class SharedPrefsUtils {

    /** Name of the SharedPreferences file. */
    public static final String PREFS_NAME = "app_prefs";

    private SharedPrefsUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBooleanValue(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getIntValue(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putIntValue(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putStringValue(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}

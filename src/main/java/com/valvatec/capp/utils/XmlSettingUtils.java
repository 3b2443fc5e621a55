package com.valvatec.capp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvatec.capp.MainApp;

/**
 * The app's settings store (one SharedPreferences file, "xml_setting"): isotherm colours, the
 * installed app version, the default report logo and other values kept between runs. The
 * settings read through {@link com.valvatec.capp.AppSettingManager} live here too.
 */
public class XmlSettingUtils {

    /** Name of the SharedPreferences file. */
    public static final String PREFS_NAME = "xml_setting";

    /** Colour index of the isotherm above the upper threshold (default 0). */
    public static final String HIGHT_ISOTHERM_COLOR = "hight_isotherm_color";

    /** Colour index of the isotherm below the lower threshold (default 3). */
    public static final String LOW_ISOTHERM_COLOR = "low_isotherm_color";

    /** Colour index of the isotherm between the thresholds (default 2). */
    public static final String MIDDLE_ISOTHERM_COLOR = "middle_isotherm_color";

    private static volatile XmlSettingUtils sInstance;

    private final Context mAppContext;
    private final SharedPreferences mPrefs;

    private XmlSettingUtils(Context context) {
        mAppContext = context;
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The store of the running Application (a host that starts the app again gets a new one). */
    public static XmlSettingUtils getInstance() {
        Context app = MainApp.getContext();
        if (sInstance == null || sInstance.mAppContext != app) {
            synchronized (XmlSettingUtils.class) {
                if (sInstance == null || sInstance.mAppContext != app) {
                    sInstance = new XmlSettingUtils(app);
                }
            }
        }
        return sInstance;
    }

    public int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    /** Stores a string; a null value removes the key. */
    public void put(String key, String value) {
        if (value == null) {
            mPrefs.edit().remove(key).apply();
        } else {
            mPrefs.edit().putString(key, value).apply();
        }
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }
}

package com.valvatec.capp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvatec.capp.MainApp;

/**
 * Small key-value store of the live view's own state (SharedPreferences file "xml_utils"), such
 * as the last chosen photo or video mode ("keyPhotoVideoType").
 */
public class XmlUtils {

    private static final String PREFS_NAME = "xml_utils";

    private static volatile XmlUtils sInstance;

    private final SharedPreferences mPrefs;

    private XmlUtils(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static XmlUtils getInstance() {
        if (sInstance == null) {
            synchronized (XmlUtils.class) {
                if (sInstance == null) {
                    sInstance = new XmlUtils(MainApp.getContext());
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
}

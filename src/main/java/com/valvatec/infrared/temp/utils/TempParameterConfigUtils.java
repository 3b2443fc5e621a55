package com.valvatec.infrared.temp.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.valvatec.capp.activity.home.bean.BaseMeasureParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * Keeps the temperature curves downloaded from the camera (getBaseMeasureParam), one per
 * temperature range, lens and gear, in a properties file of the app's private storage, so that
 * they outlive the connection that brought them. Each curve is stored under the name
 * {@code Curve_<tempRang>_<lens>_<gear>} as its JSON.
 */
public class TempParameterConfigUtils {
    private static final String TAG = "TempParameterConfig";
    private static final String FILE_NAME = "temp_parameter_config.properties";

    private static TempParameterConfigUtils sInstance;

    private final File mFile;
    private final Properties mProperties = new Properties();
    private final Gson mGson = new Gson();

    private TempParameterConfigUtils(Context context) {
        mFile = new File(context.getApplicationContext().getFilesDir(), FILE_NAME);
        if (mFile.exists()) {
            try (InputStream in = new FileInputStream(mFile)) {
                mProperties.load(in);
            } catch (IOException e) {
                Log.w(TAG, "cannot read " + mFile, e);
            }
        }
    }

    public static synchronized TempParameterConfigUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TempParameterConfigUtils(context);
        }
        return sInstance;
    }

    /** Forgets every stored curve, in memory and on storage. */
    public static synchronized void clear(Context context) {
        File file = new File(context.getApplicationContext().getFilesDir(), FILE_NAME);
        if (file.exists() && !file.delete()) {
            Log.w(TAG, "cannot delete " + file);
        }
        if (sInstance != null) {
            synchronized (sInstance) {
                sInstance.mProperties.clear();
            }
        }
    }

    /** The name a curve is stored under. */
    private static String nameOf(int tempRang, int lens, int gear) {
        return "Curve_" + tempRang + "_" + lens + "_" + gear;
    }

    /** Stores a curve (replacing the one of the same range, lens and gear) and writes the file. */
    public synchronized void saveTempParameter(BaseMeasureParam.MeasureCurve curve) {
        mProperties.setProperty(nameOf(curve.getTempRang(), curve.getLens(), curve.getGear()),
                mGson.toJson(curve));
        File dir = mFile.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
        }
        try (OutputStream out = new FileOutputStream(mFile)) {
            mProperties.store(out, "temperature curves");
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + mFile, e);
        }
    }

    /** The curve stored under a name of {@link #getPropertiesName()}, or null. */
    public synchronized BaseMeasureParam.MeasureCurve getTempParameter(String name) {
        String json = mProperties.getProperty(name);
        if (json == null) {
            return null;
        }
        try {
            return mGson.fromJson(json, BaseMeasureParam.MeasureCurve.class);
        } catch (JsonParseException e) {
            Log.w(TAG, "bad curve " + name, e);
            return null;
        }
    }

    /** The curve of a temperature range, lens and gear, or null when none was downloaded. */
    public BaseMeasureParam.MeasureCurve getTempParameter(int tempRang, int lens, int gear) {
        return getTempParameter(nameOf(tempRang, lens, gear));
    }

    /** The names of all stored curves, in order. */
    public synchronized Iterable<String> getPropertiesName() {
        List<String> names = new ArrayList<>(mProperties.stringPropertyNames());
        Collections.sort(names);
        return names;
    }
}

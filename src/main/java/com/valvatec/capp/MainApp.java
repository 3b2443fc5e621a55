package com.valvatec.capp;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valvatec.capp.db.dbhelper.AlbumDbOpenHelper;
import com.valvatec.capp.http.HumanParam;
import com.valvatec.capp.version.GuideCameraConfig;
import com.valvatec.capp.version.VersionFactory;

/**
 * The Application: reached everywhere through {@link #getMainApp()}. It initialises the image
 * loader, the utility library and the album database at start, and holds the current camera
 * config (a default one until a camera is detected).
 */
public class MainApp extends Application {

    /** Files are stored on the phone's own storage. */
    private static final int STORAGE_INTERNAL = 0;

    private static MainApp sMainApp;

    private GuideCameraConfig mGuideCameraConfig;

    private boolean mIsBackGuide;

    private HumanParam mHumanParam;

    @Override
    public void onCreate() {
        super.onCreate();
        sMainApp = this;
        Utils.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        AlbumDbOpenHelper.init(this);
    }

    public static MainApp getMainApp() {
        return sMainApp;
    }

    public static Context getContext() {
        return sMainApp.getApplicationContext();
    }

    public int getStorageType() {
        return STORAGE_INTERNAL;
    }

    public GuideCameraConfig getGuideCameraConfig() {
        if (mGuideCameraConfig == null) {
            mGuideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_C400);
        }
        return mGuideCameraConfig;
    }

    public void setGuideCameraConfig(GuideCameraConfig guideCameraConfig) {
        mGuideCameraConfig = guideCameraConfig;
    }

    public boolean isBackGuide() {
        return mIsBackGuide;
    }

    public void setIsBackGuide(boolean isBackGuide) {
        mIsBackGuide = isBackGuide;
    }

    public void setHumanParam(HumanParam humanParam) {
        mHumanParam = humanParam;
    }
}

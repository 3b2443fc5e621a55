package com.valvatec.capp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.valvatec.capp.MainApp;

/**
 * Facts about the installed app.
 */
public class AppRelatedUtils {

    private AppRelatedUtils() {
    }

    /** The app's version code, or 0 when it cannot be read. */
    public static int getVersion() {
        Context context = MainApp.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return Build.VERSION.SDK_INT >= 28 ? (int) info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}

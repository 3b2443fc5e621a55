package com.valvatec.capp.utils;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * Facts about the app's current configuration.
 */
public class AppUtils {

    private AppUtils() {
    }

    /** True when the context's current language is Chinese. */
    public static boolean isZh(Context context) {
        Locale locale;
        if (context == null) {
            locale = Locale.getDefault();
        } else if (Build.VERSION.SDK_INT >= 24) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        return locale != null && "zh".equals(locale.getLanguage());
    }
}

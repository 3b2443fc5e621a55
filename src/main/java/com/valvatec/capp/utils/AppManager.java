package com.valvatec.capp.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that registered themselves, so that they can all be closed at once (for
 * example when leaving the album back to the live view).
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private final List<Activity> mActivities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    /** Registers a screen; registering it twice has no effect. */
    public synchronized void addActivity(Activity activity) {
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    /** Finishes every registered screen that is still open and forgets them all. */
    public synchronized void finishAllActivity() {
        for (Activity activity : mActivities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivities.clear();
    }
}

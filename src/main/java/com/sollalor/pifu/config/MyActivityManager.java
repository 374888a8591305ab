/*
 * Holds one process-wide activity reference in an eagerly created instance; setCurrentActivity
 * replaces it and getCurrentActivity reads it.
 */
package com.sollalor.pifu.config;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity in front; SollalorApplication sets it as activities resume.
 */
public class MyActivityManager {
    private static final MyActivityManager instance = new MyActivityManager();
    /**
     * Weak, so a finished activity can be collected; getCurrentActivity then returns null, as it
     * does before any set.
     */
    private WeakReference<Activity> currentActivity;

    public static MyActivityManager getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }
}

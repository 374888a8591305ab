/*
 * Process-wide setup: keeps itself in a static field, starts the ad SDK once per process, and
 * records each activity as it resumes so MyActivityManager points at the most recently resumed
 * one.
 */
package com.sollalor.pifu.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.sollalor.pifu.config.MyActivityManager;
import com.sollalor.pifu.config.TTAdManagerHolder;

public class SollalorApplication extends Application {

    /**
     * Set in onCreate, which runs before any activity is created; null until then.
     */
    public static SollalorApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        TTAdManagerHolder.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Only resumes are tracked; pauses and destroys leave the reference as is, and
                // MyActivityManager holds it weakly.
                MyActivityManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}

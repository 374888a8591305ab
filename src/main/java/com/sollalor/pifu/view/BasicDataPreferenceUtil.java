/*
 * Reads and writes the app's values in one private SharedPreferences file named by NAME, through a
 * single shared instance. Each call looks the file up again from SollalorApplication.mApplication,
 * so that field must be set before first use. Writes use apply, so they are not awaited.
 */
package com.sollalor.pifu.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollalor.pifu.application.SollalorApplication;

/**
 * The app's stored values, in one SharedPreferences file.
 */
public class BasicDataPreferenceUtil {
    public static final String NAME = "basic_data";
    private static final BasicDataPreferenceUtil instance = new BasicDataPreferenceUtil();

    public static BasicDataPreferenceUtil getInstance() {
        return instance;
    }

    /**
     * Looked up on each call, not cached. If mApplication is still null, this throws a
     * NullPointerException.
     */
    private SharedPreferences preferences() {
        return SollalorApplication.mApplication.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public String getString(String key) {
        // A missing key reads as "", so callers cannot tell an absent value from a stored empty
        // one.
        return getString(key, "");
    }

    public int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        // apply updates the in-memory values at once and writes the file in the background, so
        // reads in this process see the new value immediately.
        preferences().edit().putInt(key, value).apply();
    }

    public void setString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}

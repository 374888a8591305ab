/*
 * Converts objects to JSON and back with one shared Gson instance, returning null instead of
 * throwing for empty or malformed input.
 */
package com.sollalor.pifu.view;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonUtils {
    private static final Gson gson = new Gson();

    /**
     * @return the parsed object, or null for an empty or unparsable string
     */
    public static <T> T fromLocalJson(String json, Class<T> clazz) {
        // TextUtils.isEmpty is also true for null, so a null string returns null without reaching
        // Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}

/*
 * Static helpers for text checks, package lookup, web view calls, URLs and the clipboard; none
 * keeps state.
 */
package com.sollalor.pifu.config;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONObject;

public class Utils {

    public static boolean isEmpty(String s) {
        // True for null and for ""; a string of spaces counts as not empty.
        return TextUtils.isEmpty(s);
    }

    public static boolean checkAppInstalled(Context context, String packageName) {
        try {
            // Looks the package up by name; NameNotFoundException is the not-installed signal.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Calls the page's callback with the code and message.
     */
    public static void webviewCallJs(WebView webView, String callback, int code, String msg) {
        // JSONObject.quote turns msg into a JS string literal while callback is inserted as is;
        // e.g. "cb", 1 and "ok" run javascript:cb(1,"ok").
        webView.evaluateJavascript("javascript:" + callback + "(" + code + "," + JSONObject.quote(msg) + ")", null);
    }

    /**
     * Adds a time parameter so the page is not served from cache.
     */
    public static String urlForTime(String url) {
        // E.g. "p?a=1" becomes "p?a=1&t=" plus the millis, and "p" becomes "p?t=" plus the millis.
        return url + (url.contains("?") ? "&" : "?") + "t=" + System.currentTimeMillis();
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is labelled "text"; it replaces whatever the clipboard held.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}

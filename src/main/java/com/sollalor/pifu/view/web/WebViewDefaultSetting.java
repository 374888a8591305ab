package com.sollalor.pifu.view.web;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The web views' settings: the pages' bridge needs JavaScript and DOM storage.
 */
public class WebViewDefaultSetting {
    private static final WebViewDefaultSetting instance = new WebViewDefaultSetting();

    public static WebViewDefaultSetting getInstance() {
        return instance;
    }

    /**
     * Only these two settings change. All others keep the WebView defaults.
     */
    public void setSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}

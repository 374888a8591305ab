/*
 * Chrome client that forwards page titles to an optional WebViewCallBack and leaves console
 * messages to the default handling.
 */
package com.sollalor.pifu.view.web;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class SelfWebChromeClient extends WebChromeClient {
    private WebViewCallBack webViewCallBack;

    public SelfWebChromeClient(WebViewCallBack callBack) {
        this.webViewCallBack = callBack;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // A null callback is allowed, and titles are then ignored.
        if (null != webViewCallBack) {
            webViewCallBack.updateTitle(title);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

}

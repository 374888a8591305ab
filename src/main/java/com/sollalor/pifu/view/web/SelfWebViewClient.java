/*
 * Web view client that reports page start, page finish and main-frame load errors to an optional
 * WebViewCallBack, and leaves certificate errors to the default handler.
 */
package com.sollalor.pifu.view.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SelfWebViewClient extends WebViewClient {
    private WebViewCallBack webViewCallBack;

    public SelfWebViewClient(WebViewCallBack webViewCallBack) {
        this.webViewCallBack = webViewCallBack;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        //页面开始加载
        if (null != webViewCallBack) {
            webViewCallBack.pageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        //页面加载完成
        if (null != webViewCallBack) {
            webViewCallBack.pageFinished(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only main-frame failures are reported, so a failed image or script inside a loaded page
        // does not trigger onError.
        if (null != webViewCallBack && request.isForMainFrame()) {
            webViewCallBack.onError();
        }
    }

    /**
     * No callback method is invoked here, so hosts are not told of certificate failures.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书错误时取消加载
        super.onReceivedSslError(view, handler, error);
    }
}

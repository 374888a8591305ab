/*
 * Page events that the web view clients report during loading.
 */
package com.sollalor.pifu.view.web;

public interface WebViewCallBack {

    void pageFinished(String url);

    void pageStarted(String url);

    void updateTitle(String title);

    void onError();

}

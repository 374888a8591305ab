/*
 * A WebView that applies shared default settings when it is created and exposes itself to page
 * script under the name "webview". Script calls to the annotated methods are forwarded to a
 * WebProcessListener. Results either echo back to script or are left to the listener.
 * registerWebViewCallBack attaches clients that report page loading, errors and titles. Set the
 * listener before script calls any forwarding method, since those methods invoke it without a
 * check.
 */
package com.sollalor.pifu.view.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class BaseWebView extends WebView {
    private Context mContext;
    private WebProcessListener webProcessListener;

    public BaseWebView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    /**
     * Runs from all four constructors, so every instance gets the same settings and bridge however
     * it was created.
     */
    private void init() {
        WebViewDefaultSetting.getInstance().setSettings(this);
        addJavascriptInterface(this, "webview");
    }

    /**
     * Replaces any previously set chrome and view clients, and both new clients share the one
     * callback.
     */
    public void registerWebViewCallBack(WebViewCallBack callBack) {
        this.setWebChromeClient(new SelfWebChromeClient(callBack));
        this.setWebViewClient(new SelfWebViewClient(callBack));
    }

    /**
     * Called on a background bridge thread, not the UI thread, and hands the argument back to
     * script after passing it to the listener.
     */
    @JavascriptInterface
    public String showAd(String jsonString) {
        webProcessListener.showAd(jsonString);
        return jsonString;
    }

    @JavascriptInterface
    public String saveImage(String image) {
        webProcessListener.saveImage(image);
        return image;
    }

    /**
     * 读取本地金币
     *
     * @return 空字符串
     */
    @JavascriptInterface
    public String getLocalCoins() {
        // Always returns an empty string, so any coin value has to reach script through the
        // listener.
        webProcessListener.getLocalCoins();
        return "";
    }

    /**
     * 记录从js传递过来的金币
     *
     * @param coins 金币
     * @return 传入的金币
     */
    @JavascriptInterface
    public String setLocalCoins(String coins) {
        webProcessListener.setLocalCoins(coins);
        return coins;
    }

    @JavascriptInterface
    public void clearWebCache() {
        // Bridge calls arrive off the UI thread, so clearing the cache is posted to the view's
        // thread, where WebView methods must run.
        post(() -> clearCache(true));
    }

    /**
     * 记录数据到本地
     *
     * @param key   数据名称
     * @param value 数据值
     */
    @JavascriptInterface
    public void saveLocParam(String key, String value) {
        webProcessListener.saveLocParam(key, value);
    }

    /**
     * 获取本地数据
     *
     * @param functionName js方法名称
     * @param key          数据名称
     */
    @JavascriptInterface
    public void getLocParam(String functionName, String key) {
        webProcessListener.getLocParam(functionName, key);
    }

    @JavascriptInterface
    public void wechatPayment(String callBackName, String jsParam) {
        webProcessListener.wechatPayment(callBackName, jsParam);
    }

    public interface WebProcessListener {
        void showAd(String jsonString);

        void saveImage(String image);

        void getLocalCoins();

        void setLocalCoins(String coins);

        void saveLocParam(String key, String value);

        void getLocParam(String functionName, String key);

        void wechatPayment(String callBackName, String jsParam);
    }

    public void setWebProcessListener(WebProcessListener webProcessListener) {
        this.webProcessListener = webProcessListener;
    }

}

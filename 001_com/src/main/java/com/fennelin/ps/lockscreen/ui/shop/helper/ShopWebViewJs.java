/*
 * Exposes login, code-copy and local-refresh calls to page JavaScript. Each call is queued onto
 * the WebView as a runnable holding this object and its argument, and does nothing when no
 * listener was supplied.
 */
package com.fennelin.ps.lockscreen.ui.shop.helper;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fennelin.ps.lockscreen.ui.shop.activity.CreditsListener;

/**
 * @Description : <WebView>与javascript交互
 */

public class ShopWebViewJs {
    Activity activity;
    WebView mWebView;

    CreditsListener creditsListener;

    public ShopWebViewJs(Activity activity, WebView context, CreditsListener creditsListener) {
        this.activity = activity;
        this.mWebView = context;
        this.creditsListener = creditsListener;
    }


    /**
     * JavaScript interface methods run off the UI thread, so the work is posted to the WebView
     * instead of running here.
     */
    @JavascriptInterface
    public void login() {
        if (creditsListener != null) {
            mWebView.post(new JsLoginRunnable(this));
        }
    }

    @JavascriptInterface
    public void copyCode(String code) {
        if (creditsListener != null) {
            mWebView.post(new JsCopyCodeRunnable(this, code));
        }
    }

    @JavascriptInterface
    public void localRefresh(String content) {
        if (creditsListener != null) {
            mWebView.post(new JsLocalRefreshRunnable(this, content));
        }
    }
}

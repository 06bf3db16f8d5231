/*
 * Runnable that asks the ShopWebViewJs listener to log in with its WebView and the URL read at run
 * time.
 */
package com.fennelin.ps.lockscreen.ui.shop.helper;

final class JsLoginRunnable implements Runnable {
    final ShopWebViewJs js;

    JsLoginRunnable(ShopWebViewJs js) {
        this.js = js;
    }

    @Override
    public void run() {
        js.creditsListener.onLoginClick(js.mWebView, js.mWebView.getUrl());
    }
}

/*
 * Runnable that passes the credits text captured at construction to the ShopWebViewJs listener,
 * with its WebView, when run.
 */
package com.fennelin.ps.lockscreen.ui.shop.helper;

final class JsLocalRefreshRunnable implements Runnable {
    final ShopWebViewJs js;
    final String credits;

    JsLocalRefreshRunnable(ShopWebViewJs js, String credits) {
        this.js = js;
        this.credits = credits;
    }

    @Override
    public void run() {
        js.creditsListener.onLocalRefresh(js.mWebView, credits);
    }
}

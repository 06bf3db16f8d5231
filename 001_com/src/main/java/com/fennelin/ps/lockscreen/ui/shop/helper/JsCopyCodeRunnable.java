/*
 * Runnable that gives the code captured at construction to the listener and WebView the
 * ShopWebViewJs holds at run time.
 */
package com.fennelin.ps.lockscreen.ui.shop.helper;

final class JsCopyCodeRunnable implements Runnable {
    final ShopWebViewJs js;
    final String code;

    JsCopyCodeRunnable(ShopWebViewJs js, String code) {
        this.js = js;
        this.code = code;
    }

    @Override
    public void run() {
        js.creditsListener.onCopyCode(js.mWebView, code);
    }
}

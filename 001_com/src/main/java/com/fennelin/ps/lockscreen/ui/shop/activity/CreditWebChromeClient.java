/*
 * Passes the credit WebView's page title and load progress to its CreditActivity, reading the
 * activity's progressBar field directly.
 */
package com.fennelin.ps.lockscreen.ui.shop.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 页面标题显示在标题栏，加载进度显示在进度条
 */
final class CreditWebChromeClient extends WebChromeClient {
    final CreditActivity activity;

    CreditWebChromeClient(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.setTitleText(title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        // The bar stays visible below 100. For example, 60 keeps it shown and 100 hides it.
        activity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}

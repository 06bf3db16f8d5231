/*
 * Hands link handling for the credit WebView to CreditActivity and hides the activity's progress
 * bar when a page finishes.
 */
package com.fennelin.ps.lockscreen.ui.shop.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面内的跳转交给 CreditActivity 处理
 */
final class CreditWebViewClient extends WebViewClient {
    final CreditActivity activity;

    CreditWebViewClient(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A true result stops the WebView from loading the URL itself, so the activity's answer
        // decides whether the page navigates in place.
        return activity.shouldOverrideUrl(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressBar.setVisibility(View.GONE);
    }
}

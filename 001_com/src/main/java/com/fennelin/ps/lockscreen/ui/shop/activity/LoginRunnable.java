/*
 * Runnable that calls the static, shared CreditActivity.creditsListener to log in, passing the
 * activity's WebView and that view's URL as read at run time.
 */
package com.fennelin.ps.lockscreen.ui.shop.activity;

final class LoginRunnable implements Runnable {
    final CreditActivity activity;

    LoginRunnable(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CreditActivity.creditsListener.onLoginClick(activity.webView, activity.webView.getUrl());
    }
}

/*
 * ValueCallback for scripts run in the credit page; it discards every result it receives.
 */
package com.fennelin.ps.lockscreen.ui.shop.activity;

import android.webkit.ValueCallback;

/**
 * 页面脚本的返回值不需要处理
 */
final class JsResultCallback implements ValueCallback<String> {
    final CreditActivity activity;

    JsResultCallback(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(String value) {
    }
}

/*
 * Callbacks from the credit mall page, each given the WebView it came from so that a handler can
 * reach that view's context and URL.
 */
package com.fennelin.ps.lockscreen.ui.shop.activity;

import android.webkit.WebView;

/**
 * 积分商城页面的回调：登录、复制兑换码、刷新本地金币
 */
public interface CreditsListener {

    /** 商城要求登录，登录成功后以 requestCode 1 返回 RESULT_OK，页面会带上新的用户重新加载 */
    void onLoginClick(WebView webView, String currentUrl);

    void onCopyCode(WebView webView, String code);

    /** credits 为商城里的最新金币数 */
    void onLocalRefresh(WebView webView, String credits);
}

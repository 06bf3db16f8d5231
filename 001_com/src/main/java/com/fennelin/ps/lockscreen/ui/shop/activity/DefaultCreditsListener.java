/*
 * Default CreditsListener. Login starts BindingAct for a result, a code goes to the system
 * clipboard with a short toast, and a credits string is parsed into the current user and saved
 * through UserManager.
 */
package com.fennelin.ps.lockscreen.ui.shop.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Toast;

import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;

/**
 * 商城的默认回调：登录走绑定手机页面，兑换码复制到剪贴板，金币数写回本地用户
 */
final class DefaultCreditsListener implements CreditsListener {

    @Override
    public void onLoginClick(WebView webView, String currentUrl) {
        // The WebView's context must be an Activity, or this cast throws ClassCastException.
        // Request code 1 is the code the interface documents.
        Activity activity = (Activity) webView.getContext();
        activity.startActivityForResult(new Intent(activity, BindingAct.class), 1);
    }

    @Override
    public void onCopyCode(WebView webView, String code) {
        Context context = webView.getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("code", code));
        Toast.makeText(context, "兑换码已复制", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLocalRefresh(WebView webView, String credits) {
        UserInfo user = UserManager.getCurrentUser();
        if (user != null) {
            try {
                // Whitespace is trimmed first, so " 120 " gives 120. Text like "12.5" throws
                // before the assignment, which leaves coinCount and the stored user unchanged.
                // credits must not be null, because trim runs on it first.
                user.coinCount = Integer.parseInt(credits.trim());
                UserManager.updateUser(user);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}

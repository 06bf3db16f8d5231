/*
 * Hosts the credit shop in a WebView and turns special URLs from the page into native actions:
 * opening a stacked copy of itself, going back to the previous or root copy with or without a
 * reload, dialing, storing share data, or starting login. Every live instance sits in a static
 * stack shared by all instances. initContent pushes the instance, and finishAndRemove or
 * finishAboveRoot take it out, so this screen should close through them. Child screens report back
 * through result code 100 with a URL to load, and flags set on other instances take effect in
 * onResume.
 */
package com.fennelin.ps.lockscreen.ui.shop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennelin.AppContext;
import com.fennelin.ps.common.StatusBarAct;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;
import com.fennelin.ps.lockscreen.service.data.request.BaseDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.ui.shop.helper.ShopWebViewJs;

import java.util.Stack;

public class CreditActivity extends StatusBarAct {
    protected WebView webView;
    protected TextView titleView;
    protected ImageView backButton;
    ProgressBar progressBar;
    protected String url;
    /**
     * Set on the root instance by dbbackrootrefresh, so onResume reloads the URL from the
     * launching intent; cleared after use or when a child returns a URL.
     */
    protected Boolean needsReloadUrl = false;
    /**
     * Set on every other stacked instance by markOthersForRefresh, so onResume reloads the page
     * once and then clears it.
     */
    protected Boolean needsRefresh = false;
    /**
     * Used as the request code for stacked child launches and as the result code a dbbackrefresh
     * child sets, which is why onActivityResult tests for 100.
     */
    private int requestCode = 100;

    /**
     * Shared by every instance, with the root at index 0 and the newest on top; created lazily in
     * initContent.
     */
    private static Stack<CreditActivity> activityStack;
    /**
     * Static, so every instance shares it; initContent hands the value current at that moment to
     * the JavaScript bridge.
     */
    public static CreditsListener creditsListener;

    protected String shareTitle;
    protected String shareSubtitle;
    protected String shareLink;
    protected String shareImage;

    /**
     * Built once from the first WebView's agent string plus a suffix, then reused by every later
     * instance.
     */
    private static String defaultUserAgent;

    /**
     * Opens the entry URL with no redirect, and replaces the shared listener with a new default on
     * every launch.
     */
    public static void launch(Context activity) {
        Intent intent = new Intent();
        intent.setClass(activity, CreditActivity.class);
        intent.putExtra("url", buildUrl(null));
        activity.startActivity(intent);

        creditsListener = new DefaultCreditsListener();
    }

    /**
     * Removes the instance from the shared stack before finishing it, so the stack matches what is
     * on screen; null is ignored.
     */
    private static void finishAndRemove(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * Pops and finishes all but the bottom entry, so with 3 stacked instances it finishes 2 and
     * keeps the root; the count is read first because popping shrinks the stack.
     */
    private static void finishAboveRoot() {

        int count = activityStack.size();
        for (int i = 0; i < count - 1; i++) {
            activityStack.pop().finish();
        }

    }

    private void markOthersForRefresh() {
        int count = activityStack.size();
        for (int i = 0; i < count; i++) {
            if (activityStack.get(i) != this) {
                activityStack.get(i).needsRefresh = true;
            }
        }
    }

    /**
     * Appends app version, device id and user id (0 when nobody is logged in), and adds phone and
     * token only when a user exists. A non-empty redirect is URL-encoded and appended last; null
     * or empty gives the plain entry URL.
     */
    private static String buildUrl(String redirect) {

        StringBuilder sb = new StringBuilder();
        sb.append("http://imagedplan.fennelin.com:8080/goods/duibaAutoLogin.do");

        UserInfo userInfo = UserManager.getCurrentUser();
        int appUserId = userInfo != null ? userInfo.userId : 0;
        sb.append("?tagId=100&appVersion=" + AppContext.versionName + "&udid=" + AppContext.uid + "&userId="
                + appUserId);
        if (userInfo != null) {
            sb.append("&phone=" + userInfo.mobile + "&token=" + userInfo.token);
        }

        if (!TextUtils.isEmpty(redirect)) {
            sb.append("&redirect=" + BaseDataRequest.urlEncode(redirect));
        }
        return sb.toString();
    }

    /**
     * Result 99 matches neither branch of onActivityResult, so the previous instance does nothing
     * on return.
     */
    protected final void finishWithResult() {

        Intent intent = new Intent();
        setResult(99, intent);

        finishAndRemove(this);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public final void initContent(Bundle bundle) {
        // Every instance needs a URL extra, and launching without one fails at once.
        url = getIntent().getStringExtra("url");
        if (url == null) {
            throw new RuntimeException("url can't be blank");
        }

        if (activityStack == null) {
            activityStack = new Stack<CreditActivity>();
        }

        // Pushed before the page loads, so URL handling can already see this instance in the
        // stack.
        activityStack.push(this);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        webView = (WebView) findViewById(R.id.webView);
        // 设置Web视图
        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setSavePassword(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        settings.setSupportZoom(true);
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT > 8) {
            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);

        titleView = (TextView) findViewById(R.id.webview_title);
        // 设置Web视图加载URL之前的工作
        titleView.setText("");
        backButton = (ImageView) findViewById(R.id.webview_back);
        backButton.setOnClickListener(new BackClickListener(this));

        // The bridge keeps the listener current at this moment, so later changes to
        // creditsListener do not reach this page's bridge.
        webView.addJavascriptInterface(new ShopWebViewJs(this, webView, creditsListener), "duiba_app");

        if (defaultUserAgent == null) {
            defaultUserAgent = webView.getSettings().getUserAgentString() + " Duiba/1.0.7";
        }
        webView.getSettings().setUserAgentString(defaultUserAgent);

        webView.setWebChromeClient(new CreditWebChromeClient(this));
        webView.setWebViewClient((new CreditWebViewClient(this)));
        // 加载券币中心页面
        webView.loadUrl(url);
    }

    /**
     * Maps a navigation request to a native action. Returning true means it was handled here;
     * returning false, for schemes other than tel and http(s), leaves the load to the WebView.
     */
    protected final boolean shouldOverrideUrl(WebView view, String urlNewString) {

        Uri uriNew = Uri.parse(urlNewString);

        //主页，刷新
        if(url.equals(urlNewString)) {
            // Going to this instance's own start URL just loads it again in place.
            view.loadUrl(urlNewString);
            return true;
        }

        //需要调起外部电话
        if(urlNewString.startsWith("tel:")){
            Intent it = new Intent(Intent.ACTION_DIAL,
                    uriNew);
            startActivity(it);
            return true;
        }

        //研究一下http的情况
        if (urlNewString.startsWith("http://") || urlNewString.startsWith("https://")) {
            // Share requests carry content as four '|'-separated parts: 'T|S|L|I' sets title T,
            // subtitle S, link L and image I. Any other count is ignored, but the URL is still
            // consumed.
            if ("/client/dbshare".equals(uriNew.getPath())) {
                String content = uriNew.getQueryParameter("content");
                if (creditsListener != null && content != null) {
                    String contents[] = content.split("\\|");
                    if (contents.length == 4) {
                        String tempShareTitle = contents[0];
                        String tempShareSubtitle = contents[1];
                        String tempShareLink = contents[2];
                        String tempShareImage = contents[3];
                        shareTitle = tempShareTitle;
                        shareSubtitle = tempShareSubtitle;
                        shareImage = tempShareImage;
                        shareLink = tempShareLink;
                    }
                }
                return true;
            }

            // Login runs later on the UI thread through the WebView's queue, and only when a
            // listener exists.
            if ("/client/dblogin".equals(uriNew.getPath())) {
                if (creditsListener != null) {
                    webView.post(new LoginRunnable(this));
                }
                return true;
            }

            // Order matters where tokens overlap: dbbackrootrefresh and dbbackroot both contain
            // dbback, so dbback must be tested last.
            if (urlNewString.contains("dbnewopen")) {
                Intent intent = new Intent();
                intent.setClass(this, getClass());
                intent.putExtra("url", urlNewString.replace("dbnewopen", "none"));
                // Opens another instance of the same class on top, with dbnewopen replaced by
                // 'none' in its URL.
                startActivityForResult(intent, requestCode);
            } else if (urlNewString.contains("dbbackrefresh")) {

                String gotoUrl = urlNewString.replace("dbbackrefresh", "none");

                Intent intent = new Intent();
                intent.putExtra("url", gotoUrl);
                // Hands the cleaned URL back under code 100, and the previous instance's
                // onActivityResult loads it.
                setResult(requestCode, intent);

                finishAndRemove(this);
            } else if (urlNewString.contains("dbbackrootrefresh")) {
                String gotoUrl = urlNewString.replace("dbbackrootrefresh", "none");
                // With only this instance left there is no root below it, so it just closes.
                // Otherwise the root is flagged to reload its start URL and everything above it is
                // finished.
                if (activityStack.size() == 1) {
                    finishAndRemove(this);
                } else {
                    activityStack.get(0).needsReloadUrl = true;
                    finishAboveRoot();
                }
            } else if (urlNewString.contains("dbbackroot")) {
                String gotoUrl = urlNewString.replace("dbbackroot", "none");
                if (activityStack.size() == 1) {
                    finishAndRemove(this);
                } else {
                    finishAboveRoot();
                }
            } else if (urlNewString.contains("dbback")) {
                String gotoUrl = urlNewString.replace("dbback", "none");

                finishAndRemove(this);
            } else {
                // Package downloads go to another app through ACTION_VIEW instead of loading in
                // the WebView.
                if (urlNewString.endsWith(".apk")
                        || urlNewString.contains(".apk?")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, uriNew));
                    return true;
                }

                // A URL carrying autologin means other stacked pages may show stale state, so they
                // are flagged to reload when resumed.
                if (urlNewString.contains("autologin") && activityStack.size() > 1) {
                    markOthersForRefresh();
                }

                view.loadUrl(urlNewString);
            }

            return true;
        }

        return false;
    }

    protected final void setTitleText(String title) {
        titleView.setText(title);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ac_webview;
    }

    @Override
    public final void handleBack() {
        // 后退操作
        finishAndRemove(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A dbbackrefresh child's URL becomes this instance's URL, and any pending root reload is
        // dropped because the page was just loaded.
        if (resultCode == 100) {
            if (data.getStringExtra("url") != null) {
                url = data.getStringExtra("url");
                webView.loadUrl(url);
                needsReloadUrl = false;
            }
        }

        // For request code 1 with RESULT_OK, the current page reloads through buildUrl with itself
        // as the redirect, so fresh user parameters are attached.
        if (resultCode == RESULT_OK && requestCode == 1) {

            webView.loadUrl(buildUrl(webView.getUrl()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // The WebView is detached from its parent before destroy is called.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (null != parent) {
                parent.removeView(webView);
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes with result 99 instead of stepping back through the WebView's
        // history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // needsReloadUrl takes priority over needsRefresh. When neither is set, the page's
        // onDBNewOpenBack hook is called if it is defined.
        if (needsReloadUrl) {
            url = getIntent().getStringExtra("url");
            webView.loadUrl(url);
            needsReloadUrl = false;
        } else if (needsRefresh) {
            webView.reload();
            needsRefresh = false;
        } else {

            // evaluateJavascript exists from KitKat on; older versions run the same script through
            // a javascript: URL.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript("if(window.onDBNewOpenBack){onDBNewOpenBack()}", new JsResultCallback(this));
            } else {
                webView.loadUrl("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}");
            }
        }
    }
}

/*
 * Opens the URL passed in the intent inside an in-app WebView, with a progress bar and the page
 * title in the title bar; back steps through page history before leaving. Intent flags decide
 * whether the window shows over the lock screen and whether the title bar's extra button shares
 * the current page. An empty URL finishes the activity right after the views are set up, and the
 * WebView is destroyed together with the activity.
 */
package com.fennelin.ps.common.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennelin.ps.AppConstants;
import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.common.ui.widget.TitleBarView;
import com.fennelin.ps.lockscreen.R;

/**
 * 网页：extra URL为要打开的地址；FROM_LOCK_PAGE时显示在锁屏之上；SHARE时标题栏可分享该网页
 */
public class WebViewAct extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private TitleBarView titleBar;
    private ProgressBar progressBar;
    private String url;

    @Override
    public int getLayoutId() {
        return R.layout.common_webview;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initContent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        url = intent.getStringExtra(AppConstants.urlExtra);
        if (intent.getBooleanExtra(AppConstants.fromLockPageExtra, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        // The share button reuses the title bar's extra button, which sits over the right button;
        // its label is found through the tv_extra id that the title bar assigns.
        if (intent.getBooleanExtra(AppConstants.shareExtra, false)) {
            ((TextView) titleBar.findViewById(R.id.tv_extra)).setText("分享");
            titleBar.showExtraButton();
            titleBar.setExtraButtonListener(this);
        }
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
                // 网页中的链接仍在本页打开
                view.loadUrl(newUrl);
                // Returning true after loading the link here keeps navigation inside this WebView
                // instead of handing it to another app.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again whenever progress is
                // below 100.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleBar.setTitle(title);
            }
        });
        // Checked after the setup above, so webView is already assigned when onDestroy runs after
        // this early finish.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void handleBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finishWithAnim();
        }
    }

    /**
     * 分享当前网页的标题和地址
     */
    @Override
    public void onClick(View v) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        String title = webView.getTitle();
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        // The text is the title, a space and the URL, for example "News " followed by the address;
        // with no title only the URL is sent.
        send.putExtra(Intent.EXTRA_TEXT, (TextUtils.isEmpty(title) ? "" : title + " ") + webView.getUrl());
        startActivity(Intent.createChooser(send, "分享到"));
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}

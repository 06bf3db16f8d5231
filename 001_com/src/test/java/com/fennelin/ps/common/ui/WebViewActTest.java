/*
 * Builds WebViewAct with the URL, from-lock and share extras, then checks three effects: the
 * WebView's last loaded URL, FLAG_SHOW_WHEN_LOCKED on the window, and a share intent started from
 * the title bar's extra button.
 */
package com.fennelin.ps.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.WindowManager;
import android.webkit.WebView;

import com.fennelin.AppContext;
import com.fennelin.ps.AppConstants;
import com.fennelin.ps.lockscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A page opened over the lock with sharing on: it loads the URL, shows over the lock and shares the page. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActTest {

    @Test
    public void loadsUrlOverLockAndSharesIt() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        String url = "http://127.0.0.1/news/1.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewAct.class)
                .putExtra(AppConstants.urlExtra, url)
                .putExtra(AppConstants.fromLockPageExtra, true)
                .putExtra(AppConstants.shareExtra, true);
        WebViewAct act = Robolectric.buildActivity(WebViewAct.class, intent).setup().get();

        WebView webView = (WebView) act.findViewById(R.id.webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The flag is tested as one bit of the window's layout flags, so other flags set alongside
        // it do not matter.
        assertTrue((act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);

        act.findViewById(R.id.rlayout_title_extra_button).performClick();
        // The extra button starts a chooser. The actual send intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(act).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // endsWith allows text before the URL but requires the URL to come last.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(url));
    }
}

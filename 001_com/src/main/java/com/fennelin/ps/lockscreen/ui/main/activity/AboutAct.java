/*
 * Shows an about screen with two follow buttons and a back button. Each follow button records a
 * stats event, then opens an external destination. The back button closes the screen with the
 * shared finish animation.
 */
package com.fennelin.ps.lockscreen.ui.main.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.fennelin.ps.common.StatusBarAct;
import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.ps.lockscreen.R;

public final class AboutAct extends StatusBarAct implements View.OnClickListener {

    @Override
    public void initContent(Bundle savedInstanceState) {
        findViewById(R.id.click_to_follow_sina).setOnClickListener(this);
        findViewById(R.id.click_to_follow_wechat).setOnClickListener(this);
        findViewById(R.id.header_btn_back).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void handleBack() {
        finishWithAnim();
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void onClick(View v) {
        // All three registered views share this listener and are told apart by view id. Any other
        // id is ignored.
        int viewId = v.getId();
        if (viewId == R.id.click_to_follow_sina) {
            StatsReporter.reportEvent(getApplicationContext(), "follow_weibo");
            // Opens the profile page in whatever app handles ACTION_VIEW for the parsed address.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://weibo.com/u/1000000000"));
            launchIntent(intent);
        } else if (viewId == R.id.click_to_follow_wechat) {
            StatsReporter.reportEvent(getApplicationContext(), "follow_wechat");
            try {
                // Builds an explicit intent aimed at an external app's launcher activity, and
                // NEW_TASK starts it in its own task. If anything in this block throws, a message
                // is shown instead and no handler message is posted.
                Intent i = new Intent("gh_000000000000");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
                i.putExtra("LauncherUI_From_Biz_Shortcut", true);
                launchIntent(i);
                // Posts message 1 after 1000 ms to a new handler bound to this activity. It is
                // reached only when launchIntent returned without throwing.
                new AboutHandler(this).sendEmptyMessageDelayed(1, 1000);
            } catch (Exception e) {
                showMessage("请先安装微信");
            }
        } else if (viewId == R.id.header_btn_back) {
            handleBack();
        }
    }

}

/*
 * Shows one of two guide pages, chosen by the intent action, and builds its content in onCreate
 * instead of through the base class's layout and init hooks. Back presses dismiss the guide, and
 * the base class's update dialog is turned off for this screen. When the screen pauses, it
 * broadcasts a pause notice unless the top task activity is LockScreenAct.
 */
package com.fennelin.ps.lockscreen.ui.support.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.fennelin.ls.common.module.bean.common.version.Version;
import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.lockscreen.ui.LockScreenAct;
import com.fennelin.ps.lockscreen100.R;
import com.fennelin.util.log.Logger;

import java.util.List;

public class LockScreenGuideAct extends BaseActivity {
    Context context;
    private GuidePage guide;

    @Override
    public final void initContent(Bundle savedInstanceState) {
    }

    @Override
    protected final void showUpdateDialog(Version version) {
        // 重写掉，这里不做处理
    }

    @Override
    public final int getLayoutId() {
        return -1;
    }

    @Override
    public final void handleBack() {
    }

    @Override
    public void onBackPressed() {
        // Back goes through the guide's dismiss with false instead of finishing directly.
        guide.dismiss(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        String action = getIntent().getAction();
        Logger.log("LOCKSCREEN", "引导接受的action=" + action);
        try {
            // Each branch builds a guide page and uses its view as the whole content. The start
            // button looked up below must exist in that view.
            if (action.equals("com.fennelin.ps.lockscreen.action.WALLPAPER_GUIDE")) {
                guide = new WallpaperGuidePage(this);
                setContentView(guide.getGuideView());
            } else if (action.equals("com.fennelin.ps.lockscreen.action.TOOLS_GUIDE")) {
                guide = new ToolsGuidePage(this);
                setContentView(guide.getGuideView());
            }
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // On screens with a density of 1 or less, the start button's bottom margin becomes
            // 100dp. That is 100 pixels at density 1 and 75 at 0.75.
            if (dm.density <= 1) {
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0f, dm);
                ViewGroup.MarginLayoutParams getStartNow = (ViewGroup.MarginLayoutParams) findViewById(R.id.guide_start_button).getLayoutParams();
                getStartNow.bottomMargin = height;
            }

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        View arrom = findViewById(R.id.guide_button_l_bottom);
        // Stops any animation still running on the arrow view once the screen is gone.
        if (arrom != null) arrom.clearAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top task is asked for. On newer platform versions the list may hold only
            // this app's own tasks.
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
            if (taskList != null && !taskList.isEmpty()) {
                ComponentName topActivity = taskList.get(0).topActivity;
                // The pause notice is sent only when the screen being left for is something other
                // than the lock screen.
                if (!LockScreenAct.class.getName().equals(topActivity.getClassName())) {
                    sendBroadcast(new Intent("com.fennelin.ps.lockscreen100.notify_canvas_pause"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

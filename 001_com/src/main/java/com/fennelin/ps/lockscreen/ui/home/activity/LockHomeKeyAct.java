/*
 * Settings page that walks the user through three steps: clear the current default home, pick this
 * app as home, then choose the launcher to forward to. The current step comes from
 * LauncherUtils.getHomeStatus, mapped through KeyActTypeMap.keyMap to 1, 2 or 3. onResume
 * recolours the step buttons from that value, and onClick lets only the matching step run,
 * prompting for the pending step otherwise. While the page exists the SET_HOME preference is true,
 * which LockHome reads to send the user back here. When the page was opened from the guide,
 * finishing it sends a broadcast to start locking.
 */
package com.fennelin.ps.lockscreen.ui.home.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fennelin.ps.common.StatusBarAct;
import com.fennelin.ps.common.dialog.ScreenWidthDialog;
import com.fennelin.ps.common.ui.widget.TitleBarView;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.home.autostart.LauncherUtils;
import com.fennelin.ps.lockscreen.ui.home.autostart.RomUtils;

/**
 * HOME键锁定设置页面
 */
public final class LockHomeKeyAct extends StatusBarAct implements View.OnClickListener {
    private ViewGroup stepOneRow;
    private Button stepOneButton;
    private TextView stepOneStatus;
    private ViewGroup stepTwoRow;
    private Button stepTwoButton;
    private TextView stepTwoStatus;
    private ViewGroup stepThreeRow;
    private TextView stepThreeStatus;

    /**
     * Set when the page is launched with extra FROM equal to FROM_GUIDE; finish() then sends the
     * start-lock broadcast.
     */
    private boolean fromGuide;

    /**
     * Greys step three's status text once both a launcher package and activity are saved, meaning
     * a launcher has been chosen.
     */
    final void refreshStepStatus() {
        String packageName = PrefsHelper.getString("LAUNCHER");
        String className = PrefsHelper.getString("LAUNCHER_ACTIVITY");
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
            // This is the same grey that onResume uses for finished steps.
            stepThreeStatus.setTextColor(Color.parseColor("#D0D6E0"));
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.intent_call_set;
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {

        if ("FROM_GUIDE".equals(getIntent().getStringExtra("FROM"))) {
            fromGuide = true;
        }
        // 标记当前页面可以设置桌面
        PrefsHelper.setBoolean("SET_HOME", true);
        TitleBarView titleBarView = (TitleBarView) this.findViewById(R.id.title_bar_view);
        titleBarView.setTitle("HOME键锁定");
        titleBarView.setBackIcon(R.drawable.common_ic_back);

        stepOneRow = (ViewGroup) findViewById(R.id.intent_call_set_step_one_row);
        stepOneRow.setOnClickListener(this);
        stepTwoRow = (ViewGroup) findViewById(R.id.intent_call_set_step_two_row);
        stepTwoRow.setOnClickListener(this);
        stepThreeRow = (ViewGroup) findViewById(R.id.intent_call_set_step_three_row);
        stepThreeRow.setOnClickListener(this);

        stepOneButton = (Button) findViewById(R.id.intent_call_set_step_one_button);
        stepTwoButton = (Button) findViewById(R.id.intent_call_set_step_two_button);

        stepOneStatus = (TextView) findViewById(R.id.step_one_status_txt);
        stepTwoStatus = (TextView) findViewById(R.id.step_two_status_txt);
        stepThreeStatus = (TextView) findViewById(R.id.step_three_status_txt);
        findViewById(R.id.intent_call_set_step_bottom_skip_btn).setOnClickListener(this);
        refreshStepStatus();
    }

    @Override
    protected final void onDestroy() {
        // After this, SET_HOME is set back to false, so LockHome stops redirecting here once the
        // page is gone.
        super.onDestroy();
        // 关闭当前页面不可以设置桌面
        PrefsHelper.setBoolean("SET_HOME", false);
    }

    @Override
    public final void finish() {
        super.finish();
        // The broadcast goes out only for a guide-launched page, and only after super.finish() has
        // run.
        if (fromGuide) {
            // 可以进行开启锁屏了
            sendBroadcast(new Intent("com.fennelin.ps.lockscreen100.action.start.lock"));
        }
    }

    @SuppressLint("HandlerLeak")
    private void showStepDelayed(Context context, String action) {
        Handler handler = new GuideHandler(this, action, context);
        // The guide screen for the given action is handed to GuideHandler in message 1, delayed by
        // 200 ms.
        handler.sendEmptyMessageDelayed(1, 200);
    }

    @Override
    public final void onClick(View v) {

        int id = v.getId();
        // Skip is checked before the home status is read, so it always closes the page whatever
        // step the user is on.
        if (id == R.id.intent_call_set_step_bottom_skip_btn) {
            finishWithAnim();
            return;
        }

        // status must be at least 1 and within keyMap's length, or the array lookup throws; a
        // mapped value other than 1 to 3 matches no case, and the tap does nothing.
        int status = LauncherUtils.getHomeStatus(getApplicationContext());
        if (id == R.id.intent_call_set_step_one_row) {
            // Step one runs only for mapped value 1, where it reports the event and schedules the
            // step_01 guide; other values tell the user which step is pending.
            switch (KeyActTypeMap.keyMap[status - 1]) {
                case 1:
                    // 到第一步
                    StatsReporter.reportEvent(this.getApplicationContext(), "setting_homekey_step1");
                    showStepDelayed(this, "step_01");
                    break;
                case 2:
                    showMessage("请完成第二步操作");
                    break;
                case 3:
                    showMessage("请完成第三步操作");
                    break;
            }
        } else if (id == R.id.intent_call_set_step_two_row) {
            switch (KeyActTypeMap.keyMap[status - 1]) {
                case 1:
                    showMessage("请完成第一步操作");
                    break;
                case 2:
                    StatsReporter.reportEvent(this.getApplicationContext(), "setting_homekey_step2");
                    boolean chooserShown = false;
                    // When the RomUtils ROM check passes, the system resolver activity is opened
                    // directly with extra_do_not_launch_home set, followed by a settings-path hint
                    // for two ROM versions.
                    if (RomUtils.isXiaomi()) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("extra_do_not_launch_home", true);
                            intent.setClassName("android", "com.android.internal.app.ResolverActivity");
                            startActivity(intent);
                            if (RomUtils.isMiuiV5()) {
                                Toast.makeText(LockHomeKeyAct.this, "如果设置不成功，请到系统的<设置-全部设置-应用-默认应用设置-桌面> 选择无敌锁屏即可", Toast.LENGTH_LONG).show();
                            } else if (RomUtils.isMiuiV6()) {
                                Toast.makeText(LockHomeKeyAct.this, "如果设置不成功，请到系统的<设置-其他应用管理-默认应用设置-桌面> 选择无敌锁屏即可", Toast.LENGTH_LONG).show();
                            }
                            // chooserShown stays false if starting the resolver throws
                            // ActivityNotFoundException, which sends control to the generic path
                            // below.
                            chooserShown = true;
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!chooserShown) {
                        // Generic path: a MAIN intent with the HOME and DEFAULT categories is
                        // started; if nothing can handle it, a short toast says no home app could
                        // be chosen.
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(LockHomeKeyAct.this, "抱歉，无法选择桌面程序", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The step_02 guide is scheduled whichever intent was started, and also when
                    // both failed.
                    showStepDelayed(this, "step_02");
                    break;
                case 3:
                    showMessage("请完成第三步操作");
                    break;
            }
        } else if (id == R.id.intent_call_set_step_three_row) {
            switch (KeyActTypeMap.keyMap[status - 1]) {
                case 1:
                case 2:
                    showMessage("请先完成以上操作");
                    break;
                // Step three opens only for mapped value 3: it builds a LauncherPicker dialog with
                // KeyActDismissListener as its dismiss listener.
                case 3:
                    StatsReporter.reportEvent(this.getApplicationContext(), "setting_homekey_step3");
                    LauncherPicker launcherPicker = new LauncherPicker(LockHomeKeyAct.this);
                    ScreenWidthDialog launcherPickerDialog = launcherPicker.buildDialog();
                    launcherPickerDialog.setOnDismissListener(new KeyActDismissListener(LockHomeKeyAct.this));
                    launcherPickerDialog.show();
                    break;
            }
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // C_999999 holds the grey used for finished steps and C_1382B0 the blue used for pending
        // ones.
        final int C_999999 = Color.parseColor("#D0D6E0");
        final int C_1382B0 = Color.parseColor("#18B7FF");

        // Recomputed on every resume, so the buttons catch up after the user returns from system
        // screens the steps opened. For example, mapped value 2 shows step one as done in grey and
        // step two as set in blue; a value outside 1 to 3 leaves the buttons unchanged.
        int status = LauncherUtils.getHomeStatus(this);
        switch (KeyActTypeMap.keyMap[status - 1]) {
            case 1:
                stepOneButton.setText("设置");
                stepOneButton.setTextColor(C_1382B0);
                stepOneButton.setBackgroundResource(R.drawable.blue_btn_selector);
                stepOneStatus.setTextColor(C_1382B0);

                stepTwoButton.setText("设置");
                stepTwoButton.setTextColor(C_1382B0);
                stepTwoButton.setBackgroundResource(R.drawable.blue_btn_selector);
                stepTwoStatus.setTextColor(C_1382B0);
                break;
            case 2:
                stepOneButton.setText("完成");
                stepOneButton.setTextColor(Color.WHITE);
                stepOneButton.setBackgroundResource(R.drawable.grey_round_btn_selector);
                stepOneStatus.setTextColor(C_999999);

                stepTwoButton.setText("设置");
                stepTwoButton.setTextColor(C_1382B0);
                stepTwoButton.setBackgroundResource(R.drawable.blue_btn_selector);
                stepTwoStatus.setTextColor(C_1382B0);
                break;
            case 3:
                stepOneButton.setText("完成");
                stepOneButton.setTextColor(Color.WHITE);
                stepOneButton.setBackgroundResource(R.drawable.grey_round_btn_selector);
                stepOneStatus.setTextColor(C_999999);

                stepTwoButton.setText("完成");
                stepTwoButton.setTextColor(Color.WHITE);
                stepTwoButton.setBackgroundResource(R.drawable.grey_round_btn_selector);
                stepTwoStatus.setTextColor(C_999999);
                break;
        }
    }

    @Override
    public final void handleBack() {
        finishWithAnim();
    }
}

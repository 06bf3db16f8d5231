/*
 * Upgrade prompt built on the message dialog, acting as its own button and dismiss listener. A
 * static flag lets only one prompt show at a time, until it is dismissed. When the version forbids
 * skipping, cancel closes every activity and confirm leaves the dialog open while the download
 * starts. Otherwise, cancel records the check time.
 */
package com.fennelin.ps.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.fennelin.ls.common.module.bean.common.version.Version;
import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.common.service.VersionService;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.score.StatisticsManager;
import com.fennelin.util.log.Logger;

/**
 * 升级提示框
 *
 */
public final class UpgradeDialog extends MessageDialogBuilder implements DialogInterface.OnDismissListener {

    private Version version = null; // 版本

    private boolean exitOnDismiss;
    /**
     * Shared by all instances, so a second prompt from any screen is refused while one is open.
     */
    private static boolean upgradeDialogShowing = false; // 防止多次显示

    public UpgradeDialog(Context context, Version version) {
        super(context);
        this.version = version;
        setTitle("发现新版本");
        setMessage(this.version.desc);
        setLeftAligned();
        setCancelText(this.version.forbiddenUpdate ? "关闭应用" : "下次再说");
        setCancelListener(this);
        setConfirmText("立即更新");
        setConfirmListener(this);
    }

    @Override
    public final ScreenWidthDialog show2() {
        if (upgradeDialogShowing) {
            Logger.log("JRSEN", "正在显示升级对话框");
            // Callers of show, showDialog or show2 get null here.
            return null;
        }

        Logger.log("JRSEN", "显示升级对话框");

        upgradeDialogShowing = true;
        ScreenWidthDialog dialog = super.show2();
        // Dismissal, however it happens, clears the flag.
        dialog.setOnDismissListener(this);
        // A forced update ignores the back key.
        dialog.setCancelable(!version.forbiddenUpdate);
        return dialog;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_cancel) {
            super.onClick(v);
            if (version.forbiddenUpdate) {
                BaseActivity.finishAll();
            } else {
                PrefsHelper.setLong("LastCheckTime", System.currentTimeMillis()); // 记录时间
            }
        } else if (id == R.id.dialog_confirm) {
            // For a forced update, the dialog stays open after the tap.
            if (!version.forbiddenUpdate) {
                super.onClick(v);
            }
            // The download service receives the URL and file name, and each confirm tap starts it
            // again.
            Intent intent = new Intent(context, VersionService.class);
            intent.setAction("ACTION_DOWNLOAD_START");
            intent.putExtra("url", version.downloadUrl);
            intent.putExtra("fileName", version.fileName);
            context.startService(intent);
            Toast.makeText(context, "正在下载...", Toast.LENGTH_LONG).show();

            // 尚未记录过此版本的更新事件时上报
            if (PrefsHelper.getInt("event_update_version_code", 0) < version.versionCode) {
                // Event 28 is reported only while the stored code is below this version's code;
                // UpdateVersionCodeTask raises the stored code once coins are added. For example,
                // a stored code of 12 with version 13 reports the event, while a stored 13 does
                // not.
                StatisticsManager.getInstance().addCoinForEventWithCallback(28, new UpdateVersionCodeTask(version));
            }
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Logger.log("JRSEN", context.getClass().getSimpleName() + " popupUpgradeDialog dismiss");
        // The context must be an Activity whenever markExitOnDismiss was called.
        if (exitOnDismiss){
            ((Activity)context).finish();
        }
        upgradeDialogShowing = false;
    }

    public final void markExitOnDismiss(){
        exitOnDismiss = true;
    }
}

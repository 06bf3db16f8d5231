/*
 * Reacts to screen, custom start-lock, power, shutdown and boot broadcasts by opening
 * LockScreenAct and keeping KeyguardService started, but only while the OPEN_LOCK_SCREEN
 * preference is true. The lock screen opens on screen-off or the custom action only when no call
 * is ringing or active. The service start and the shutdown and boot handling run whatever the call
 * state is.
 */
package com.fennelin.ps.lockscreen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.service.KeyguardService;
import com.fennelin.ps.lockscreen.ui.LockScreenAct;

/***
 * 锁屏监听广播
 *
 */
public class KeyguardReceiver extends BroadcastReceiver {

    private final String tag = getClass().getSimpleName();

    private static void startLockScreen(Context context) {
        Intent it = new Intent(context, LockScreenAct.class);
        // NEW_TASK is required because the start comes from a non-activity context; CLEAR_TOP
        // brings an existing LockScreenAct in the task to the front instead of stacking a second
        // one.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.getApplicationContext().startActivity(it);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // A missing preference counts as enabled, so a fresh install shows the lock screen.
            if (PrefsHelper.getBoolean("OPEN_LOCK_SCREEN", true)) {
                // 是否通电话中
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                    if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                        startLockScreen(context);
                    } else if (action.equals(Intent.ACTION_SCREEN_ON)) {

                    } else if (action.equals("com.fennelin.ps.lockscreen100.action.start.lock")) {
                        startLockScreen(context);
                    }
                }

                // 启动后台锁屏服务
                Intent keyguardService = new Intent(context, KeyguardService.class);
                // The service is started on every handled broadcast, so it is brought back
                // whenever any of these actions arrive.
                context.startService(keyguardService);

                if (action.equals(Intent.ACTION_POWER_CONNECTED) || action.equals(Intent.ACTION_POWER_DISCONNECTED)) {

                } else if (action.equals(Intent.ACTION_SHUTDOWN)) {
                    // On shutdown these keys are removed so their values do not carry over into
                    // the next boot.
                    PrefsHelper.removeKey("SET_HOME");
                    PrefsHelper.removeKey("IS_LOCKPAGE_OPEN");
                    PrefsHelper.removeKey("UI_PID");
                } else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                    // 开机后启动
                    startLockScreen(context);
                }
            }
        } catch (Exception e) {
            // Any exception, for example from a broadcast without an action, is only logged, so
            // onReceive never throws to the system.
            e.printStackTrace();
        }

    }

}

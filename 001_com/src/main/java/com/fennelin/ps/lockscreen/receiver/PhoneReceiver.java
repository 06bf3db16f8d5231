/*
 * Listens for phone-state broadcasts. When the phone rings or a call is active, it asks
 * LockScreenAct to close through ActExitReceiver, but only if the cross-process flag
 * IS_LOCKPAGE_OPEN says the page is open.
 */
package com.fennelin.ps.lockscreen.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.fennelin.ps.common.ActExitReceiver;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.ui.LockScreenAct;
import com.fennelin.util.log.Logger;

/***
 * 来电时关闭锁屏页面，让出通话界面
 */
public class PhoneReceiver extends FennelinBroadcastReceiver {

    /**
     * Closes the lock screen page when it is open; the float window is left to the caller.
     */
    public static void handleInterrupt(Context context) {
        // Read through PrefsHelper so that a flag set in another process is seen; an unset flag
        // counts as closed.
        if (PrefsHelper.getBoolean("IS_LOCKPAGE_OPEN", false)) {
            Logger.log("PhoneReceiver", "关闭锁屏页面");
            ActExitReceiver.sendExitBroadcast(LockScreenAct.class, context);
        }
    }

    @Override
    protected final IntentFilter createIntentFilter() {
        return new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // 响铃或通话中
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state) || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            handleInterrupt(context);
        }
    }
}

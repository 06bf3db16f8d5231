/*
 * Reopens the lock screen activity whenever the system broadcasts that its temporary dialogs
 * should close, for instance on a home-key press. This happens only while the IS_LOCKPAGE_OPEN
 * preference is true.
 */
package com.fennelin.ps.lockscreen.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.ui.LockScreenAct;
import com.fennelin.util.log.Logger;

public class CloseSysDialogReceiver extends FennelinBroadcastReceiver {

    @Override
    protected final IntentFilter createIntentFilter() {
        return new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Rechecks the action in case this receiver is handed other intents.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            Logger.log("lockhome", "onReceive " + action);

            boolean openLockPage = PrefsHelper.getBoolean("IS_LOCKPAGE_OPEN", false);
            if (openLockPage) {
                Intent lockIntent = new Intent(context, LockScreenAct.class);
                // Needed because a receiver's context is not an activity, so the start must create
                // a new task.
                lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(lockIntent);
            }
        }
    }
}

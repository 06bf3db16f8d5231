/*
 * Unbound service that, while the OPEN_LOCK_SCREEN setting is on, keeps four receivers registered
 * and forwards the current screen state to FloatService each time it is started. Every start
 * re-checks the setting and stops the service when it is off. Registration happens at most once
 * per instance and is undone in onDestroy. START_STICKY asks the system to recreate the service
 * after it is killed.
 */
package com.fennelin.ps.lockscreen.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.PowerManager;

import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.receiver.CloseSysDialogReceiver;
import com.fennelin.ps.lockscreen.receiver.KeyguardReceiver;
import com.fennelin.ps.lockscreen.receiver.PhoneReceiver;
import com.fennelin.ps.lockscreen.ui.theme.floatimpl.FloatService;
import com.fennelin.ps.lockscreen.ui.theme.floatimpl.receiver.AlarmReceiver;

/***
 * 后台锁屏服务：运行期间注册亮灭屏、关闭系统对话框、闹钟和来电的广播
 */
public class KeyguardService extends Service {

    private final KeyguardReceiver keyguardReceiver = new KeyguardReceiver();
    private final CloseSysDialogReceiver closeSysDialogReceiver = new CloseSysDialogReceiver();
    private final AlarmReceiver alarmReceiver = new AlarmReceiver();
    private final PhoneReceiver phoneReceiver = new PhoneReceiver();
    private boolean registered;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service is driven only through startService.
        return null;
    }

    /**
     * Called again on every broadcast KeyguardReceiver gets, so the receivers are registered once.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 锁屏已关闭
        if (!PrefsHelper.getBoolean("OPEN_LOCK_SCREEN", true)) {
            // Returns before anything is registered, so onDestroy finds registered false and skips
            // unregistering.
            stopSelf();
            return START_NOT_STICKY;
        }
        if (!registered) {
            registered = true;
            // 亮灭屏广播只能在运行时注册
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            // keyguardReceiver is registered with Context.registerReceiver directly; the other
            // three use their own register helpers.
            registerReceiver(keyguardReceiver, filter);
            closeSysDialogReceiver.register(this);
            alarmReceiver.register(this);
            phoneReceiver.register(this);
        }
        // 悬浮窗锁屏运行时由它跟随屏幕状态：1 灭屏，2 亮屏
        if (FloatService.instance != null) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            Intent floatIntent = new Intent(this, FloatService.class);
            // Example: an interactive screen gives screenType 2, a screen that is off gives 1.
            floatIntent.putExtra("screenType", pm.isInteractive() ? 2 : 1);
            startService(floatIntent);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Guarded because unregisterReceiver throws IllegalArgumentException for a receiver that
        // was never registered.
        if (registered) {
            unregisterReceiver(keyguardReceiver);
            closeSysDialogReceiver.unregister(this);
            alarmReceiver.unregister(this);
            phoneReceiver.unregister(this);
        }
        super.onDestroy();
    }
}

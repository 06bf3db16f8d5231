/*
 * Keeps the camera flash lit as a torch while the service runs. onCreate opens the camera, starts
 * its preview and registers a FlashOffReceiver for the flash-off action. onStartCommand turns the
 * torch on for the on action and calls turnOff for the off action. turnOff switches the flash off
 * and stops the service, and onDestroy then releases the camera and unregisters the receiver. The
 * static torchOn flag is shared with FlashOffReceiver, which reads it before asking the service to
 * turn off.
 */
package com.fennelin.ps.lockscreen.ui.tools.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.IBinder;
import android.text.TextUtils;

import com.fennelin.util.log.Logger;

/**
 * 闪光灯控制服务,控制应用对手电筒灯的打开和关闭
 */
public final class FlashLightService extends Service {

    /**
     * 闪光灯是否打开
     */
    public static boolean torchOn = false;

    /**
     * 照相机操作对象
     */
    private Camera camera;

    /**
     * 显示一个任务栏通知 来告知用户闪光灯已开启
     */
    public FlashNotifier notifier;

    private FlashOffReceiver offReceiver;

    @Override
    public void onCreate() {
        super.onCreate();

        notifier = FlashNotifier.getInstance(getApplicationContext());
        offReceiver = new FlashOffReceiver(this);

        // The receiver listens for the same off action that onStartCommand accepts, so the torch
        // can be turned off by broadcast or by a service start; the matching unregister is in
        // onDestroy.
        registerReceiver(offReceiver, new IntentFilter("com.fennelin.ps.lockscreen.ACTION_FLASH_LIGHT_OFF"));

        // If opening fails, camera stays null, and later parameter calls throw inside the try
        // blocks of onStartCommand and turnOff.
        try {
            // 打开相机并启动预览
            camera = Camera.open();
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 不支持绑定，因此返回null
     */
    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A non-empty action returns the superclass result, even when the action matches neither
        // string and is ignored; a null intent or empty action stops the service and returns 0.
        Logger.debug("JRSEN", "onStartCommand");
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                Logger.debug("JRSEN", "接受到action=" + action);
                if (action.equals("com.fennelin.ps.lockscreen.ACTION_FLASH_LIGHT_ON")) {
                    try {
                        Logger.debug("JRSEN", "打开闪光灯");
                        String flashMode = camera.getParameters().getFlashMode();
                        // The torch is set only when neither the flag nor the camera's current
                        // flash mode already says it is on; any exception resets the flag to
                        // false.
                        if (!torchOn && !Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
                            Camera.Parameters parameters = camera.getParameters();
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            camera.setParameters(parameters);
                            torchOn = true;
                        } else {
                            Logger.debug("JRSEN", "打开闪光灯 条件不满足return");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        torchOn = false;
                    }
                } else if (action.equals("com.fennelin.ps.lockscreen.ACTION_FLASH_LIGHT_OFF")) {// 关闭闪光灯
                    turnOff();
                }
                return super.onStartCommand(intent, flags, startId);
            }
        }

        // 异常intent,停止服务
        stopSelf();
        return 0;
    }

    /**
     * 关闭闪光灯
     */
    public final void turnOff() {
        // Turns off only while torchOn is true and the camera is not already in off mode; stopping
        // the service then leads to onDestroy releasing the camera. If an exception occurs, the
        // flag is set back to true, so the torch is treated as still lit.
        try {
            Logger.debug("JRSEN", "关闭闪光灯");
            String flashMode = camera.getParameters().getFlashMode();
            if (torchOn && !Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
                torchOn = false;
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                stopSelf(); // stop the service once the torch is off.
            } else {
                Logger.debug("JRSEN", "关闭闪光灯 条件不满足return");
            }
        } catch (Exception e) {
            e.printStackTrace();
            torchOn = true;
        }
    }

    @Override
    public void onDestroy() {
        Logger.debug("JRSEN", "闪光灯服务销毁");
        try {
            if (camera != null) {
                Logger.debug("JRSEN", "释放照相机资源");
                camera.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally so the flag and receiver are cleaned up even when release throws.
            torchOn = false;
            camera = null;
            unregisterReceiver(offReceiver);
        }
    }
}

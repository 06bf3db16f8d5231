/*
 * Builds the window parameters for a full-screen overlay and starts or stops FloatService through
 * explicit intents. createOverlayParams returns a new object on every call, so callers that keep
 * one, such as WindowViewAttacher, decide whether the parameters are shared.
 */
package com.fennelin.ps.lockscreen.ui.theme.floatimpl.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.fennelin.ps.lockscreen.ui.theme.floatimpl.FloatService;

/**
 * 浮窗的相关处理函数
 */
public final class FloatWindowUtil {
    /**
     * 获取窗口参数
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static WindowManager.LayoutParams createOverlayParams() {

        // The system-error window type puts the overlay above ordinary app windows. It covers the
        // whole screen from the top-left corner at MATCH_PARENT size, and it is not focusable, so
        // it does not take key focus.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 窗口对齐方式
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        // 设置位置
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.setTitle("demoLockScreen");
        // 窗口大小
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        return layoutParams;
    }

    public static void stopFloatService(Context context) {
        Intent intent = new Intent(context, FloatService.class);
        context.stopService(intent);
    }

    public static void startFloatService(Context context) {
        // Both extras travel with the start intent; stopFloatService sends none, since stopService
        // only needs the target component.
        Intent intent = new Intent(context, FloatService.class);
        intent.putExtra("screenType", 2);
        intent.putExtra("forceShow", true); // 强制显示
        context.startService(intent);
    }

    public static boolean isFloatShowing(){
        return FloatService.instance != null ? FloatService.instance.hideLockWindow() : false;
    }
}

/*
 * Returns the private "MainPrefs" SharedPreferences file, looked up through AppContext on each
 * call. It is read and written directly rather than through ConfigProvider.
 */
package com.fennelin.ps.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennelin.AppContext;

/**
 * Small state of the lock screen itself, such as "hasUnlock" (see UnlockStore).
 */
public final class MainPrefs {

    public static SharedPreferences getPrefs() {
        return AppContext.getContext().getSharedPreferences("MainPrefs", Context.MODE_PRIVATE);
    }
}

/*
 * Gives access to the "VersionPreference" shared preferences through the application context; the
 * version check stores its results there.
 */
package com.fennelin.ls.common.module.common.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennelin.AppContext;

/**
 * 版本更新配置文件
 */
public final class VersionPreferences {
    public static SharedPreferences getPreferences() {
        return AppContext.getContext().getSharedPreferences("VersionPreference", Context.MODE_APPEND);
    }
}

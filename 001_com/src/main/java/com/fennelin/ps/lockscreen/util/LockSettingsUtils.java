/*
 * Moves settings from the legacy preference store into the SpUtil store, and answers two password
 * questions from stored settings. The migration is guarded by the PROCESS_SP_INIT flag in the new
 * store, so once it has completed, later calls do nothing; it must run before code that reads
 * migrated values.
 */
package com.fennelin.ps.lockscreen.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fennelin.ps.helper.LegacyPrefs;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.helper.SpUtil;
import com.fennelin.ps.lockscreen.ui.setting.password.passsetup.PassStore;

import java.util.Map;

public final class LockSettingsUtils {

    /**
     * 将旧设置值读取出来保存到新设置文件
     */
    public static void initPreferences() {
        if (!SpUtil.getBoolean("PROCESS_SP_INIT")) {
            SharedPreferences pref = LegacyPrefs.getLegacyPrefs();
            Map<String, ?> map = pref.getAll();
            if (map != null && !map.isEmpty()) {
                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    String key = entry.getKey();
                    Object object = entry.getValue();
                    // Only Boolean, String, Integer, Long and Float values are copied; null values
                    // and other types, such as string sets, are skipped.
                    if (object != null) {
                        if (object instanceof Boolean) {
                            SpUtil.putBoolean(key, (Boolean) object);
                        } else if (object instanceof String) {
                            SpUtil.putString(key, (String) object);
                        } else if (object instanceof Integer) {
                            SpUtil.putInt(key, (Integer) object);
                        } else if (object instanceof Long) {
                            SpUtil.putLong(key, (Long) object);
                        } else if (object instanceof Float) {
                            SpUtil.putFloat(key, (Float) object);
                        }
                    }
                }
            }
            // The flag is set even when the legacy store was empty, so an empty legacy store still
            // counts as migrated.
            SpUtil.putBoolean("PROCESS_SP_INIT", true);
        }
    }

    /**
     * True only when a non-empty password is stored and the unlock setting is on; an unset setting
     * counts as on, so storing a password alone enables it.
     */
    public static boolean isPasswordUnlockEnabled() {
        return !TextUtils.isEmpty(PassStore.getPassword())
                && PrefsHelper.getBoolean("setting_password_unlock", true);
    }

    /**
     * Same rule as isPasswordUnlockEnabled, applied to the image-manager setting, which also
     * defaults to on.
     */
    public static boolean isImageManagerPasswordEnabled() {
        return !TextUtils.isEmpty(PassStore.getPassword())
                && PrefsHelper.getBoolean("setting_password_open_img_manager", true);
    }

}

/*
 * Rebuilds a Version object from VersionPreferences without touching the network. The detail
 * fields come from a second set of keys, which apply only when they were saved for the same
 * version code.
 */
package com.fennelin.ps.helper;

import android.content.SharedPreferences;

import com.fennelin.ls.common.module.bean.common.version.Version;
import com.fennelin.ls.common.module.common.update.VersionPreferences;

/**
 * The newest version that the last update check found, as VersionCheckTask saved it.
 */
public final class VersionStore {

    /**
     * Null when no check has found a newer version. The description and download fields are filled
     * only when the check saved them too, which it does for a forced update.
     */
    public static Version getNewVersion() {
        SharedPreferences prefs = VersionPreferences.getPreferences();
        int versionCode = prefs.getInt("newAppVersion", 0);
        // A missing or zero code means no newer version is known.
        if (versionCode <= 0) {
            return null;
        }
        Version version = new Version();
        version.newer = true;
        version.getSuccess = true;
        version.versionCode = versionCode;
        // Example: newAppVersion 42 with updateVersionCode 42 fills desc, fileName, downloadUrl
        // and forbiddenUpdate; with updateVersionCode 41 those fields stay at the Version
        // defaults.
        if (prefs.getInt("updateVersionCode", 0) == versionCode) {
            version.desc = prefs.getString("updateDesc", null);
            version.fileName = prefs.getString("updatefileName", null);
            version.downloadUrl = prefs.getString("updateDownloadUrl", null);
            version.forbiddenUpdate = prefs.getBoolean("updateForbiddenUpdate", false);
        }
        return version;
    }
}

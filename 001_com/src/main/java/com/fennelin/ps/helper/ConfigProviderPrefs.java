/*
 * Adapter that forwards the plug-in settings interface's reads and writes to PrefsHelper, so
 * plug-ins and the app share one store.
 */
package com.fennelin.ps.helper;

import com.fennelin.plugin.theme.container.service.SPInterfate;

/**
 * The settings store that theme plug-ins reach through SPFactory: the app's own PrefsHelper.
 */
public final class ConfigProviderPrefs implements SPInterfate {

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return PrefsHelper.getBoolean(key, defValue);
    }

    @Override
    public String getString(String key, String defValue) {
        // getStringOrNull reports a missing value as null, which is replaced by defValue here.
        String value = PrefsHelper.getStringOrNull(key);
        return value == null ? defValue : value;
    }

    @Override
    public int getInt(String key, int defValue) {
        return PrefsHelper.getInt(key, defValue);
    }

    @Override
    public void setInt(String key, int value) {
        PrefsHelper.setInt(key, value);
    }
}

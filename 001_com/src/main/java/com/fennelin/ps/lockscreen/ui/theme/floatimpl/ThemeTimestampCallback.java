/*
 * Completion callback for the theme update request in FloatService.onCreate. After NoopCallback's
 * handling, it stores the current time in milliseconds under the given key, whatever the result.
 */
package com.fennelin.ps.lockscreen.ui.theme.floatimpl;

import com.fennelin.ls.common.module.NoopCallback;
import com.fennelin.ps.helper.PrefsHelper;

final class ThemeTimestampCallback extends NoopCallback {
    final FloatService service;

    final String timeKey;

    ThemeTimestampCallback(FloatService service, final String timeKey) {
        this.service = service;
        this.timeKey = timeKey;
    }

    @Override
    public final void onResult(Object what) {
        super.onResult(what);
        PrefsHelper.setLong(timeKey, System.currentTimeMillis());
    }
}

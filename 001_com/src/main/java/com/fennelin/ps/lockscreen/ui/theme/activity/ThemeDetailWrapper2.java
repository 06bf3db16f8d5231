/*
 * Subclass whose target intent points back to the ThemeDetailWrapper class.
 */
package com.fennelin.ps.lockscreen.ui.theme.activity;

import android.content.Intent;

public class ThemeDetailWrapper2 extends ThemeDetailWrapper{
    public final Intent createTargetIntent() {
        return new Intent(this, ThemeDetailWrapper.class);
    }

}

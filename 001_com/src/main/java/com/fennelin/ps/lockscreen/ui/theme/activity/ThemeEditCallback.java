/*
 * Lets a caller ask its host to create a new theme from this one or edit it in place, and read
 * whether the host was started from the DIY template list.
 */
package com.fennelin.ps.lockscreen.ui.theme.activity;

import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;

public interface ThemeEditCallback {

    void editTheme(ThemeEntity themeEntity);

    void editThemeInPlace(ThemeEntity themeEntity);

    boolean isStartFromDiyTemplate();
}

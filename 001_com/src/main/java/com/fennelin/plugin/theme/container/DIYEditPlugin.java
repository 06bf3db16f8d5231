/*
 * Contract for an editable DIY plugin: set up with a wallpaper file, change the background, update
 * text by index and finish. Its flag is a bitmask of the two distinct EDIT_FLAG bits.
 */
package com.fennelin.plugin.theme.container;

import java.io.File;

public interface DIYEditPlugin {

    public static final int EDIT_FLAG_HIDE_MENU = 0x01;

    public static final int EDIT_FLAG_HIDE_SELECT_BG_BTN = 0x02;

    public abstract void diyEditChangeBg();

    public abstract void diyEditFinish();

    public abstract int diyEditGetFlag();

    public abstract void diyEditInit(File wallpaperFile);

    public abstract void diyEditTextUpdate(int index, String newText);
}

/*
 * A plain data holder for one menu row, filled by LeftMenuFrag and handed to MenuAdapter,
 * MainCallback and TabFrag; it has no logic beyond the two mode checks.
 */
package com.fennelin.ps.lockscreen.ui.main.menu;

import android.os.Bundle;

/**
 * 侧滑菜单的一项：在主界面中显示一组标签页，或打开一个页面
 */
public class MenuItem {

    /**
     * 锁屏模式
     */
    public static final int MODE_LOCK_SCREEN = 1;
    /**
     * 壁纸模式
     */
    public static final int MODE_WALLPAPER = 2;

    public String title;
    /**
     * 标题下的小字
     */
    public String hint;
    /**
     * 主界面标题栏显示的文字
     */
    public String description;
    /**
     * Drives the red dot; LeftMenuFrag sets it only on the feedback row.
     */
    public boolean unread;
    public int badgeCount;
    /**
     * true：在主界面中显示targetClass(TabFrag)；false：打开targetClass页面
     */
    public boolean visible;
    public Class<?> targetClass;
    /**
     * For tab rows, holds "type" set to mode, which TabFrag reads.
     */
    public Bundle extras;
    public int mode;

    public MenuItem(String title, String hint, String description, Class<?> targetClass) {
        this.title = title;
        this.hint = hint;
        this.description = description;
        this.targetClass = targetClass;
    }

    public boolean isPrimaryMode() {
        // Rows without a mode keep 0, so both checks are false for them.
        return mode == MODE_LOCK_SCREEN;
    }

    public boolean isSecondaryMode() {
        return mode == MODE_WALLPAPER;
    }
}

/*
 * Looks up the HOME-key setup step for a home status; for example, OTHER (value 3) reads keyMap[2]
 * and gets step 1.
 */
package com.fennelin.ps.lockscreen.ui.home.activity;

import com.fennelin.ps.lockscreen.ui.home.autostart.HomeState;

/**
 * The pending step of the HOME key setup for each home status (index status - 1): 1 clear the
 * other default launcher, 2 choose this app as home, 3 pick the launcher HOME goes on to.
 */
final class KeyActTypeMap {

    /**
     * Sized 3 for the three HomeState values, 1 to 3.
     */
    static final int[] keyMap = new int[3];

    static {
        keyMap[HomeState.NOT_SET - 1] = 2;
        keyMap[HomeState.SELF - 1] = 3;
        keyMap[HomeState.OTHER - 1] = 1;
    }
}

package com.fennelin.ps.lockscreen.ui.home.autostart;

/**
 * What LauncherUtils.getHomeStatus finds as the default home. The values start at 1, as
 * LockHomeKeyAct indexes KeyActTypeMap.keyMap with status - 1.
 */
public final class HomeState {

    /** No default home is chosen. */
    public static final int NOT_SET = 1;

    /** This app is the default home. */
    public static final int SELF = 2;

    /** Another launcher is the default home. */
    public static final int OTHER = 3;

    /** The lock screen holds the HOME key: the same as SELF. */
    public static final int LOCK_HOME = SELF;
}

/*
 * Shared static values: a one-second interval in milliseconds, intent extra keys, and names for
 * share, photo and page storage.
 */
package com.fennelin.ps;

public final class AppConstants {

    public static long intervalMillis = 1000;

    public static String fromLockPageExtra = "FROM_LOCK_PAGE";
    public static String urlExtra = "URL";
    public static String shareExtra = "SHARE";

    public static String lsShareName = "ls_share";
    public static String lsPhotoName = "ls_photo";
    public static String pageName = "page";

}

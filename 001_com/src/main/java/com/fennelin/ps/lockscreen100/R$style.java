/*
 * Gives each style resource name an int ID for Android theme and dialog APIs. The Theme_, UmengFB
 * and Widget_ entries hold the lowest IDs, 2131558400 to 2131558403, even though they are declared
 * last.
 */
package com.fennelin.ps.lockscreen100;

public final class R$style {
    public static final int base_nav_title = 2131558404;
    public static final int dialog = 2131558405;
    public static final int dialog_add_img = 2131558406;
    public static final int lock_home_key_dialog = 2131558407;
    public static final int shopShareAnim = 2131558408;
    public static final int shop_txt = 2131558409;
    public static final int Theme_Blue_NoTitleBar = 2131558400;
    public static final int Theme_LockScreen = 2131558401;
    public static final int UmengFBSpeechStyle = 2131558402;
    public static final int Widget_Holo_ProgressBar = 2131558403;
}

package com.fennelin.image;

/**
 * Drawable resource ids. They must stay in sync with the generated table.
 */
public final class R$drawable {
    public static final int btn_fork_selector=0x7f02000e;
    public static final int btn_select_selector=0x7f020019;
    public static final int image_titlebar_bg=0x7f0200d5;
    public static final int select=0x7f0201c4;
    public static final int select_press=0x7f0201c5;
    public static final int white_fork=0x7f020292;
    public static final int white_fork_press=0x7f020293;
}

/*
 * Placeholder kinds, each pairing a main drawable in iconRes with an alternate in altIconRes.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

import com.fennelin.ps.lockscreen.R;

public enum PlaceholderState {
	// No network access
    NETERROR(R.drawable.etheme_placeholder_neterrnor, 
    		R.drawable.etheme_placeholder_neterrnor_small), 
    // Loading
    LOADING(R.drawable.etheme_placeholder_loading,
    		R.drawable.etheme_placeholder_loading_small),
    // Failed to load
    RELOAD(R.drawable.etheme_placeholder_reload, R.drawable.etheme_placeholder_reload_small), 
    // Search result is null
    SEARCH_NULL(R.drawable.etheme_placeholder_null, R.drawable.etheme_placeholder_null_small),
    // Shop goods empty
    SHOP_GOODS_EMPTY(R.drawable.etheme_placeholder_null, R.drawable.loading_frame),
    /**
     * The lone semicolon ends the constant list; new constants go above it.
     */
    ;

    /**
     * Public and not final, so a write changes the value for every user of that constant.
     */
    public int iconRes, altIconRes;

    private PlaceholderState(int firstIcon, int secondIcon) {
        iconRes = firstIcon;
        altIconRes = secondIcon;
    }
}

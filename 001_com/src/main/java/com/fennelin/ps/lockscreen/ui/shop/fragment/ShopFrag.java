/*
 * A fragment that only supplies the shop layout and sets up no views.
 */
package com.fennelin.ps.lockscreen.ui.shop.fragment;

import com.fennelin.ps.common.BaseFragment;
import com.fennelin.ps.lockscreen.library.R;

public class ShopFrag extends BaseFragment {

    @Override
    protected final int getLayoutId() {
        return R.layout.shop;
    }

    @Override
    protected final void initViews() {

    }
}

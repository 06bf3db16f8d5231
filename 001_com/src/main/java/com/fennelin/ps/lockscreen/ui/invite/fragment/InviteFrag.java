/*
 * A fragment that only supplies the invite layout and sets up no views.
 */
package com.fennelin.ps.lockscreen.ui.invite.fragment;

import com.fennelin.ps.common.BaseFragment;
import com.fennelin.ps.lockscreen.library.R;

public class InviteFrag extends BaseFragment {

    @Override
    protected final int getLayoutId() {
        return R.layout.invite;
    }

    @Override
    protected final void initViews() {

    }
}

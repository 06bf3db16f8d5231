/*
 * Collects number-pad digits into the owner's input, lighting one dot per digit, and checks the
 * code once four digits are in. The buffer and dots are reset after every check, whether it
 * matched or not.
 */
package com.fennelin.ps.lockscreen.ui.theme.floatimpl.view;

import com.fennelin.ps.lockscreen.ui.setting.password.widget.PassInputListener;

final class PassCallback implements PassInputListener{

    final LockPassUnlockView owner;

    PassCallback(LockPassUnlockView lockPassUnlockView) {
        owner = lockPassUnlockView;
    }

    @Override
    public void onInput(String num) {
        owner.input.append(num);
        owner.setDotSelected(owner.input.length() - 1, true);

        if (owner.input.length() == 4) {
            owner.verifyInput();

            owner.input = new StringBuffer();
            owner.clearDots();
        }
    }
}

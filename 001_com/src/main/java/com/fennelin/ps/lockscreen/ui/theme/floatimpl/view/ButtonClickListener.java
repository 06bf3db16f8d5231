/*
 * Handles the cancel and delete buttons of the unlock overlay. Cancel clears any drawn pattern and
 * hides the overlay, and delete removes the last typed digit.
 */
package com.fennelin.ps.lockscreen.ui.theme.floatimpl.view;

import android.view.View;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.util.log.Logger;

final class ButtonClickListener implements View.OnClickListener {
    final LockPassUnlockView owner;

    ButtonClickListener(LockPassUnlockView lockPassUnlockView) {
        owner = lockPassUnlockView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pass_cancel:
                Logger.log("LockPassUnlockView","pass_cancel");
                owner.patternView.clearPattern();
                owner.hide();
                break;
            case R.id.pass_del:
                // Turns off the dot for the last character before removing it. For example, input
                // "12" turns dot 1 off and leaves "1"; with empty input nothing happens.
                if (owner.input.length() != 0) {
                    owner.setDotSelected(owner.input.length() - 1, false);
                    owner.input = owner.input.deleteCharAt(owner.input
                            .length() - 1);
                }
                break;
        }
    }
}

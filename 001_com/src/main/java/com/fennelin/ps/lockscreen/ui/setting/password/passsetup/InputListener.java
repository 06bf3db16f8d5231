/*
 * Collects keypad keys for the controller and submits the entry each time it reaches four
 * characters.
 */
package com.fennelin.ps.lockscreen.ui.setting.password.passsetup;

import com.fennelin.ps.lockscreen.ui.setting.password.widget.PassInputListener;

final class InputListener implements PassInputListener {
    final BasePassController owner;

    InputListener(BasePassController basePassController) {
        this.owner = basePassController;
    }

    @Override
    public final void onInput(final String key) {
        owner.input.append(key);
        owner.setDotSelected(owner.input.length() - 1, true);
        // At four characters the four dots are cleared and onSubmit reads the full input. Only
        // after onSubmit returns is input replaced with an empty buffer, so the next key lights
        // dot 0 again.
        if (owner.input.length() == 4) {
            for (int i = 0; i < 4; i++) {
                owner.setDotSelected(i, false);
            }
            owner.onSubmit();
            owner.input = new StringBuffer();
        }
    }
}

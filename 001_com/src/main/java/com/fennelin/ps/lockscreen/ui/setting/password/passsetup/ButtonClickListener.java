/*
 * Sends taps on the back button to the controller's onBack, and taps on delete remove the last
 * entered key.
 */
package com.fennelin.ps.lockscreen.ui.setting.password.passsetup;

import android.view.View;

import com.fennelin.ps.lockscreen.R;

final class ButtonClickListener implements View.OnClickListener {
    final BasePassController owner;

    ButtonClickListener(BasePassController basePassController) {
        this.owner = basePassController;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.password_back:
                owner.onBack();
                break;
            case R.id.basic_password_pass_delete:
                // Delete does nothing when the entry is empty. Otherwise the dot at length - 1 is
                // cleared before the character is removed; for example, with three keys dot 2
                // turns off and two keys remain.
                if (owner.input.length() > 0) {
                    owner.setDotSelected(owner.input.length() - 1, false);
                    owner.input = owner.input.deleteCharAt(owner.input.length() - 1);
                }
                break;
        }
    }
}

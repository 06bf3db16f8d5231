/*
 * Collects digits from the number pad into the owner's buffer and checks them once four are
 * entered.
 */
package com.fennelin.ps.lockscreen.ui.setting.password;

import com.fennelin.ps.lockscreen.ui.setting.password.widget.PassInputListener;

final class UnlockNumberInputListener
  implements PassInputListener
{
  final LockPassUnlockAct owner;

  UnlockNumberInputListener(LockPassUnlockAct owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onInput(String digit)
  {
    this.owner.inputBuffer.append(digit);
    this.owner.setDotSelected(-1 + this.owner.inputBuffer.length(), true);
    // checkInput reads inputBuffer, so the check runs before the buffer and dots are reset; the
    // reset still runs when the check has closed the screen.
    if (this.owner.inputBuffer.length() == 4)
    {
      this.owner.checkInput();
      this.owner.inputBuffer = new StringBuffer();
      this.owner.clearDots();
    }
  }
}

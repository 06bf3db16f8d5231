/*
 * Handles the two keypad buttons wired in initContent: one deletes the last digit, the other
 * clears any pattern and closes the screen.
 */
package com.fennelin.ps.lockscreen.ui.setting.password;

import android.view.View;

final class UnlockKeypadClickListener
  implements View.OnClickListener
{
  final LockPassUnlockAct owner;

  UnlockKeypadClickListener(LockPassUnlockAct owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    int i = view.getId();
    if (i == 2131493248)
    {
      // An empty buffer is ignored; otherwise the last dot is unselected first, since its index is
      // the length minus one before the digit goes.
      if (this.owner.inputBuffer.length() != 0)
      {
        this.owner.setDotSelected(-1 + this.owner.inputBuffer.length(), false);
        this.owner.inputBuffer = this.owner.inputBuffer.deleteCharAt(-1 + this.owner.inputBuffer.length());
      }
    }
    else if (i == 2131493247)
    {
      this.owner.patternView.clearPattern();
      
      this.owner.handleBack();
    }
  }
}

/*
 * Turns a finished drawing into a string and checks it the same way as typed digits, and cancels
 * the pending clear whenever a new drawing starts or the view is cleared.
 */
package com.fennelin.ps.lockscreen.ui.setting.password;

import com.fennelin.ps.lockscreen.ui.setting.password.widget.LockPatternView;
import com.fennelin.ps.lockscreen.ui.setting.password.widget.PatternCell;
import com.fennelin.ps.lockscreen.ui.setting.password.widget.PatternListener;

import java.util.List;

final class UnlockPatternListener
  implements PatternListener
{
  final LockPassUnlockAct owner;

  UnlockPatternListener(LockPassUnlockAct owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onPatternCleared()
  {
    this.owner.patternView.removeCallbacks(this.owner.clearPatternRunnable);
  }

  @Override
  public final void onPatternDetected(List<PatternCell> list)
  {
    if (list != null)
    {
      LockPatternView patternView = this.owner.patternView;
      String str = LockPatternView.patternToString(list);
      // Strings under four characters never reach checkInput and do not count as failures. A
      // length of 1 keeps input enabled; lengths 2 and 3 disable it until the clear runs 500 ms
      // later.
      if (str.length() < 4)
      {
        this.owner.titleText.setText("至少连接至少4个点");
        if (str.length() == 1)
        {
          this.owner.showErrorAndClear(true);
          return;
        }
        this.owner.showErrorAndClear(false);
      }
      else
      {
        // A fresh buffer replaces any partly typed digits, so only the pattern string is compared
        // with the saved password.
        this.owner.inputBuffer = new StringBuffer(str);
        this.owner.checkInput();
      }
    }
  }

  @Override
  public final void onPatternStart()
  {
    this.owner.patternView.removeCallbacks(this.owner.clearPatternRunnable);
  }
}

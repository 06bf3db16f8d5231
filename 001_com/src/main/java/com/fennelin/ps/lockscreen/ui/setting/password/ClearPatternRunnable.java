/*
 * Restores the pattern screen after a wrong drawing: it re-enables input, wipes the drawn cells
 * and puts the pattern prompt back over any hint in the title.
 */
package com.fennelin.ps.lockscreen.ui.setting.password;

import com.fennelin.util.log.Logger;

final class ClearPatternRunnable
  implements Runnable
{
  final LockPassUnlockAct owner;

  ClearPatternRunnable(LockPassUnlockAct owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    this.owner.patternView.enableInput();
    this.owner.patternView.clearPattern();
    this.owner.titleText.setText("请绘制图形密码");
    Logger.d("PASSLOG", owner.tag+"mClearPatternRunnable");
  }
}

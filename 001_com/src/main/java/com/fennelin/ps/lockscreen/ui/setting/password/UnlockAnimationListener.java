/*
 * Keeps digit input off while the wrong-digit shake plays and decides at its end whether to turn
 * input back on.
 */
package com.fennelin.ps.lockscreen.ui.setting.password;

import android.view.animation.Animation;

import com.fennelin.ps.lockscreen.ui.setting.password.passsetup.PassStore;

final class UnlockAnimationListener
  implements Animation.AnimationListener
{
  final LockPassUnlockAct owner;

  UnlockAnimationListener(LockPassUnlockAct owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    // On the failure that starts a lockout, the count resets for the next round and input stays
    // off; LockoutHandler turns it back on when the time runs out.
    if (owner.errorCount == PassStore.maxLength)
    {
      owner.errorCount = 0;
      owner.numberPassView.setInputEnabled(false);
    }
    else
    {
      owner.numberPassView.setInputEnabled(true);
    }
  }

  @Override
  public final void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public final void onAnimationStart(Animation animation)
  {
    this.owner.numberPassView.setInputEnabled(false);
  }
}

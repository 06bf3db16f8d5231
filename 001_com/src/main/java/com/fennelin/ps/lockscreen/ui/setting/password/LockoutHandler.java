/*
 * Ticks on message 1, which LockPassUnlockAct sends when a lockout starts or resumes. Each tick
 * recomputes the remaining time from PassStore, so a late tick does not make the countdown drift.
 */
package com.fennelin.ps.lockscreen.ui.setting.password;

import android.os.Handler;
import android.os.Message;

import com.fennelin.ps.lockscreen.ui.setting.password.passsetup.PassStore;
import com.fennelin.util.date.TimeFormatter;

// Counts down the lockout every second and re-enables input once it has passed
final class LockoutHandler extends Handler
{
  final LockPassUnlockAct owner;

  LockoutHandler(LockPassUnlockAct owner)
  {
    this.owner = owner;
  }

  @Override
  public final void handleMessage(Message message)
  {
    // Both inputs are disabled on every tick, so input turned on elsewhere during a lockout is off
    // again within a second.
    this.owner.numberPassView.setInputEnabled(false);
    this.owner.patternView.disableInput();
    long time = PassStore.getPasswordTime() - System.currentTimeMillis();
    // Under one second left counts as finished: 800 ms ends the lockout, while 5300 ms shows the
    // count and schedules another tick.
    if (time < 1000L)
    {
      this.owner.tipText.setText("");
      this.owner.numberPassView.setInputEnabled(true);
      this.owner.patternView.enableInput();
      removeMessages(1);
    }
    else
    {
      this.owner.tipText.setText("请稍后再试 " + TimeFormatter.format((int)time));
      sendEmptyMessageDelayed(1, 1000L);
    }
  }
}

/*
 * Posted by showError to re-enable the pattern grid and clear the wrong pattern after the delay.
 */
package com.fennelin.ps.lockscreen.ui.setting.password.passsetup;

final class ResetPatternTask implements Runnable {
    final BasePassController owner;

    ResetPatternTask(BasePassController basePassController) {
        this.owner = basePassController;
    }

    @Override
    public final void run() {
        owner.patternView.enableInput();
        owner.patternView.clearPattern();
    }
}

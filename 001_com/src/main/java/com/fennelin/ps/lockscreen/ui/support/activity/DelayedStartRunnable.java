/*
 * When run, opens the camera on the activity, but only if the activity is resumed and fromCamera
 * is false.
 */
package com.fennelin.ps.lockscreen.ui.support.activity;

final class DelayedStartRunnable
  implements Runnable {
  final TakePicAct activity;

  DelayedStartRunnable(TakePicAct activity) {
    this.activity = activity;
  }

  public final void run() {
    if ((activity.resumed) && (!activity.fromCamera))
      activity.openCamera();
  }
}

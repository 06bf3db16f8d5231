/*
 * Gesture listener that closes the image viewer on a single tap by calling handleBack, so the
 * fade-out transition also runs.
 */
package com.fennelin.ps.lockscreen.ui.support.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SingleTapFinishListener
  extends GestureDetector.SimpleOnGestureListener
{
  final ViewManyLargeImgsAct activity;

  SingleTapFinishListener(ViewManyLargeImgsAct activity)
  {
    this.activity = activity; }

  public final boolean onSingleTapUp(MotionEvent e) {
    this.activity.handleBack();
    return true;
  }
}

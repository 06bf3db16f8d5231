/*
 * Click handler that dismisses the dialog and then finishes the activity; nothing else happens on
 * this path.
 */
package com.fennelin.ps.lockscreen.ui.support.activity;

import android.view.View;

import com.fennelin.ps.common.dialog.MessageDialogBuilder;

final class DismissClickListener
  implements View.OnClickListener {
  final TakePicAct activity;
  final MessageDialogBuilder dialog;

  DismissClickListener(TakePicAct activity, MessageDialogBuilder dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  public final void onClick(View v) {
    this.dialog.dismiss();
    this.activity.finish();
  }
}

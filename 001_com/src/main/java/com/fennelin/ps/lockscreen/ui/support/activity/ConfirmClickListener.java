/*
 * Click handler for a dialog's confirm button shown over TakePicAct. It opens a package through
 * AppInstallChecker, then dismisses the dialog and finishes the activity, in that order.
 */
package com.fennelin.ps.lockscreen.ui.support.activity;

import android.view.View;

import com.fennelin.ps.common.dialog.AppInstallChecker;
import com.fennelin.ps.common.dialog.MessageDialogBuilder;

final class ConfirmClickListener
  implements View.OnClickListener
{
  final TakePicAct activity;
  final String tag;
  final MessageDialogBuilder dialog;

  ConfirmClickListener(TakePicAct activity, String tag, MessageDialogBuilder dialog)
  {
    this.activity = activity;
    this.tag = tag;
    this.dialog = dialog;
  }

  public final void onClick(View v)
  {
    // Passes the activity's own package name together with the tag given at construction.
    AppInstallChecker.openPackage(this.activity, this.activity.getPackageName(), this.tag);
    this.dialog.dismiss();
    this.activity.finish();
  }
}

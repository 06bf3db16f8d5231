/*
 * Confirm handler for the add-failure dialog. It closes the dialog, asks the activity's
 * ImageHelper to add the last edited path again, and shows the progress dialog until the next add
 * result arrives.
 */
package com.fennelin.ps.lockscreen.ui.atlas.activity;

import android.view.View;

import com.fennelin.ps.common.dialog.MessageDialogBuilder;

final class RetryListener implements View.OnClickListener {

    final AtlasMangerAct activity;
    final MessageDialogBuilder dialog;

    RetryListener(AtlasMangerAct activity, MessageDialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();

        // 重试添加图片
        activity.imageHelper.addLocalImage(activity.editedImagePath);
        activity.showProgressDialog();
    }
}

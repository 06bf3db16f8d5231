/*
 * Click handler that dismisses RecAct's bind dialog and then opens BindingAct through the
 * activity's startNewActivity.
 */
package com.fennelin.ps.lockscreen.ui.tools.activity;

import android.view.View;

import com.fennelin.ps.lockscreen.ui.shop.activity.BindingAct;

final class BindPhoneListener implements View.OnClickListener {
    final RecAct activity;

    BindPhoneListener(RecAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // bindDialog must already be set when this click arrives.
        activity.bindDialog.dismiss();
        activity.startNewActivity(BindingAct.class);
    }
}

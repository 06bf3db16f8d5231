/*
 * Click listener that routes every click on the view it is attached to into the DIY edit
 * activity's handleBack method.
 */
package com.fennelin.ps.lockscreen.ui.diy.activity;

import android.view.View;

final class DIYEditClickListener implements View.OnClickListener {
    final DIYEditAct activity;

    DIYEditClickListener(DIYEditAct activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.handleBack();
    }
}

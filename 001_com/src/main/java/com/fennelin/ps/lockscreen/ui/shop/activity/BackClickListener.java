/*
 * Click listener that closes its CreditActivity through finishWithResult, whichever view was
 * clicked.
 */
package com.fennelin.ps.lockscreen.ui.shop.activity;

import android.view.View;

/**
 * 标题栏返回，与返回键相同
 */
final class BackClickListener implements View.OnClickListener {
    final CreditActivity activity;

    BackClickListener(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult();
    }
}

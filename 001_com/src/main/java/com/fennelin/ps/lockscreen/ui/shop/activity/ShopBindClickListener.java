package com.fennelin.ps.lockscreen.ui.shop.activity;

import android.view.View;

final class ShopBindClickListener implements View.OnClickListener {
	final ShopAct activity;

	ShopBindClickListener(ShopAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The dialog is dismissed before the binding screen opens.
		activity.confirmDialog.cancel();
		activity.startNewActivity(BindingAct.class);
	}
}

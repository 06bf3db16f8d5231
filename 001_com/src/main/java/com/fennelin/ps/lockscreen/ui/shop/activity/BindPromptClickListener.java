package com.fennelin.ps.lockscreen.ui.shop.activity;

import android.view.View;

final class BindPromptClickListener implements View.OnClickListener {
	final ShopExchangeAct activity;

	BindPromptClickListener(ShopExchangeAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		// Uses the dialog stored by onItemClick, so it only runs after the prompt has been shown.
		activity.dialog.cancel();
		activity.startNewActivity(BindingAct.class);
	}
}

/*
 * Runnable that starts the stored intent from the LockHome activity whenever it runs.
 */
package com.fennelin.ps.lockscreen.ui.home.activity;

import android.content.Intent;

final class StartActivityTask implements Runnable {
	final LockHome home;
	final Intent intent;

	StartActivityTask(LockHome home, Intent intent) {
		this.home = home;
		this.intent = intent;
	}

	@Override
	public void run() {
		home.startActivity(intent);
	}

}

package com.fennelin.plugin.theme.container.util;

/** Hides the given toast when run. */
class FennelinToast$1 implements Runnable {
	final FennelinToast toast;

	FennelinToast$1(FennelinToast toast) {
		this.toast = toast;
	}

	@Override
	public void run() {
		// Removes the view when the delay posted by show expires.
		toast.cancel();
	}
}

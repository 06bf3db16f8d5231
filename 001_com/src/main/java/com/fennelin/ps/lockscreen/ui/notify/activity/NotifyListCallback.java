/*
 * Callbacks the list controller uses to exit, report a dismissal, or request password unlock.
 */
package com.fennelin.ps.lockscreen.ui.notify.activity;

public interface NotifyListCallback {
	void onUnlockSuccess();
	void onDismissed();
	void startPasswordUnlock();
}

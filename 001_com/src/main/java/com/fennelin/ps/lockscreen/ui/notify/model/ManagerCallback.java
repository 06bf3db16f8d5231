/*
 * Listener given to NotifyManager2 that holds the NotifyManager which created it.
 */
package com.fennelin.ps.lockscreen.ui.notify.model;

final class ManagerCallback implements NotifyListener {

	final NotifyManager manager;

	ManagerCallback(NotifyManager manager) {
		this.manager = manager;
	}

}

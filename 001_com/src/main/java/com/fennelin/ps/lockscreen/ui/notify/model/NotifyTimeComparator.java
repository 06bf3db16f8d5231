/*
 * Orders NotifyBeans newest first by comparing b against a: for times 5 and 9 the result is 1, so
 * 9 comes ahead.
 */
package com.fennelin.ps.lockscreen.ui.notify.model;

import java.util.Comparator;

final class NotifyTimeComparator implements Comparator {

	final NotifyManager manager;

	NotifyTimeComparator(NotifyManager manager) {
		this.manager = manager;
	}

	@Override
	public int compare(Object a, Object b) {
		NotifyBean m = (NotifyBean) b;
		NotifyBean n = (NotifyBean) a;
		return m.time > n.time ? 1 : (m.time < n.time ? -1 : 0);
	}

}

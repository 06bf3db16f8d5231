/*
 * Notifies a listener of the number of missed calls.
 */
package com.fennelin.plugin.theme.container.service;

public interface MissedCallListener {
	public void missedCall(int count);
}

/*
 * A single callback with no arguments, so the listener must read the new time itself.
 */
package com.fennelin.plugin.theme.container.service;

public interface TimeChangeListener {
	/** The time, date or time zone has changed. */
	public void onTimeChange();
}

/*
 * Notifies a listener of the battery level and whether it is charging.
 */
package com.fennelin.plugin.theme.container.service;

public interface BatteryChangeListener {
	/**
	 * @param battery the level as text, e.g. "90%"
	 */
	public void onBatteryChange(String battery, boolean charging);
}

/*
 * Notifies a listener with the new Weather whenever it changes.
 */
package com.fennelin.plugin.theme.container.service;

import com.fennelin.plugin.theme.container.service.impl.Weather;

public interface WeatherChangeListener {
	public void onWeatherChange(Weather weather);
}

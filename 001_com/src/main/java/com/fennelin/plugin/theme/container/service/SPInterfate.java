/*
 * Reads booleans, strings and ints by key with a default for a missing key, and writes ints only.
 */
package com.fennelin.plugin.theme.container.service;

/**
 * Settings that the host shares with theme plug-ins; the host sets the implementation in SPFactory.
 */
public interface SPInterfate {

	boolean getBoolean(String key, boolean defValue);

	String getString(String key, String defValue);

	int getInt(String key, int defValue);

	void setInt(String key, int value);
}

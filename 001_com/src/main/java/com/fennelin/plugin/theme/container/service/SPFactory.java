/*
 * Keeps one shared SPInterfate implementation in a static field; getImpl returns null until
 * setImpl has been called.
 */
package com.fennelin.plugin.theme.container.service;

public class SPFactory {

	static SPInterfate impl;

	public static SPInterfate getImpl() {
		return impl;
	}

	public static void setImpl(SPInterfate impl) {
		SPFactory.impl = impl;
	}
}

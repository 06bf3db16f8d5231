/*
 * Holds shared lock objects; SessionEndTask synchronizes on sessionLock while writing the saved
 * session entry.
 */
package com.fennelin.session;

public final class SessionLocks {

	public static Object mobileLock = new Object();
	public static Object sessionLock = new Object();

}

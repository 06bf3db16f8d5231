package com.fennelin.util.broadcast;

import android.content.Context;

/**
 * Global context used to send and receive broadcasts.
 */
public final class AppContext {
	/**
	 * Must be set before either event bus posts or registers, or those calls throw
	 * NullPointerException.
	 */
	public static Context context;
}

package com.fennelin.util.event;

/**
 * Receives events posted for the action it registered for.
 */
public interface EventListener {
	/**
	 * Called on the main looper thread.
	 */
	public void onEvent(Event event);
}

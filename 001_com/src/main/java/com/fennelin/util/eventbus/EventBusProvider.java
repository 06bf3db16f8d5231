package com.fennelin.util.eventbus;

/**
 * Gives access to the shared broadcast event bus.
 */
public final class EventBusProvider {
	public static EventBus getBus(){
		// Always returns the same lazily created singleton.
		return BroadcastEventBus.getInstance();
	}
}

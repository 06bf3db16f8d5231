package com.fennelin.util.eventbus;

/**
 * @ClassName: BroadcastListener
 * @Description: register interest about the event code
 *
 */
public interface BroadcastListener {
	/**
	 * Called on the thread that delivers broadcasts to the receiver.
	 */
	public void onEvent(BroadcastEvent event);
}

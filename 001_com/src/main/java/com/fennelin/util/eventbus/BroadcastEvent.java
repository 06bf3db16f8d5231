package com.fennelin.util.eventbus;

import java.io.Serializable;

public final class BroadcastEvent {

	private int action;
	/**
	 * Must be Serializable because it travels as an Intent extra.
	 */
	private Serializable data;

	public BroadcastEvent() {
		// Default action code is 2 with no data.
		this(2, null);
	}

	/**
	 * @param action
	 * the action code for notification
	 * @param data
	 * the extra bundle
	 */
	public BroadcastEvent(int action, Serializable data) {
		super();
		this.action = action;
		this.data = data;
	}

	/**
	 * @return the action
	 */
	public final int getAction() {
		return action;
	}

	/**
	 * @return the data
	 */
	public final Serializable getData() {
		return data;
	}

}

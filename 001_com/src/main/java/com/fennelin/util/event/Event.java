package com.fennelin.util.event;

/**
 * An action code with its attached data.
 */
public final class Event {

	/**
	 * Used both as the message code and the key that selects listeners.
	 */
	private int action;
	private Object data;

	/**
	 * @param action
	 * @param data
	 */
	public Event(int action, Object data) {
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
	public final Object getData() {
		return data;
	}

}

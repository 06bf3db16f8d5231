/*
 * Keeps one process-wide map from action codes to listener lists and queues each posted event as a
 * main-looper message whose what field is the action, for EventHandler to deliver. Adding,
 * removing and posting lock the bus instance, which EventHandler also locks while copying a list.
 */
package com.fennelin.util.event;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于的组建的事件传播
 *
 */
public final class LocalEventBus {

	private static LocalEventBus instance = null;
	@SuppressLint("UseSparseArrays")
	Map<Integer, List<EventListener>> listeners = Collections.synchronizedMap(new HashMap<Integer, List<EventListener>>());
	private Handler handler;

	private LocalEventBus() {
		handler = new EventHandler(this, Looper.getMainLooper());
	}

	public static synchronized LocalEventBus getInstance() {
		if (instance == null) {
			instance = new LocalEventBus();
		}
		return instance;
	}

	public final synchronized void addListener(int action, EventListener listener) {
		if (listener != null) {
			List<EventListener> list = listeners.get(action);
			if (list == null) {
				list = new ArrayList<EventListener>();
				listeners.put(action, list);
			}
			// Removing first keeps a listener at most once per action, so adding it again moves it
			// to the end.
			removeListener(action, listener);
			list.add(listener);
		}
	}

	public final synchronized void post(Event event) {
		List<EventListener> list = listeners.get(event.getAction());
		// Events for an action that has never had a listener are dropped; a list emptied by
		// removal still passes.
		if (list != null) {
			Message m = handler.obtainMessage(event.getAction(), event);
			handler.sendMessage(m);
		}
	}

	public final synchronized void removeListener(int action,
			EventListener listener) {
		if (listener != null) {
			List<EventListener> list = listeners.get(action);
			if (list != null) {
				final int count = list.size();
				for (int i = 0; i < count; i++) {
					if (listener == list.get(i)) {
						list.remove(i);
						return;
					}
				}
			}
		}
	}
}

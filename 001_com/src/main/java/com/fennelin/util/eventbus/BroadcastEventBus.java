/*
 * Singleton bus that sends each event as a broadcast carrying the action code and optional
 * Serializable data, keeping per-action listener lists that BusReceiver reads on delivery. The
 * receiver is registered when a listener is added and unregistered once no list remains, so
 * AppContext.context must be set before any call.
 */
package com.fennelin.util.eventbus;

import android.content.Intent;
import android.util.SparseArray;

import com.fennelin.util.broadcast.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Handling this bus as a global object
 *
 */
public class BroadcastEventBus implements EventBus{

	private static BroadcastEventBus instance = null;
	SparseArray<List<BroadcastListener>> listeners = new SparseArray<List<BroadcastListener>>();
	private final BusReceiver receiver = new BusReceiver(this);

	private BroadcastEventBus() {

	}

	protected static synchronized EventBus getInstance() {
		if (instance == null) {
			instance = new BroadcastEventBus();
		}
		return instance;
	}

	static String getActionName(){
		// Builds the action from the package name, so each app's bus listens on its own action
		// string.
		return AppContext.context.getPackageName()+".eventManager";
	}
	
	@Override
	public final synchronized void addListener(int action, BroadcastListener listener) {
		if (listener != null) {
			List<BroadcastListener> list = listeners.get(action);
			if (list == null) {
				list = new ArrayList<BroadcastListener>();
				listeners.put(action, list);
			}
			list.add(listener);
			receiver.registerIfNeeded();
		}
	}

	@Override
	public final void post(BroadcastEvent event) {
		Intent intent = new Intent();
		if (event.getData() != null) {
			intent.putExtra("obj", event.getData());
		}
		intent.putExtra("action", event.getAction());

		intent.setAction(getActionName());
		// Limiting the intent to this package keeps other apps from receiving it.
		intent.setPackage(AppContext.context.getPackageName());
		AppContext.context.sendBroadcast(intent);
	}

	@Override
	public final synchronized void removeListener(int action, BroadcastListener listener) {
		if (listener != null) {
			List<BroadcastListener> list = listeners.get(action);
			if (list != null) {
				final int count = list.size();
				for (int i = 0; i < count; i++) {
					if (listener == list.get(i)) {
						list.remove(i);
						break;
					}
				}
				// Empty lists are dropped so the size check below can see when no action has
				// listeners left.
				if (list.isEmpty()) {
					listeners.remove(action);
				}
			}
			if (listeners.size() == 0) {
				receiver.unregisterIfNeeded();
			}
		}
	}

}

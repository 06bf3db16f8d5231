package com.fennelin.util.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fennelin.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivers posted events to the bus listeners on the handler's looper.
 */
final class EventHandler extends Handler {

	final LocalEventBus bus;

	EventHandler(LocalEventBus bus, Looper looper) {
		super(looper);
		this.bus = bus;
	}

	@Override
	public final void handleMessage(final Message msg) {
		// msg.obj is always the Event posted by LocalEventBus.post.
		Event event = (Event) msg.obj;
		if (msg.what == event.getAction()) {
			List<EventListener> list = bus.listeners.get(event.getAction());
			if (list != null) {
				// Locks the bus while copying the list, then calls listeners from the copy, so
				// listeners may add or remove during dispatch.
				final List<EventListener> listTmp;
				synchronized (bus) {
					listTmp = new ArrayList<EventListener>(
							list);
				}
				final int count = listTmp.size();
				for (int i = 0; i < count; i++) {
					EventListener l = (EventListener) listTmp.get(i);
					if (l != null) {
						Logger.log("Event Action Code" + event.getAction());
						l.onEvent(event);
					}
				}
			}
		}
	}

}

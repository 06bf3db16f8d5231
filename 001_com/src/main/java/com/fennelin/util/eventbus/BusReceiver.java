/*
 * Receives the bus broadcasts, rebuilds a BroadcastEvent from the intent extras and calls every
 * listener registered for its action. The registered flag makes repeated register and unregister
 * calls do nothing.
 */
package com.fennelin.util.eventbus;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.fennelin.util.broadcast.AppContext;
import com.fennelin.util.broadcast.FennelinBroadcastReceiver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives the bus broadcasts and hands them to the registered listeners.
 */
final class BusReceiver extends FennelinBroadcastReceiver {

	final BroadcastEventBus bus;
	private boolean registered;

	BusReceiver(BroadcastEventBus bus) {
		this.bus = bus;
	}

	@Override
	protected final IntentFilter getIntentFilter(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastEventBus.getActionName());
		return filter;
	}

	public final void unregisterIfNeeded() {
		if(registered){
			Context context = AppContext.context;
			try {
				context.unregisterReceiver(this);
			} catch (Throwable t) {
				t.printStackTrace();
			}
			// The flag is cleared even if unregistering throws, so a later registerIfNeeded tries
			// again.
			registered = false;
		}
	}
	
	public final void registerIfNeeded(){
		if(!registered){
			Context context = AppContext.context;
			// From API 33 a runtime receiver must state whether it is exported; older releases use
			// the plain register path.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				context.registerReceiver(this, getIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
			} else {
				register(context);
			}
			registered = true;
		}
	}
	
	@Override
	public final void onReceive(Context context, final Intent intent) {
		final Serializable data = intent.getSerializableExtra("obj");
		// A missing action extra defaults to 0, and a missing obj extra gives null data.
		final int action = intent.getIntExtra("action", 0);
		final BroadcastEvent event = new BroadcastEvent(action, data);
		// Locks the bus instance, the same lock held by the synchronized add and remove methods.
		synchronized (bus) {
		List<BroadcastListener> list = bus.listeners.get(action);
		if (list != null) {
			synchronized (list) {
				// Loops over a copy so the count stays fixed, while the bus lock stays held as
				// listeners run.
				final List<BroadcastListener> listTmp = new ArrayList<BroadcastListener>(list);
				final int count = listTmp.size();
				for (int i = 0; i < count; i++) {
					BroadcastListener l = listTmp.get(i);
					l.onEvent(event);
				}
			}
		}
		}
	}

}
